/*
 * Builds the crossword scratch card and returns its layout. It first draws a prize from a weighted
 * table chosen by mode, or forces one for tiers 5-7, and turns that prize into a number of words
 * that must be complete. It then picks a prebuilt 11x11 board with 19 words and reshuffles the 26
 * letters until the 20 drawn letters complete exactly that many words. From that board it adds the
 * grid cells, the letter pool with its particles, strike lines over the complete words and a
 * serial number. The prize and layout are left in static AnimHelper fields, which getPrizeValue
 * reads back afterwards.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import app.scratch2.BoardLayoutsA;
import app.scratch2.BoardLayoutsB;
import app.scratch2.BoardLayoutsC;
import app.scratch2.BoardLayoutsD;
import app.scratch2.Particle;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

/**
 * createLayout hands straight to the static buildCard, so each layout request draws a new outcome;
 * the other overrides return fixed values.
 */
public class Card_Crossword extends CardBase {

    /**
     * Each row is {prize, weight}, with weights counted out of the 100000 values of the draw.
     * These weights sum to 27397, so a draw of 27397 or more finds no prize and the card loses.
     */
    public static final int[][] defaultPrizeTable =
            { {300, 9786}, {500, 8350}, {1000, 6000}, {2000, 3000},
            {10000, 200}, {50000, 50}, {500000, 10}, {5000000, 1} };

    /**
     * These weights sum to exactly 100000, so every draw lands on a prize and bonus cards never
     * lose; the smallest prize is 1000.
     */
    public static final int[][] bonusPrizeTable =
            { {1000, 48285}, {2000, 41000},
            {10000, 7500}, {50000, 3000}, {500000, 200}, {5000000, 15} };

    /**
     * This table also sums to 100000, so jackpot cards always win, with 2000 as the smallest
     * prize.
     */
    public static final int[][] jackpotPrizeTable =
            { {2000, 50000},
            {10000, 36350}, {50000, 10000}, {500000, 3150}, {5000000, 500} };

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildCard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 30;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_crossword;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public float getPrizeX() {
        return 2f;
    }

    @Override
    public float getPrizeY() {
        return 1.5f;
    }

    @Override
    public int getPrizeValue() {
        // Reads the static prize written by the latest buildCard call, so it matches this card
        // only after its layout has been built.
        return AnimHelper.prize;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_crossword_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_crossword_snap;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_crossword_final;
    }

    @Override
    public int getPrizeSize() {
        return 621;
    }

    /**
     * Index 0 is the block image, 1-26 plain letters, 27-52 corner letters and 53-78 red letters.
     * Letter code c therefore has its corner image at c+26 and its red image at c+52.
     */
    private static int[] symbolIds = { R.drawable.symbol_crossword_block,
            R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c,
            R.drawable.symbol_d, R.drawable.symbol_e, R.drawable.symbol_f,
            R.drawable.symbol_g, R.drawable.symbol_h, R.drawable.symbol_i,
            R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l,
            R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o,
            R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r,
            R.drawable.symbol_s, R.drawable.symbol_t, R.drawable.symbol_u,
            R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x,
            R.drawable.symbol_y, R.drawable.symbol_z, R.drawable.symbol_a_corner,
            R.drawable.symbol_b_corner, R.drawable.symbol_c_corner,
            R.drawable.symbol_d_corner, R.drawable.symbol_e_corner,
            R.drawable.symbol_f_corner, R.drawable.symbol_g_corner,
            R.drawable.symbol_h_corner, R.drawable.symbol_i_corner,
            R.drawable.symbol_j_corner, R.drawable.symbol_k_corner,
            R.drawable.symbol_l_corner, R.drawable.symbol_m_corner,
            R.drawable.symbol_n_corner, R.drawable.symbol_o_corner,
            R.drawable.symbol_p_corner, R.drawable.symbol_q_corner,
            R.drawable.symbol_r_corner, R.drawable.symbol_s_corner,
            R.drawable.symbol_t_corner, R.drawable.symbol_u_corner,
            R.drawable.symbol_v_corner, R.drawable.symbol_w_corner,
            R.drawable.symbol_x_corner, R.drawable.symbol_y_corner,
            R.drawable.symbol_z_corner, R.drawable.symbol_a_red,
            R.drawable.symbol_b_red, R.drawable.symbol_c_red,
            R.drawable.symbol_d_red, R.drawable.symbol_e_red,
            R.drawable.symbol_f_red, R.drawable.symbol_g_red,
            R.drawable.symbol_h_red, R.drawable.symbol_i_red,
            R.drawable.symbol_j_red, R.drawable.symbol_k_red,
            R.drawable.symbol_l_red, R.drawable.symbol_m_red,
            R.drawable.symbol_n_red, R.drawable.symbol_o_red,
            R.drawable.symbol_p_red, R.drawable.symbol_q_red,
            R.drawable.symbol_r_red, R.drawable.symbol_s_red,
            R.drawable.symbol_t_red, R.drawable.symbol_u_red,
            R.drawable.symbol_v_red, R.drawable.symbol_w_red,
            R.drawable.symbol_x_red, R.drawable.symbol_y_red,
            R.drawable.symbol_z_red };

    // Reshuffles the symbol pool until exactly expectedDups words are fully covered
    // by the first symbolCount symbols; gives up after 1000 attempts.
    private static boolean validateLayout(int[] symbols, int symbolCount, int expectedDups, int[][] configRows, boolean[] winningRows) {

        int dups;

        int attempts = 0;
        do {
            dups = 0;
            // Only the first symbolCount entries of the shuffled pool count as drawn letters.
            symbols = AnimHelper.shuffle(symbols);

            // A board has 19 words of at most 9 letter codes each; a 0 code ends a shorter word
            // early.
            for (int i = 0; i < 19; i++) {
                boolean match = true;

                for (int j = 0; j < 9; j++) {
                    // Because a 0 ends the word, a word whose first code is 0 keeps match true and
                    // counts as complete.
                    if (configRows[i][j] == 0) break;

                    boolean found = false;
                    for (int k = 0; k < symbolCount; k++) {
                        if (configRows[i][j] == symbols[k]) {
                            found = true;
                        }
                    }

                    if (!found) {
                        winningRows[i] = match = false;
                        break;
                    }
                }

                // winningRows holds the result of the latest shuffle only, so when true is
                // returned it describes the accepted pool.
                winningRows[i] = match;
                if (match) dups++;
            }

            // After 1001 shuffles without the exact count the method returns false, and buildCard
            // then draws a new board.
            if (++attempts > 1000) return false;
        } while (dups != expectedDups);

        return true;
    }

    public static CardLayout buildCard(Context context, int tier,
                                            int mode) {
        // Modes 7771 and 7773 use the bonus table, 7772 and 7774 the jackpot table, and every
        // other mode the default table.
        int[][] prizeWeights = defaultPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeWeights = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeWeights = jackpotPrizeTable;
                break;
        }

        boolean won;
        int winThreshold = 0;
        AnimHelper.multiplier = 1;

        // The values follow the default table's prize order, so prizeCount is 8.
        AnimHelper.prizeValues =
                new int[] { 300, 500, 1000, 2000, 10000, 50000, 500000, 5000000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;

        int noDups = 3;

        int collectorId = 0;

        // layoutCollection is only a placeholder, because the switch below replaces it with a
        // stored collection. Each board is 349 bytes: 121 grid codes, then 19 words of 12 bytes (9
        // letter codes, then x, y and direction).
        byte[][] layoutCollection = new byte[10][349];
        byte[] selectedLayout = new byte[349];
        int[][] layoutRows = new int[11][11];
        int[][] symbolRows = new int[19][9];
        int[][] turnEntries = new int[19][3];
        boolean[] winningRows = new boolean[19];

        // Letter numbers 1-26 match the plain-letter indices of symbolIds; after shuffling, the
        // first 20 form the player's pool.
        int[] poolSymNumbers = new int[]
                { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
                        19, 20, 21, 22, 23, 24, 25, 26};

        // The letter count for each word index, used only to size the strike lines.
        int[] rowSymbolCounts =
                { 9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};

        // Tiers 5-7 skip the random draw and force a fixed high prize.
        boolean guaranteedWin = (tier == 5) ||
                (tier == 6) ||
                (tier == 7);

        if (guaranteedWin) {
            AnimHelper.prize = 0;

            int lastVal = 0;
            switch (tier) {
                case 5:
                    lastVal = 5000000;
                    break;
                case 6:
                    lastVal = 500000;
                    break;
                case 7:
                    lastVal = 50000;
                    break;
            }

            won = true;
            int i;
            // Summing weights up to the forced prize leaves winThreshold at that prize's
            // cumulative weight. For tier 7 on the default table it is 9786+8350+6000+3000+200+50
            // = 27386, and that number is printed in the serial.
            for (i = 0; i < prizeWeights.length; i++) {
                winThreshold += prizeWeights[i][1];
                AnimHelper.prize = prizeWeights[i][0];
                if (lastVal == AnimHelper.prize) {
                    won = true;
                    break;
                }
            }
            if (i >= prizeWeights.length) {
                // no tier matched the requested prize
                winThreshold = 0;
            }

        } else {
            int attemptCount = 0;

            while (true) {
                ++attemptCount;

                // The draw walks the cumulative weights. For example, 12000 on the default table
                // is not below 9786 but is below 9786+8350 = 18136, so the prize is 500.
                winThreshold = GameUtils.random.nextInt(100000);
                won = false;
                AnimHelper.prize = 0;

                int totalWeight = 0;
                for (int i = 0; i < prizeWeights.length; i++) {
                    totalWeight += prizeWeights[i][1];
                    if (winThreshold < totalWeight) {
                        won = true;
                        AnimHelper.prize = prizeWeights[i][0];
                        break;
                    }
                }

                // redraw until the outcome fits the requested tier and mode
                if (mode == 7770) {
                    // Tier 1 forces a win and tier 2 a loss. Tier 3 redraws a loss up to three
                    // more times. These rules apply only to mode 7770.
                    if (tier != 0) {
                        if (tier == 1 && !won) {
                            continue;
                        }
                        if (tier == 2 &&
                                won) {
                            continue;
                        }
                        if (!won && attemptCount < 4 &&
                                tier == 3) {
                            continue;
                        }
                    }
                }

                // Mode 7773 redraws until the prize is at least 10000, and 7774 until it is at
                // least 50000. Their tables always win, so only the tier is retried.
                if (mode == 7773 &&
                        AnimHelper.prize < 10000) {
                    continue;
                }
                if (mode == 7774 &&
                        AnimHelper.prize < 50000) {
                    continue;
                }

                break;
            }
        }

        // The prize sets how many complete words the board must show: 3 for 300, rising one word
        // per step up to 10 for 5000000.
        switch (AnimHelper.prize) {
            case 300:
                noDups = 3;
                break;
            case 500:
                noDups = 4;
                break;
            case 1000:
                noDups = 5;
                break;
            case 2000:
                noDups = 6;
                break;
            case 10000:
                noDups = 7;
                break;
            case 50000:
                noDups = 8;
                break;
            case 500000:
                noDups = 9;
                break;
            case 5000000:
                noDups = 10;
                break;
            default:
                // A loss draws 0-4 and halves 3 to 1 and 4 to 2. That gives 0 words with chance
                // 1/5 and 1 or 2 words with 2/5 each, always below the 3 words that mean 300.
                noDups = GameUtils.random.nextInt(5);
                if (noDups > 2) noDups /= 2;
                break;
        }

        // Boards are redrawn until validateLayout finds a shuffle that completes exactly noDups
        // words. Each collection must hold at least ten 349-byte boards, since both indices run
        // 0-9.
        do {
            collectorId = GameUtils.random.nextInt(10);
            int selectedId = GameUtils.random.nextInt(10);
            switch (collectorId) {
                case 0:
                    layoutCollection = BoardLayoutsA.first;
                    break;
                case 1:
                    layoutCollection = BoardLayoutsA.second;
                    break;
                case 2:
                    layoutCollection = BoardLayoutsA.third;
                    break;
                case 3:
                    layoutCollection = BoardLayoutsB.first;
                    break;
                case 4:
                    layoutCollection = BoardLayoutsB.second;
                    break;
                case 5:
                    layoutCollection = BoardLayoutsB.third;
                    break;
                case 6:
                    layoutCollection = BoardLayoutsC.first;
                    break;
                case 7:
                    layoutCollection = BoardLayoutsC.second;
                    break;
                case 8:
                    layoutCollection = BoardLayoutsC.third;
                    break;
                case 9:
                    layoutCollection = BoardLayoutsD.first;
                    break;
            }

            for (int i = 0; i < 349; i++) {
                selectedLayout[i] = layoutCollection[selectedId][i];
            }

            for (int i = 0; i < 11; i++) {
                for (int j = 0; j < 11; j++) {
                    // Grid codes are 0 for a block or 1-26 for a letter. The first index is used
                    // as the column when drawing.
                    layoutRows[i][j] = selectedLayout[i * 11 + j];
                }
            }

            for (int i = 0; i < 19; i++) {
                for (int j = 0; j < 9; j++) {
                    // Word i starts at byte 121 + 12*i. For example, word 2 has its letters at
                    // bytes 145-153 and its x, y and direction at bytes 154-156.
                    symbolRows[i][j] = selectedLayout[i * 12 + 121 + j];
                }

                turnEntries[i][0] = selectedLayout[i * 12 + 121 + 9];
                turnEntries[i][1] = selectedLayout[i * 12 + 121 + 10];
                turnEntries[i][2] = selectedLayout[i * 12 + 121 + 11];
                winningRows[i] = false;
            }
        } while (!validateLayout(
                poolSymNumbers, 20, noDups, symbolRows, winningRows));

        AnimHelper.layout = new CardLayout();
        // Scratching a pool letter turns the cells of that letter red.
        AnimHelper.layout.scratchable = true;

        ArrayList<Path> paths = new ArrayList<Path>();
        Path strikePath = new Path();

        // Unscaled top-left positions of the 11 columns and rows, about 43 pixels apart.
        int[] col = new int[] { 47, 91, 134, 177, 221, 264, 307, 350, 393, 437, 480 };
        int[] rows = new int[] { 162, 205, 248, 292, 334, 378, 421, 465, 508, 551, 594 };

        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 11; y++) {
                // Each cell is added to both the overlay and the base elements. Each copy carries
                // the plain image, the red image at code+52 and the code itself, which is what
                // lets a scratched pool letter be matched to its cells.
                AnimHelper.layout.overlayElements.add(new CardElement(
                        false, 1, new float[]{col[x] * SharedState.scale},
                        new float[]{rows[y] * SharedState.scale},
                        new int[]{symbolIds[layoutRows[x][y]]},
                        new int[]{symbolIds[layoutRows[x][y] + 52]},
                        new float[]{0f}, new int[]{0xff000000},
                        new int[]{layoutRows[x][y]}));

                AnimHelper.layout.elements.add(new CardElement(
                        false, 1, new float[]{col[x] * SharedState.scale},
                        new float[]{rows[y] * SharedState.scale},
                        new int[]{symbolIds[layoutRows[x][y]]},
                        new int[]{symbolIds[layoutRows[x][y] + 52]},
                        new float[]{0f}, new int[]{0xff000000},
                        new int[]{layoutRows[x][y]}));
            }
        }

        // Twenty pool slots in two rows of ten. The tenth slot of each row sits at 538, further
        // right than the 53-pixel step would give.
        int[] numX = new int[] { 33, 86, 139, 192, 245, 298, 351, 404, 457, 538,
                33, 86, 139, 192, 245, 298, 351, 404, 457, 538 };
        int[] numY = new int[] { 700, 700, 700, 700, 700, 700, 700, 700, 700, 700,
                765, 765, 765, 765, 765, 765, 765, 765, 765, 765 };

        for (int i = 0; i < 20; i++) {
            AnimHelper.layout.elements.add(new CardElement(
                    false, 1, new float[]{numX[i] * SharedState.scale},
                    new float[]{numY[i] * SharedState.scale},
                    new int[]{symbolIds[poolSymNumbers[i] + 26]},
                    new float[]{0f}, new int[]{0xaa000000}));

            // Each particle is centred 22 pixels into its slot and carries the letter number, not
            // the image id.
            AnimHelper.layout.particles.add(new Particle(
                    (numX[i] + 22) * SharedState.scale, (numY[i] + 22) * SharedState.scale,
                    poolSymNumbers[i]));
        }

        int rowX = 0;
        int rowY = 0;
        for (int i = 0; i < 19; i++) {
            // The length comes from the fixed count table, not the word's codes, so word i of
            // every board is taken to have rowSymbolCounts[i] letters. For a 9-letter word it is
            // 8*43+1 = 345 unscaled pixels.
            float width = (rowSymbolCounts[i] - 1) * 43 + 1;
            width *= SharedState.scale;
            if (!winningRows[i]) continue;

            // Direction 0 draws a horizontal line and anything else a vertical one. Each line
            // starts 20-22 pixels inside the first cell, and all lines go into a single Path.
            if (turnEntries[i][2] == 0) {
                rowX = 67 + turnEntries[i][0] * 43;
                rowY = 182 + turnEntries[i][1] * 43;
                strikePath.moveTo(rowX * SharedState.scale, rowY * SharedState.scale);
                strikePath.lineTo(rowX * SharedState.scale + width, rowY * SharedState.scale);
            } else {
                rowX = 69 + turnEntries[i][0] * 43;
                rowY = 182 + turnEntries[i][1] * 43;
                strikePath.moveTo(rowX * SharedState.scale, rowY * SharedState.scale);
                strikePath.lineTo(rowX * SharedState.scale, rowY * SharedState.scale + width);
            }
        }

        paths.add(strikePath);
        AnimHelper.layout.setPaths(paths);

        // The serial is a random 1000-9999, a dash and the formatted winThreshold, which is the
        // raw draw or the forced cumulative weight.
        AnimHelper.layout.elements.add(new CardElement(
                false, 1, new float[]{453 * SharedState.scale},
                new float[]{966 * SharedState.scale}, new String[]{
                GameUtils.random.nextInt(9000)+1000 + "-" +
                        String.format(FormatStrings.cardNumberFormat,
                                winThreshold)},
                new float[]{25 * SharedState.scale}, new float[]{0.85f},
                new int[]{0x66000000}));

        // The outcome is also stored on the layout itself, alongside the static prize.
        AnimHelper.layout.setWon(won);
        AnimHelper.layout.setPrize(AnimHelper.prize);

        return AnimHelper.layout;
    }
}
