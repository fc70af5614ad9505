/*
 * Builds one Ocean Fortune scratch card. It picks a prize amount from a weighted table, either by
 * a random draw or forced by the tier, then lays out 24 scratch cells in eight groups of three
 * plus a row of twelve drawn numbers, so that exactly the groups whose values add up to the prize
 * are fully matched. buildCard writes its result into the static AnimHelper.winAmount and
 * AnimHelper.layout, and getPrizeValue reads winAmount back, so it reports the most recent card
 * built by any caller. All numbers come from one shuffle of 1 to 36, split by splitShuffled, which
 * keeps the cell numbers apart from the unmatched numbers in the drawn row.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.Particle;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Ocean_Fortune extends CardBase {

    /**
     * Rows are {amount, weight}. A draw from 0 to 99999 lands in the first row whose running
     * weight total exceeds it. These weights sum to 23809, so about 23.8% of draws win and the
     * rest lose.
     */
    public static final int[][] prizeTable = {
            { 300, 9493 },
            { 500, 4500 },
            { 1000, 3500 },
            { 1500, 2500 },
            { 2500, 1500 },
            { 3000, 1000 },
            { 5000, 500 },
            { 7500, 350 },
            { 9000, 250 },
            { 10000, 150 },
            { 15000, 30 },
            { 17500, 20 },
            { 50000, 15 },
            { 5000000, 1 },
    };

    /**
     * Weights sum to exactly 100000, so every draw from this table wins, and the smallest prize is
     * 1500.
     */
    public static final int[][] prizeTableFirst = {
            { 1500, 17000 },
            { 2500, 20000 },
            { 3000, 20000 },
            { 5000, 20000 },
            { 7500, 10000 },
            { 9000, 5000 },
            { 10000, 4000 },
            { 15000, 1496 },
            { 17500, 1000 },
            { 50000, 1500 },
            { 5000000, 4 },
    };

    /**
     * Also sums to 100000, so every draw from this table wins at least 7500.
     */
    public static final int[][] prizeTableSecond = {
            { 7500, 19370 },
            { 9000, 20000 },
            { 10000, 20000 },
            { 15000, 10000 },
            { 17500, 10000 },
            { 50000, 20000 },
            { 5000000, 630 },
    };

    /**
     * Indexed by scratch group 0 to 7; all three cells of a group show the same symbol.
     */
    private static final int[] symbolIds = {
            R.drawable.symbol_ocean_fortune_1,
            R.drawable.symbol_ocean_fortune_2,
            R.drawable.symbol_ocean_fortune_3,
            R.drawable.symbol_ocean_fortune_4,
            R.drawable.symbol_ocean_fortune_5,
            R.drawable.symbol_ocean_fortune_6,
            R.drawable.symbol_ocean_fortune_7,
            R.drawable.symbol_ocean_fortune_8,
    };

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrizeValue() {
        // Static value set by the latest buildCard call, so it is only meaningful after a layout
        // has been built.
        return AnimHelper.winAmount;
    }

    @Override
    public float getPrizeX() {
        return 2;
    }

    @Override
    public float getPrizeY() {
        return 5.2f;
    }

    @Override
    public int getPrizeOffset() {
        return 23;
    }

    @Override
    public int getPrizeSize() {
        return 530;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_ocean_fortune_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_ocean_fortune;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_ocean_fortune_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_ocean_fortune_snap;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildCard(context, tier, mode);
    }

    /**
     * Mode chooses the prize table, and tier either forces a prize or constrains the random draw.
     * Any mode not listed below, including 7770, keeps the default table.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        // some challenges draw from their own prize tables
        int[][] prizes = prizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizes = prizeTableFirst;
                break;
            case 7772:
            case 7774:
                prizes = prizeTableSecond;
                break;
        }

        int queryValue = 0;
        boolean hasPrize = false;

        // query states 5, 6 and 7 force a fixed prize
        boolean directPrize = tier == 5
                || tier == 6
                || tier == 7;
        if (directPrize) {
            AnimHelper.winAmount = 0;
            int target = 0;
            switch (tier) {
                case 5:
                    target = 5000000;
                    break;
                case 6:
                    target = 50000;
                    break;
                case 7:
                    target = 17500;
                    break;
            }
            // Walks the table to the target row, and queryValue becomes the running total at that
            // row, e.g. 23809 for the 5000000 row of prizeTable. Each of the three tables contains
            // 17500, 50000 and 5000000, so the loop stops on a match.
            int cumulative = 0;
            for (int i = 0; i < prizes.length; i++) {
                cumulative += prizes[i][1];
                AnimHelper.winAmount = prizes[i][0];
                if (target == AnimHelper.winAmount) {
                    queryValue = cumulative;
                    break;
                }
            }
            // a forced prize always counts as a win
            hasPrize = true;
        } else {
            int loop = 0;
            while (true) {
                loop++;
                // Example with prizeTable: 12000 is past 9493 but below 13993, so the draw wins
                // 500. A draw of 23809 or higher matches no row and stays a loss with winAmount 0.
                queryValue = GameUtils.random.nextInt(100000);
                // Reset on each pass so that a loss on a redraw does not keep the previous amount.
                AnimHelper.winAmount = 0;
                hasPrize = false;
                int cumulative = 0;
                for (int i = 0; i < prizes.length; i++) {
                    cumulative += prizes[i][1];
                    if (queryValue < cumulative) {
                        AnimHelper.winAmount = prizes[i][0];
                        hasPrize = true;
                        break;
                    }
                }

                // redraw until the result fits the requested query state or challenge
                boolean retry = false;
                // Mode 7770 with tier 1 needs a win, and with tier 2 it needs a loss.
                // With tier 3 it redraws a loss at most twice. Modes 7773 and 7774 redraw
                // without limit until the amount reaches 10000 or 50000; each draw gets there with
                // about 8% and 20.6% odds.
                if (mode == 7770 && tier != 0
                        && (tier == 1 && !hasPrize || tier == 2 && hasPrize)) {
                    retry = true;
                } else if (mode == 7770 && !hasPrize && loop < 3 && tier == 3) {
                    retry = true;
                } else if (mode == 7773
                        && AnimHelper.winAmount < 10000) {
                    retry = true;
                } else if (mode == 7774
                        && AnimHelper.winAmount < 50000) {
                    retry = true;
                }
                // With no retry the current draw is kept; otherwise the while loop draws again
                // with a fresh queryValue.
                if (!retry) {
                    break;
                }
            }
        }

        // winSymbols is the row of twelve drawn numbers, scratchFlat holds the 24 cell numbers,
        // and scratchValues holds the symbol index of each cell.
        int[] winSymbols = new int[12];
        int[] scratchValues = new int[24];
        int[] scratchFlat = new int[24];
        boolean[] groupWin = new boolean[8];

        // Fills scratchFlat with 24 numbers and winSymbols with the other 12 of a shuffle of 1 to
        // 36, so before matching, no drawn number appears on any cell.
        splitShuffled(scratchFlat, winSymbols);
        // Cells 3i to 3i+2 form group i and share symbol i.
        for (int i = 0; i < groupWin.length; i++) {
            int base = i * 3;
            scratchValues[base] = i;
            scratchValues[base + 1] = i;
            scratchValues[base + 2] = i;
        }

        // Group values are 5000000, 50000, 10000, 5000, 2500, 1000, 500 and 300 for groups 0 to 7,
        // and each amount is the sum of its winning groups. For example, 9000 = 5000 + 2500 + 1000
        // + 500 from groups 3 to 6. An amount not listed here leaves no group winning.
        if (hasPrize) {
            switch (AnimHelper.winAmount) {
                case 300:
                    groupWin[7] = true;
                    break;
                case 500:
                    groupWin[6] = true;
                    break;
                case 1000:
                    groupWin[5] = true;
                    break;
                case 1500:
                    groupWin[5] = true;
                    groupWin[6] = true;
                    break;
                case 2500:
                    groupWin[4] = true;
                    break;
                case 3000:
                    groupWin[4] = true;
                    groupWin[6] = true;
                    break;
                case 5000:
                    groupWin[3] = true;
                    break;
                case 7500:
                    groupWin[3] = true;
                    groupWin[4] = true;
                    break;
                case 9000:
                    groupWin[3] = true;
                    groupWin[4] = true;
                    groupWin[5] = true;
                    groupWin[6] = true;
                    break;
                case 10000:
                    groupWin[2] = true;
                    break;
                case 15000:
                    groupWin[2] = true;
                    groupWin[3] = true;
                    break;
                case 17500:
                    groupWin[2] = true;
                    groupWin[3] = true;
                    groupWin[4] = true;
                    break;
                case 50000:
                    groupWin[1] = true;
                    break;
                case 5000000:
                    groupWin[0] = true;
                    break;
            }
        }

        // Copies all three numbers of each winning group to the front of the row. The most groups
        // ever set is four, for 9000, which fills all 12 slots.
        int winIndex = 0;
        for (int i = 0; i < groupWin.length; i++) {
            if (!groupWin[i]) {
                continue;
            }
            int base = i * 3;
            winSymbols[winIndex] = scratchFlat[base];
            winSymbols[winIndex + 1] = scratchFlat[base + 1];
            winSymbols[winIndex + 2] = scratchFlat[base + 2];
            winIndex += 3;
        }

        // Non-winning groups get at most two of their three numbers, so they show near misses
        // without completing. Slots left over keep their unmatched numbers from splitShuffled.
        for (int i = 0; i < groupWin.length; i++) {
            if (winIndex >= winSymbols.length) {
                break;
            }
            if (groupWin[i]) {
                continue;
            }
            // Example for a loss: groups 0 to 5 take two each and fill all 12 slots, so the
            // 5000000 group always shows two of three. For 300, group 7 takes three, groups 0 to 3
            // take two each to reach 11, and group 4 takes one or none.
            int draw = 0;
            int remaining = winSymbols.length - winIndex;
            // With two or more slots free a group takes exactly two. With one slot left, maxDraw
            // is min(3, 2) = 2, so nextInt gives one or none.
            if (remaining >= 2) {
                draw = 2;
            } else {
                int maxDraw = Math.min(3, remaining + 1);
                draw = GameUtils.random.nextInt(maxDraw);
            }
            if (draw == 2) {
                int base = i * 3;
                winSymbols[winIndex] = scratchFlat[base];
                winSymbols[winIndex + 1] = scratchFlat[base + 1];
                winIndex += 2;
            } else if (draw == 1) {
                winSymbols[winIndex] = scratchFlat[i * 3];
                winIndex += 1;
            }
        }

        // The new layout replaces the shared static one, which is what later readers of
        // AnimHelper.layout see.
        AnimHelper.layout = new CardLayout();
        AnimHelper.layout.scratchable = true;

        float[] noScaleSize = {17 * SharedState.scale};
        float[] ThreeSize = {21 * SharedState.scale};
        float[] titleSize = {28 * SharedState.scale};
        float[] drawNumberSize = {23 * SharedState.scale};

        // Shuffles cell positions so a group's three cells land at random spots in the 6 by 4
        // grid. Position i sits at column i % 6 and row i / 6, e.g. 13 at column 1, row 2.
        int[] scratchProb = AnimHelper.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                16, 17, 18, 19, 20, 21, 22, 23 });
        for (int i = 0; i < 24; i++) {
            int col = i % 6;
            int row = i / 6;
            AnimHelper.layout.elements.add(new CardElement(
                    false, 1, new float[]{(66 + col * 72.9f) * SharedState.scale},
                    new float[]{(423 + row * 82.7f) * SharedState.scale}, new String[]{String.format(FormatStrings.numberFormat, scratchFlat[scratchProb[i]])},
                    titleSize, new int[]{0x99000000}));
            AnimHelper.layout.elements.add(new CardElement(false, 1,
                    new float[]{(48 + col * 72.9f) * SharedState.scale}, new float[]{(378 + row * 82.7f) * SharedState.scale},
                    new int[]{symbolIds[scratchValues[scratchProb[i]]]}, new float[]{0}, new int[]{0xcc000000}));
            // This element's first argument is the win flag of the cell's group (index / 3), and
            // its last argument carries the cell number.
            AnimHelper.layout.elements.add(new CardElement(groupWin[scratchProb[i] / 3], 1,
                    new float[]{(45 + col * 73.5f) * SharedState.scale}, new float[]{(379 + row * 83.0f) * SharedState.scale},
                    new String[]{String.format(FormatStrings.numberFormat, scratchFlat[scratchProb[i]])}, noScaleSize, new float[]{1.0f}, new int[]{0xaa000000}, new int[]{0xbbff0000}, new int[]{scratchFlat[scratchProb[i]]}));
        }

        // Shuffles the twelve drawn numbers so that the winning numbers are not all at the front
        // of the row.
        int[] prizeProb = AnimHelper.shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 });
        for (int i = 0; i < 12; i++) {
            float x = 41 + i * 38.5f;
            AnimHelper.layout.elements.add(new CardElement(false, 1,
                    new float[]{x * SharedState.scale}, new float[]{237 * SharedState.scale},
                    new String[]{String.format(FormatStrings.numberFormat, winSymbols[prizeProb[i]])}, ThreeSize, new int[]{0xaa000000}));

            // Each drawn number also gets a particle carrying the same number, placed 10 units
            // right of its text and 11 units lower.
            AnimHelper.layout.particles.add(new Particle((x + 10.0f) * SharedState.scale, 248 * SharedState.scale, winSymbols[prizeProb[i]]));
        }

        // Shows queryValue: the random draw, or the running total for a forced prize.
        AnimHelper.layout.elements.add(new CardElement(false, 1,
                new float[]{19 * SharedState.scale}, new float[]{773 * SharedState.scale},
                new String[]{String.format(FormatStrings.drawNumberFormat, queryValue)}, drawNumberSize, new float[]{1.0f}, new int[]{0xbb000000}));

        // Both values come from the same outcome that set groupWin, so the reported prize matches
        // the fully matched groups.
        AnimHelper.layout.setHasPrize(hasPrize);
        AnimHelper.layout.setPrizeAmount(AnimHelper.winAmount);

        return AnimHelper.layout;
    }

    /**
     * Requires out1.length + out2.length to be at most 36. Here 24 + 12 uses every number exactly
     * once.
     */
    private static void splitShuffled(int[] out1, int[] out2) {
        int[] nums = AnimHelper.shuffle(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
                16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36 });

        for (int i = 0; i < out1.length; i++) {
            out1[i] = nums[i];
        }
        // Continues where out1 stopped, so the two arrays share no number.
        for (int i = 0; i < out2.length; i++) {
            out2[i] = nums[i + out1.length];
        }
    }
}
