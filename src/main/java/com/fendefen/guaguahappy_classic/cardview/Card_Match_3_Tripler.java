/*
 * Builds a scratch card with four 3×3 symbol grids and reports its prize. buildBoard picks a
 * weight table by mode, then either draws a number or, for tiers 5 to 7, forces a top prize. It
 * maps that prize onto one of several fixed splits across the four slots. In every split the slot
 * amounts add up to the prize once each slot marked hasX2, or holding symbol 3, counts three
 * times. generateBoardWithLine fills each grid by retrying random boards until exactly the wanted
 * lines exist, using countLinesOf and countWinningLines to check each try, and the layout pass
 * then places symbols, prize texts, marks and strike paths.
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
import card.CardElement;
import card.CardLayout;

/**
 * Scratch card of four slots, each a 3×3 grid that wins when it holds one line of three equal
 * symbols. The base weights total 24630, so a plain base draw wins about 24.6% of the time.
 */
public class Card_Match_3_Tripler extends CardBase {
    //@formatter:off
    /* Format: {prize, weight}
     * A draw in [0, 100000) wins the first prize whose running weight total exceeds it.
     */
    public static final int PRIZE_TABLE_BASE[][] = {{300, 8064},
            {500, 6000},
            {900, 3500},
            {1000, 2000},
            {1500, 1500},
            {3000, 1200},
            {5000, 1000},
            {6000, 700},
            {9000, 400},
            {10000, 200},
            {30000, 50},
            {100000, 10},
            {300000, 5},
            {7500000, 1}};

    /**
     * Weights total exactly 100000, so every draw in [0, 100000) lands on a row and a bonus draw
     * never loses. The smallest bonus prize is 1500.
     */
    public static final int PRIZE_TABLE_BONUS[][] = {
            {1500, 24099},
            {3000, 20000},
            {5000, 20000},
            {6000, 20000},
            {9000, 10000},
            {10000, 5000},
            {30000, 500},
            {100000, 300},
            {300000, 100},
            {7500000, 1}};

    /**
     * Weights total 99900, so only the draws 99900 to 99999 find no row and lose. The smallest
     * super prize is 9000.
     */
    public static final int PRIZE_TABLE_SUPER[][] = {
            {9000, 34500},
            {10000, 30000},
            {30000, 20000},
            {100000, 11200},
            {300000, 4000},
            {7500000, 200}};
    //@formatter:on

    private static int[][] WINNING_LINES = {
            {0, 1, 2}, {3, 4, 5}, {6, 7, 8}, // Rows
            {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, // Columns
            {0, 4, 8}, {2, 4, 6}             // Diagonals
    };

    /**
     * Index 0 is drawn only as the hasX2 mark. Board cells hold the values 1 to 9 from indxPos,
     * and these index the other nine images directly, so symbol value 3 shows the image at index
     * 3.
     */
    private final static int SYMBOL_IMAGES[] = {R.drawable.symbol_match_3_tripler_3x,
            R.drawable.symbol_match_3_tripler_1, R.drawable.symbol_match_3_tripler_2,
            R.drawable.symbol_match_3_tripler_3, R.drawable.symbol_match_3_tripler_4,
            R.drawable.symbol_match_3_tripler_5, R.drawable.symbol_match_3_tripler_6,
            R.drawable.symbol_match_3_tripler_7, R.drawable.symbol_match_3_tripler_8,
            R.drawable.symbol_match_3_tripler_9};

    /**
     * Counts the WINNING_LINES whose three cells hold the same value, whatever that value is.
     * generateBoardWithLine compares this count with countLinesOf to reject boards where some
     * other symbol also forms a line.
     */
    private static int countWinningLines(int[] board) {
        int winningLinesCount = 0;
        for (int i = 0; i < WINNING_LINES.length; i++) {
            boolean isWinningLine = true;
            // Comparing each cell with the next is enough, because if cell 0 equals cell 1 and
            // cell 1 equals cell 2, all three match. The first mismatch ends the check for that
            // line.
            for (int j = 0; j < WINNING_LINES[i].length - 1; j++) {
                if (board[WINNING_LINES[i][j]] != board[WINNING_LINES[i][j + 1]]) {
                    isWinningLine = false;
                    break;
                }
            }
            if (isWinningLine) {
                winningLinesCount++;
            }
        }
        return winningLinesCount;
    }

    /**
     * Counts only the lines whose three cells all equal number. Example: a board with 7 in cells
     * 0, 4 and 8, and no other triple of 7s, returns 1 for number 7.
     */
    private static int countLinesOf(int number, int[] board) {
        int linesCount = 0;
        for (int i = 0; i < WINNING_LINES.length; i++) {
            boolean isWinningLine = true;
            for (int j = 0; j < WINNING_LINES[i].length; j++) {
                if (board[WINNING_LINES[i][j]] != number) {
                    isWinningLine = false;
                    break;
                }
            }
            if (isWinningLine) {
                linesCount++;
            }
        }
        return linesCount;
    }

    /**
     * Fills outBoard from choices and retries until num forms exactly targetWinCount lines and no
     * other symbol forms a line. When the target is above 0, one random line is forced to num on
     * each try. The only caller passes 0 or 1. Returns the WINNING_LINES index of the forced line,
     * or -1 when targetWinCount is 0.
     */
    private static int generateBoardWithLine(int num, int[] choices, int targetWinCount,
                                             int[] outBoard) {
        int winningLines = 0;
        // size is the cell count of outBoard, which is 9 for every board buildBoard passes.
        int size = outBoard.length;
        int linesCount = WINNING_LINES.length;
        // Stays -1 when targetWinCount is 0. buildBoard reads strike coordinates only for slots
        // with a prize, so it never indexes with this -1.
        int winningLine = -1;

        // Rejection loop with no try limit, where each try redraws all nine cells. A try is kept
        // only when num forms targetWinCount lines and no other symbol forms any line. With num 1
        // and target 0 this asks for a board with no line at all.
        do {
            // 1. Initialize the board with random numbers
            for (int i = 0; i < size; i++) {
                // Each cell is drawn uniformly from choices, so any value, num and 3 included, may
                // also appear outside the forced line.
                outBoard[i] = choices[GameUtils.random.nextInt(choices.length)];
            }

            // 2. If you need a win, ensure EXACTLY one line is win
            if (targetWinCount > 0) {
                // The line is picked again on every try, so the returned index always matches the
                // line forced on the accepted board.
                winningLine = GameUtils.random.nextInt(linesCount);
                int[] targetLine = WINNING_LINES[winningLine];

                // Set only the winning line
                for (int val : targetLine) {
                    // This overwrites three random cells. The random fill may still have made a
                    // second line of num or a line of another symbol, and the check below rejects
                    // such a board.
                    outBoard[val] = num;
                }
            }

            // 3. COUNT ACTUAL NUMBER OF WINNING LINES
            winningLines = countLinesOf(num, outBoard);
        } while (winningLines != targetWinCount ||
                winningLines != countWinningLines(outBoard));

        // Only the accepted try's line index is returned; rejected boards were overwritten in
        // place in outBoard.
        return winningLine;
    }

    /**
     * Builds one card in order. It draws or forces a total prize and splits it across four slots.
     * Then it generates each slot's grid and lays out the symbols, prize texts, hasX2 marks,
     * strike lines and printed number. It assigns prize, layout, slotCount, prizeValues and
     * prizeCount from a static method, so they are static fields and every call replaces what the
     * previous build left there.
     */
    public static CardLayout buildBoard(Context context, int tier, int mode) {
        // won stays false unless a draw lands on a row or the tier forces a prize. A losing card
        // gets no prize slots and no strike path.
        boolean won = false;
        int totalAll = 0;
        // Number printed on the card
        int number;

        // Modes 7771 and 7772 and any unlisted mode take a single draw, because the redraw loop
        // names none of them. Unlisted types keep the base table.
        int[][] prize_table = PRIZE_TABLE_BASE;
        switch (mode) {
            case 7770:
                prize_table = PRIZE_TABLE_BASE;
                break;
            case 7771:
            case 7773:
                prize_table = PRIZE_TABLE_BONUS;
                break;
            case 7772:
            case 7774:
                prize_table = PRIZE_TABLE_SUPER;
                break;
        }

        // board and the layout loops use a literal 4, so slotCount has to stay 4 to match them.
        slotCount = 4;
        // Lists every prize of PRIZE_TABLE_BASE in the same order, which makes prizeCount 14.
        prizeValues = new int[]{300, 500, 900, 1000, 1500, 3000, 5000, 6000, 9000, 10000, 30000, 100000, 300000, 7500000};
        prizeCount = prizeValues.length;
        // The per-slot arrays start as false and 0, and the prize switch below sets only the slots
        // it uses.
        boolean hasPrize[] = new boolean[slotCount];
        boolean hasX2[] = new boolean[slotCount];
        // Each slot's grid is flattened row by row as cell = row * 3 + column, which matches the
        // indices in WINNING_LINES.
        int board[][] = new int[4][9];
        int[] numberSet = new int[slotCount];
        int prizeSet[] = new int[slotCount];
        int winCount[] = new int[slotCount];
        // Symbol values offered to generateBoardWithLine. They double as indices into
        // SYMBOL_IMAGES, and leaving out 0 keeps the hasX2 image off the grids.
        int indxPos[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Holds the WINNING_LINES index of each slot's forced line, or -1 for a slot without one.
        int winPos[] = new int[slotCount];
        // tier 5, 6 and 7 skip the draw and force the prize 7500000, 300000 and 100000 from
        // whichever table was chosen. won is set true regardless of mode.
        boolean bypassPrize = tier == 5 || tier == 6 || tier == 7;
        // Counts draws so that tier 3 can stop after its third attempt.
        int loop = 0;

        if (!bypassPrize) {
            // Redraw rules apply only to mode 7770. tier 1 repeats until a win, 2
            // repeats until a loss, and 3 allows up to three draws and stops at the first win.
            // Mode 7773 repeats until prize is at least 10000, and 7774 until it is at least
            // 100000. A losing draw leaves prize at 0, so it repeats too. Those bonus weights sum
            // to 5901 and the super weights to 15400, so about 5.9% and 15.4% of draws end the
            // loop.
            do {
                loop++;
                // Serves as both the lookup key and the number printed on the card, so the printed
                // value comes from the accepted draw.
                number = GameUtils.random.nextInt(100000);
                totalAll = 0;
                // prize and won are reset on every draw because the loop condition reads them. A
                // prize left over from an earlier draw would end the 7773 or 7774 loop on a draw
                // that actually lost.
                prize = 0;
                won = false;

                // Walks the rows, adding weights until the running total exceeds number. Example
                // with the base table: for number 15000 the totals 8064 and 14064 fall short, then
                // 17564 > 15000 picks prize 900. A number at or above the table's total matches no
                // row, and that draw loses.
                for (int i = 0, l = prize_table.length; i < l; i++) {
                    if (number < (totalAll += prize_table[i][1])) {
                        prize = prize_table[i][0];
                        won = true;
                        break;
                    }
                }

            } while (mode == 7770 && (
                    (tier != 0 && ((tier == 1 && !won)
                            ||	(tier == 2 && won)))
                            || (!won && loop < 3 && tier == 3)
            )
                    || (mode == 7773 && prize < 10000)
                    || (mode == 7774 && prize < 100000)
            );
        } else {
            // won is forced true before the lookup. prize takes each row's value in turn, so it
            // ends on the row where the loop stops.
            prize = 0;
            int targetPrize = 0;
            won = true;
            number = 0;
            // Runs only for tiers 5, 6 and 7, because bypassPrize admits no other tier, so
            // targetPrize always gets a nonzero value.
            switch (tier) {
                case 5:
                    targetPrize = 7500000;
                    break;
                case 6:
                    targetPrize = 300000;
                    break;
                case 7:
                    targetPrize = 100000;
                    break;
            }

            // number ends as the running weight total through the forced row, not a draw inside
            // that row. Example: the base table with tier 6 gives 8064 + … + 5 = 24629 and
            // prize 300000.
            boolean found = false;
            // Example with the super table and tier 7: 34500 + 30000 + 20000 + 11200 = 95700, with
            // prize 100000.
            for (int i = 0, l = prize_table.length; i < l; i++) {
                number += prize_table[i][1];
                prize = prize_table[i][0];
                if (targetPrize == prize) {
                    found = true;
                    break;
                }
            }
            // When no row matched, the printed number falls back to 0.
            if (!found) {
                number = 0;
            }
        }

        // Maps the prize onto one split, chosen at random where there are several. Each split's
        // slot amounts total the prize once a slot with hasX2 set, or with symbol 3, counts three
        // times. Every winning slot gets winCount 1, and slots left untouched keep hasPrize false
        // and prizeSet 0.
        if (won) {
            switch (prize) {
                // 300 and 500 each have a single split: one slot and one line, with the printed
                // amount equal to the prize.
                case 300: {
                    hasPrize[0] = true;
                    winCount[0] = 1;
                    prizeSet[0] = 300;
                    numberSet[0] = pickSymbol();
                    break;
                }
                case 500: {
                    hasPrize[0] = true;
                    winCount[0] = 1;
                    prizeSet[0] = 500;
                    numberSet[0] = pickSymbol();
                    break;
                }
                case 900: {
                    // Three splits of 900: 900 printed whole, 300 with the hasX2 mark, or 300 on a
                    // line of symbol 3. The last two reach 300 × 3 = 900.
                    switch (GameUtils.random.nextInt(3)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 900;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            hasX2[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 300;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 300;
                            // Symbol 3 is set directly because pickSymbol never returns it, so a
                            // winning line of 3s appears only in these tripled splits.
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 1000: {
                    // Even odds between one 1000 slot and two 500 slots.
                    if (GameUtils.random.nextBoolean()) {
                        hasPrize[0] = true;
                        winCount[0] = 1;
                        prizeSet[0] = 1000;
                        numberSet[0] = pickSymbol();
                    } else {
                        hasPrize[0] = true;
                        winCount[0] = 1;
                        hasPrize[1] = true;
                        winCount[1] = 1;
                        prizeSet[0] = 500;
                        prizeSet[1] = 500;
                        numberSet[0] = pickSymbol();
                        numberSet[1] = pickSymbol();
                    }
                    break;
                }
                case 1500: {
                    // Four splits of 1500: 1500 once, 500 with hasX2 (500 × 3), three plain slots
                    // of 500, or 500 on a line of 3s.
                    switch (GameUtils.random.nextInt(4)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 1500;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            hasX2[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 500;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[0] = 500;
                            prizeSet[1] = 500;
                            prizeSet[2] = 500;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 500;
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 3000: {
                    // Six splits of 3000. For example, case 2 uses all four slots as 1000 + 1000 +
                    // 500 + 500, and case 3 marks two 500 slots with hasX2 for 1500 + 1500.
                    switch (GameUtils.random.nextInt(6)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 3000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[0] = 1500;
                            prizeSet[1] = 1500;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[0] = 1000;
                            prizeSet[1] = 1000;
                            prizeSet[2] = 500;
                            prizeSet[3] = 500;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 500;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 500;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 4: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 1000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 5: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 1000;
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 5000: {
                    // Five splits of 5000. Case 3 gives three hasX2 slots of 500 plus one plain
                    // 500, which is 1500 × 3 + 500 = 5000.
                    switch (GameUtils.random.nextInt(5)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 5000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[0] = 1500;
                            prizeSet[1] = 1500;
                            prizeSet[2] = 1000;
                            prizeSet[3] = 1000;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 1000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 1000;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 1000;
                            numberSet[2] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 500;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 500;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasX2[2] = true;
                            prizeSet[2] = 500;
                            numberSet[2] = pickSymbol();

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[3] = 500;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        // Same total as case 3, but here symbol 3 on three slots does the tripling
                        // instead of hasX2 marks.
                        case 4: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 500;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 500;
                            numberSet[1] = 3;

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 500;
                            numberSet[2] = 3;

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[3] = 500;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                    }
                    break;
                }
                case 6000: {
                    // Six splits of 6000, among them four plain slots of 1500, and four hasX2
                    // slots of 500 that each count 1500.
                    switch (GameUtils.random.nextInt(6)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 6000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[0] = 1500;
                            prizeSet[1] = 1500;
                            prizeSet[2] = 1500;
                            prizeSet[3] = 1500;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 3000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 3000;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 500;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 500;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasX2[2] = true;
                            prizeSet[2] = 500;
                            numberSet[2] = pickSymbol();

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            hasX2[3] = true;
                            prizeSet[3] = 500;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 4: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 1000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 1000;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 5: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 1000;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 1000;
                            numberSet[1] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 9000: {
                    // Six splits of 9000. Case 2 gives two hasX2 slots of 1500, for 4500 + 4500.
                    switch (GameUtils.random.nextInt(6)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 9000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[0] = 3000;
                            prizeSet[1] = 3000;
                            prizeSet[2] = 3000;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 1500;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 1500;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 3000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 4: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 1000;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 1000;
                            numberSet[1] = 3;

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 1000;
                            numberSet[2] = 3;
                            break;
                        }
                        case 5: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 3000;
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 10000: {
                    // Four splits of 10000. Case 3 is 3000 on a line of 3s (9000) plus two plain
                    // 500 slots.
                    switch (GameUtils.random.nextInt(4)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 10000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 5000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 5000;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 3000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 1000;
                            numberSet[1] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 3000;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 500;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 500;
                            numberSet[2] = pickSymbol();
                            break;
                        }
                    }
                    break;
                }
                case 30000: {
                    // Six splits of 30000. Case 2 is a hasX2 slot of 9000 (27000) plus three 1000
                    // slots.
                    switch (GameUtils.random.nextInt(6)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 30000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[0] = 10000;
                            prizeSet[1] = 10000;
                            prizeSet[2] = 10000;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 9000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 1000;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 1000;
                            numberSet[2] = pickSymbol();

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[3] = 1000;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 10000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 4: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 5000;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 5000;
                            numberSet[1] = 3;
                            break;
                        }
                        case 5: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 10000;
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                case 100000: {
                    // Four splits of 100000. Cases 1 to 3 each total 90000 + 10000, made from
                    // three 30000 slots, three hasX2 slots of 10000, or three 10000 lines of 3s.
                    switch (GameUtils.random.nextInt(4)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 100000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[0] = 30000;
                            prizeSet[1] = 30000;
                            prizeSet[2] = 30000;
                            prizeSet[3] = 10000;
                            numberSet[0] = pickSymbol();
                            numberSet[1] = pickSymbol();
                            numberSet[2] = pickSymbol();
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 10000;
                            numberSet[0] = pickSymbol();

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            hasX2[1] = true;
                            prizeSet[1] = 10000;
                            numberSet[1] = pickSymbol();

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            hasX2[2] = true;
                            prizeSet[2] = 10000;
                            numberSet[2] = pickSymbol();

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[3] = 10000;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                        case 3: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 10000;
                            numberSet[0] = 3;

                            hasPrize[1] = true;
                            winCount[1] = 1;
                            prizeSet[1] = 10000;
                            numberSet[1] = 3;

                            hasPrize[2] = true;
                            winCount[2] = 1;
                            prizeSet[2] = 10000;
                            numberSet[2] = 3;

                            hasPrize[3] = true;
                            winCount[3] = 1;
                            prizeSet[3] = 10000;
                            numberSet[3] = pickSymbol();
                            break;
                        }
                    }
                    break;
                }
                case 300000: {
                    // 300000 is either printed whole or shown as 100000, tripled by hasX2 or by
                    // symbol 3.
                    switch (GameUtils.random.nextInt(3)) {
                        case 0: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 300000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 1: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            hasX2[0] = true;
                            prizeSet[0] = 100000;
                            numberSet[0] = pickSymbol();
                            break;
                        }
                        case 2: {
                            hasPrize[0] = true;
                            winCount[0] = 1;
                            prizeSet[0] = 100000;
                            numberSet[0] = 3;
                            break;
                        }
                    }
                    break;
                }
                // The top prize is never split or tripled.
                case 7500000: {
                    hasPrize[0] = true;
                    winCount[0] = 1;
                    prizeSet[0] = 7500000;
                    numberSet[0] = pickSymbol();
                    break;
                }
            }
        }

        // Slots with a prize get one forced line of their numberSet symbol. The rest pass symbol 1
        // with target 0, which asks for a grid where no symbol forms any line, and they store -1
        // in winPos.
        for (int k = 0; k < slotCount; k++) {
            if (hasPrize[k]) {
                winPos[k] = generateBoardWithLine(numberSet[k], indxPos, winCount[k], board[k]);
            } else {
                winPos[k] = generateBoardWithLine(1, indxPos, winCount[k], board[k]);
            }
            // Non-winning slots still show an amount. randomPrize fills only the zeros, so the
            // winning amounts set above stay as they are.
            if (prizeSet[k] == 0) {
                prizeSet[k] = randomPrize();
            }
        }

        // Replaces the static layout from any earlier build before elements are added.
        layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<Path>();
        Path path = new Path();
        
        // Symbols layout
        int[] symbols_pic_pos_x = {80, 133, 185};
        int[] symbols_pic_pos_y = {380, 424, 467};

        // Win prize text section position
        int[] win_prize_pos_x = {120, 353, 120, 353};
        int[] win_prize_pos_y = {547, 547, 804, 804};

        // rnd[k] selects which entry of s_rnd_x, s_rnd_y, win_prize_pos_x and win_prize_pos_y slot
        // k uses for its screen position.
        int[] rnd = shuffle(new int[]{0, 1, 2, 3});
        // The offsets 233 and 257 match the spacing of the prize text positions (120 to 353 and
        // 547 to 804), so a slot's symbols and its prize text move together.
        int[] s_rnd_x = new int[]{0, 233, 0, 233};
        int[] s_rnd_y = new int[]{0, 0, 257, 257};

        for (int k = 0; k < 4; k++) {
            for (int i = 0; i < 9; i++) {
                // Cell i sits in column i % 3 and row i / 3. Example: cell 5 of a slot with rnd 3
                // gets x = 185 + 233 = 418 and y = 424 + 257 = 681, and both are then multiplied
                // by SharedState.scale.
                layout.elements.add(new CardElement(false, 1, new float[]{(symbols_pic_pos_x[i % 3] + s_rnd_x[rnd[k]]) * SharedState.scale}, new float[]{(symbols_pic_pos_y[i / 3] + s_rnd_y[rnd[k]]) * SharedState.scale},
                        new int[]{SYMBOL_IMAGES[board[k][i]]}, new float[]{0f},
                        new int[]{0xCC00_0000}));
            }
            // The prize text sits at the slot's own position, and its scale comes from textScale
            // given the amount.
            layout.elements.add(new CardElement(false, 1, new float[]{win_prize_pos_x[rnd[k]] * SharedState.scale}, new float[]{win_prize_pos_y[rnd[k]] * SharedState.scale},
                    new String[]{String.format(FormatStrings.prizeFormat, prizeSet[k])}, new float[]{30 * SharedState.scale},
                    new float[]{textScale(scaleTable, prizeSet[k])},
                    new int[]{0x8800_0000}));

            // The mark uses image 0 at a fixed spot below the grid, at (80, 520) plus the slot's
            // offset.
            if (hasX2[k]) {
                layout.elements.add(new CardElement(false, 1, new float[]{(80 + s_rnd_x[rnd[k]]) * SharedState.scale}, new float[]{(520 + s_rnd_y[rnd[k]]) * SharedState.scale},
                        new int[]{SYMBOL_IMAGES[0]}, new float[]{0f},
                        new int[]{0xFF00_0000}));
            }
        }

        // All strike segments go into one Path that is added once. A losing card gets no path.
        if (won) {
            // Entry j is the segment for WINNING_LINES index j. Entries 0 to 2 are rows at y 395,
            // 438 and 482 from x 80 to 220, and 3 to 5 are columns at x 98, 151 and 203 from y 377
            // to 501. Entry 6 runs from top left to bottom right, and entry 7 from top right to
            // bottom left.
            float[] px = new float[]{80, 80, 80, 98, 151, 203, 80, 220};
            float[] dx = new float[]{220, 220, 220, 98, 151, 203, 220, 80};
            float[] py = new float[]{395, 438, 482, 377, 377, 377, 377, 377};
            float[] dy = new float[]{395, 438, 482, 501, 501, 501, 501, 501};

            for (int k = 0; k < slotCount; k++) {
                // Only slots with a prize have a winPos of 0 or more. Reading px at -1 for any
                // other slot would throw ArrayIndexOutOfBoundsException.
                if (hasPrize[k]) {
                    path.moveTo((px[winPos[k]] + s_rnd_x[rnd[k]]) * SharedState.scale, (py[winPos[k]] + s_rnd_y[rnd[k]]) * SharedState.scale);
                    path.lineTo((dx[winPos[k]] + s_rnd_x[rnd[k]]) * SharedState.scale, (dy[winPos[k]] + s_rnd_y[rnd[k]]) * SharedState.scale);
                }
            }
            paths.add(path);
            layout.addPaths(paths);
        }
        {
            // Shows number: the draw itself, or the running weight total for tier 5 to 7.
            int x0 = 47, y0 = 979;
            layout.elements.add(new CardElement(false, 1, new float[]{x0 * SharedState.scale}, new float[]{y0 * SharedState.scale},
                    new String[]{String.format(FormatStrings.totalFormat, number)}, new float[]{30 * SharedState.scale},
                    new float[]{1}, new int[]{0x9900_0000}));
        }

        // Reports the whole prize from the table, which the split above spreads across the slots.
        layout.setWon(won);
        layout.setPrize(prize);
        return layout;
    }

    /**
     * Keeps symbol 3 for the splits that assign it directly, so a randomly chosen winning symbol
     * is one of 1, 2 and 4 to 9, each with probability 1/8.
     */
    private static int pickSymbol() {
        int number = 0;
        do {
            // nextInt(9) + 1 yields 1 to 9, so each try is rejected with probability 1/9.
            number = GameUtils.random.nextInt(9) + 1;
        } while (number == 3);
        return number;
    }

    @Override
    public int getPrice() {
        // Equals the smallest prize in PRIZE_TABLE_BASE.
        return 300;
    }

    @Override
    public int getPrizeValue() {
        // Reads the static prize, so every instance reports the result of the latest buildBoard
        // call.
        return prize;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 3.2f;
    }

    @Override
    public int getPrizeSize() {
        return 531;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_match_3_tripler_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_match_3_tripler;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_match_3_tripler_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_match_3_tripler_snap;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Delegates straight to buildBoard, so each call rewrites the static fields that
        // getPrizeValue reads.
        return buildBoard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 30;
    }
}
