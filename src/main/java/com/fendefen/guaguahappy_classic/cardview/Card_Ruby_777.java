/*
 * Builds the layout for a scratch card priced at 777. Static tables of {count, unit, weight} rows
 * drive a weighted draw, and buildCard turns the chosen row into a CardLayout of text elements and
 * separator paths. buildCard picks a table from mode. For tiers 5 to 7 it forces a top row;
 * otherwise it draws roll in [0, 100000) and walks the cumulative weights. A winning row's units
 * are split across four areas by AnimHelper helpers, with a possible 777 line and X2 mark, and the
 * areas are drawn at shuffled positions. Results live in shared AnimHelper statics, so
 * getPrizeValue reports the most recent buildCard call.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;
import card.CardBase;
import card.CardElement;
import card.CardLayout;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

public class Card_Ruby_777 extends CardBase {
    static {
        // Each row is {count, unit, weight}: the prize is count times unit, and weight is the
        // row's share of a 100000-wide roll. Table A's weights sum to 26664, so any roll of 26664
        // or more finds no row and the draw loses, about 73% of the time.
        prizeTableA = new int[][] {
                {7, 100, 10000}, {1, 700, 13400}, {11, 700, 2000}, {5, 2000, 500}, {1, 10000, 500},
                {5, 10000, 100}, {1, 50000, 100}, {2, 50000, 25}, {1, 100000, 25}, {5, 100000, 5},
                {1, 500000, 5}, {1, 1000000, 1}, {1, 2000000, 1}, {1, 5000000, 1}, {1, 10000000, 1}
        };
        // These weights sum to exactly 100000, so every value nextInt(100000) can return lands on
        // a row, and a table B draw always wins.
        prizeTableB = new int[][] {
                {7, 100, 20000}, {1, 700, 23146}, {11, 700, 30000}, {5, 2000, 10000}, {1, 10000, 10000},
                {5, 10000, 2600}, {1, 50000, 4000}, {2, 50000, 100}, {1, 100000, 100}, {5, 100000, 20},
                {1, 500000, 30}, {1, 1000000, 1}, {1, 2000000, 1}, {1, 5000000, 1}, {1, 10000000, 1}
        };
        // Also sums to 100000, so table C always wins; its smallest prize is 11 × 700 = 7700.
        prizeTableC = new int[][] {
                {11, 700, 16200}, {5, 2000, 25000}, {1, 10000, 20000}, {5, 10000, 15000}, {1, 50000, 10000},
                {2, 50000, 5000}, {1, 100000, 5000}, {5, 100000, 1000}, {1, 500000, 1000}, {1, 1000000, 1000},
                {1, 2000000, 500}, {1, 5000000, 200}, {1, 10000000, 100}
        };
        // Passed to collectCombos and fillNumberArea when a winning count is split across areas.
        symbolValues = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 18};
        prizeSize = 530;
        nameRes = R.string.card_name_ruby_777;
        infoRes = R.string.card_info_ruby_777;
        oriImage = R.drawable.card_ruby_777_ori;
        finalImage = R.drawable.card_ruby_777_final;
        snapImage = R.drawable.card_ruby_777_snap;
    }

    @Override
    public int getPrizeSize() {
        return prizeSize;
    }

    @Override
    public int getNameRes() {
        return nameRes;
    }

    @Override
    public int getPrice() {
        return 777;
    }

    @Override
    public int getIconRes() {
        return oriImage;
    }

    @Override
    public int getFinalImageRes() {
        return finalImage;
    }

    @Override
    public int getSnapImageRes() {
        return snapImage;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 4.0f;
    }

    @Override
    public int getPrizeOffset() {
        return 18;
    }

    /**
     * mode picks the table and a forcing rule. 7771 and 7773 use table B, 7772 and 7774 use
     * table C, and any other id uses table A. Results are left in shared AnimHelper statics
     * (layout, prizeAmount), so each call overwrites the previous one.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        boolean showDouble;
        // Mode ids missing from the switch, 7770 among them, keep table A and so can lose.
        int[][] prizeTable = prizeTableA;
        switch (mode) {
            case 7772:
            case 7774:
                prizeTable = prizeTableC;
                break;
            case 7771:
            case 7773:
                prizeTable = prizeTableB;
                break;
        }

        // Written to shared AnimHelper state before the draw. slotCount 5 gives cpos = 4, the
        // number of areas a win is split over.
        AnimHelper.slotCount = 5;
        AnimHelper.prizeValues = new int[]{700, 7000, 10000, 50000, 100000, 500000, 1000000, 2000000, 5000000, 10000000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;

        // Per-area results: [0] and [1] count the flagged elements in the number and amount areas,
        // [2] is 3 when the 777 line pays, and [3] and [4] are 1 when the single amounts v1 and v2
        // pay.
        int[] prizes = new int[5];
        int[] luckyNumbers = new int[2];
        // numbers, numberPrizes and doubles each hold six entries, one per element drawn in the
        // first two areas.
        int[] numbers = new int[6];
        int[] numberPrizes = new int[6];
        int[] doubles = new int[6];
        // The three digits shown on the 777 line.
        int[] prizeTexts = new int[3];

        // Tiers 5, 6 and 7 skip the random draw and force the row paying 10000000, 5000000 or
        // 2000000.
        boolean fixedPrize = tier == 5 || tier == 6 || tier == 7;
        boolean willWin;
        // random draw, or the summed weights when the prize is fixed; also seeds the serial number
        int roll;
        int index;
        if (fixedPrize) {
            AnimHelper.prizeAmount = 0;
            int m = 0;
            switch (tier) {
                case 7 -> m = 2000000;
                case 6 -> m = 5000000;
                case 5 -> m = 10000000;
            }

            // Walks the table adding weights until count × unit equals m; index keeps the matched
            // row, which the split below reuses.
            int count = prizeTable.length;
            roll = 0;
            index = 0;

            while (true) {
                if (index >= count) {
                    willWin = true;
                    roll = 0;
                    break;
                }
                // roll becomes the running weight through the matched row, for example 26662 for
                // 2000000 on table A or 99700 on table C. Its only later use is the serial code.
                roll += prizeTable[index][2];
                // Overwritten on each row, so after the break it holds exactly m.
                AnimHelper.prizeAmount = prizeTable[index][0] * prizeTable[index][1];
                if (m == AnimHelper.prizeAmount) {
                    willWin = true;
                    break;
                }
                index++;
            }
        } else {
            int attempts = 0;

            // Redraws until the forcing rule holds. For 7770, tier 1 redraws until a win, tier 2
            // until a loss, and tier 3 lets a loss stand only on the second attempt. 7773 redraws
            // until the prize is at least 10000, and 7774 until it is at least 100000. Other modes
            // and tiers keep the first draw.
            do {
                attempts++;
                // The first row whose running total exceeds roll wins. For example, roll 15000 on
                // table A passes 10000 and stops at the second row (total 23400), paying 1 × 700.
                roll = GameUtils.random.nextInt(100000);

                // Reset on every attempt so a losing redraw does not keep the previous attempt's
                // prize or willWin.
                AnimHelper.prizeAmount = 0;
                int total = 0;
                willWin = false;
                int count = prizeTable.length;
                // Running off the end leaves index equal to count, but only with willWin false,
                // and prizeTable[index] is read below only when willWin is true.
                for (index = 0; index < count; ++index) {
                    total += prizeTable[index][2];
                    if (roll < total) {
                        AnimHelper.prizeAmount = prizeTable[index][0] * prizeTable[index][1];
                        willWin = true;
                        break;
                    }
                }
            } while (mode == 7770 && (
                    (tier != 0 && (((tier == 1) && !willWin) || ((tier == 2) && willWin)))
                            || (!willWin && attempts < 2 && (tier == 3)))
                    || (mode == 7773 && AnimHelper.prizeAmount < 10000)
                    || (mode == 7774 && AnimHelper.prizeAmount < 100000));
        }

        int v1;
        int v2;
        if (willWin) {
            // The four areas are the number area, the six-amount area, and the single amounts v1
            // and v2.
            int cpos = AnimHelper.slotCount - 1;
            // k is the number of units still to place across those areas.
            int k = prizeTable[index][0];
            // On a 700-unit row, one unit can be paid by the 777 line. If count - 1 is 0 or one of
            // pool, prizes[2] = 3 marks it and only count - 1 units remain. A {1, 700} row
            // therefore leaves k = 0 and is shown entirely as 777.
            if (prizeTable[index][1] == 700) {
                int remainingCount = prizeTable[index][0] - 1;
                boolean isBonusNumber = false;
                if (remainingCount != 0) {
                    for (int bonusValue : AnimHelper.pool) {
                        if (remainingCount == bonusValue) {
                            isBonusNumber = true;
                            break;
                        }
                    }
                } else {
                    isBonusNumber = true;
                }

                if (isBonusNumber) {
                    prizes[2] = 3;
                    k = remainingCount;
                }
            }

            // countCombos derives a value from k and cpos, and collectCombos adds candidate splits
            // of k to combos using symbolValues. The loop repeats until combos is nonempty, and
            // one split is then chosen uniformly.
            if (k > 0) {
                ArrayList<int[]> combos = new ArrayList<>();
                do {
                    int winSlots = AnimHelper.countCombos(k, cpos);
                    AnimHelper.collectCombos(k, winSlots, combos, symbolValues);
                } while (combos.size() == 0);
                int[] slotValues = combos.get(GameUtils.random.nextInt(combos.size()));
                // After copyInto and applyWeights, index 0 to 3 are read as the unit counts for
                // the number area, amount area, v1 and v2.
                int[] fullWinSlots = new int[cpos];
                AnimHelper.copyInto(fullWinSlots, slotValues, true);
                AnimHelper.applyWeights(fullWinSlots, AnimHelper.weights);
                // The return becomes prizes[0], the number of flagged elements among the six
                // numbers. luckyNumbers, numbers and numberPrizes are filled from the 1 to 30
                // pool.
                prizes[0] = AnimHelper.fillNumberArea(fullWinSlots[0], prizeTable[index][1],
                        new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                                25, 26, 27, 28, 29, 30},
                        luckyNumbers, numbers, numberPrizes, symbolValues);
                // An even, nonzero second-area count is shown as a doubled half one time in three.
                // For example, 4 units of 700 pass 1400 to fillPrizeArea and an X2 mark appears.
                if (fullWinSlots[1] > 0 && (fullWinSlots[1] % 2 == 0) && GameUtils.random.nextInt(3) == 0) {
                    prizes[1] = AnimHelper.fillPrizeArea(fullWinSlots[1] * prizeTable[index][1] / 2, doubles);
                    showDouble = true;
                } else {
                    prizes[1] = AnimHelper.fillPrizeArea(fullWinSlots[1] * prizeTable[index][1], doubles);
                    showDouble = false;
                }

                // Paid directly as count × unit; for example, 2 units of 10000 show 20000.
                if (fullWinSlots[2] > 0) {
                    v1 = fullWinSlots[2] * prizeTable[index][1];
                    prizes[3] = 1;
                } else {
                    v1 = 0;
                    prizes[3] = 0;
                }

                // Same rule for the second single amount, flagged through prizes[4].
                if (fullWinSlots[3] > 0) {
                    int fourthSlot = fullWinSlots[3];
                    v2 = prizeTable[index][1] * fourthSlot;
                    prizes[4] = 1;
                } else {
                    v2 = 0;
                    prizes[4] = 0;
                }
            } else {
                // The returns are thrown away, but fillNumberArea and fillPrizeArea still fill
                // luckyNumbers, numbers, numberPrizes and doubles. Those arrays are drawn below,
                // so the calls cannot be dropped.
                prizes[0] = AnimHelper.fillNumberArea(0, 0,
                        new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                                25, 26, 27, 28, 29, 30},
                        luckyNumbers, numbers, numberPrizes, symbolValues);
                prizes[1] = AnimHelper.fillPrizeArea(0, doubles);
                showDouble = false;
                // Zeroed after the calls so nothing is flagged in either area. prizes[2] keeps the
                // 3 set above, so only the 777 line shows as paying.
                prizes[1] = 0;
                prizes[0] = 0;
                v1 = 0;
                v2 = 0;
                prizes[3] = 0;
                prizes[4] = 0;
            }
        } else {
            // A losing card still fills every area with non-winning values so the layout has
            // content to draw; the returns are then discarded.
            prizes[0] = AnimHelper.fillNumberArea(0, 0,
                    new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                            25, 26, 27, 28, 29, 30},
                    luckyNumbers, numbers, numberPrizes, symbolValues);
            prizes[1] = AnimHelper.fillPrizeArea(0, doubles);
            showDouble = false;
            prizes[1] = 0;
            prizes[0] = 0;
            // Set explicitly here, so a loss never shows the 777 line.
            prizes[2] = 0;
            prizes[3] = 0;
            v1 = 0;
            v2 = 0;
            prizes[4] = 0;
        }

        // Without the 777 line, the first digit is 7 and the other two are redrawn from 1 to 9
        // while both are 7, so at most two 7s appear.
        if (prizes[2] != 3) {
            prizeTexts[0] = 7;
            do {
                prizeTexts[1] = GameUtils.random.nextInt(9) + 1;
                prizeTexts[2] = GameUtils.random.nextInt(9) + 1;
            } while (prizeTexts[1] == prizeTexts[0] && prizeTexts[2] == prizeTexts[0]);
        } else {
            prizeTexts[0] = 7;
            prizeTexts[1] = 7;
            prizeTexts[2] = 7;
        }

        // Scene
        ArrayList<Path> paths = new ArrayList<>();

        // 中奖金额
        AnimHelper.layout = new CardLayout();
        // The number line is drawn at 35 and its prize line at 30, both multiplied by
        // SharedState.scale.
        float[] sizes = new float[] {35 * SharedState.scale, 30 * SharedState.scale};
        // order maps element i to a shuffled screen slot, so the flagged first prizes[0] elements
        // land at random places. Each slot's bottom position is its top plus 24.
        int[] order = AnimHelper.shuffle(new int[] {0, 1, 2, 3, 4, 5});
        float[] leftPositions = new float[] {250 * SharedState.scale, 270 * SharedState.scale, 320 * SharedState.scale, 345 * SharedState.scale, 390 * SharedState.scale, 405 * SharedState.scale};
        float[] topPositions = new float[] {367 * SharedState.scale,302 * SharedState.scale,410 * SharedState.scale,327 * SharedState.scale,386 * SharedState.scale,290 * SharedState.scale};
        float[] bottomPositions = new float[] {391 * SharedState.scale,326 * SharedState.scale,434 * SharedState.scale,351 * SharedState.scale,410 * SharedState.scale,314 * SharedState.scale};

        for (int i = 0; i < 6; ++i) {
            // Element i shows numbers[i] above numberPrizes[i]. The number keeps scale 1, while
            // the prize line's factor comes from textScale and scaleTable.
            AnimHelper.layout.elements.add(new CardElement(
                    (i) < (prizes[0]),
                    2,
                    new float[] {
                            leftPositions[order[i]],
                            leftPositions[order[i]]
                    },
                    new float[] {
                            topPositions[order[i]],
                            bottomPositions[order[i]]
                    },
                    new String[] {
                            i >= 0 ? String.format(FormatStrings.prizeFormat, numbers[i]) : "X2",
                            String.format(FormatStrings.countFormat, numberPrizes[i])
                    },
                    sizes,
                    new float[] {
                            1,
                            AnimHelper.textScale(AnimHelper.scaleTable, numberPrizes[i])
                    },
                    new int[] {
                            Color.BLACK,
                            Color.BLACK
                    }
                    ));
        }

        // The two lucky numbers sit at fixed spots and are never flagged.
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[] {168 * SharedState.scale},
                new float[] {312 * SharedState.scale},
                new String[] {String.format(FormatStrings.prizeFormat, luckyNumbers[0])},
                new float[] {35 * SharedState.scale},
                new int[] {Color.BLACK}
        ));
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[] {168 * SharedState.scale},
                new float[] {384 * SharedState.scale},
                new String[] {String.format(FormatStrings.prizeFormat, luckyNumbers[1])},
                new float[] {35 * SharedState.scale},
                new int[] {Color.BLACK}
        ));
        // Purple labels above the lucky-number and player-number columns.
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[] {137 * SharedState.scale},
                new float[] {264 * SharedState.scale},
                new String[] {context.getString(R.string.lucky_number)},
                new float[] {14.4f * SharedState.scale},
                new int[] {Color.rgb(170, 0, 170)}
        ));
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[] {269 * SharedState.scale},
                new float[] {264 * SharedState.scale},
                new String[] {context.getString(R.string.ur_number)},
                new float[] {14.4f * SharedState.scale},
                new int[] {Color.rgb(170, 0, 170)}
        ));

        {
            // An L-shaped separator along x 240 and y 444. The second moveTo restarts at the
            // corner just reached, so the path holds two segments.
            Path path = new Path();
            path.moveTo(240 * SharedState.scale, 240 * SharedState.scale);
            path.lineTo(240 * SharedState.scale, 444 * SharedState.scale);
            path.moveTo(240 * SharedState.scale, 444 * SharedState.scale);
            path.lineTo(494 * SharedState.scale, 444 * SharedState.scale);
            paths.add(path);
        }

        // xxx元
        order = AnimHelper.shuffle(new int[] {0, 1, 2, 3, 4, 5});
        // Six fresh slots for the amount area, again reached through a newly shuffled order.
        leftPositions = new float[] {370 * SharedState.scale, 269 * SharedState.scale, 315 * SharedState.scale, 280 * SharedState.scale, 221 * SharedState.scale, 270 * SharedState.scale};
        topPositions = new float[] {485 * SharedState.scale, 500 * SharedState.scale, 535 * SharedState.scale, 570 * SharedState.scale, 605 * SharedState.scale, 640 * SharedState.scale};

        for (int i = 0; i < 6; ++i) {
            // Element i shows doubles[i] and is flagged when i is below prizes[1].
            AnimHelper.layout.elements.add(new CardElement(
                    (i) < prizes[1],
                    1,
                    new float[] {
                            leftPositions[order[i]]
                    },
                    new float[] {
                            topPositions[order[i]],
                    },
                    new String[] {
                            String.format(FormatStrings.countFormat, doubles[i])
                    },
                    new float[] {30 * SharedState.scale},
                    new float[] {
                            AnimHelper.textScale(AnimHelper.scaleTable, doubles[i])
                    },
                    new int[] {Color.BLACK}
            ));
        }

        // When the amount area shows half the value, an X2 mark is always flagged and goes to one
        // of two fixed spots with equal chance.
        if (showDouble) {
            if (GameUtils.random.nextBoolean()) {
                AnimHelper.layout.elements.add(new CardElement(
                        true,
                        1,
                        new float[] {427 * SharedState.scale},
                        new float[] {480 * SharedState.scale},
                        new String[] {"X2"},
                        new float[] {35 * SharedState.scale},
                        new int[] {Color.BLACK}
                ));
            } else {
                AnimHelper.layout.elements.add(new CardElement(
                        true,
                        1,
                        new float[] {173 * SharedState.scale},
                        new float[] {648 * SharedState.scale},
                        new String[] {"X2"},
                        new float[] {35 * SharedState.scale},
                        new int[] {Color.BLACK}
                ));
            }
        }

        // 下面的数字
        order = AnimHelper.shuffle(new int[] {0, 1, 2});
        // Both position and digit are indexed by order[i], so digit j always lands at slot j; the
        // shuffle only changes the order of elements in the list.
        leftPositions = new float[] {235 * SharedState.scale, 283 * SharedState.scale, 319 * SharedState.scale};
        topPositions = new float[] {696 * SharedState.scale, 687 * SharedState.scale, 707 * SharedState.scale};

        for (int i = 0; i < 3; ++i) {
            // All three digits are flagged together whenever prizes[2] is 3.
            AnimHelper.layout.elements.add(new CardElement(
                    prizes[2] > 0,
                    1,
                    new float[] {
                            leftPositions[order[i]]
                    },
                    new float[] {
                            topPositions[order[i]],
                    },
                    new String[] {
                            String.format(FormatStrings.ticketFormat, prizeTexts[order[i]])
                    },
                    new float[] {35 * SharedState.scale},
                    new int[] {Color.BLACK}
            ));
        }

        {
            // Horizontal separator under the amount area at y 655.
            Path path = new Path();
            path.moveTo(161 * SharedState.scale, 655 * SharedState.scale);
            path.lineTo(379 * SharedState.scale, 655 * SharedState.scale);
            paths.add(path);
        }

        // 元
        AnimHelper.layout.elements.add(new CardElement(
                prizes[3] > 0,
                1,
                new float[] {145 * SharedState.scale},
                new float[] {510 * SharedState.scale},
                new String[] {String.format(FormatStrings.countFormat, v1)},
                new float[] {30 * SharedState.scale},
                new float[] {AnimHelper.textScale(AnimHelper.scaleTable, v1)},
                new int[] {Color.BLACK}
        ));

        {
            // Separator from the bottom of the first L down and left toward the single-amount
            // area.
            Path path = new Path();
            path.moveTo(240 * SharedState.scale, 444 * SharedState.scale);
            path.lineTo(240 * SharedState.scale, 540 * SharedState.scale);
            path.lineTo(139 * SharedState.scale, 658 * SharedState.scale);
            paths.add(path);
        }

        // 元
        AnimHelper.layout.elements.add(new CardElement(
                prizes[4] > 0,
                1,
                new float[] {50 * SharedState.scale},
                new float[] {605 * SharedState.scale},
                new String[] {String.format(FormatStrings.countFormat, v2)},
                new float[] {30 * SharedState.scale},
                new float[] {AnimHelper.textScale(AnimHelper.scaleTable, v2)},
                new int[] {Color.BLACK}
        ));

        {
            // Vertical separator beside the second single amount.
            Path path = new Path();
            path.moveTo(132 * SharedState.scale, 554 * SharedState.scale);
            path.lineTo(132 * SharedState.scale, 662 * SharedState.scale);
            paths.add(path);
        }

        // Set once all four separators exist; elements added afterwards still join the same
        // layout.
        AnimHelper.layout.setPaths(paths);

        // Serial code: roll is below 100000 and the multiplier is at most 9999, so the product
        // stays under 10^9 and fits an int. The modulo keeps the last eight digits, and a roll of
        // 0 always yields 0.
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[] {405 * SharedState.scale},
                new float[] {773 * SharedState.scale},
                new String[] {String.format(FormatStrings.codeFormat, Math.abs(roll * (GameUtils.random.nextInt(9999) + 1)) % 100000000)},
                new float[] {20 * SharedState.scale},
                new int[] {Color.BLACK}
        ));

        // Both values come from the draw. A 777-only win such as {1, 700} therefore still reports
        // 700 even though every other area is unflagged.
        AnimHelper.layout.setWinning(willWin);
        AnimHelper.layout.setPrize(AnimHelper.prizeAmount);

        return AnimHelper.layout;
    }

    @Override
    public int getPrizeValue() {
        // Reads the shared static, so it reflects the last buildCard call rather than any value
        // kept by this instance.
        return AnimHelper.prizeAmount;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Each call replaces AnimHelper.layout and AnimHelper.prizeAmount.
        return buildCard(context, tier, mode);
    }

    /**
     * Assigned once in the static block above. Java allows assignment by simple name there even
     * though these declarations come later in the text.
     */
    public static final int[][] prizeTableA;
    public static final int[][] prizeTableB;
    public static final int[][] prizeTableC;
    public static final int[] symbolValues;
    /**
     * Non-final statics set in the static block and shared by every instance through the getters.
     */
    public static int prizeSize, nameRes, infoRes, oriImage, finalImage, snapImage;
}
