/*
 * Builds one random scratch-ticket layout. The mode picks a pay table, and a weighted draw (or,
 * for tiers 5–7, a forced row) picks the prize row, whose count is split over seven reel amounts
 * with AnimHelper's combination helpers. A 54-cell number tray is then filled so that each of the
 * first six reels' lines holds only winning numbers exactly when that reel won, with isMismatch
 * checking every placement; the seventh reel shows its state through two pictures that match only
 * on a win. Everything becomes CardElements and particles on a CardLayout kept in AnimHelper's
 * static fields, which getPrizeValue reads back.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

import app.scratch2.Particle;
import app.scratch2.SharedState;

/**
 * AnimHelper fields are static and rewritten by every buildTicket call, so getPrizeValue reports the
 * prize of the last ticket built.
 */
public class Card_Bricko extends CardBase {
    // Pay tables, each row {count, unit prize, weight}; the row's prize is count * unit prize.
    public static final int[][] defaultPayTable = {{3, 100, 2500}, {1, 300, 2500}, {5, 100, 2500}, {1, 500, 2500}, {6, 100, 2000},
            {1, 600, 2000}, {8, 100, 1500}, {1, 800, 1500}, {10, 100, 500}, {5, 200, 1000},
            {1, 1000, 1000}, {3, 500, 500}, {1, 1500, 1000}, {10, 200, 200}, {2, 1000, 300},
            {1, 2000, 500}, {3, 1000, 200}, {1, 3000, 500}, {10, 1000, 75}, {2, 5000, 75},
            {1, 10000, 100}, {10, 2000, 32}, {2, 10000, 30}, {1, 20000, 50}, {5, 10000, 10},
            {1, 50000, 20}, {1, 2000000, 1}, {1, 6000000, 1}};


    /**
     * Weights here add up to exactly 100000, so every draw of nextInt(100000) lands on a row and
     * wins; the default table adds up to 23094, so draws from 23094 to 99999 (about 77%) lose.
     */
    public static final int[][] bonusPayTable = {{10, 200, 15000}, {2, 1000, 15000}, {1, 2000, 20000}, {3, 1000, 12498},
            {1, 3000, 20000}, {10, 1000, 3000}, {2, 5000, 3000}, {1, 10000, 4000}, {10, 2000, 1000},
            {2, 10000, 2000}, {1, 20000, 2000}, {5, 10000, 1000}, {1, 50000, 1500}, {1, 2000000, 1}, {1, 6000000, 1}};
    /**
     * These weights also add up to 100000, so every draw wins, and the smallest row pays 10 * 1000
     * = 10000.
     */
    public static final int[][] superPayTable = {{10, 1000, 5000}, {2, 5000, 10000}, {1, 10000, 10000},
            {10, 2000, 10000}, {2, 10000, 10000}, {1, 20000, 14150}, {5, 10000, 20000}, {1, 50000, 20000}, {1, 2000000, 750},
            {1, 6000000, 100}};

    /**
     * Indices 0 to 11 are the bar pictures, and indices 12 to 15 are the multiplier icons selected
     * at the end of buildTicket.
     */
    private static final int[] symbolIcons = {R.drawable.symbol_mega_slot_1, R.drawable.symbol_mega_slot_5,
            R.drawable.symbol_mega_slot_9, R.drawable.symbol_mega_slot_11, R.drawable.symbol_mega_slot_14,
            R.drawable.symbol_mega_slot_17, R.drawable.symbol_mega_slot_21, R.drawable.symbol_mega_slot_22,
            R.drawable.symbol_mega_slot_24, R.drawable.symbol_mega_slot_25, R.drawable.symbol_mega_slot_28,
            R.drawable.symbol_mega_slot_29, R.drawable.symbol_casino_1x, R.drawable.symbol_casino_2x,
            R.drawable.symbol_casino_5x, R.drawable.symbol_casino_10x};
    // Cell indices of the tray that belong to each of the first six reels.
    private static final int[][] winLines = {{0, 1, 2, 3, 4, 10, 13, 19, 18, 17, 16, 15, 12, 9}, {4, 5, 6, 7, 8, 11, 14, 23, 22, 21, 20, 19, 13, 10}, {15, 16, 17, 18, 19, 25, 28, 34, 33, 32, 31, 30, 27, 24}, {19, 20, 21, 22, 23, 26, 29, 38, 37, 36, 35, 34, 28, 25}, {30, 31, 32, 33, 34, 40, 43, 49, 48, 47, 46, 45, 42, 39}, {34, 35, 36, 37, 38, 41, 44, 53, 52, 51, 50, 49, 43, 40}};

    /**
     * Modes 7771 and 7773 use the bonus table, 7772 and 7774 the super table, and any other mode
     * the default table. The returned layout is also left in AnimHelper.layout, and the call may
     * restart itself when the tray cannot be filled.
     */
    public static CardLayout buildTicket(Context context, int tier, int mode) {
        int[][] payTable = defaultPayTable;
        switch (mode) {
            case 7771:
            case 7773:
                payTable = bonusPayTable;
                break;
            case 7772:
            case 7774:
                payTable = superPayTable;
                break;
        }

        // Step 1: Randomize prize value.
        AnimHelper.reelCount = 7;
        // These static AnimHelper fields are reassigned on every call, before any AnimHelper
        // helper below is used.
        AnimHelper.prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 2000, 3000, 5000, 10000, 20000, 50000,
                2000000, 6000000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;
        // Holds the amount printed under each of the seven reels.
        int[] results = new int[7];
        int total;
        int row;
        boolean isWinning;
        // Tiers 5, 6 and 7 skip the random draw and force the row paying 6000000, 2000000 or
        // 50000.
        if (tier != 5 && tier != 6 && tier != 7) {
            // Compute prize and check if it is a winning ticket.
            int tryCount = 0;
            // For mode 7770, tier 1 redraws until a win, tier 2 until a loss, and
            // tier 3 takes up to three draws to get a win. mode 7773 redraws until the prize
            // is at least 10000, and mode 7774 until it is at least 50000. Other cases keep the
            // first draw.
            do {
                ++tryCount;
                // Besides picking the row, this draw is printed on the ticket through totalFormat.
                total = GameUtils.random.nextInt(100000);
                AnimHelper.prize = 0;
                isWinning = false;
                int cumulative = 0;
                // For example, on the default table a draw of 4000 passes row 0 (cumulative 2500)
                // and stops at row 1 (cumulative 5000), giving a prize of 1 * 300 = 300.
                for (row = 0; row < payTable.length; ++row) {
                    cumulative += payTable[row][2];
                    if (total < cumulative) {
                        AnimHelper.prize = payTable[row][0] * payTable[row][1];
                        isWinning = true;
                        break;
                    }
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !isWinning || tier == 2 && isWinning) || !isWinning && tryCount < 3 && tier == 3)
                    || mode == 7773 && AnimHelper.prize < 10000 || mode == 7774 && AnimHelper.prize < 50000);
        } else {
            AnimHelper.prize = 0;

            // Force the row that pays the jackpot prize.
            int weights = tier == 5 ? 6000000 : (tier == 6 ? 2000000 : 50000);
            // Here total accumulates the weights up to the matching row, so it is still the
            // printed number.
            total = 0;
            isWinning = true;
            // The first row whose count times unit prize equals the target wins. For tier 7 on the
            // default table that is {5, 10000} at row 24 rather than {1, 50000}, leaving total at
            // 23072.
            for (row = 0; row < payTable.length; ++row) {
                total += payTable[row][2];
                AnimHelper.prize = payTable[row][0] * payTable[row][1];
                if (weights == AnimHelper.prize) break;
            }
            // Each shown table has rows paying 50000, 2000000 and 6000000, so the match is found.
            // Only a table without one would end with row equal to its length and total reset to
            // 0.
            if (row >= payTable.length) total = 0;
        }

        // Step 2: Randomize each reel's winning prize according to the given probabilities.
        int[] reelResults = new int[54];
        // Tells for each reel whether it shares in the prize, which decides both the tray lines
        // and the emphasis on its amount.
        boolean[] isWon = new boolean[7];
        // The first 26 entries are the winning numbers printed beside the tray and treated as
        // winning by isMismatch; the tray draws from all 75.
        int[] prizes = AnimHelper.shuffle(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
                23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46,
                47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70,
                71, 72, 73, 74, 75});

        int i, j, k;
        // In the tray, 0 marks an empty cell, -1 a free spot, and any other value a drawn number.
        for (i = 0; i < reelResults.length; ++i) reelResults[i] = 0;
        // Mark six random cells of the tray as free spots.
        for (i = 0; i < 6; ) {
            // Only an empty cell counts, so a repeated index does not count and six distinct cells
            // end up free.
            k = GameUtils.random.nextInt(reelResults.length);
            if (reelResults[k] == 0) {
                ++i;
                reelResults[k] = -1;
            }
        }
        int multiplier;
        if (isWinning) {
            // Pick a random valid combination for the winning row.
            ArrayList<int[]> combos = new ArrayList<int[]>();
            // The row's count and the reel count go to the AnimHelper helpers, and the loop only
            // ends once combos holds at least one entry.
            do {
                AnimHelper.collectCombos(payTable[row][0], AnimHelper.countCombos(payTable[row][0], AnimHelper.reelCount), combos, AnimHelper.pool);
            }
            while (combos.size() == 0);

            // One combination is picked uniformly at random from the list.
            int[] combos2 = combos.get(GameUtils.random.nextInt(combos.size()));
            int[] reelCombo = new int[AnimHelper.reelCount];
            AnimHelper.copyInto(reelCombo, combos2, true);
            // Afterwards reelCombo[i] is taken as reel i's multiple of the row's unit prize, as
            // the amount calculation below uses it.
            AnimHelper.applyWeights(reelCombo, AnimHelper.weights);

            // Sometimes show the prize divided by a multiplier symbol.
            if (GameUtils.random.nextInt(4) == 0 && (payTable[row][1] == 1000 || payTable[row][1] == 2000 || payTable[row][1] == 5000
                    || payTable[row][1] == 10000 || payTable[row][1] == 20000 || payTable[row][1] == 50000)) {
                // Each branch makes its own one-in-four draw and only accepts unit prizes
                // divisible by its multiplier. So a 5000 unit gets 10 with chance 1/4, and
                // otherwise 5 with chance 3/4 * 1/4.
                multiplier = 10;
            } else if (GameUtils.random.nextInt(4) == 0 && (payTable[row][1] == 500 || payTable[row][1] == 5000 || payTable[row][1] == 50000)) {
                multiplier = 5;
            } else if (GameUtils.random.nextInt(4) == 0 && (payTable[row][1] == 200 || payTable[row][1] == 2000 || payTable[row][1] == 20000)) {
                multiplier = 2;
            } else {
                multiplier = 1;
            }

            // Place winning prize values and fill the winning reels' lines with winning numbers.
            for (i = 0; i < AnimHelper.reelCount; ++i) {
                // For example, with a unit of 5000, a share of 2 and a multiplier of 10, the reel
                // shows 1000, and the 10x icon makes up the difference.
                results[i] = reelCombo[i] * payTable[row][1] / multiplier;
                // Only reels 0 to 5 have tray lines; reel 6 is shown by the bar pictures instead.
                // Free cells and cells already set by another won line are kept.
                if (results[i] > 0 && i < 6) {
                    for (j = 0; j < winLines[i].length; ++j) {
                        if (reelResults[winLines[i][j]] == 0) {
                            reelResults[winLines[i][j]] = prizes[GameUtils.random.nextInt(26)];
                        }
                    }
                }
                // A reel with no share is marked unwon and given a filler amount from randomPrize.
                isWon[i] = results[i] > 0;
                if (!isWon[i]) {
                    results[i] = AnimHelper.randomPrize();
                }
            }

        } else { // Put some filler prizes in the reels.
            // On a losing ticket every reel is unwon, and the multiplier icon shows 1.
            for (j = 0; j < AnimHelper.reelCount; ++j) {
                isWon[j] = false;
                results[j] = AnimHelper.randomPrize();
            }
            multiplier = 1;
        }

        // Fill the remaining spaces in the tray.
        int tries = 0;
        for (k = 0; k < reelResults.length; ++k) {
            if (reelResults[k] == 0) {
                // Each empty cell redraws from all 75 numbers until no line contradicts its won
                // state. An unwon reel therefore keeps at least one number outside the first 26,
                // and a won reel's line stays all winning numbers. Cells shared between lines are
                // checked against every line. When free cells took every cell of an unwon line that
                // no won line fills, no number can settle it, and the ticket is built again.
                do {
                    // The counter is shared by all cells of the tray, not reset for each one.
                    // Restarting rebuilds the ticket from the beginning, so the prize is drawn
                    // again as well.
                    if (++tries > 10000) {
                        return buildTicket(context, tier, mode);
                    }
                    reelResults[k] = prizes[GameUtils.random.nextInt(75)];
                } while (isMismatch(isWon, prizes, reelResults));
            }
        }

        // This equals 12, so the bar pictures are drawn from indices 0 to 11 only, and 12 onward
        // is reserved for the multiplier icons.
        int c2xMeter = symbolIcons.length - 4;
        int[] barPic = new int[2];
        // A won seventh reel shows the same picture twice. An unwon one is redrawn until the two
        // pictures differ, which happens with chance 11/12 per try.
        do {
            if (isWon[6]) {
                barPic[0] = GameUtils.random.nextInt(c2xMeter);
                barPic[1] = barPic[0];
            } else {
                barPic[0] = GameUtils.random.nextInt(c2xMeter);
                barPic[1] = GameUtils.random.nextInt(c2xMeter);
            }
        } while ((!isWon[6] && barPic[0] == barPic[1]));


        //////////////////////////////////////////////////////////////////////////////////////
        // Store data to animation layer.
        AnimHelper.layout = new CardLayout();
        // Sets the scratchable flag on the new layout.
        AnimHelper.layout.scratchable = true;
        // The pixel positions of the 54 tray cells, indexed like the tray and scaled by
        // SharedState.scale. There are full rows of nine cells at 373, 478, 583 and 688, with
        // three-cell rows between them.
        int[] tWidth = new int[]{23, 67, 111, 155, 199, 242, 286, 329, 373, 23, 199, 373, 23, 199, 373, 23, 67, 111, 155,
                199, 242, 286, 329, 373, 23, 199, 373, 23, 199, 373, 23, 67, 111, 155, 199, 242, 286,
                329, 373, 23, 199, 373, 23, 199, 373, 23, 67, 111, 155, 199, 242, 286, 329, 373};
        int[] tHeight = new int[]{373, 373, 373, 373, 373, 373, 373, 373, 373, 408, 408, 408, 443, 443, 443, 478, 478,
                478, 478, 478, 478, 478, 478, 478, 513, 513, 513, 548, 548, 548, 583, 583, 583, 583,
                583, 583, 583, 583, 583, 618, 618, 618, 653, 653, 653, 688, 688, 688, 688, 688, 688,
                688, 688, 688};
        for (k = 0; k < reelResults.length; ++k) {
            // A free cell is drawn as FREE, 5 left and 2 up, at size 14 instead of 20, and passes
            // Integer.MAX_VALUE where a number cell passes its number.
            j = reelResults[k] == -1 ? 1 : 0;
            AnimHelper.layout.elements.add(new CardElement(false,
                    1, new float[]{(tWidth[k] - (j > 0 ? 5 : 0)) * SharedState.scale},
                    new float[]{(tHeight[k] - 2 * j) * SharedState.scale}, new String[]{j > 0 ? "FREE" :
                    String.format(FormatStrings.prizeFormat, reelResults[k])},
                    new float[]{(j > 0 ? 14.0f : 20.0f) * SharedState.scale}, new float[]{1.0f},
                    new int[]{Color.BLACK}, new int[]{Color.RED}, new int[]{j > 0 ? 0x7FFFFFFF : reelResults[k]}));
        }

        // The 26 winning numbers are set in two columns, with even k at x 432 and odd k at x 476,
        // and the row given by k / 2. For example, k = 5 sits at (476, 353). Each number also gets
        // a Particle 8 right and 10 up carrying it.
        for (k = 0; k < 26; ++k) {
            tWidth = new int[]{k % 2 == 0 ? 432 : 476};
            AnimHelper.layout.elements.add(new CardElement(false,
                    1, new float[]{tWidth[0] * SharedState.scale},
                    new float[]{(283 + (k / 2) * 35) * SharedState.scale}, new String[]{
                    String.format(FormatStrings.prizeFormat, prizes[k])},
                    new float[]{SharedState.scale * 20.0f}, new float[]{1.0f},
                    new int[]{0xAA000000}));
            AnimHelper.layout.particles.add(new Particle((tWidth[0] + 8) * SharedState.scale,
                    (283 - 10 + (k / 2) * 35) * SharedState.scale, prizes[k]));
        }

        // Positions of the seven reel amounts, in pairs on three rows; the last entry is the
        // seventh reel, near the bar pictures.
        int[] imgX = new int[]{90, 270, 90, 270, 90, 270, 285};
        int[] imgY = new int[]{432, 432, 538, 538, 642, 642, 290};
        for (i = 0; i < AnimHelper.reelCount; ++i) {
            // The first argument is the reel's won flag, and the text scale comes from
            // AnimHelper.textScale for the amount.
            AnimHelper.layout.elements.add(new CardElement(isWon[i],
                    1, new float[]{imgX[i] * SharedState.scale},
                    new float[]{imgY[i] * SharedState.scale}, new String[]{
                    String.format(FormatStrings.moneyFormat, results[i])},
                    new float[]{SharedState.scale * 28.0f}, new float[]{AnimHelper.textScale(AnimHelper.scaleTable, results[i])},
                    new int[]{0x99000000}));
        }
        // The two bar pictures are placed side by side at x 270 and 320.
        AnimHelper.layout.elements.add(new CardElement(false, 2,
                new float[]{270.0f * SharedState.scale, 320.0f * SharedState.scale},
                new float[]{SharedState.scale * 210.0f, SharedState.scale * 210.0f},
                new int[]{symbolIcons[barPic[0]], symbolIcons[barPic[1]]},
                new float[]{0.0f, 0.0f},
                new int[]{0xCC000000, 0xCC000000}));
        // Multiplier 1, 2, 5 and 10 map to icon indices 12, 13, 14 and 15 respectively.
        AnimHelper.layout.elements.add(new CardElement(false, 1,
                new float[]{66.0f * SharedState.scale},
                new float[]{SharedState.scale * 231.0f}, new int[]{symbolIcons[
                multiplier == 1 ? c2xMeter : (multiplier == 2 ? 1 + c2xMeter : (multiplier == 5 ? 2 + c2xMeter : 3 + c2xMeter))]},
                new float[]{0.0f},
                new int[]{0xAA000000}));
        // Prints total: the random draw, or the accumulated weight in the forced branch.
        AnimHelper.layout.elements.add(new CardElement(false, 1,
                new float[]{440.0f * SharedState.scale},
                new float[]{SharedState.scale * 766.0f}, new String[]{
                String.format(FormatStrings.totalFormat, total)},
                new float[]{SharedState.scale * 22.0f}, new float[]{1.0f},
                new int[]{0x99000000}));
        AnimHelper.layout.setWin(isWinning);
        AnimHelper.layout.setPrize(AnimHelper.prize);
        return AnimHelper.layout;
    }

    // Returns true when a reel's line would show a win state different from the expected one.
    private static boolean isMismatch(boolean[] isWon, int[] prizes, int[] extractedPrizes) {
        boolean matched;
        // A line counts as matched when each cell that is not free holds one of prizes[0..25];
        // free cells are skipped, so a line made only of free cells is matched.
        for (int k = 0; k < winLines.length; ++k) {
            matched = true;
            for (int k2 = 0; k2 < winLines[k].length; ++k2) {
                if (extractedPrizes[winLines[k][k2]] != -1) {
                    matched = false;
                    for (int j = 0; j < 26; ++j) {
                        if (extractedPrizes[winLines[k][k2]] == prizes[j]) {
                            matched = true;
                            break;
                        }
                    }
                    // The first cell without a winning number settles the line as unmatched.
                    if (matched != true) {
                        break;
                    }
                }
            }
            // Any line whose state disagrees with its reel's won flag makes the tray a mismatch.
            if (matched != isWon[k]) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrizeValue() {
        // The value is static and set by the latest buildTicket call on any instance.
        return AnimHelper.prize;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 5.5f;
    }

    @Override
    public int getPrizeSize() {
        return 535;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_bricko_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_bricko;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_bricko_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_bricko_snap;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Delegates to the static builder, so each layout also replaces AnimHelper's shared state.
        return buildTicket(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 10;
    }
}
