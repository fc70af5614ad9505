/*
 * Builds one randomized scratch card. A prize row is picked by a weighted roll, or for tiers 5 to
 * 7 by a fixed target amount. The row's count is split over five play areas: number slots, a 3x3
 * grid, firecracker icons, a firework amount and two extra prize pieces. Each area is laid out as
 * CardElement entries with positions scaled by SharedState.scale. Results pass through static
 * AnimHelper fields (layout, winAmount, pool), so getPrizeValue reports whatever the most recent
 * createCard call left there.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.SharedState;

import card.CardBase;
import card.CardLayout;
import card.CardElement;

/**
 * The card's static tables and resources are exposed through the CardBase getters at the bottom,
 * and createLayout delegates to the static createCard.
 */
public class Card_Dragon_Boat_Festival extends CardBase {

   /**
    * Cost of the card, returned by getPrice.
    */
   public static int price = 500;
   // each row: {count, unit prize, weight out of 100000}
   public static final int[][] normalPrizeTable = new int[][] {
         {1, 100, 28000},
         {2, 100, 9000},
         {1, 200, 9000},
         {3, 100, 6500},
         {1, 300, 6500},
         {5, 100, 5500},
         {1, 500, 5500},
         {6, 100, 3000},
         {3, 200, 3000},
         {1, 600, 2000},
         {8, 100, 4000},
         {1, 800, 2119},
         {10, 100, 1500},
         {2, 500, 2000},
         {1, 1000, 2000},
         {3, 500, 2700},
         {1, 1500, 2700},
         {2, 1000, 1000},
         {1, 2000, 2000},
         {5, 1000, 500},
         {1, 5000, 1000},
         {7, 1000, 200},
         {1, 7000, 100},
         {10, 1000, 50},
         {2, 5000, 50},
         {1, 10000, 50},
         {5, 10000, 20},
         {1, 50000, 10},
         {1, 3000000, 1},
   };
   /**
    * Used for mode 7771 and 7773. Its smallest row total is 2000.
    */
   public static final int[][] luckyPrizeTable = new int[][] {
         {2, 1000, 18000},
         {1, 2000, 20000},
         {5, 1000, 15000},
         {1, 5000, 20000},
         {7, 1000, 10000},
         {1, 7000, 10000},
         {10, 1000, 1985},
         {2, 5000, 2000},
         {1, 10000, 2000},
         {5, 10000, 500},
         {1, 50000, 500},
         {1, 3000000, 15},
   };
   /**
    * Used for mode 7772 and 7774. Every row pays at least 5000.
    */
   public static final int[][] specialPrizeTable = new int[][] {
         {5, 1000, 9000},
         {1, 5000, 10000},
         {7, 1000, 10000},
         {1, 7000, 10000},
         {10, 1000, 10000},
         {2, 5000, 10000},
         {1, 10000, 10000},
         {5, 10000, 15000},
         {1, 50000, 15000},
         {1, 3000000, 1000},
   };

   public static int prizeSize = 400;
   public static int cardNameRes = R.string.card_name_dragon_boat_festival;
   public static int cardInfoRes = R.string.card_info_dragon_boat_festival;
   public static int oriImageRes = R.drawable.card_dragon_boat_festival_ori;
   public static int finalImageRes = R.drawable.card_dragon_boat_festival_final;
   public static int snapImageRes = R.drawable.card_dragon_boat_festival_snap;



   /**
    * The candidate lists {0..7} passed to fillGrid and fillIcons index this array, so they must
    * stay within its eight entries.
    */
   private static int[] symbolImageRes = {
         R.drawable.symbol_common_6,
         R.drawable.symbol_common_17,
         R.drawable.symbol_common_22,
         R.drawable.symbol_common_45,
         R.drawable.symbol_common_47,
         R.drawable.symbol_common_10,
         R.drawable.symbol_common_23,
         R.drawable.symbol_common_2,
   };


   /**
    * Picks a table from mode, chooses a row, and asks AnimHelper how to spread the row's count
    * over five areas. It fills each area's arrays and adds elements in a fixed order: number
    * slots, lucky numbers, grid rows, grid prizes, firecracker, firework, extra pieces. It returns
    * the layout stored in AnimHelper.layout, which later calls of any card using that field will
    * replace.
    */
   public static CardLayout createCard(Context context, int tier, int mode) {
      // Any mode other than the four listed keeps the normal table.
      int[][] table = normalPrizeTable;
      switch (mode) {
      case 7771:
      case 7773:
         table = luckyPrizeTable;
         break;
      case 7772:
      case 7774:
         table = specialPrizeTable;
         break;
      }

      // Five areas share the winning count, and symbols below has one entry per area, indexed 0 to
      // 4.
      AnimHelper.symbolCount = 5;
      // Candidate amounts for AnimHelper, set on every call because other cards may assign
      // different values to these static fields.
      AnimHelper.prizeValues = new int[] {
            100, 200, 300, 500,
            600, 800, 1000,
            1500, 2000, 5000,
            7000, 10000, 50000, 3000000,
      };
      AnimHelper.prizeCount = AnimHelper.prizeValues.length;

      int[] lucky = new int[2];
      int[] slotNumbers = new int[10];
      int[] slotAmounts = new int[10];
      int[] gridCells = new int[9];
      int[] gridAmounts = new int[3];
      int[] extraIcon = new int[6];
      int[] extraPrize = new int[2];
      int prizeIndex = 0;
      // Tiers 5, 6 and 7 skip the roll and force a specific total. The mode-based rerolls for 7773
      // and 7774 are then skipped as well.
      boolean forceLucky = tier == 5 || tier == 6 || tier == 7;
      ArrayList<int[]> found = new ArrayList<>();

      if (!forceLucky) {
         while (true) {
            // Cumulative-weight pick. For example, with the normal table a roll of 40000 passes
            // 28000 and 37000, then falls below 46000, selecting row 2 ({1,200}) for a win of 200.
            int roll = GameUtils.random.nextInt(100000);
            // Reset before each attempt so a rerolled pass never keeps the previous attempt's
            // amount.
            AnimHelper.winAmount = 0;
            int cumulative = 0;
            for (int i = 0, len = table.length; i < len; i++) {
               cumulative += table[i][2];
               if (roll < cumulative) {
                  prizeIndex = i;
                  AnimHelper.winAmount = table[i][0] * table[i][1];
                  break;
               }
            }
            // Reroll loop. Rows below the threshold are discarded and a new roll is drawn, so the
            // effective odds are the remaining weights renormalized.
            if (mode == 7773 && AnimHelper.winAmount < 10000) continue;
            if (mode == 7774 && AnimHelper.winAmount < 50000) continue;
            break;
         }
      } else {
         AnimHelper.winAmount = 0;
         // Tier 5 targets 3000000, tier 6 50000 and tier 7 10000; the trailing 0 is unreachable
         // because forceLucky limits tier to those three.
         int targetPrize = tier == 5 ? 3000000 :
            tier == 6 ? 50000 :
            tier == 7 ? 10000 : 0;
         // Takes the first row whose count times unit equals the target. In the normal table,
         // 10000 matches {10,1000} before {1,10000}, and 50000 matches {5,10000} before {1,50000}.
         // If nothing matches, prizeIndex stays on the last row, whose winAmount is then used.
         for (int i = 0, len = table.length; i < len; i++) {
            prizeIndex = i;
            AnimHelper.winAmount = table[i][0] * table[i][1];
            if (targetPrize == AnimHelper.winAmount) break;
         }
      }

      int[] pool;
      do {
         // Collects candidate splits of the row's count over symbolCount areas into found, and
         // refreshes pool from AnimHelper.pool on every pass. The loop repeats until at least one
         // candidate exists.
         AnimHelper.collectCombos(table[prizeIndex][0], AnimHelper.countCombos(table[prizeIndex][0], AnimHelper.symbolCount), found, pool = AnimHelper.pool);
      } while (found.size() == 0);
      // One candidate split is chosen uniformly from found.
      int[] row = found.get(GameUtils.random.nextInt(found.size()));

      int[] symbols = new int[AnimHelper.symbolCount];
      // symbols receives the chosen split, then AnimHelper.weights is applied. From here on,
      // symbols[k] is the share of the count for area k, each multiplied by the row's unit prize
      // where used.
      AnimHelper.copyInto(symbols, row, true);
      AnimHelper.applyWeights(symbols, AnimHelper.weights);

      // Number area: symbols[0] and the unit prize go in, along with the candidate numbers 1 to
      // 30. lucky, slotNumbers and slotAmounts are filled, and the returned total is the count of
      // slots flagged as winning below.
      int total = AnimHelper.fillNumberArea(symbols[0], table[prizeIndex][1],
         new int[] {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30},
         lucky, slotNumbers, slotAmounts, pool);
      // 3x3 grid using symbol indices 0 to 7. gridCells holds nine symbols row by row and
      // gridAmounts one prize per row. The returned bonus is compared against logical row indices
      // when drawing the overlay lines.
      int bonus = AnimHelper.fillGrid(3, 3, symbols[1], table[prizeIndex][1], new int[] {0,1,2,3,4,5,6,7}, gridCells, gridAmounts, pool);
      // A positive share pays symbols[2] times the unit. For example, 2 shares of a 100 unit shows
      // 500 only if... no: it shows 200. With no share, an amount from randomPrize is displayed
      // instead.
      int firecrackerPrize = symbols[2] > 0 ? symbols[2] * table[prizeIndex][1] : AnimHelper.randomPrize();
      // match is the number of firecracker icons flagged true below; the last argument tells
      // fillIcons whether this area has a share.
      int match = AnimHelper.fillIcons(extraIcon, new int[] {0,1,2,3,4,5,6,7}, symbols[2] > 0);
      int fireworkPrize = 0;
      int showFirework = 0;
      // The firework amount is flagged only when symbols[3] is positive. Otherwise, as for the
      // firecracker, an amount from AnimHelper.randomPrize is shown and the element is not flagged.
      if (symbols[3] > 0) {
         fireworkPrize = symbols[3] * table[prizeIndex][1];
         showFirework = 1;
      } else {
         fireworkPrize = AnimHelper.randomPrize();
      }
      // The last area's amount is symbols[4] times the unit, possibly 0. extraPrize gets both
      // piece amounts and extraWins how many of them are flagged.
      int extraWins = AnimHelper.fillPrizeArea(symbols[4] * table[prizeIndex][1], extraPrize);

      ArrayList<Path> paths = new ArrayList<>();

      // =============================
      // number slots
      // =============================
      AnimHelper.layout = new CardLayout();
      // Text sizes for slot numbers (stdA) and their amounts (stdB), also reused for the lucky
      // numbers.
      float stdA = 11.0f * SharedState.scale, stdB = 10.0f * SharedState.scale;
      // Shuffled so the winning slots, which are always the first total entries, appear at random
      // positions among the ten coordinate pairs.
      int[] idx = AnimHelper.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9});
      float[] px = new float[] {
         50.0f * SharedState.scale, 110.0f * SharedState.scale,
         90.0f * SharedState.scale, 70.0f * SharedState.scale,
         45.0f * SharedState.scale, 100.0f * SharedState.scale,
         140.0f * SharedState.scale, 155.0f * SharedState.scale,
         70.0f * SharedState.scale, 125.0f * SharedState.scale,
      };
      float[] myA = new float[] {
         105.0f * SharedState.scale, 110.0f * SharedState.scale,
         120.0f * SharedState.scale, 130.0f * SharedState.scale,
         148.0f * SharedState.scale, 154.0f * SharedState.scale,
         127.0f * SharedState.scale, 95.0f * SharedState.scale,
         163.0f * SharedState.scale, 75.0f * SharedState.scale,
      };
      float[] myB = new float[] {
         113.0f * SharedState.scale, 118.0f * SharedState.scale,
         128.0f * SharedState.scale, 138.0f * SharedState.scale,
         156.0f * SharedState.scale, 162.0f * SharedState.scale,
         135.0f * SharedState.scale, 103.0f * SharedState.scale,
         171.0f * SharedState.scale, 83.0f * SharedState.scale,
      };
      // The first total slots are flagged true, and idx scatters them across the ten positions.
      // Each slot prints slotNumbers at myA and slotAmounts eight units lower at myB.
      for (int i = 0, len = 10; i < len; i++) {
         AnimHelper.layout.elements.add(new CardElement(
            i < total, 2,
            new float[] {px[idx[i]], px[idx[i]]}, new float[] {myA[idx[i]], myB[idx[i]]},
            new String[] {
               String.format(FormatStrings.numberFormat, slotNumbers[i]),
               String.format(FormatStrings.prizeFormat, slotAmounts[i]),
            },
            new float[] {stdA, stdB},
            new float[] {1f, AnimHelper.textScale(AnimHelper.scaleTable, slotAmounts[i])},
            new int[] {-2013265920, -1728053248}));
      }
      // The two lucky numbers are shown unflagged at fixed positions beside each other, above the
      // caption rows added next.
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 65.0f * SharedState.scale }, new float[] { 85.0f * SharedState.scale },
         new String[] { String.valueOf(lucky[0]) },
         new float[] {stdA},
         new int[] {-2013265920}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 93.0f * SharedState.scale }, new float[] { 85.0f * SharedState.scale },
         new String[] { String.valueOf(lucky[1]) },
         new float[] {stdA},
         new int[] {-2013265920}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 70.0f * SharedState.scale }, new float[] { 72.0f * SharedState.scale },
         new String[] { context.getString(R.string.lucky_number) },
         new float[] {6.0f * SharedState.scale},
         new int[] {-5635926}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 70.0f * SharedState.scale }, new float[] { 97.0f * SharedState.scale },
         new String[] { context.getString(R.string.ur_number) },
         new float[] {6.0f * SharedState.scale},
         new int[] {-5635926}));
      // Bracket line drawn to the right of and under the lucky-number block, collected into paths
      // and applied once by setPaths at the end.
      Path path = new Path();
      path.moveTo(119.0f * SharedState.scale, 65.0f * SharedState.scale);
      path.lineTo(119.0f * SharedState.scale, 90.0f * SharedState.scale);
      path.lineTo(44.0f * SharedState.scale, 90.0f * SharedState.scale);
      paths.add(path);

      // =============================
      // inning rows
      // =============================
      idx = AnimHelper.shuffle(new int[] {0,1,2});
      // Grid coordinates: px/myA are x/y for display row 0, myB/myC for row 1 and myD/myE for row
      // 2. Each row sits at a fixed y while the three cells share x values.
      px = new float[] {
         218.0f * SharedState.scale, 242.0f * SharedState.scale,
         266.0f * SharedState.scale,
      };
      myA = new float[] {
         43.0f * SharedState.scale, 43.0f * SharedState.scale,
         43.0f * SharedState.scale,
      };
      myB = new float[] {
         218.0f * SharedState.scale, 242.0f * SharedState.scale,
         266.0f * SharedState.scale,
      };
      float[] myC = new float[] {
         69.0f * SharedState.scale, 69.0f * SharedState.scale,
         69.0f * SharedState.scale,
      };
      float[] myD = new float[] {
         218.0f * SharedState.scale, 242.0f * SharedState.scale,
         266.0f * SharedState.scale,
      };
      float[] myE = new float[] {
         94.0f * SharedState.scale, 94.0f * SharedState.scale,
         94.0f * SharedState.scale,
      };
      // myF/myG place each row's prize text in the prize column, one y per display row.
      float[] myF = new float[] {
         288.0f * SharedState.scale, 288.0f * SharedState.scale,
         288.0f * SharedState.scale,
      };
      float[] myG = new float[] {
         51.0f * SharedState.scale, 78.0f * SharedState.scale,
         102.0f * SharedState.scale,
      };
      // Display row i shows logical row idx[i], whose cells are gridCells[idx[i]*3] to
      // gridCells[idx[i]*3+2]. The prize text uses gridAmounts[idx[i]], so symbols and prize stay
      // paired after shuffling.
      AnimHelper.layout.elements.add(new CardElement(
         false, 3,
         px,
         myA,
         new int[] {
            symbolImageRes[gridCells[idx[0] * 3]],
            symbolImageRes[gridCells[idx[0] * 3 + 1]],
            symbolImageRes[gridCells[idx[0] * 3 + 2]],
         },
         new float[] {0f, 0f, 0f},
         new int[] {-1442840576, -1442840576, -1442840576}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 3,
         myB,
         myC,
         new int[] {
            symbolImageRes[gridCells[idx[1] * 3]],
            symbolImageRes[gridCells[idx[1] * 3 + 1]],
            symbolImageRes[gridCells[idx[1] * 3 + 2]],
         },
         new float[] {0f, 0f, 0f},
         new int[] {-1442840576, -1442840576, -1442840576}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 3,
         myD,
         myE,
         new int[] {
            symbolImageRes[gridCells[idx[2] * 3]],
            symbolImageRes[gridCells[idx[2] * 3 + 1]],
            symbolImageRes[gridCells[idx[2] * 3 + 2]],
         },
         new float[] {0f, 0f, 0f},
         new int[] {-1442840576, -1442840576, -1442840576}));
      // Prize text for display row i uses gridAmounts[idx[i]], matching the symbol row drawn at
      // that height.
      for (int i = 0, len = 3; i < len; i++) {
         AnimHelper.layout.elements.add(new CardElement(
            false, 1,
            new float[] { myF[i] }, new float[] { myG[i] },
            new String[] { String.format(FormatStrings.prizeFormat, gridAmounts[idx[i]]) },
            new float[] {10.0f * SharedState.scale},
            new float[] { AnimHelper.textScale(AnimHelper.scaleTable, gridAmounts[idx[i]]) },
            new int[] {-1728053248}));
      }
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 287.0f * SharedState.scale }, new float[] { 42.0f * SharedState.scale },
         new String[] { context.getString(R.string.prize) },
         new float[] {5.0f * SharedState.scale},
         new int[] {-5635926}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 212.0f * SharedState.scale }, new float[] { 40.0f * SharedState.scale },
         new String[] { context.getString(R.string.inning1) },
         new float[] {5.0f * SharedState.scale},
         new int[] {-5635926}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 212.0f * SharedState.scale }, new float[] { 67.0f * SharedState.scale },
         new String[] { context.getString(R.string.inning2) },
         new float[] {5.0f * SharedState.scale},
         new int[] {-5635926}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 212.0f * SharedState.scale }, new float[] { 92.0f * SharedState.scale },
         new String[] { context.getString(R.string.inning3) },
         new float[] {5.0f * SharedState.scale},
         new int[] {-5635926}));
      // Two horizontal separators between the grid rows and three vertical ones between the symbol
      // columns and the prize column.
      path = new Path();
      path.moveTo(210.0f * SharedState.scale, 60.0f * SharedState.scale);
      path.lineTo(315.0f * SharedState.scale, 60.0f * SharedState.scale);
      path.moveTo(210.0f * SharedState.scale, 86.0f * SharedState.scale);
      path.lineTo(315.0f * SharedState.scale, 86.0f * SharedState.scale);
      path.moveTo(237.0f * SharedState.scale, 35.0f * SharedState.scale);
      path.lineTo(237.0f * SharedState.scale, 112.0f * SharedState.scale);
      path.moveTo(261.0f * SharedState.scale, 35.0f * SharedState.scale);
      path.lineTo(261.0f * SharedState.scale, 112.0f * SharedState.scale);
      path.moveTo(285.0f * SharedState.scale, 35.0f * SharedState.scale);
      path.lineTo(285.0f * SharedState.scale, 112.0f * SharedState.scale);
      paths.add(path);

      // =============================
      // overlay lines across the winning inning rows
      // =============================
      ArrayList<Path> overlays = new ArrayList<>();
      path = new Path();
      // Overlay lines span from x 215 to 310 across the grid, at one y per display row from the
      // new myA.
      float qx1 = 215.0f * SharedState.scale, qx2 = 310.0f * SharedState.scale;
      myA = new float[] {
         47.0f * SharedState.scale, 74.0f * SharedState.scale,
         99.0f * SharedState.scale,
      };
      // A line is drawn on display row i when its logical row idx[i] is below bonus. For example,
      // bonus 1 with idx {2,0,1} strikes display row 1 at y 74. With bonus 0 the path stays empty.
      for (int i = 0, len = 3; i < len; i++) {
         if (idx[i] < bonus) {
            path.moveTo(qx1, myA[i]);
            path.lineTo(qx2, myA[i]);
         }
      }
      overlays.add(path);
      AnimHelper.layout.addOverlays(overlays);

      // =============================
      // firecracker
      // =============================
      idx = AnimHelper.shuffle(new int[] {0,1,2,3,4,5});
      // Six firecracker icon positions, shuffled so the flagged icons are spread out.
      px = new float[] {
         240.0f * SharedState.scale, 265.0f * SharedState.scale,
         225.0f * SharedState.scale, 288.0f * SharedState.scale,
         245.0f * SharedState.scale, 265.0f * SharedState.scale,
      };
      myA = new float[] {
         147.0f * SharedState.scale, 149.0f * SharedState.scale,
         162.0f * SharedState.scale, 157.0f * SharedState.scale,
         174.0f * SharedState.scale, 167.0f * SharedState.scale,
      };
      // Icon i uses extraIcon[i] and is flagged when i < match; only its position is taken through
      // idx, so the flagged ones are always the first match entries of extraIcon.
      for (int i = 0, len = 6; i < len; i++) {
         AnimHelper.layout.elements.add(new CardElement(
            i < match, 1,
            new float[] { px[idx[i]] }, new float[] { myA[idx[i]] },
            new int[] { symbolImageRes[extraIcon[i]] },
            new float[] {0f},
            new int[] {-1442840576}));
      }
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 254.0f * SharedState.scale }, new float[] { 140.0f * SharedState.scale },
         new String[] { String.format(FormatStrings.prizeFormat, firecrackerPrize) },
         new float[] {10.0f * SharedState.scale},
         new float[] { AnimHelper.textScale(AnimHelper.scaleTable, firecrackerPrize) },
         new int[] {-1728053248}));
      AnimHelper.layout.elements.add(new CardElement(
         false, 1,
         new float[] { 257.0f * SharedState.scale }, new float[] { 132.0f * SharedState.scale },
         new String[] { context.getString(R.string.prize) },
         new float[] {6.0f * SharedState.scale},
         new int[] {-5635926}));
      // Underline beneath the firecracker prize text.
      path = new Path();
      path.moveTo(248.0f * SharedState.scale, 142.0f * SharedState.scale);
      path.lineTo(291.0f * SharedState.scale, 142.0f * SharedState.scale);
      paths.add(path);

      // =============================
      // firework
      // =============================
      myG = new float[] { 10.0f * SharedState.scale };
      // myD and myE are reused as single-entry x and y arrays for the firework amount.
      myD = new float[] { 348.0f * SharedState.scale };
      myE = new float[] { 152.0f * SharedState.scale };
      // The flag reads showFirework, which is 1 only when symbols[3] was positive.
      AnimHelper.layout.elements.add(new CardElement(
         showFirework == 1, 1,
         new float[] { myD[0] }, new float[] { myE[0] },
         new String[] { String.format(FormatStrings.prizeFormat, fireworkPrize) },
         myG,
         new float[] { AnimHelper.textScale(AnimHelper.scaleTable, fireworkPrize) },
         new int[] {-1728053248}));

      // =============================
      // extra prize pieces
      // =============================
      myF = new float[] { 10.0f * SharedState.scale };
      // Two extra-piece positions, shuffled so a single flagged piece may land in either slot.
      idx = AnimHelper.shuffle(new int[] {0,1});
      px = new float[] {
         350.0f * SharedState.scale, 345.0f * SharedState.scale,
      };
      myA = new float[] {
         56.0f * SharedState.scale, 72.0f * SharedState.scale,
      };
      // The first extraWins pieces are flagged true. extraPrize holds both amounts, and idx shuffles
      // their positions.
      for (int i = 0, len = 2; i < len; i++) {
         AnimHelper.layout.elements.add(new CardElement(
            i < extraWins, 1,
            new float[] {px[idx[i]]}, new float[] {myA[idx[i]]},
            new String[] { String.format(FormatStrings.prizeFormat, extraPrize[i]) },
            myF,
            new float[] { AnimHelper.textScale(AnimHelper.scaleTable, extraPrize[i]) },
            new int[] {-1728053248}));
      }

      // Paths, the scratchable state and the win amount are set last, after every element has been
      // added.
      AnimHelper.layout.setPaths(paths);
      AnimHelper.layout.setScratchable(true);
      // The stored win is the table row's count times unit, the same value getPrizeValue returns
      // until the next createCard call.
      AnimHelper.layout.setWinAmount(AnimHelper.winAmount);
      return AnimHelper.layout;
   }

   /**
    * Instance entry point; all work happens in the static createCard, so instances hold no state
    * of their own.
    */
   @Override
   public CardLayout createLayout(Context context, int tier, int mode) {
      return createCard(context, tier, mode);
   }

   /**
    * Reads the shared static AnimHelper.winAmount, so it reflects the last card built through that
    * field and must be called after createLayout.
    */
   @Override
   public int getPrizeValue() {
      return AnimHelper.winAmount;
   }

   @Override
   public int getPrizeSize() {
      return prizeSize;
   }

   @Override
   public int getNameRes() {
      return cardNameRes;
   }

   @Override
   public int getIconRes() {
      return oriImageRes;
   }

   @Override
   public int getFinalImageRes() {
      return finalImageRes;
   }

   @Override
   public int getSnapImageRes() {
      return snapImageRes;
   }

   /**
    * Fixed values passed to whatever code positions the prize display for this card type.
    */
   @Override
   public float getPrizeX() {
      return 2.0f;
   }

   @Override
   public float getPrizeY() {
      return 3.0f;
   }

   /**
    * Fixed offset returned alongside getPrizeX and getPrizeY.
    */
   @Override
   public int getPrizeOffset() {
      return 20;
   }

   @Override
   public int getPrice() {
      return price;
   }

}
