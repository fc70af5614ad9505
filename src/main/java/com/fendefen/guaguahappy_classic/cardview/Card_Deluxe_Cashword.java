/*
 * Builds one crossword-style scratch card: a prize is drawn from a weighted table or forced by
 * tier, and a board is then searched for whose completed words, prize-slot words, marked cells and
 * lucky number go with that prize. buildCard first fixes the prize and a recipe of target counts,
 * then loops over random main-grid and small-grid layouts. For each layout, solveLayout shuffles
 * the 26 letter codes until the first 18 complete exactly the targeted number of words in each
 * grid, after which slot words and mark positions are drawn to fit. A failed solveLayout or mark
 * search sends the loop back to a new layout pick. Results go into static CardBase fields (prize,
 * layout, prizeValues and others), so getPrizeValue reports whatever the last build stored.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import app.scratch2.BoardLayoutsA;
import app.scratch2.BoardLayoutsB;
import app.scratch2.BoardLayoutsC;
import app.scratch2.BoardLayoutsD;
import app.scratch2.EncodedTable;
import app.scratch2.Particle;
import app.scratch2.SharedState;
import app.scratch2.SideLayoutsA;
import app.scratch2.SideLayoutsB;
import app.scratch2.SideLayoutsC;
import app.scratch2.SymbolSets;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * Keeps no instance state: every override except getPrizeValue returns a constant or delegates,
 * and buildCard works through CardBase's static fields.
 */
public class Card_Deluxe_Cashword extends CardBase {
    /**
     * Each row is {prize, weight}, read against a roll in 0..99999 by summing weights in order.
     * The weights add to 25839, so a roll of 25839 or more reaches no row and the card loses; a
     * roll of 20000 passes 17328 and stops at 21828, giving 1500.
     */
    public static final int[][] standardPrizeWeights = new int[][]{{500, 10000}, {1000, 7328}, {1500, 4500}, {2000, 2000}, {3000, 1000}, {5000, 500}, {10000, 300}, {25000, 150}, {50000, 50}, {500000, 10}, {7500000, 1}};
    /**
     * The weights add to exactly 100000, so every roll in 0..99999 lands on a row and this table
     * never yields a loss; its smallest prize is 2000.
     */
    public static final int[][] altPrizeWeights = new int[][]{{2000, 22899}, {3000, 40000}, {5000, 25000}, {10000, 8000}, {25000, 3000}, {50000, 1000}, {500000, 100}, {7500000, 1}};
    /**
     * Also sums to 100000, so every draw wins at least 10000; the 7500000 row covers only rolls
     * 99807 to 99999.
     */
    public static final int[][] topPrizeWeights = new int[][]{{10000, 25807}, {25000, 50000}, {50000, 22000}, {500000, 2000}, {7500000, 193}};

    /**
     * Index 0 is the block tile, 1 to 26 the plain letters a to z, 27 to 52 their _x forms, 53 to
     * 78 the red forms and 79 to 104 the red _x forms, so a letter code v finds its variants at v,
     * v+26, v+52 and v+78. Cell and letter codes elsewhere index this table directly.
     */
    private static int[] symbolIcons = new int[]{R.drawable.symbol_crossword_block, R.drawable.symbol_a, R.drawable.symbol_b, R.drawable.symbol_c, R.drawable.symbol_d, R.drawable.symbol_e, R.drawable.symbol_f, R.drawable.symbol_g, R.drawable.symbol_h, R.drawable.symbol_i, R.drawable.symbol_j, R.drawable.symbol_k, R.drawable.symbol_l, R.drawable.symbol_m, R.drawable.symbol_n, R.drawable.symbol_o, R.drawable.symbol_p, R.drawable.symbol_q, R.drawable.symbol_r, R.drawable.symbol_s, R.drawable.symbol_t, R.drawable.symbol_u, R.drawable.symbol_v, R.drawable.symbol_w, R.drawable.symbol_x, R.drawable.symbol_y, R.drawable.symbol_z, R.drawable.symbol_a_x, R.drawable.symbol_b_x, R.drawable.symbol_c_x, R.drawable.symbol_d_x, R.drawable.symbol_e_x, R.drawable.symbol_f_x, R.drawable.symbol_g_x, R.drawable.symbol_h_x, R.drawable.symbol_i_x, R.drawable.symbol_j_x, R.drawable.symbol_k_x, R.drawable.symbol_l_x, R.drawable.symbol_m_x, R.drawable.symbol_n_x, R.drawable.symbol_o_x, R.drawable.symbol_p_x, R.drawable.symbol_q_x, R.drawable.symbol_r_x, R.drawable.symbol_s_x, R.drawable.symbol_t_x, R.drawable.symbol_u_x, R.drawable.symbol_v_x, R.drawable.symbol_w_x, R.drawable.symbol_x_x, R.drawable.symbol_y_x, R.drawable.symbol_z_x, R.drawable.symbol_a_red, R.drawable.symbol_b_red, R.drawable.symbol_c_red, R.drawable.symbol_d_red, R.drawable.symbol_e_red, R.drawable.symbol_f_red, R.drawable.symbol_g_red, R.drawable.symbol_h_red, R.drawable.symbol_i_red, R.drawable.symbol_j_red, R.drawable.symbol_k_red, R.drawable.symbol_l_red, R.drawable.symbol_m_red, R.drawable.symbol_n_red, R.drawable.symbol_o_red, R.drawable.symbol_p_red, R.drawable.symbol_q_red, R.drawable.symbol_r_red, R.drawable.symbol_s_red, R.drawable.symbol_t_red, R.drawable.symbol_u_red, R.drawable.symbol_v_red, R.drawable.symbol_w_red, R.drawable.symbol_x_red, R.drawable.symbol_y_red, R.drawable.symbol_z_red, R.drawable.symbol_a_x_red, R.drawable.symbol_b_x_red, R.drawable.symbol_c_x_red, R.drawable.symbol_d_x_red, R.drawable.symbol_e_x_red, R.drawable.symbol_f_x_red, R.drawable.symbol_g_x_red, R.drawable.symbol_h_x_red, R.drawable.symbol_i_x_red, R.drawable.symbol_j_x_red, R.drawable.symbol_k_x_red, R.drawable.symbol_l_x_red, R.drawable.symbol_m_x_red, R.drawable.symbol_n_x_red, R.drawable.symbol_o_x_red, R.drawable.symbol_p_x_red, R.drawable.symbol_q_x_red, R.drawable.symbol_r_x_red, R.drawable.symbol_s_x_red, R.drawable.symbol_t_x_red, R.drawable.symbol_u_x_red, R.drawable.symbol_v_x_red, R.drawable.symbol_w_x_red, R.drawable.symbol_x_x_red, R.drawable.symbol_y_x_red, R.drawable.symbol_z_x_red};

    /**
     * Reshuffles the letter codes until exactly targetRows of the 19 main-grid words and
     * targetCols of the 9 small-grid words have every letter among the first symbolCount codes,
     * writing each word's result into rowFlags and colFlags. Too many complete words fails just as
     * too few does. The caller reads those flags only after a true result.
     */
    private static boolean solveLayout(int[] shuffledSymbols, int symbolCount, int targetRows, int targetCols, int[][] rowSymbols, int[][] colSymbols, boolean[] rowFlags, boolean[] colFlags) {
        int iteration = 0;
        int[] symbols = shuffledSymbols;
        int matchedRows;
        int matchedCols;
        do {
            // Each pass shuffles the previous pass's result rather than the caller's original
            // order.
            symbols = CardBase.shuffle(symbols);
            int r = 0;
            matchedRows = 0;

            // Validate the main grid's words
            while (r < 19) {
                // A word starts as complete and is cleared by the first letter not found among the
                // called codes.
                boolean ok = true;
                for (int c = 0; c < 9; c++) {
                    int sym = rowSymbols[r][c];
                    // A 0 entry pads words shorter than 9 letters; stopping here leaves ok true,
                    // so a word whose first entry is 0 counts as complete.
                    if (sym == 0) {
                        break;
                    }
                    boolean found = false;
                    // Linear search over only the first symbolCount codes; with 18 of 26 called, 8
                    // letters are uncalled on each pass and any word holding one of them fails.
                    for (int i = 0; i < symbolCount; i++) {
                        if (sym == symbols[i]) {
                            found = true;
                        }
                    }
                    if (!found) {
                        rowFlags[r] = false;
                        ok = false;
                        break;
                    }
                }
                // Written for every word on every pass, so no flag from an earlier shuffle
                // survives.
                rowFlags[r] = ok;
                if (ok) {
                    matchedRows++;
                }
                r++;
            }

            // Validate the small grid's words
            matchedCols = 0;
            // Same test for the 9 small-grid words, which hold at most 6 letters before their 0
            // padding.
            for (int col = 0; col < 9; col++) {
                boolean ok = true;
                for (int c = 0; c < 6; c++) {
                    int sym = colSymbols[col][c];
                    if (sym == 0) {
                        break;
                    }
                    boolean found = false;
                    for (int i = 0; i < symbolCount; i++) {
                        if (sym == symbols[i]) {
                            found = true;
                        }
                    }
                    if (!found) {
                        colFlags[col] = false;
                        ok = false;
                        break;
                    }
                }
                colFlags[col] = ok;
                if (ok) {
                    matchedCols++;
                }
            }

            // The counter is checked before the loop condition, so the 1001st shuffle returns
            // false even when its counts match; only the first 1000 shuffles can return true.
            iteration++;
            if (iteration > 1000) {
                return false;
            }
        } while ((matchedRows != targetRows) || (matchedCols != targetCols));
        return true;
    }

    /**
     * Draws the prize, arranges a matching board and returns the new CardLayout, which is also
     * left in CardBase.layout. tier and mode steer the prize draw; context is not read. The method
     * returns only once a full board has been accepted, so it keeps looping for as long as the
     * random draws keep failing.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        int[][] wAcross = standardPrizeWeights;
        // Modes 7771 and 7773 use the alt table, 7772 and 7774 the top table, and every other mode
        // the standard table.
        switch (mode) {
            case 7771:
            case 7773:
                wAcross = altPrizeWeights;
                break;
            case 7772:
            case 7774:
                wAcross = topPrizeWeights;
                break;
            default:
                break;
        }
        CardBase.unitMultiplier = 1;
        // The six smallest standard prizes, 500 to 5000; prizeCount is set from its length, so it
        // becomes 6.
        CardBase.prizeValues = new int[]{500, 1000, 1500, 2000, 3000, 5000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // prizeSlotHasWord[i] says whether slot i's word must come out complete; both start false.
        boolean[] prizeSlotHasWord = new boolean[2];
        // Both slot values come from CardBase.randomPrize, called after prizeValues and prizeCount
        // are set; prize recipes below may overwrite one or both with a fixed value.
        int[] prizeSlotValues = new int[]{CardBase.randomPrize(), CardBase.randomPrize()};
        // Number of completed words wanted in the main grid and in the small grid
        int acrossTarget = GameUtils.random.nextInt(5) == 0 ? 0 : 1;
        // Each target is 0 with chance 1 in 5 and 1 otherwise; prize recipes may overwrite either,
        // and any target a recipe leaves alone keeps this 0 or 1.
        int downTarget = GameUtils.random.nextInt(5) == 0 ? 0 : 1;
        // The 26 letter codes 1 to 26, matching the plain-letter icons; after solveLayout the rest
        // of the method reads the first 18 entries as the called letters.
        int[] validWords = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
        // Both buffers are replaced by a table reference on every layout pick, since each switch
        // below covers every value nextInt(10) can return.
        byte[][] wordsHorizontal = new byte[10][349];
        byte[][] wordsVertical = new byte[10][130];
        // Reused across layout attempts: each attempt copies one 349-byte row here and one
        // 130-byte row into wordGridV.
        byte[] wordGridH = new byte[349];
        byte[] wordGridV = new byte[130];
        // Cell codes for the 11x11 main grid and the 7x7 small grid: 0 is a block, 1 to 26 a
        // letter; the first index is the horizontal position when drawn.
        int[][] wordGridByteH = new int[11][11];
        int[][] wordGridByteV = new int[7][7];
        // Marked cells, indexed like the cell grids and rebuilt on each mark-placement pass.
        boolean[][] checkMarkAcross = new boolean[11][11];
        boolean[][] checkMarkDown = new boolean[7][7];
        // Letter codes per word, 0-padded: up to 9 for the 19 main-grid words and up to 6 for the
        // 9 small-grid words.
        int[][] wordListAcross = new int[19][9];
        int[][] wordListDown = new int[9][6];
        // Per word: first index and second index of its first cell, then its direction, where 0
        // runs along the first index and any other value along the second.
        int[][] wAcrossWithOrigin = new int[19][3];
        int[][] wDownWithOrigin = new int[9][3];
        // Set by solveLayout to whether each word is complete under the called letters; only
        // complete words get a line and take part in the mark checks.
        boolean[] wAcrossFilled = new boolean[19];
        boolean[] wDownFilled = new boolean[9];
        // Lengths by word index; the mark scans and line lengths use these rather than the 0
        // padding, so scanned cells match a word only when a layout lists its words in this order
        // of lengths.
        int[] wAcrossLength = new int[]{9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};
        int[] wDownLength = new int[]{6, 6, 5, 5, 4, 4, 4, 3, 3};
        // Tiers 5 to 7 skip the random draw and force a fixed prize whatever the mode; every other
        // tier draws from the chosen table.
        boolean isSpecial = (tier == 5) || (tier == 6) || (tier == 7);
        int prizeRoll;
        boolean isWin;
        if (!isSpecial) {
            int tryCount = 0;
            // Redraws until a draw is accepted. With mode 7770, tier 1 keeps only wins, tier 2
            // only losses, tier 3 redraws a loss until the third try and then takes any result,
            // and tier 0 or any other tier takes the first draw. Under the standard table a tier-1
            // try wins 25839 times in 100000 and a tier-2 try loses 74161 times in 100000. With
            // any other mode the tier has no effect here.
            while (true) {
                tryCount++;
                prizeRoll = GameUtils.random.nextInt(100000);
                // Reset on each try so a roll that reaches no row leaves prize 0 and isWin false.
                CardBase.prize = 0;
                isWin = false;
                int totalWeight = 0;
                // Stops at the first row whose running total exceeds the roll; under the standard
                // table a roll of 25830 passes 25828 and stops at 25838, giving 500000.
                for (int[] entry : wAcross) {
                    totalWeight += entry[1];
                    if (prizeRoll < totalWeight) {
                        CardBase.prize = entry[0];
                        isWin = true;
                        break;
                    }
                }
                // On mode 7770 the tier decides whether a win or a loss is wanted
                boolean accepted = (mode != 7770)
                        || (((tier == 0) || (((tier != 1) || isWin) && ((tier != 2) || !isWin)))
                        && (isWin || (tryCount >= 3) || (tier != 3)));
                // Mode 7773 keeps only prizes of 10000 or more, which is 12101 of 100000 under
                // the alt table. Mode 7774 keeps only 50000 or more, 24193 of 100000 under the
                // top table. These filters apply on top of the 7770 rule. The loop has no try
                // limit.
                if (accepted && !((mode == 7773) && (CardBase.prize < 10000))
                        && ((mode != 7774) || (CardBase.prize >= 50000))) {
                    break;
                }
            }
        } else {
            CardBase.prize = 0;
            // Tiers 5, 6 and 7 force 7500000, 500000 and 50000. No other tier reaches this branch,
            // so the trailing 0 is never used.
            int targetPrize = tier != 5 ? tier != 6 ? tier != 7 ? 0 : 50000 : 500000 : 7500000;
            prizeRoll = 0;
            boolean found = false;
            // prizeRoll ends as the cumulative weight up to and including the target entry, so the
            // serial shows a roll that would have drawn this prize. Example: tier 7 on the
            // standard table gives 25828. If the target were missing from the table, prize would
            // keep the last entry's value and the serial roll would be 0.
            for (int[] entry : wAcross) {
                prizeRoll += entry[1];
                CardBase.prize = entry[0];
                if (targetPrize == CardBase.prize) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                prizeRoll = 0;
            }
            // A forced prize is always shown as a win, and the 7773 and 7774 filters do not apply
            // to it.
            isWin = true;
        }
        // A completed main-grid word must (or must not) hold a marked cell
        boolean markedAcross = false;
        // A completed small-grid word must (or must not) hold a marked cell
        boolean markedDown = false;
        // Whether the lucky number shows 5000
        boolean luckyNumberWin = false;
        int slot;
        // Turns the prize into a board recipe: how many words to complete in each grid, which
        // prize slot's word to complete and what value it shows, whether completed words must hold
        // a marked cell, and whether the lucky number shows 5000. No payout is computed from the
        // board here; only CardBase.prize is passed to the layout.
        switch (CardBase.prize) {
            case 500:
                // Three equally likely recipes; in the third, slot picks which of the two prize
                // slots gets its word completed and shows 500, and both word targets keep their 0
                // or 1.
                switch (GameUtils.random.nextInt(3)) {
                    case 0:
                        acrossTarget = 2;
                        break;
                    case 1:
                        downTarget = 2;
                        break;
                    case 2:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        break;
                }
                break;
            case 1000:
                // Five recipes, each with chance 1 in 5; the slot recipes pair a 500 slot with two
                // completed words in one grid.
                switch (GameUtils.random.nextInt(5)) {
                    case 0:
                        acrossTarget = 3;
                        break;
                    case 1:
                        downTarget = 3;
                        break;
                    case 2:
                        downTarget = 2;
                        acrossTarget = 2;
                        break;
                    case 3:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        acrossTarget = 2;
                        break;
                    case 4:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 2;
                        break;
                }
                break;
            case 1500:
                switch (GameUtils.random.nextInt(5)) {
                    case 0:
                        acrossTarget = 4;
                        break;
                    case 1:
                        downTarget = 4;
                        break;
                    case 2:
                        downTarget = 2;
                        acrossTarget = 3;
                        break;
                    case 3:
                        downTarget = 3;
                        acrossTarget = 2;
                        break;
                    case 4:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 2;
                        acrossTarget = 2;
                        break;
                }
                break;
            case 2000:
                // Six recipes; only the last completes both slot words, each showing 500.
                switch (GameUtils.random.nextInt(6)) {
                    case 0:
                        acrossTarget = 4;
                        downTarget = 2;
                        break;
                    case 1:
                        acrossTarget = 2;
                        downTarget = 4;
                        break;
                    case 2:
                        acrossTarget = 3;
                        downTarget = 3;
                        break;
                    case 3:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        acrossTarget = 3;
                        downTarget = 2;
                        break;
                    case 4:
                        acrossTarget = 2;
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 3;
                        break;
                    case 5:
                        // Both slots are completed here, so no random slot pick is needed.
                        prizeSlotValues[0] = 500;
                        prizeSlotValues[1] = 500;
                        prizeSlotHasWord[0] = true;
                        prizeSlotHasWord[1] = true;
                        acrossTarget = 2;
                        downTarget = 2;
                        break;
                }
                break;
            case 3000:
                switch (GameUtils.random.nextInt(7)) {
                    case 0:
                        acrossTarget = 5;
                        break;
                    case 1:
                        downTarget = 5;
                        break;
                    case 2:
                        downTarget = 4;
                        acrossTarget = 4;
                        break;
                    case 3:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 3;
                        acrossTarget = 3;
                        break;
                    case 4:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 3;
                        acrossTarget = 4;
                        break;
                    case 5:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 4;
                        acrossTarget = 3;
                        break;
                    case 6:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 2;
                        acrossTarget = 4;
                        break;
                }
                break;
            case 5000:
                // Eight recipes; the second sets only the lucky number and leaves both word
                // targets at their 0 or 1.
                switch (GameUtils.random.nextInt(8)) {
                    case 0:
                        acrossTarget = 6;
                        break;
                    case 1:
                        luckyNumberWin = true;
                        break;
                    case 2:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 4;
                        acrossTarget = 5;
                        break;
                    case 3:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 500;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 5;
                        acrossTarget = 4;
                        break;
                    case 4:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 3;
                        acrossTarget = 5;
                        break;
                    case 5:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        downTarget = 5;
                        acrossTarget = 3;
                        break;
                    case 6:
                        acrossTarget = 3;
                        // With markedAcross set, the mark search must leave at least one completed
                        // main-grid word holding a marked cell.
                        markedAcross = true;
                        break;
                    case 7:
                        markedDown = true;
                        downTarget = 3;
                        break;
                }
                break;
            case 10000:
                // Every 10000 recipe but the first involves a marked word, and the last two also
                // show the lucky 5000.
                switch (GameUtils.random.nextInt(5)) {
                    case 0:
                        acrossTarget = 7;
                        break;
                    case 1:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        markedAcross = true;
                        downTarget = 4;
                        acrossTarget = 4;
                        break;
                    case 2:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 1000;
                        prizeSlotHasWord[slot] = true;
                        markedDown = true;
                        downTarget = 4;
                        acrossTarget = 4;
                        break;
                    case 3:
                        markedAcross = true;
                        luckyNumberWin = true;
                        acrossTarget = 3;
                        break;
                    case 4:
                        markedDown = true;
                        luckyNumberWin = true;
                        downTarget = 3;
                        break;
                }
                break;
            case 25000:
                // Slot values of 5000 appear only in these 25000 recipes.
                switch (GameUtils.random.nextInt(3)) {
                    case 0:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 5000;
                        prizeSlotHasWord[slot] = true;
                        markedAcross = true;
                        acrossTarget = 5;
                        luckyNumberWin = true;
                        break;
                    case 1:
                        slot = GameUtils.random.nextInt(2);
                        prizeSlotValues[slot] = 5000;
                        prizeSlotHasWord[slot] = true;
                        markedDown = true;
                        downTarget = 5;
                        luckyNumberWin = true;
                        break;
                    case 2:
                        markedAcross = true;
                        acrossTarget = 6;
                        break;
                }
                break;
            case 50000:
                switch (GameUtils.random.nextInt(2)) {
                    case 0:
                        acrossTarget = 8;
                        break;
                    case 1:
                        acrossTarget = 7;
                        markedAcross = true;
                        break;
                }
                break;
            case 500000:
                // The two top prizes set only the main-grid target, to 9 and 10 of its 19 words;
                // downTarget keeps its 0 or 1.
                acrossTarget = 9;
                break;
            case 7500000:
                acrossTarget = 10;
                break;
            // Prize 0, the only value not listed, leaves targets, slots, marks and the lucky
            // number at their defaults.
            default:
                break;
        }
        // Each pass picks a fresh layout and reruns every search; it returns once all steps
        // succeed, otherwise it starts over with the same prize and recipe.
        while (true) {
            // One of ten main-grid tables and one of ten small-grid tables, then row 0 to 9 of
            // each.
            int boardSet = GameUtils.random.nextInt(10);
            int sideSet = GameUtils.random.nextInt(10);
            int boardIndex = GameUtils.random.nextInt(10);
            int sideIndex = GameUtils.random.nextInt(10);
            switch (boardSet) {
                case 0:
                    wordsHorizontal = BoardLayoutsA.first;
                    break;
                case 1:
                    wordsHorizontal = BoardLayoutsA.second;
                    break;
                case 2:
                    wordsHorizontal = BoardLayoutsA.third;
                    break;
                case 3:
                    wordsHorizontal = BoardLayoutsB.first;
                    break;
                case 4:
                    wordsHorizontal = BoardLayoutsB.second;
                    break;
                case 5:
                    wordsHorizontal = BoardLayoutsB.third;
                    break;
                case 6:
                    wordsHorizontal = BoardLayoutsC.first;
                    break;
                case 7:
                    wordsHorizontal = BoardLayoutsC.second;
                    break;
                case 8:
                    wordsHorizontal = BoardLayoutsC.third;
                    break;
                case 9:
                    wordsHorizontal = BoardLayoutsD.first;
                    break;
                default:
                    break;
            }
            switch (sideSet) {
                case 0:
                    wordsVertical = SideLayoutsA.first;
                    break;
                case 1:
                    wordsVertical = SideLayoutsA.second;
                    break;
                case 2:
                    wordsVertical = SideLayoutsA.third;
                    break;
                case 3:
                    wordsVertical = SideLayoutsB.first;
                    break;
                case 4:
                    wordsVertical = SideLayoutsB.second;
                    break;
                case 5:
                    wordsVertical = SideLayoutsB.third;
                    break;
                case 6:
                    wordsVertical = SideLayoutsC.first;
                    break;
                case 7:
                    wordsVertical = SideLayoutsC.second;
                    break;
                case 8:
                    wordsVertical = SideLayoutsC.third;
                    break;
                case 9:
                    wordsVertical = EncodedTable.table;
                    break;
                default:
                    break;
            }
            // A main-grid row is 349 bytes: 121 cells followed by 19 word records of 12 bytes (121
            // + 19 * 12 = 349); a small-grid row is 130 bytes: 49 cells followed by 9 records of 9
            // bytes (49 + 9 * 9 = 130).
            for (int i = 0; i < 349; i++) {
                wordGridH[i] = wordsHorizontal[boardIndex][i];
            }
            for (int i = 0; i < 130; i++) {
                wordGridV[i] = wordsVertical[sideIndex][i];
            }
            // Byte i goes to wordGridByteH[i / 11][i % 11]; since the first index is drawn as the
            // horizontal position, the bytes list the grid one screen column at a time. Byte 13,
            // for example, is the cell at first index 1, second index 2.
            for (int y = 0; y < 11; y++) {
                for (int x = 0; x < 11; x++) {
                    wordGridByteH[y][x] = wordGridH[(y * 11) + x];
                }
            }
            for (int y = 0; y < 7; y++) {
                for (int x = 0; x < 7; x++) {
                    wordGridByteV[y][x] = wordGridV[(y * 7) + x];
                }
            }
            // After the 11x11 grid: 19 words of 9 letters, each followed by its origin and direction
            for (int w = 0; w < 19; w++) {
                for (int c = 0; c < 9; c++) {
                    // Record w starts at byte 121 + 12w; for w = 2 its letters are bytes 145 to
                    // 153 and its origin and direction bytes 154 to 156.
                    wordListAcross[w][c] = wordGridH[(w * 12) + 121 + c];
                }
                wAcrossWithOrigin[w][0] = wordGridH[(w * 12) + 121 + 9];
                wAcrossWithOrigin[w][1] = wordGridH[(w * 12) + 121 + 10];
                wAcrossWithOrigin[w][2] = wordGridH[(w * 12) + 121 + 11];
                wAcrossFilled[w] = false;
            }
            // After the 7x7 grid: 9 words of 6 letters, each followed by its origin and direction
            for (int w = 0; w < 9; w++) {
                for (int c = 0; c < 6; c++) {
                    // Record w starts at byte 49 + 9w; for w = 3 its letters are bytes 76 to 81
                    // and its origin and direction bytes 82 to 84.
                    wordListDown[w][c] = wordGridV[(w * 9) + 49 + c];
                }
                wDownWithOrigin[w][0] = wordGridV[(w * 9) + 49 + 6];
                wDownWithOrigin[w][1] = wordGridV[(w * 9) + 49 + 7];
                wDownWithOrigin[w][2] = wordGridV[(w * 9) + 49 + 8];
                wDownFilled[w] = false;
            }
            // Calls 18 of the 26 letters; on false, this pass ends and the loop picks a new layout
            // with nothing else done.
            if (solveLayout(validWords, 18, acrossTarget, downTarget, wordListAcross, wordListDown, wAcrossFilled, wDownFilled)) {
                boolean slotMismatch;
                byte[] slotWords;
                // Draws slot words until each slot's completeness matches prizeSlotHasWord; this
                // loop has no try limit. Entries 0 to 3 form the first slot's word and 4 to 6 the
                // second's, and a word is complete when each of its entries is among the 18 called
                // codes.
                do {
                    // Any of the first 1000 sets, chosen uniformly.
                    slotWords = SymbolSets.sets[GameUtils.random.nextInt(1000)];
                    boolean allAcrossFound = true;
                    for (int k = 0; k < 4; k++) {
                        boolean found = false;
                        for (int j = 0; j < 18; j++) {
                            if (slotWords[k] == validWords[j]) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            allAcrossFound = false;
                        }
                    }
                    // A mismatch either way forces a redraw: a slot that must be complete holding
                    // an uncalled letter, or one that must stay incomplete being fully called.
                    slotMismatch = (prizeSlotHasWord[0] && !allAcrossFound) || (!prizeSlotHasWord[0] && allAcrossFound);
                    // The second slot is checked only once the first already matches.
                    if (!slotMismatch) {
                        boolean allDownFound = true;
                        for (int k = 0; k < 3; k++) {
                            boolean found = false;
                            for (int j = 0; j < 18; j++) {
                                if (slotWords[k + 4] == validWords[j]) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                allDownFound = false;
                            }
                        }
                        if ((prizeSlotHasWord[1] && !allDownFound) || (!prizeSlotHasWord[1] && allDownFound)) {
                            slotMismatch = true;
                        }
                    }
                } while (slotMismatch);
                // Places main-grid marks until they fit markedAcross, giving up after 1000 passes.
                int pass = 0;
                boolean valid;
                while (true) {
                    for (int x = 0; x < 11; x++) {
                        for (int y = 0; y < 11; y++) {
                            checkMarkAcross[x][y] = false;
                        }
                    }
                    // Makes 3 to 5 picks; a pick on a block is retried without counting, while a
                    // cell picked twice still counts, so fewer distinct cells may end up marked.
                    int cAcross = GameUtils.random.nextInt(3) + 3;
                    int placed = 0;
                    while (placed < cAcross) {
                        int x = GameUtils.random.nextInt(11);
                        int y = GameUtils.random.nextInt(11);
                        if (wordGridByteH[x][y] > 0) {
                            checkMarkAcross[x][y] = true;
                            placed++;
                        }
                    }
                    boolean foundWordAcross = false;
                    boolean rejected = false;
                    // For each complete word, scans its wAcrossLength cells from the origin along
                    // its direction. With markedAcross false any marked complete word rejects the
                    // pass; with it true at least one complete word must be marked.
                    for (int w = 0; w < 19; w++) {
                        if (wAcrossFilled[w]) {
                            boolean wordMarked = false;
                            // Direction 0 steps the first index: a 5-letter word at origin (2, 4)
                            // scans cells (2, 4) to (6, 4).
                            if (wAcrossWithOrigin[w][2] == 0) {
                                int y = wAcrossWithOrigin[w][1];
                                for (int x = wAcrossWithOrigin[w][0]; x < wAcrossWithOrigin[w][0] + wAcrossLength[w]; x++) {
                                    if (checkMarkAcross[x][y]) {
                                        wordMarked = true;
                                        break;
                                    }
                                }
                            } else {
                                int x = wAcrossWithOrigin[w][0];
                                for (int y = wAcrossWithOrigin[w][1]; y < wAcrossWithOrigin[w][1] + wAcrossLength[w]; y++) {
                                    if (checkMarkAcross[x][y]) {
                                        wordMarked = true;
                                        break;
                                    }
                                }
                            }
                            if (wordMarked) {
                                foundWordAcross = true;
                            }
                            if (!markedAcross && wordMarked) {
                                rejected = true;
                            }
                        }
                    }
                    if (markedAcross && !foundWordAcross) {
                        rejected = true;
                    }
                    // The pass count is checked before the result, so the 1001st pass ends as
                    // invalid even if its marks fit.
                    pass += 1;
                    if (pass > 1000) {
                        valid = false;
                        break;
                    }
                    if (!rejected) {
                        valid = true;
                        break;
                    }
                }
                // Small-grid marks are placed only after the main-grid marks fit, under the same
                // rules with markedDown and with pass reset to 0.
                if (valid) {
                    pass = 0;
                    boolean downRejected;
                    do {
                        for (int x = 0; x < 7; x++) {
                            for (int y = 0; y < 7; y++) {
                                checkMarkDown[x][y] = false;
                            }
                        }
                        // nextInt(1) is always 0, so each pass makes exactly two picks.
                        int cDown = GameUtils.random.nextInt(1) + 2;
                        int placed = 0;
                        while (placed < cDown) {
                            int x = GameUtils.random.nextInt(7);
                            int y = GameUtils.random.nextInt(7);
                            if (wordGridByteV[x][y] > 0) {
                                checkMarkDown[x][y] = true;
                                placed++;
                            }
                        }
                        boolean foundWordDown = false;
                        downRejected = false;
                        for (int w = 0; w < 9; w++) {
                            if (wDownFilled[w]) {
                                boolean foundMatch = false;
                                if (wDownWithOrigin[w][2] == 0) {
                                    int y = wDownWithOrigin[w][1];
                                    for (int x = wDownWithOrigin[w][0]; x < wDownWithOrigin[w][0] + wDownLength[w]; x++) {
                                        if (checkMarkDown[x][y]) {
                                            foundMatch = true;
                                            break;
                                        }
                                    }
                                } else {
                                    int x = wDownWithOrigin[w][0];
                                    for (int y = wDownWithOrigin[w][1]; y < wDownWithOrigin[w][1] + wDownLength[w]; y++) {
                                        if (checkMarkDown[x][y]) {
                                            foundMatch = true;
                                            break;
                                        }
                                    }
                                }
                                if (foundMatch) {
                                    foundWordDown = true;
                                }
                                // With markedDown false, any marked complete small-grid word
                                // rejects the pass, as in the main grid.
                                if (!markedDown && foundMatch) {
                                    downRejected = true;
                                }
                            }
                        }
                        if (markedDown && !foundWordDown) {
                            downRejected = true;
                        }
                        pass += 1;
                        // After 1001 passes the board is marked invalid and the do-while is left
                        // through break.
                        if (pass > 1000) {
                            valid = false;
                            break;
                        }
                    } while (downRejected);
                }
                // A failed mark search discards the board and returns to a new layout pick,
                // redoing solveLayout and the slot-word draw.
                if (!valid) {
                    continue;
                }
                // A new layout replaces CardBase.layout; every element, line and particle below is
                // added to it.
                CardBase.layout = new CardLayout();
                CardBase.layout.scratchable = true;
                ArrayList<Path> paths = new ArrayList<>();
                Path path = new Path();
                // Each main-grid cell is placed 44 units apart from (150, 460), times
                // SharedState.scale, and added to both overlayElements and elements with different
                // color values. Its icon indexes are code + 26 and code + 78 when marked, code and
                // code + 52 otherwise; a marked letter 3 uses 29 and 81.
                for (int x = 0; x < 11; x++) {
                    for (int y = 0; y < 11; y++) {
                        CardBase.layout.overlayElements.add(new CardElement(false, 1, new float[]{((x * 44) + 150) * SharedState.scale}, new float[]{((y * 44) + 460) * SharedState.scale}, new int[]{symbolIcons[wordGridByteH[x][y] + (checkMarkAcross[x][y] ? 26 : 0)]}, new int[]{symbolIcons[wordGridByteH[x][y] + (checkMarkAcross[x][y] ? 78 : 52)]}, new float[]{0.0F}, new int[]{-872415232}, new int[]{wordGridByteH[x][y]}));
                        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{((x * 44) + 150) * SharedState.scale}, new float[]{((y * 44) + 460) * SharedState.scale}, new int[]{symbolIcons[wordGridByteH[x][y] + (checkMarkAcross[x][y] ? 26 : 0)]}, new int[]{symbolIcons[wordGridByteH[x][y] + (checkMarkAcross[x][y] ? 78 : 52)]}, new float[]{0.0F}, new int[]{-1728053248}, new int[]{wordGridByteH[x][y]}));
                    }
                }
                // The small grid uses the same scheme from (331, 115).
                for (int x = 0; x < 7; x++) {
                    for (int y = 0; y < 7; y++) {
                        CardBase.layout.overlayElements.add(new CardElement(false, 1, new float[]{((x * 44) + 331) * SharedState.scale}, new float[]{((y * 44) + 115) * SharedState.scale}, new int[]{symbolIcons[wordGridByteV[x][y] + (checkMarkDown[x][y] ? 26 : 0)]}, new int[]{symbolIcons[wordGridByteV[x][y] + (checkMarkDown[x][y] ? 78 : 52)]}, new float[]{0.0F}, new int[]{-872415232}, new int[]{wordGridByteV[x][y]}));
                        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{((x * 44) + 331) * SharedState.scale}, new float[]{((y * 44) + 115) * SharedState.scale}, new int[]{symbolIcons[wordGridByteV[x][y] + (checkMarkDown[x][y] ? 26 : 0)]}, new int[]{symbolIcons[wordGridByteV[x][y] + (checkMarkDown[x][y] ? 78 : 52)]}, new float[]{0.0F}, new int[]{-1728053248}, new int[]{wordGridByteV[x][y]}));
                    }
                }
                // Slot texts show prizeSlotValues, starting 10 units further left for values of
                // 1000 or more; each element takes its slot's prizeSlotHasWord as first argument.
                CardBase.layout.elements.add(new CardElement(prizeSlotHasWord[0], 1, new float[]{(230 - (prizeSlotValues[0] >= 1000 ? 10 : 0)) * SharedState.scale}, new float[]{SharedState.scale * 265.0F}, new String[]{String.format(FormatStrings.moneyFormat, prizeSlotValues[0])}, new float[]{SharedState.scale * 30.0F}, new float[]{1.0F}, new int[]{-1728053248}));
                CardBase.layout.elements.add(new CardElement(prizeSlotHasWord[1], 1, new float[]{(60 - (prizeSlotValues[1] >= 1000 ? 10 : 0)) * SharedState.scale}, new float[]{SharedState.scale * 404.0F}, new String[]{String.format(FormatStrings.moneyFormat, prizeSlotValues[1])}, new float[]{SharedState.scale * 30.0F}, new float[]{1.0F}, new int[]{-1728053248}));
                // Positions of the seven slot-word entries: 0 to 3 across at y 247 from x 25, and
                // 4 and 6 above and below x 69. Entry 5 is checked with the second slot's word but
                // never drawn; the cell at (69, 247) is drawn from entry 1.
                float[] two = new float[]{25.0F * SharedState.scale, 69.0F * SharedState.scale, 113.0F * SharedState.scale, 157.0F * SharedState.scale, 69.0F * SharedState.scale, 0.0F * SharedState.scale, 69.0F * SharedState.scale};
                float[] adY = new float[]{247.0F * SharedState.scale, 247.0F * SharedState.scale, 247.0F * SharedState.scale, 247.0F * SharedState.scale, 203.0F * SharedState.scale, 0.0F * SharedState.scale, 291.0F * SharedState.scale};
                for (int i38 = 0; i38 < 7; i38++) {
                    if (i38 != 5) {
                        CardBase.layout.overlayElements.add(new CardElement(false, 1, new float[]{two[i38]}, new float[]{adY[i38]}, new int[]{symbolIcons[slotWords[i38]]}, new int[]{symbolIcons[slotWords[i38] + 52]}, new float[]{0.0F}, new int[]{-872415232}, new int[]{slotWords[i38]}));
                        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{two[i38]}, new float[]{adY[i38]}, new int[]{symbolIcons[slotWords[i38]]}, new int[]{symbolIcons[slotWords[i38] + 52]}, new float[]{0.0F}, new int[]{-1728053248}, new int[]{slotWords[i38]}));
                    }
                }
                // The 18 called letters in two rows of 9, 65 units apart; k = 10 lands at x 120, y
                // 1068. Each also gets a Particle 22 units right and down from its element's
                // position, carrying its letter code.
                for (int k = 0; k < 18; k++) {
                    int x1 = ((k % 9) * 65) + 55;
                    int y1 = k < 9 ? 1005 : 1068;
                    CardBase.layout.elements.add(new CardElement(false, 1, new float[]{x1 * SharedState.scale}, new float[]{y1 * SharedState.scale}, new int[]{symbolIcons[validWords[k]]}, new float[]{0.0F}, new int[]{-1157627904}));
                    CardBase.layout.particles.add(new Particle(((x1 + 22) * SharedState.scale), ((y1 + 22) * SharedState.scale), validWords[k]));
                }
                int luckyNumber;
                // Non-winning lucky numbers run from 4500 to 4600 in steps of 10.
                if (luckyNumberWin) {
                    luckyNumber = 5000;
                } else {
                    do {
                        luckyNumber = (GameUtils.random.nextInt(11) * 10) + 4500;
                    } while (luckyNumber == 5000);
                }
                CardBase.layout.elements.add(new CardElement(luckyNumberWin, 1, new float[]{SharedState.scale * 31.0F}, new float[]{SharedState.scale * 523.0F}, new String[]{luckyNumber + ""}, new float[]{SharedState.scale * 40.0F}, new float[]{0.9F}, new int[]{1996488704}));
                // One path segment per complete main-grid word, from its first cell to its last:
                // (length - 1) * 44 + 1 units, so 353 for the 9-letter word. Direction 0 starts at
                // x*44 + 169, any other direction at x*44 + 171, both at y*44 + 480.
                for (int w = 0; w < 19; w++) {
                    float fDist = ((wAcrossLength[w] - 1) * 44) + 1;
                    fDist *= SharedState.scale;
                    if (wAcrossFilled[w]) {
                        if (wAcrossWithOrigin[w][2] == 0) {
                            path.moveTo(((wAcrossWithOrigin[w][0] * 44) + 169) * SharedState.scale, ((wAcrossWithOrigin[w][1] * 44) + 480) * SharedState.scale);
                            path.lineTo(((wAcrossWithOrigin[w][0] * 44) + 169) * SharedState.scale + fDist, ((wAcrossWithOrigin[w][1] * 44) + 480) * SharedState.scale);
                        } else {
                            path.moveTo(((wAcrossWithOrigin[w][0] * 44) + 171) * SharedState.scale, ((wAcrossWithOrigin[w][1] * 44) + 480) * SharedState.scale);
                            path.lineTo(((wAcrossWithOrigin[w][0] * 44) + 171) * SharedState.scale, ((wAcrossWithOrigin[w][1] * 44) + 480) * SharedState.scale + fDist);
                        }
                    }
                }
                // Same for complete small-grid words, starting from offsets (350, 135) or (352,
                // 135).
                for (int w = 0; w < 9; w++) {
                    float orgWDist = (float) ((wDownLength[w] - 1) * 44 + 1);
                    orgWDist *= SharedState.scale;
                    if (wDownFilled[w]) {
                        if (wDownWithOrigin[w][2] == 0) {
                            path.moveTo((wDownWithOrigin[w][0] * 44 + 350) * SharedState.scale, ((float) (wDownWithOrigin[w][1] * 44 + 135)) * SharedState.scale);
                            path.lineTo((float) (wDownWithOrigin[w][0] * 44 + 350) * SharedState.scale + orgWDist, (float) (wDownWithOrigin[w][1] * 44 + 135) * SharedState.scale);
                        } else {
                            path.moveTo((wDownWithOrigin[w][0] * 44 + 352) * SharedState.scale, ((float) (wDownWithOrigin[w][1] * 44 + 135)) * SharedState.scale);
                            path.lineTo((float) (wDownWithOrigin[w][0] * 44 + 352) * SharedState.scale, ((float) (wDownWithOrigin[w][1] * 44 + 135)) * SharedState.scale + orgWDist);
                        }
                    }
                }
                // A complete first slot word gets a horizontal line at y 268, a complete second
                // slot word a vertical line at x 90.
                if (prizeSlotHasWord[0]) {
                    path.moveTo(SharedState.scale * 40.0F, SharedState.scale * 268.0F);
                    path.lineTo(SharedState.scale * 185.0F, SharedState.scale * 268.0F);
                }
                if (prizeSlotHasWord[1]) {
                    path.moveTo(SharedState.scale * 90.0F, SharedState.scale * 220.0F);
                    path.lineTo(SharedState.scale * 90.0F, SharedState.scale * 316.0F);
                }
                // All segments share one Path, passed on as a one-element list.
                paths.add(path);
                CardBase.layout.setPaths(paths);
                // Serial: a random 1000 to 9999, the prize roll formatted by serialFormat, then
                // another random 1000 to 9999. For a drawn prize the roll is the raw draw, so a
                // losing standard-table card shows 25839 or more.
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{70.0F * SharedState.scale}, new float[]{1173.0F * SharedState.scale}, new String[]{(GameUtils.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, prizeRoll) + "-" + (GameUtils.random.nextInt(9000) + 1000)}, new float[]{SharedState.scale * 30.0F}, new float[]{0.818F}, new int[]{1711276032}));
                // isWin is false only when a drawn roll reached no table row.
                CardBase.layout.setShowWin(isWin);
                CardBase.layout.setPrizeValue(CardBase.prize);
                return CardBase.layout;
            }
        }
    }

    @Override
    public int getPrice() {
        return 500;
    }

    /**
     * Reads the static CardBase.prize, so it reflects the most recent build that set it rather
     * than anything held by this instance.
     */
    @Override
    public int getPrizeValue() {
        return CardBase.prize;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 1.26f;
    }

    @Override
    public int getPrizeSize() {
        return 671;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_deluxe_cashword_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_deluxe_cashword;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_deluxe_cashword_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_deluxe_cashword_snap;
    }

    /**
     * Delegates to the static buildCard, which does not read context.
     */
    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildCard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 30;
    }
}
