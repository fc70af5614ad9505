/*
 * Builds a crossword-style scratch card that costs 300. A prize is drawn from a weighted table
 * picked by mode and tier, then mapped to a number of words the called letters must complete and
 * to whether a completed word must cross a lucky 7 cell. createCard then tries random prebuilt
 * boards until fillUntilLineCount finds a set of 18 called letters completing exactly that many
 * words. It also places lucky 7 cells so that checkWinLines confirms they add no extra word. The
 * result is written as grid cells, called letters with particles, and one path through the
 * completed words into a CardLayout.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.Random;

import app.scratch.GameUtils;

import app.scratch2.BoardLayoutsA;
import app.scratch2.BoardLayoutsB;
import app.scratch2.BoardLayoutsC;
import app.scratch2.BoardLayoutsD;
import app.scratch2.Particle;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Lucky_7_Cashword extends CardBase {
    @Override
    public int getPrice()
    {
        return 300;
    }

    @Override
    public int getPrizeValue() {return prize;}

    /**
     * Rows are {prize, weight}, drawn with a number in 0..99999. These weights sum to 26247, so
     * draws from 26247 to 99999 match no row and give prize 0, about a 26% win chance per draw.
     */
    public static final int[][] prizeTable = {{300,7085},{500,6000},{600,4500},{1000,3500},{2000,2500},{4000,1500},{5000,600},{10000,450},{20000,100},{100000,10},{200000,1},{7500000,1}};
    /**
     * These weights sum to exactly 100000, so every draw lands on a row and a card built from this
     * table always wins.
     */
    public static final int[][] bonusPrizeTable = {{2000,17500},{4000,40000},{5000,32498},{10000,7500},{20000,2000},{100000,500},{200000,1},{7500000,1}};
    /**
     * This table also sums to 100000, so every draw wins at least 10000.
     */
    public static final int[][] jackpotPrizeTable = {{10000,34000},{20000,34150},{100000,31000},{200000,750},{7500000,100}};

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() { return 4 * 1.45f; }

    @Override
    public int getPrizeSize() { return 652; }

    @Override
    public int getFinalImageRes() { return R.drawable.card_lucky_7_cashword_final; }

    @Override
    public int getNameRes() { return R.string.card_name_lucky_7_cashword; }

    @Override
    public int getIconRes() { return R.drawable.card_lucky_7_cashword_ori; }

    @Override
    public int getSnapImageRes() { return R.drawable.card_lucky_7_cashword_snap; }

    @Override
    public int getPrizeOffset() {return 30;}

    @Override
    public CardLayout createLayout(Context context, int tier, int mode)
    {
        return createCard(context, tier, mode);
    }

    /**
     * Index 0 is the block, 1..26 are the letters a..z and 27..52 the red letters, so adding 26 to
     * a letter index gives its red form. Index 53 is the lucky 7 and 54 its red form.
     */
    private static int[] symbolDrawables = {
            R.drawable.symbol_crossword_block,
            R.drawable.symbol_a,
            R.drawable.symbol_b,
            R.drawable.symbol_c,
            R.drawable.symbol_d,
            R.drawable.symbol_e,
            R.drawable.symbol_f,
            R.drawable.symbol_g,
            R.drawable.symbol_h,
            R.drawable.symbol_i,
            R.drawable.symbol_j,
            R.drawable.symbol_k,
            R.drawable.symbol_l,
            R.drawable.symbol_m,
            R.drawable.symbol_n,
            R.drawable.symbol_o,
            R.drawable.symbol_p,
            R.drawable.symbol_q,
            R.drawable.symbol_r,
            R.drawable.symbol_s,
            R.drawable.symbol_t,
            R.drawable.symbol_u,
            R.drawable.symbol_v,
            R.drawable.symbol_w,
            R.drawable.symbol_x,
            R.drawable.symbol_y,
            R.drawable.symbol_z,
            R.drawable.symbol_a_red,
            R.drawable.symbol_b_red,
            R.drawable.symbol_c_red,
            R.drawable.symbol_d_red,
            R.drawable.symbol_e_red,
            R.drawable.symbol_f_red,
            R.drawable.symbol_g_red,
            R.drawable.symbol_h_red,
            R.drawable.symbol_i_red,
            R.drawable.symbol_j_red,
            R.drawable.symbol_k_red,
            R.drawable.symbol_l_red,
            R.drawable.symbol_m_red,
            R.drawable.symbol_n_red,
            R.drawable.symbol_o_red,
            R.drawable.symbol_p_red,
            R.drawable.symbol_q_red,
            R.drawable.symbol_r_red,
            R.drawable.symbol_s_red,
            R.drawable.symbol_t_red,
            R.drawable.symbol_u_red,
            R.drawable.symbol_v_red,
            R.drawable.symbol_w_red,
            R.drawable.symbol_x_red,
            R.drawable.symbol_y_red,
            R.drawable.symbol_z_red,
            R.drawable.symbol_lucky_7_cashword,
            R.drawable.symbol_lucky_7_cashword_red,
    };

    /**
     * Counts the 19 words that are complete when every cell either holds one of the first numLines
     * called letters or is a chosen lucky 7 cell. Lucky 7 cells act as wildcards. Returns true
     * only when that count equals maxCount, so too many complete words fails just as too few does.
     * Example: in a word C-A-T with the A cell chosen, only C and T have to be called.
     */
    private static boolean checkWinLines(int[] collectedSymbols, final int numLines, final int maxCount, final int[][] lineSymbols, final int[][] lineInfo, final boolean[][] chosenSymbols) {
        int count = 0;

        for (int i = 0; i < 19; i++) {
            boolean win = true;

            // A value of 0 in lineInfo[i][2] means the word runs along the first grid index from
            // its start x, with y fixed.
            final int direction = lineInfo[i][2] == 0 ? 1 : 0;

            for (int j = 0; j < 9; j++) {
                int symbol = lineSymbols[i][j];
                // Symbol 0 ends a word shorter than nine letters.
                if (symbol == 0) {
                    break;
                }

                int x, y;

                if (direction != 0) {
                    x = lineInfo[i][0] + j;
                    y = lineInfo[i][1];
                } else {
                    x = lineInfo[i][0];
                    y = lineInfo[i][1] + j;
                }

                // A chosen cell counts as filled whatever letter it holds.
                if (chosenSymbols[x][y] == false) {
                    boolean found = false;

                    for (int k = 0; k < numLines; k++) {
                        if (symbol == collectedSymbols[k]) {
                            found = true;
                        }
                    }

                    if (found == false) {
                        win = false;
                        break;
                    }
                }
            }

            if (win) {
                count++;
            }
        }

        return count == maxCount;
    }

    /**
     * Shuffles collectedSymbols and marks in matchingLines each word whose letters all appear
     * among its first maxNumLines entries. It repeats until exactly numLines words are marked, so
     * matchingLines always reflects the last shuffle. Lucky 7 cells play no part here.
     */
    private static boolean fillUntilLineCount(int[] collectedSymbols, final int maxNumLines, int numLines, final int[][] lineSymbols, boolean[] matchingLines) {
        int count = 0;
        int attempts = 0;

        do {
            collectedSymbols = shuffle(collectedSymbols);

            count = 0;

            for (int i = 0; i < 19; i++) {
                boolean win = true;

                for (int j = 0; j < 9; j++) {
                    int symbol = lineSymbols[i][j];
                    if (symbol == 0) {
                        break;
                    }

                    boolean found = false;

                    for (int k = 0; k < maxNumLines; k++) {
                        if (symbol == collectedSymbols[k]) {
                            found = true;
                        }
                    }

                    if (found == false) {
                        win = false;
                        matchingLines[i] = false;
                        break;
                    }
                }

                matchingLines[i] = win;

                if (win) {
                    count++;
                }
            }

            attempts++;
            // After more than 1000 shuffles it gives up and returns false, and the caller then
            // tries another board.
            if (attempts > 1000) {
                return false;
            }
        } while ((count != numLines));

        return true;
    }

    public static CardLayout createCard(Context context, int tier, int mode)
    {
        // Modes other than 7771..7774 keep the base table.
        int[][] prizeTable = Card_Lucky_7_Cashword.prizeTable;

        switch(mode)
        {
            case 7771:
            case 7773:
                prizeTable = bonusPrizeTable; break;
            case 7772:
            case 7774:
                prizeTable = jackpotPrizeTable; break;
        }

        variant = 1;

        // Letter indices 1..26. Only the first 18 entries count as called, both in the checks and
        // on screen.
        int[] collectedSymbols = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26};
        int numLines;
        // This array is replaced by a reference to one board set before it is read.
        byte[][] layouts = new byte[10][349];
        byte[] indexedLayout = new byte[349];

        Random random;

        int[][] symbolIndices = new int[11][11];
        boolean[][] chosenSymbols = new boolean[11][11];
        int[][] lineSymbols = new int[19][9];
        int[][] lineInfo = new int[19][3];
        boolean[] matchingLines = new boolean[19];

        // Lengths of the 19 words by index. They drive the lucky 7 crossing test and the drawn
        // path length, while the two win checks stop at a zero symbol instead.
        final int[] lineLengths = {9, 8, 8, 7, 6, 6, 6, 5, 5, 5, 4, 4, 4, 4, 4, 3, 3, 3, 3};

        random = GameUtils.random;

        // Tiers 5, 6 and 7 skip the random draw and force a fixed prize.
        boolean isDebugPicked = tier == 5 || tier == 6 || tier == 7;
        boolean intersection = false;

        {
            // Used only when the prize is 0. One draw in seven gives 0 words, otherwise nextInt(2)
            // + 1 gives 1 or 2, all below the three words of the lowest prize.
            int n = random.nextInt(7);

            if (n == 0) {
                numLines = 0;
            } else {
                numLines = random.nextInt(2) + 1;
            }
        }

        if (isDebugPicked == false) {
            int curr = 0;

            while (true) {
                ++curr;

                // Example with the base table: 7084 falls in the first row and pays 300. 7085
                // passes it and lands in the second row, whose running total is 13085, paying 500.
                // 30000 matches no row and pays 0.
                int first = GameUtils.random.nextInt( 100000);
                prize = 0;
                int last = 0;
                intersection = false;
                for (int index = 0; index < prizeTable.length; index++) {
                    last += prizeTable[index][1];

                    if (first < last) {
                        intersection = true;
                        prize = prizeTable[index][0];
                        break;
                    }
                }

                boolean isPicked = true;

                // the prize type only restricts the draw for this override index
                if (mode == 7770) {
                    // Tier 1 redraws until a win and tier 2 until a loss. Tier 3 needs a win on
                    // the first two draws and accepts whatever the third draw gives.
                    if (tier == 1) {
                        if (intersection == false) {
                            isPicked = false;
                        }
                    } else if (tier == 2) {
                        if (intersection) {
                            isPicked = false;
                        }
                    } else if (tier == 3) {
                        if (intersection == false && curr < 3) {
                            isPicked = false;
                        }
                    }
                }

                // With the bonus table, only 10000 and up are kept. Those weights sum to 10002, so
                // about one draw in ten is accepted.
                if (mode == 7773) {
                    if (prize < 10000)
                        isPicked = false;
                }

                // With the jackpot table, only 100000 and up are kept. Those weights sum to 31850,
                // so about a third of the draws are accepted.
                if (mode == 7774) {
                    if (prize < 100000)
                        isPicked = false;
                }

                if (isPicked) {
                    break;
                }
            }
        }
        else {
            prize = 0;

            int target = 0;

            if (tier == 5)
            {
                target = 7500000;
            }
            else if (tier == 6)
            {
                target = 200000;
            }
            else if (tier == 7)
            {
                target = 100000;
            }

            // Prize follows each row until it equals target. If no row matches, prize ends as the
            // last row's prize.
            for (int index = 0; index < prizeTable.length; index++) {
                int l = prizeTable[index][1];

                prize = prizeTable[index][0];

                if (prize == target)
                {
                    break;
                }
            }

            intersection = true;
        }

        // isWinTarget: a winning line has to pass through a lucky 7 cell
        boolean isWinTarget = false;
        // Prize 0, or any prize not listed below, keeps the 0..2 words drawn earlier.
        int nl = numLines;

        // Each prize fixes how many words must be complete. Paired prizes share a word count and
        // differ by isWinTarget: 3 words pays 300, or 600 when a word crosses a lucky 7. Prizes
        // 2000 and 10000 pick one of their two forms by coin flip.
        switch (prize)
        {
            case 300: {
                nl = 3;
            }

            break;

            case 500: {
                nl = 4;
            }

            break;

            case 600: {
                nl = 3;
                isWinTarget = true;
            }

            break;

            case 1000: {
                nl = 5;
            }

            break;

            case 2000: {
                nl = 5;
                isWinTarget = true;
                if (GameUtils.random.nextBoolean()) {
                    nl = 6;
                    isWinTarget = false;
                }
            }

            break;

            case 4000: {
                nl = 6;
                isWinTarget = true;
            }

            break;

            case 5000: {
                nl = 7;
            }

            break;

            case 10000: {
                nl = 7;
                isWinTarget = true;
                if (GameUtils.random.nextBoolean()) {
                    nl = 8;
                    isWinTarget = false;
                }
            }

            break;

            case 20000: {
                nl = 8;
                isWinTarget = true;
            }

            break;

            case 100000: {
                nl = 9;
            }

            break;

            case 200000: {
                nl = 9;
                isWinTarget = true;
            }

            break;

            case 7500000: {
                nl = 10;
            }

            break;
        }

        // Repeats with a fresh board until one gives the exact word count and a valid lucky 7
        // placement.
        boolean found = false;

        do {
            // randomA picks one of ten board sets, and randomB picks one board inside it.
            int randomA = random.nextInt(10);
            int randomB = random.nextInt(10);

            switch (randomA) {
                case 0: {
                    layouts = BoardLayoutsA.first;
                    break;
                }

                case 1: {
                    layouts = BoardLayoutsA.second;
                    break;
                }

                case 2: {
                    layouts = BoardLayoutsA.third;
                    break;
                }

                case 3: {
                    layouts = BoardLayoutsB.first;
                    break;
                }

                case 4: {
                    layouts = BoardLayoutsB.second;
                    break;
                }

                case 5: {
                    layouts = BoardLayoutsB.third;
                    break;
                }

                case 6: {
                    layouts = BoardLayoutsC.first;
                    break;
                }

                case 7: {
                    layouts = BoardLayoutsC.second;
                    break;
                }

                case 8: {
                    layouts = BoardLayoutsC.third;
                    break;
                }

                case 9: {
                    layouts = BoardLayoutsD.first;
                    break;
                }
            }

            // Copies the board so that later reads use indexedLayout.
            for (int i = 0; i < 349; i++) {
                indexedLayout[i] = layouts[randomB][i];
            }

            // bytes 0..120 hold the 11x11 grid, then 19 entries of 12 bytes:
            // nine symbols, start x, start y and direction
            for (int i = 0; i < 11; i++) {
                for (int j = 0; j < 11; j++) {
                    symbolIndices[i][j] = indexedLayout[i * 11 + j];
                }
            }

            for (int i = 0; i < 19; i++) {
                for (int j = 0; j < 9; j++) {
                    lineSymbols[i][j] = indexedLayout[i * 12 + 121 + j];
                }
                lineInfo[i][0] = indexedLayout[i * 12 + 121 + 9];
                lineInfo[i][1] = indexedLayout[i * 12 + 121 + 10];
                lineInfo[i][2] = indexedLayout[i * 12 + 121 + 11];

                matchingLines[i] = false;
            }

            // 18 of the 26 letters are called. Boards that cannot reach nl words in 1000 shuffles
            // are skipped.
            if (fillUntilLineCount(collectedSymbols, 18, nl, lineSymbols, matchingLines)) {
                int attempt = 0;

                while (true) {
                    for (int i = 0; i < 11; i++) {
                        for (int j = 0; j < 11; j++) {
                            chosenSymbols[i][j] = false;
                        }
                    }

                    {
                        // Makes three to five picks. A cell can be picked twice, so fewer distinct
                        // cells may end up chosen.
                        final int numSymbols = random.nextInt(3) + 3;

                        for (int i = 0; i < numSymbols; i++) {
                            int x, y;
                            // Redraws until the cell is not a block. Values of 0 or below are
                            // block cells.
                            do {
                                x = random.nextInt(11);
                                y = random.nextInt(11);
                            } while (symbolIndices[x][y] <= 0);
                            chosenSymbols[x][y] = true;
                        }
                    }

                    boolean anyCrossed = false;
                    // set when this placement of lucky 7 cells has to be discarded
                    boolean started = false;

                    for (int i = 0; i < 19; i++) {
                        if (matchingLines[i]) {
                            boolean foundWin = false;

                            // Horizontal word: the first index runs from lineInfo[i][0] while the
                            // second stays at lineInfo[i][1], which is held in x here.
                            if (lineInfo[i][2] == 0) {
                                final int x = lineInfo[i][1];
                                for (int j = lineInfo[i][0]; j < lineInfo[i][0] + (lineLengths[i]); j++) {
                                    if (chosenSymbols[j][x] == true) {
                                        foundWin = true;
                                        break;
                                    }
                                }
                            } else {
                                // Vertical word: the first index is fixed at lineInfo[i][0] and
                                // the second runs from lineInfo[i][1].
                                final int y = lineInfo[i][0];
                                for (int j = lineInfo[i][1]; j < lineInfo[i][1] + (lineLengths[i]); j++) {
                                    if (chosenSymbols[y][j] == true) {
                                        foundWin = true;
                                        break;
                                    }
                                }
                            }

                            if (foundWin) {
                                anyCrossed = true;
                            }

                            // When no lucky 7 bonus is due, any complete word crossing a chosen
                            // cell makes this placement invalid.
                            if (isWinTarget == false) {
                                if (foundWin) {
                                    started = true;
                                }
                            }
                        }
                    }

                    // When the bonus is due, at least one complete word must cross a chosen cell.
                    if (isWinTarget) {
                        if (anyCrossed == false) {
                            started = true;
                        }
                    }

                    // Counting lucky 7 cells as filled must still give exactly nl complete words,
                    // so the wildcards cannot finish an extra word.
                    if (started == false && checkWinLines(collectedSymbols, 18, nl, lineSymbols, lineInfo, chosenSymbols) == false) {
                        started = true;
                    }

                    attempt++;
                    // After 1000 placements on this board, found stays false and the outer loop
                    // draws a new board.
                    if (attempt > 1000) {
                        break;
                    }

                    if (started == false) {
                        found = true;
                        break;
                    }
                }
            }
        } while (found == false);

        CardLayout cardLayout = new CardLayout();
        // createCard is static, so prize and currentLayout are shared class state, and getPrizeValue
        // returns the prize of the last card built.
        currentLayout = cardLayout;

        cardLayout.scratchable = true;

        ArrayList<Path> paths = new ArrayList<>();

        Path path = new Path();

        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 11; j++) {
                boolean isChosen = chosenSymbols[i][j];

                // Cell (i, j) sits at 136.8 + i * 43.5 and 213.8 + j * 43.5 before scaling. For
                // example, i = 2, j = 0 gives 223.8, 213.8. Each element carries a normal and a
                // red drawable plus a tag: Integer.MAX_VALUE for a lucky 7, otherwise the letter
                // index.
                cardLayout.overlayElements.add(new CardElement(false, 1, new float[] {(136.8f + i * 43.5f) * SharedState.scale }, new float[] { (213.8f + j * 43.5f) * SharedState.scale}, new int[] {symbolDrawables[isChosen ? 53 : symbolIndices[i][j]] }, new int[] {symbolDrawables[isChosen ? 54 : symbolIndices[i][j] + 26]}, new float[] {0}, new int[] {0xFF000000}, new int[] {isChosen ? Integer.MAX_VALUE : symbolIndices[i][j] }));
                // The same cell is added again to the base elements with identical values.
                cardLayout.elements.add(new CardElement(false, 1, new float[] {(136.8f + i * 43.5f) * SharedState.scale }, new float[] { (213.8f + j * 43.5f) * SharedState.scale}, new int[] {symbolDrawables[isChosen ? 53 : symbolIndices[i][j]] }, new int[] {symbolDrawables[isChosen ? 54 : symbolIndices[i][j] + 26]}, new float[] {0}, new int[] {0xFF000000}, new int[] {isChosen ? Integer.MAX_VALUE : symbolIndices[i][j]}));
            }
        }

        for (int i = 0; i < 18; i++) {

            // Called letters sit in two rows of nine, 52 apart. For example, i = 10 gives x = 160
            // + 52 = 212 and y = 820.
            int x = 160 + 52 * (i % 9);
            int y = i < 9 ? 765 : 820;

            cardLayout.elements.add(new CardElement(false, 1, new float[] {x * SharedState.scale}, new float[] {y * SharedState.scale}, new int[]{symbolDrawables[collectedSymbols[i]]}, new float[]{0}, new int[]{0xFF000000}));
            // Offsetting by 21.75, half the 43.5 cell pitch, centres the particle on the letter.
            cardLayout.particles.add(new Particle((x + 21.75f) * SharedState.scale, (y + 21.75f) * SharedState.scale, collectedSymbols[i]));
        }

        for (int i = 0; i < 19; i++) {
            // A nine-letter word gives 8 * 44 + 1 = 353 before scaling.
            int l_len = (lineLengths[i] - 1) * 44 + 1;
            float l2_len = l_len * SharedState.scale;

            // Only words marked complete by fillUntilLineCount get a stroke.
            if (matchingLines[i] == true) {
                if (lineInfo[i][2] == 0) {
                    // Starts at 155.8, 19 past the 136.8 cell origin. The vertical case uses
                    // 157.8.
                    path.moveTo((155.8f + lineInfo[i][0] * 43.5f) * SharedState.scale, (232.8f + lineInfo[i][1] * 43.5f) * SharedState.scale);
                    path.lineTo((155.8f + lineInfo[i][0] * 43.5f) * SharedState.scale + l2_len, (232.8f + lineInfo[i][1] * 43.5f) * SharedState.scale);
                } else {
                    path.moveTo((157.8f + lineInfo[i][0] * 43.5f) * SharedState.scale, (232.8f + lineInfo[i][1] * 43.5f) * SharedState.scale);
                    path.lineTo((157.8f + lineInfo[i][0] * 43.5f) * SharedState.scale, (232.8f + lineInfo[i][1] * 43.5f) * SharedState.scale + l2_len);
                }
            }
        }

        // All word strokes are separate segments of this one path.
        paths.add(path);

        cardLayout.setPaths(paths);

        // This is true only when the draw landed on a prize table row or the tier 5..7 path
        // was taken.
        cardLayout.setWinning(intersection);

        cardLayout.setPrize(prize);

        return cardLayout;
    }
}
