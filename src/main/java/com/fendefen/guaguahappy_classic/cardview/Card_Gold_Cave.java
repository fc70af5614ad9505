/*
 * Generates a random scratch card of this type and lays it out for drawing. generateCard picks a
 * prize table by mode, then either forces a top prize for tiers 5 to 7 or draws a weighted
 * outcome. It spreads a winning row across four play areas through inherited helpers and turns the
 * filled arrays into positioned CardElements. It writes inherited static fields such as slotCount,
 * winAmount and layout, so each call replaces shared state. The overrides return fixed values and
 * resource ids, and createLayout and getPrizeValue read back from generateCard.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import card.CardStrings;
import app.scratch2.SharedState;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;

public class Card_Gold_Cave extends CardBase {
    /**
     * Returned by getPrizeSize.
     */
    public static int prizeSize = 222;
    public static int nameRes = R.string.card_name_gold_cave;
    public static int infoRes = R.string.card_info_gold_cave;
    /**
     * getIconRes returns this id.
     */
    public static int originalImageRes = R.drawable.card_gold_cave_ori;
    public static int finalImageRes = R.drawable.card_gold_cave_final;
    public static int snapImageRes = R.drawable.card_gold_cave_snap;
    /**
     * Each row is {count, amount, weight}, and it pays count times amount. The weights add up to
     * 43331, so draws 0 to 43330 of the 0 to 99999 range win and the rest lose. For example, draws
     * 0 to 6999 pay 2 × 100 = 200.
     */
    public static final int[][] normalPrizeTable = {
        {2, 100, 7000}, {1, 200, 8000}, {3, 100, 6000}, {1, 300, 7000},
        {5, 100, 4000}, {1, 500, 5000}, {10, 100, 1000}, {5, 200, 1000},
        {2, 500, 1000}, {1, 1000, 2000}, {15, 100, 200}, {3, 500, 300},
        {1, 1500, 300}, {10, 200, 100}, {2, 1000, 100}, {1, 2000, 100},
        {5, 1000, 50}, {1, 5000, 100}, {5, 2000, 15}, {1, 10000, 35},
        {5, 10000, 10}, {1, 50000, 20}, {1, 2000000, 1} };

    /**
     * These weights add up to exactly 100000, so every draw on this table finds a row and wins.
     */
    public static final int[][] upperPrizeTable = {
        {10, 200, 13530}, {2, 1000, 20000}, {1, 2000, 20000}, {5, 1000, 15000},
        {1, 5000, 15000}, {5, 2000, 5000}, {1, 10000, 10000}, {5, 10000, 450},
        {1, 50000, 1000}, {1, 2000000, 20}};

    /**
     * These weights also add up to 100000, so every draw on this table wins, and the smallest
     * prize is 5 × 1000 = 5000.
     */
    public static final int[][] lowerPrizeTable = {
        {5, 1000, 10000}, {1, 5000, 20000}, {5, 2000, 20000}, {1, 10000, 20000},
        {5, 10000, 8480}, {1, 50000, 20000}, {1, 2000000, 1520} };

    /**
     * The bottom grid's symbol indexes look up this array, and fillGrid is given indexes 0 to 7 to
     * match its eight entries.
     */
    private static int[] symbolImageRes = new int[] {
        R.drawable.symbol_common_6 , R.drawable.symbol_common_17 , R.drawable.symbol_common_22,
        R.drawable.symbol_common_45 , R.drawable.symbol_common_47 , R.drawable.symbol_common_10,
        R.drawable.symbol_common_23 , R.drawable.symbol_common_2 };

    /**
     * generateCard is static, so the unqualified fields it assigns (slotCount, prizeValues,
     * prizeCount, winAmount, layout) are inherited static fields. They are shared by every
     * instance, and each call overwrites them.
     */
    public static CardLayout generateCard(Context context, int tier, int mode) {
        int [][] prizeTable = normalPrizeTable;
        // Modes 7771 and 7773 use the upper table, 7772 and 7774 the lower table, and anything
        // else the normal table.
        switch(mode) {
            case 7771:
            case 7773:
                prizeTable = upperPrizeTable; break;
            case 7772:
            case 7774:
                prizeTable = lowerPrizeTable; break;
            default: break;
        }

        // There are four play areas, and table1 below holds one entry for each of them.
        slotCount = 4;
        prizeValues = new int[] { 100, 200, 300, 500, 700, 1000, 1500, 2000, 5000, 10000, 50000, 2000000 };
        prizeCount = prizeValues.length;

        int cursor;
        int serialNumber;
        boolean isWinCard;

        // Tiers 5, 6 and 7 force the 2000000, 50000 and 10000 prizes
        if( tier == 5 ||
            tier == 6 ||
            tier == 7 ) {
            winAmount = 0;
            int targetPrize = 0;
            switch(tier) {
                case 5: targetPrize = 2000000; break;
                case 6: targetPrize = 50000; break;
                case 7: targetPrize = 10000; break;
            }
            serialNumber = 0;
            // The first row whose count*amount equals targetPrize is chosen, so 10000 picks {5,
            // 2000} ahead of {1, 10000}. serialNumber ends as the running weight total through
            // that row. For example, 2000000 in the normal table gives 43331.
            for(cursor = 0; cursor < prizeTable.length; cursor ++) {
                serialNumber += prizeTable[cursor][2];
                // winAmount is recomputed for each row, so on break it equals targetPrize. For
                // 50000 the normal table stops at {5, 10000} before reaching {1, 50000}.
                winAmount = prizeTable[cursor][0] * prizeTable[cursor][1];
                if(targetPrize == winAmount) {
                    break;
                }
            }
            // Every one of the three tables has a row whose product is 2000000, 50000 or 10000, so
            // for tiers 5 to 7 the loop breaks and cursor points at the forced row.
            if(cursor == prizeTable.length) serialNumber = 0;
            // cursor is left on the matched row, and the win branch below reads its count and
            // amount.
            isWinCard = true;
        } else {
            // Draw conditions. On mode 7770, tier 1 redraws until a win and tier 2
            // until a loss. Tier 3 retries a loss at most twice and keeps the third draw whatever
            // it is. Mode 7773 redraws until the win is at least 10000. In the upper table that is
            // 11470 of 100000 weights, about 11.5% per draw. Mode 7774 redraws until the win is at
            // least 50000, which is 30000 of 100000 in the lower table, or 30% per draw.
            int attempts = 0;
            // Redraw until the outcome suits the tier and the mode
            do {
                // attempts only matters for tier 3, where it stops redrawing losses after the
                // third draw.
                attempts++;
                // Mode 7770 falls to the normal table, so one draw wins with probability
                // 43331/100000 and loses with 56669/100000. A draw of 6999 lands in row 0
                // (threshold 7000) and pays 200. A draw of 7000 lands in row 1 (threshold 15000)
                // and pays 1 × 200 = 200.
                serialNumber = GameUtils.random.nextInt(100000);
                // These are reset on every attempt so a losing redraw doesn't keep the previous
                // draw's amount or win flag.
                winAmount = 0;
                isWinCard = false;
                int threshold = 0;
                // On a loss the loop runs out with cursor equal to prizeTable.length, but that
                // value is only read inside the isWinCard branch.
                for(cursor = 0; cursor < prizeTable.length; cursor ++) {
                    threshold += prizeTable[cursor][2];
                    if(serialNumber < threshold) {
                        winAmount = prizeTable[cursor][0] * prizeTable[cursor][1];
                        isWinCard = true;
                        break;
                    }
                }
            } while( (mode == 7770 &&
                         ( (tier != 0 &&
                               ((tier == 1 && !isWinCard) || (tier == 2 && isWinCard)))
                           || (!isWinCard && attempts < 3 && tier == 3) ))
                     || (mode == 7773 && winAmount < 10000)
                     || (mode == 7774 && winAmount < 50000) );
        }

        // Initialize
        int[] counts = new int[4];
        String[] text = CardStrings.labels;
        // winningNumbers feeds the two header texts, and columnCounts and columnAmounts the six
        // left-table elements. symbolIndexes is the 3×3 grid, with grid row r at indexes r*3 to
        // r*3+2. symbolAmounts holds one amount per grid row, and rowAmounts the six right-table
        // amounts.
        int[] winningNumbers = new int[2];
        int[] columnCounts = new int[6];
        int[] columnAmounts = new int[6];
        int[] symbolIndexes = new int[9];
        int[] symbolAmounts = new int[3];
        int[] rowAmounts = new int[6];
        // The bonus amount goes into a one-element array.
        int[] bottomGameAmount = new int[1];

        if( isWinCard) {
            ArrayList<int[]> positions = new ArrayList<int[]>();
            int[] buffer;
            // The pool is fetched again on each retry, and the same buffer is handed to
            // fillNumberArea and fillGrid afterwards. The loop repeats until collectCombos yields
            // at least one candidate.
            do {
                int symbolCount = prizeTable[cursor][0];
                int rowOffset = countCombos(prizeTable[cursor][0], slotCount);
                buffer = pool;
                collectCombos(symbolCount, rowOffset, positions, buffer);
            } while(positions.size() == 0);

            // One candidate is picked at random and copied into table1, which has one entry per
            // play area. Entries 0 and 1 go as counts with the row's amount, while entries 2 and 3
            // are multiplied by the amount.
            int[] leftFramePosition = positions.get(GameUtils.random.nextInt(positions.size()));
            int[] table1 = new int[slotCount];

            copyInto(table1, leftFramePosition, true);
            applyWeights(table1, weights);

            // Left Prize Table
            counts[0] = fillNumberArea(table1[0], prizeTable[cursor][1],
                new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                           11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                           21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                winningNumbers, columnCounts, columnAmounts, buffer );

            // Bottom Game
            counts[1] = fillGrid(3, 3, table1[1], prizeTable[cursor][1],
                new int[] {0, 1, 2, 3, 4, 5, 6, 7},
                symbolIndexes, symbolAmounts, buffer
            );

            // Unlike the two areas above, fillPrizeArea gets a single total. For example,
            // table1[2] = 2 on row {5, 1000} passes 2000.
            counts[2] = fillPrizeArea(table1[2] * prizeTable[cursor][1], rowAmounts);

            bottomGameAmount[0] = table1[3] * prizeTable[cursor][1];
            // The bonus area counts as won only when its entry of table1 gives a positive amount.
            counts[3] = bottomGameAmount[0] > 0 ? 1 : 0;

        } else {
            // On a loss every area gets a zero count and amount, and counts[3] stays 0, so the
            // bonus is not highlighted.
            int[] buffer = pool;

            counts[0] = fillNumberArea(0, 0,
                new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                           11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                           21, 22, 23, 24, 25, 26, 27, 28, 29, 30},
                winningNumbers, columnCounts, columnAmounts, buffer);

            counts[1] = fillGrid(3, 3, 0, 0,
                new int[] {0, 1, 2, 3, 4, 5, 6, 7},
                symbolIndexes, symbolAmounts, buffer);

            counts[2] = fillPrizeArea(0, rowAmounts);

            bottomGameAmount[0] = 0;
            counts[3] = 0;
        }
        ArrayList<Path> outPaths = new ArrayList<Path>();
        // This replaces the shared static layout, so a layout returned earlier is no longer the
        // one the field points at.
        layout = new CardLayout();

        // Left Prize Table
        float[] amountSize = new float[] { 10f * SharedState.scale };
        int[] amountColor = new int[] {0x77000000};
        float[] countSize = new float[] { 10f * SharedState.scale, 10f * SharedState.scale };
        // The shuffled order scatters positions: element i always shows columnCounts[i] and
        // columnAmounts[i] but sits at slot randomOrder[i]. It is highlighted only if i <
        // counts[0].
        int[] randomOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
        int[] rows = new int[] { 52, 52, 37, 89, 74, 89 };
        int[] columns = new int[] { 153, 111, 133, 111, 133, 153 };
        // Each rows2 entry is its columns entry plus 9 (162 = 153 + 9), so the amount text sits 9
        // units from the count on the second coordinate.
        int[] rows2 = new int[] { 162, 120, 142, 120, 142, 162 };
        for(int i = 0; i < 6; i++) {
            layout.elements.add(new CardElement(
                i < counts[0],
                2,
                new float[] {
                    (float)rows[randomOrder[i]] * SharedState.scale,
                    rows[randomOrder[i]] * SharedState.scale
                },
                new float[] {
                    columns[randomOrder[i]] * SharedState.scale,
                    rows2[randomOrder[i]] * SharedState.scale
                },
                new String[] {
                    String.format(FormatStrings.countFormat, columnCounts[i]),
                    String.format(FormatStrings.amountFormat, columnAmounts[i])
                },
                countSize,
                new float[] { 1f, textScale(scaleTable, columnAmounts[i]) },
                new int[] { amountColor[0], amountColor[0] }
            ));
        }

        // Middle Header
        layout.elements.add(new CardElement(false,
            1,
            new float[] { 15f * SharedState.scale },
            new float[] { 120f * SharedState.scale },
            new String[] { String.format(FormatStrings.countFormat, winningNumbers[0]) },
            amountSize,
            new int[] {0x77000000}
        ));

        // Bottom Header
        layout.elements.add(new CardElement(false,
            1,
            new float[] { 15f * SharedState.scale },
            new float[] { 150f * SharedState.scale },
            new String[] { String.format(FormatStrings.countFormat, winningNumbers[1]) },
            amountSize,
            amountColor
        ));

        // Right Prize Table
        randomOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5 });
        int[] rows4 = new int[] { 148, 176, 148, 148, 176, 176 };
        // As on the left, rowAmounts[i] is highlighted when i < counts[2], and its slot is picked
        // through the shuffled order.
        int[] columns4 = new int[] { 110, 125, 140, 170, 155, 185 };
        for(int i = 0; i < 6; i++) {
            layout.elements.add(new CardElement(
                i < counts[2],
                1,
                new float[] { (float)rows4[randomOrder[i]]  * SharedState.scale},
                new float[] { (float)columns4[randomOrder[i]] * SharedState.scale },
                new String[] { String.format(FormatStrings.amountFormat, rowAmounts[i]) },
                amountSize,
                new float[] { textScale(scaleTable, rowAmounts[i]) },
                amountColor
            ));
        }

        // Bottom Prize Table
        randomOrder = shuffle(new int[] { 0, 1, 2 });
        // Element j below draws grid row randomOrder[j] as three images, at first coordinates 26,
        // 46 and 66 and second coordinate columns3[j].
        float[] rows3 = new float[] {
            26 * SharedState.scale,
            46 * SharedState.scale,
            66 * SharedState.scale
        };
        float[] columns3 = new float[] {
            234 * SharedState.scale,
            256 * SharedState.scale,
            277 * SharedState.scale
        };
        float side4 = 92 * SharedState.scale;
        // Each amountRows entry is 12 or 13 units past the columns3 entry with the same index.
        // Amount i shows symbolAmounts[randomOrder[i]] beside the symbol line for the same grid
        // row.
        float[] amountRows = new float[] {
            247 * SharedState.scale,
            269 * SharedState.scale,
            289 * SharedState.scale
        };
        layout.elements.add(new CardElement(false, 3,
            rows3,
            new float[] { columns3[0], columns3[0], columns3[0] },
            new int[] {
                symbolImageRes[symbolIndexes[randomOrder[0]*3]],
                symbolImageRes[symbolIndexes[randomOrder[0]*3+1]],
                symbolImageRes[symbolIndexes[randomOrder[0]*3+2]]
            }, new float[] { 0f, 0f, 0f },
            new int[] { 0xAA000000, 0xAA000000, 0xAA000000 }
        ));
        layout.elements.add(new CardElement(false, 3,
            rows3,
            new float[] { columns3[1], columns3[1], columns3[1] },
            new int[] {
                symbolImageRes[symbolIndexes[randomOrder[1]*3]],
                symbolImageRes[symbolIndexes[randomOrder[1]*3+1]],
                symbolImageRes[symbolIndexes[randomOrder[1]*3+2]]
            }, new float[] { 0f, 0f, 0f }, new int[] {0xAA000000, 0xAA000000, 0xAA000000 }
        ));
        layout.elements.add(new CardElement(false, 3,
            rows3,
            new float[] { columns3[2], columns3[2], columns3[2] },
            new int[] {
                symbolImageRes[symbolIndexes[randomOrder[2]*3]],
                symbolImageRes[symbolIndexes[randomOrder[2]*3+1]],
                symbolImageRes[symbolIndexes[randomOrder[2]*3+2]]
            }, new float[] { 0f, 0f, 0f }, new int[] {0xAA000000, 0xAA000000, 0xAA000000 }
        ));

        // Reusing randomOrder from the bottom table keeps each amount paired with the grid row
        // drawn at the same index.
        for(int i = 0; i < 3; i++) {
            layout.elements.add(new CardElement(false,
                1,
                new float[] { side4 },
                new float[] { amountRows[i] },
                new String[] { String.format(FormatStrings.amountFormat, symbolAmounts[randomOrder[i]]) },
                amountSize,
                new float[] { textScale(scaleTable, symbolAmounts[randomOrder[i]]) },
                amountColor
            ));
        }
        ArrayList<Path> outPaths2 = new ArrayList<Path>();
        Path tempPath = new Path();
        if(counts[1] > 0) {
            float side6 = 25 * SharedState.scale;
            float side6r = 83 * SharedState.scale;
            float[] side6y = new float[] {
                243 * SharedState.scale ,
                265 * SharedState.scale ,
                286 * SharedState.scale
            };
            for(int i = 0; i < 3; i++) {
                // Grid rows below counts[1] are the winning ones. A strike line from 25 to 83 is
                // drawn at side6y[i] wherever such a row was placed, and all strikes go into one
                // Path.
                if(randomOrder[i] < counts[1]) {
                    tempPath.moveTo(side6, side6y[i]);
                    tempPath.lineTo(side6r, side6y[i]);
                }
            }

            outPaths2.add(tempPath);
            layout.addPaths(outPaths2);
        }

        // Bonus Prize Table
        layout.elements.add(new CardElement(
            counts[3] == 1,
            1,
            new float[] { 160f * SharedState.scale },
            new float[] { 265 * SharedState.scale },
            new String[] { String.format(FormatStrings.amountFormat, bottomGameAmount[0]) },
            amountSize,
            new float[] { textScale(scaleTable, bottomGameAmount[0]) },
            amountColor
        ));

        layout.setPaths(outPaths);

        // Serial Number
        layout.elements.add(new CardElement(
            false,
            1,
            new float[] { 168f * SharedState.scale },
            new float[] { 324.5f * SharedState.scale },
            new String[] { String.format(FormatStrings.serialFormat, Math.abs(serialNumber * (1+GameUtils.random.nextInt(99)) ) % 100000000) },
            new float[] { 8f * SharedState.scale },
            new int[] {0x99000000}
        ));

        // The serial element shows serialNumber times a random 1 to 99. That is at most 99999 × 99
        // = 9899901, which fits in an int. For example, 43331 × 3 gives 129993.
        layout.setWon(isWinCard);
        layout.setWinAmount(winAmount);
        return layout;
    }

    @Override
    public float getPrizeX() {
        // getPrizeX, getPrizeY and getPrizeOffset return fixed constants for this card type.
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 1.6f;
    }

    @Override
    public int getPrizeSize() {
        return prizeSize;
    }

    @Override
    public int getFinalImageRes() {
        return finalImageRes;
    }

    @Override
    public int getNameRes() {
        return nameRes;
    }

    @Override
    public int getIconRes() {
        return originalImageRes;
    }

    @Override
    public int getSnapImageRes() {
        return snapImageRes;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Each call regenerates the card and overwrites the static fields, so getPrizeValue
        // afterwards reflects this call's result.
        return generateCard(context, tier, mode );
    }

    @Override
    public int getPrizeOffset() {
        return 15;
    }

    @Override
    public int getPrice() {
        // This equals the smallest normal-table prize, which is 2 × 100 or 1 × 200.
        return 200;
    }

    @Override
    public int getPrizeValue() {
        // winAmount is static and set by the most recent generateCard call from any instance. It
        // is 0 after a loss.
        return winAmount;
    }
}
