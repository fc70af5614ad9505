/*
 * Builds one randomized scratch-card layout and its prize outcome for this card type. buildCard
 * picks a weighted prize table by mode and draws a number against the table's cumulative weights;
 * for tiers 5 to 7 it instead looks up a fixed top prize. It then turns the chosen row into
 * matching cells through helper methods inherited from CardBase, and positions icons, numbers,
 * prizes and a serial line as CardElements. Results go into static fields shared through CardBase
 * (prizeAmount, symbolCount, prizeValues, prizeCount, layout), so getPrizeValue reflects only the
 * most recent build; createLayout delegates to buildCard.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Millionnaire extends CardBase {

    @Override
    public int getPrizeOffset() {
        return 30;
    }

    @Override
    public int getPrizeValue() {
        // Returns the shared prizeAmount written by the latest buildCard call: the chosen row's
        // first column times its second, or 0 after a losing draw.
        return prizeAmount;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_millionnaire_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_millionnaire;
    }

    @Override
    public float getPrizeY() {
        return 2.4f;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_millionnaire_ori;
    }

    @Override
    public int getPrizeSize() {
        return 1000;
    }

    @Override
    public int getPrice() {
        return 1000;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_millionnaire_snap;
    }

    /**
     * Rows are {first column, second column, weight}; the first column is the count handed to
     * collectCombos, and the prize is first times second. Weights add up in order against a draw
     * in 0..99999. This table's weights total 29857, so any draw of 29857 or more matches no row
     * and the card loses, about 70% of draws. Example: draw 5284 lands in row 0 (10 * 100 = 1000);
     * draw 5285 lands in row 1 (2 * 500 = 1000).
     */
    public static final int[][] defaultPrizeTable = {
        {10, 100, 5285},
        {2, 500, 4000},
        {1, 1000, 4000},
        {10, 200, 3000},
        {5, 400, 3000},
        {1, 2000, 4000},
        {10, 500, 1500},
        {5, 1000, 1500},
        {1, 5000, 2000},
        {10, 1000, 200},
        {2, 5000, 300},
        {1, 10000, 500},
        {10, 1500, 100},
        {3, 5000, 200},
        {1, 15000, 200},
        {10, 10000, 10},
        {2, 50000, 10},
        {1, 100000, 30},
        {10, 100000, 5},
        {2, 500000, 5},
        {1, 1000000, 10},
        {1, 10000000, 1},
        {1, 100000000, 1}
    };

    /**
     * Weights total exactly 100000, so every draw lands on a row and modes 7771 and 7773 always
     * win. Rows 0 to 5 (cumulative 84178) pay under 10000, so mode 7773 keeps only about 16% of
     * draws.
     */
    public static final int[][] altPrizeTableA = {
        {10, 200, 14178},
        {5, 400, 20000},
        {1, 2000, 20000},
        {10, 500, 10000},
        {5, 1000, 10000},
        {1, 5000, 10000},
        {10, 1000, 2000},
        {2, 5000, 3000},
        {1, 10000, 5000},
        {10, 1500, 1500},
        {3, 5000, 2000},
        {1, 15000, 2000},
        {10, 10000, 100},
        {2, 50000, 100},
        {1, 100000, 100},
        {10, 100000, 5},
        {2, 500000, 5},
        {1, 1000000, 10},
        {1, 10000000, 1},
        {1, 100000000, 1}
    };

    /**
     * Weights also total exactly 100000, so every draw wins. Rows 0 to 5 (cumulative 83442) pay
     * under 100000, and mode 7774 redraws those.
     */
    public static final int[][] altPrizeTableB = {
        {10, 1000, 20000},
        {2, 5000, 20000},
        {1, 10000, 13442},
        {10, 1500, 10000},
        {3, 5000, 10000},
        {1, 15000, 10000},
        {10, 10000, 5000},
        {2, 50000, 5000},
        {1, 100000, 5000},
        {10, 100000, 500},
        {2, 500000, 500},
        {1, 1000000, 500},
        {1, 10000000, 53},
        {1, 100000000, 5}
    };

    /**
     * Five icon drawables. The values fillIcons writes into symbols are used as indexes here, so
     * they must stay in 0..4.
     */
    private static final int[] symbolDrawables = {
        R.drawable.symbol_common_46,
        R.drawable.symbol_common_10,
        R.drawable.symbol_common_28,
        R.drawable.symbol_common_70,
        R.drawable.symbol_common_6,
    };

    /**
     * Tier selects a forced or rolled outcome and the extra redraw rules, and mode selects the
     * table and further redraws. Each call overwrites the shared static fields, so getPrizeValue
     * and the returned layout match only until the next call.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        int[][] prizeTable = defaultPrizeTable;

        // Modes 7771 and 7773 use altPrizeTableA, and 7772 and 7774 use altPrizeTableB. Any
        // other category uses the default table.
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = altPrizeTableA;
                break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTableB;
                break;
        }

        // Sizes ticketVec: slot 0 feeds the top prize and slots 1..27 feed the 27 cells.
        symbolCount = 28;
        // 79 entries, and repeats add copies of a value: 1000 appears 8 times and 100 once.
        // prizeCount is taken from the length right after, so editing this list needs no count
        // change.
        prizeValues = new int[]{
            100, 200, 400, 500, 1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            1000, 1500, 2000, 5000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            10000, 15000, 50000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            100000, 500000,
            1000000, 10000000, 100000000
        };
        prizeCount = prizeValues.length;

        // symbols holds four icon indexes and barCounts the five bar numbers. The three 27-long
        // arrays give each cell's number, prize and win flag, indexed by cell 0..26.
        int[] symbols = new int[4];
        int[] barCounts = new int[5];
        int[] cellSymbols = new int[27];
        int[] cellPrizes = new int[27];
        boolean[] cellWin = new boolean[27];

        // Seeds the serial line at the end: the raw draw on a rolled card, or the cumulative
        // weight through the matched row on a forced one.
        int serialToken = 0;
        boolean isForceWin = false;
        // Tiers 5, 6 and 7 skip the roll and force a fixed top prize.
        if ((tier == 5 || tier == 6 || tier == 7)) {
            isForceWin = true;
        }

        int winIndex;
        boolean hasWin;
        if (isForceWin == false) {
            int attempts = 0;
            do {
                attempts++;
                // The loop below walks cumulative weights and takes the first row whose running
                // total exceeds this draw.
                int serialRand = GameUtils.random.nextInt(100000);
                serialToken = serialRand;
                long rollTotal = 0;
                prizeAmount = 0;

                int tableLength = prizeTable.length;
                winIndex = 0;
                hasWin = false;
                // If no row matches, prizeAmount stays 0, winIndex 0 and hasWin false.
                for (int i = 0; i < tableLength; i++) {
                    rollTotal += prizeTable[i][2];
                    if (serialRand < rollTotal) {
                        prizeAmount = prizeTable[i][0] * prizeTable[i][1];
                        winIndex = i;
                        hasWin = true;
                        break;
                    }
                }

                // Roll again while the outcome does not suit the tier and mode
                if (mode == 7770 && ((tier != 0 && ((tier == 1 && !hasWin) || (tier == 2 && hasWin))) || (!hasWin && attempts < 2 && tier == 3))) {
                    // Mode 7770 has no case in the switch, so it uses the default table. Tier 1
                    // redraws until it wins, tier 2 redraws until it loses, and tier 3 redraws a
                    // loss once and keeps the second draw whatever it is. Other tiers keep the
                    // first draw.
                    continue;
                }
                // This loop has no attempt cap. It always ends because mode 7773 draws from
                // altPrizeTableA, whose rows include prizes of 10000 and above.
                if (mode == 7773 && prizeAmount < 10000) {
                    continue;
                }
                // Mode 7774 redraws results under 100000, for at most ten attempts; the tenth draw
                // is kept even if it is smaller.
                if (mode == 7774 && prizeAmount < 100000 && attempts < 10) {
                    continue;
                }
                break;
            } while (true);
        } else {
            prizeAmount = 0;
            int targetPrize = 0;
            // The first row whose count * unit equals the target is used. In defaultPrizeTable,
            // tier 7 (1000000) matches {10, 100000} at index 18 before {1, 1000000}.
            switch (tier) {
                case 5: targetPrize = 100000000; break;
                case 6: targetPrize = 10000000; break;
                case 7: targetPrize = 1000000; break;
            }
            int tableLength = prizeTable.length;
            int rollTotal = 0;
            // winIndex changes only on a match. serialToken becomes the cumulative weight through
            // the matched row: 29840 for tier 7 and 29857 for tier 5 on the default table.
            winIndex = tableLength;
            for (int i = 0; i < tableLength; i++) {
                rollTotal += prizeTable[i][2];
                prizeAmount = prizeTable[i][0] * prizeTable[i][1];
                if (targetPrize == prizeAmount) {
                    winIndex = i;
                    serialToken = rollTotal;
                    break;
                }
            }
            // Forced tiers report a win, with prizeAmount left at the matched row's product.
            hasWin = true;
        }

        // The shuffled indexOrder is split: the first five values become bar numbers and the next
        // 27 become cell numbers, so it must hold at least 32 entries.
        int[] shuffledNumbers = shuffle(indexOrder);

        for (int i = 0; i < 5; i++) {
            barCounts[i] = shuffledNumbers[i];
        }
        for (int i = 0; i < 27; i++) {
            cellSymbols[i] = shuffledNumbers[5 + i];
        }

        int displayWin;
        boolean displayWon;
        if (hasWin) {
            ArrayList<int[]> maskList = new ArrayList<>();
            // Repeats until collectCombos yields at least one candidate pattern for this row's
            // count.
            do {
                // The row's first column goes to both countCombos and collectCombos, together with
                // symbolCount and the shared pool. maskList receives the candidate patterns.
                collectCombos(prizeTable[winIndex][0], countCombos(prizeTable[winIndex][0], symbolCount), maskList, pool);
            } while (maskList.size() == 0);
            // One candidate is picked uniformly. It is copied into a fresh symbolCount-long
            // vector, which applyWeights then adjusts with the shared weights.
            int[] chosenMask = maskList.get(GameUtils.random.nextInt(maskList.size()));
            int[] ticketVec = new int[symbolCount];
            copyInto(ticketVec, chosenMask, true);
            applyWeights(ticketVec, weights);

            // Slot 0 times the row's second column gives the top prize: slot 0 = 3 on row {10,
            // 100, ...} shows 300. A zero slot means the top prize is not a winner, so a
            // randomPrize value is shown without the win flag.
            displayWin = ticketVec[0] * prizeTable[winIndex][1];
            displayWon = displayWin > 0;
            if (displayWon == false) {
                displayWin = randomPrize();
            }

            int[] barSymbols = {0, 1, 2, 3, 4};
            fillIcons(symbols, barSymbols, displayWon);

            for (int i = 1; i < symbolCount; i++) {
                if (ticketVec[i] > 0) {
                    cellPrizes[i - 1] = ticketVec[i] * prizeTable[winIndex][1];
                    // A winning cell copies one of the five bar numbers at random, so it matches
                    // the bar, and its prize is its slot times the row's second column.
                    // Non-winning cells keep their own number from positions 5..31 of the shuffle.
                    cellSymbols[i - 1] = barCounts[GameUtils.random.nextInt(5)];
                    cellWin[i - 1] = true;
                } else {
                    cellPrizes[i - 1] = randomPrize();
                    cellWin[i - 1] = false;
                }
            }
        } else {
            // On a loss no cell number is replaced by a bar number. The top prize and every cell
            // get randomPrize values.
            displayWin = randomPrize();
            displayWon = false;
            int[] barSymbols = {0, 1, 2, 3, 4};
            fillIcons(symbols, barSymbols, displayWon);

            for (int i = 1; i < symbolCount; i++) {
                cellPrizes[i - 1] = randomPrize();
                cellWin[i - 1] = false;
            }
        }

        // Replaces the shared layout field. Elements are added in this order: four icons, the top
        // prize, five bar numbers, 27 number and prize pairs, then the serial line.
        layout = new CardLayout();

        // Every position and text size below is a base value multiplied by this scale.
        float scale = SharedState.scale;
        float[] textSize1 = {21.0f * scale};
        float[] textSize2 = {27.0f * scale};
        float[] textSize3 = {20.0f * scale};

        // The four icons land on the four fixed positions in random order: icon i uses position
        // barOrder[i].
        int[] barOrder = shuffle(new int[]{0, 1, 2, 3});

        float[] barXPositions = new float[4];
        barXPositions[0] = 644.0f * scale;
        barXPositions[1] = 634.0f * scale;
        barXPositions[2] = 721.0f * scale;
        barXPositions[3] = 675.0f * scale;
        float[] barYPositions = new float[4];
        barYPositions[0] = 73.0f * scale;
        barYPositions[1] = 133.0f * scale;
        barYPositions[2] = 146.0f * scale;
        barYPositions[3] = 188.0f * scale;

        for (int i = 0; i < 4; i++) {
            layout.elements.add(new CardElement(false, 1, new float[]{barXPositions[barOrder[i]]}, new float[]{barYPositions[barOrder[i]]}, new int[]{symbolDrawables[symbols[i]]}, new float[]{0.0f}, new int[]{-16777216}));
        }

        // The top prize gets the win flag only when displayWon is true. Its size factor comes from
        // textScale for that amount.
        layout.elements.add(new CardElement(displayWon, 1, new float[]{714.0f * scale}, new float[]{126.0f * scale}, new String[]{String.format(FormatStrings.numberFormat, displayWin)}, textSize1, new float[]{textScale(scaleTable, displayWin)}, new int[]{-1728053248}));

        // A random permutation of the 27 cell slots. Cell i is drawn at slot cellIndices[i], so
        // winning cells end up in random places.
        int[] cellIndices = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26});

        float[] barSymXPositions = new float[5];
        barSymXPositions[0] = 234.0f * scale;
        barSymXPositions[1] = 336.0f * scale;
        barSymXPositions[2] = 437.0f * scale;
        barSymXPositions[3] = 540.0f * scale;
        barSymXPositions[4] = 644.0f * scale;
        float[] barWidths = new float[5];
        barWidths[0] = 482.0f * scale;
        barWidths[1] = 482.0f * scale;
        barWidths[2] = 482.0f * scale;
        barWidths[3] = 482.0f * scale;
        barWidths[4] = 482.0f * scale;

        // The five bar numbers share a second coordinate of 482 * scale and step about 100 * scale
        // along the first.
        for (int i = 0; i < 5; i++) {
            layout.elements.add(new CardElement(false, 1, new float[]{barSymXPositions[i]}, new float[]{barWidths[i]}, new String[]{String.format(FormatStrings.countFormat, barCounts[i])}, textSize2, new int[]{-1728053248}));
        }

        float cellPrizeYOffset = 0.0f;
        float cellPrizeWidth = 0.0f;

        // Slots come in three groups of nine (0-8, 9-17, 18-26), and each group shares one value
        // in cellSymWidths and one in cellSymHeights. Those two arrays fill the argument slot that
        // barYPositions fills for the icons. cellSymXPosArr fills the first coordinate slot for
        // numbers, and cellSymYPosArr does the same for prizes.
        float[] cellSymXPosArr = new float[27];
        cellSymXPosArr[0] = 411.0f * scale;
        cellSymXPosArr[1] = 469.0f * scale;
        cellSymXPosArr[2] = 527.0f * scale;
        cellSymXPosArr[3] = 583.0f * scale;
        cellSymXPosArr[4] = 639.0f * scale;
        cellSymXPosArr[5] = 696.0f * scale;
        cellSymXPosArr[6] = 753.0f * scale;
        cellSymXPosArr[7] = 809.0f * scale;
        cellSymXPosArr[8] = 866.0f * scale;
        cellSymXPosArr[9] = 355.0f * scale;
        cellSymXPosArr[10] = 413.0f * scale;
        cellSymXPosArr[11] = 471.0f * scale;
        cellSymXPosArr[12] = 527.0f * scale;
        cellSymXPosArr[13] = 583.0f * scale;
        cellSymXPosArr[14] = 640.0f * scale;
        cellSymXPosArr[15] = 697.0f * scale;
        cellSymXPosArr[16] = 753.0f * scale;
        cellSymXPosArr[17] = 810.0f * scale;
        cellSymXPosArr[18] = 298.0f * scale;
        cellSymXPosArr[19] = 356.0f * scale;
        cellSymXPosArr[20] = 414.0f * scale;
        cellSymXPosArr[21] = 470.0f * scale;
        cellSymXPosArr[22] = 526.0f * scale;
        cellSymXPosArr[23] = 583.0f * scale;
        cellSymXPosArr[24] = 640.0f * scale;
        cellSymXPosArr[25] = 696.0f * scale;
        cellSymXPosArr[26] = 753.0f * scale;
        float[] cellSymYPosArr = new float[27];
        cellSymYPosArr[0] = 401.0f * scale;
        cellSymYPosArr[1] = 459.0f * scale;
        cellSymYPosArr[2] = 517.0f * scale;
        cellSymYPosArr[3] = 573.0f * scale;
        cellSymYPosArr[4] = 629.0f * scale;
        cellSymYPosArr[5] = 686.0f * scale;
        cellSymYPosArr[6] = 743.0f * scale;
        cellSymYPosArr[7] = 799.0f * scale;
        cellSymYPosArr[8] = 856.0f * scale;
        cellSymYPosArr[9] = 345.0f * scale;
        cellSymYPosArr[10] = 403.0f * scale;
        cellSymYPosArr[11] = 461.0f * scale;
        cellSymYPosArr[12] = 517.0f * scale;
        cellSymYPosArr[13] = 573.0f * scale;
        cellSymYPosArr[14] = 630.0f * scale;
        cellSymYPosArr[15] = 687.0f * scale;
        cellSymYPosArr[16] = 743.0f * scale;
        cellSymYPosArr[17] = 800.0f * scale;
        cellSymYPosArr[18] = 288.0f * scale;
        cellSymYPosArr[19] = 346.0f * scale;
        cellSymYPosArr[20] = 404.0f * scale;
        cellSymYPosArr[21] = 460.0f * scale;
        cellSymYPosArr[22] = 516.0f * scale;
        cellSymYPosArr[23] = 573.0f * scale;
        cellSymYPosArr[24] = 630.0f * scale;
        cellSymYPosArr[25] = 686.0f * scale;
        cellSymYPosArr[26] = 743.0f * scale;
        float[] cellSymWidths = new float[27];
        cellSymWidths[0] = 300.0f * scale;
        cellSymWidths[1] = 300.0f * scale;
        cellSymWidths[2] = 300.0f * scale;
        cellSymWidths[3] = 300.0f * scale;
        cellSymWidths[4] = 300.0f * scale;
        cellSymWidths[5] = 300.0f * scale;
        cellSymWidths[6] = 300.0f * scale;
        cellSymWidths[7] = 300.0f * scale;
        cellSymWidths[8] = 300.0f * scale;
        cellSymWidths[9] = 353.0f * scale;
        cellSymWidths[10] = 353.0f * scale;
        cellSymWidths[11] = 353.0f * scale;
        cellSymWidths[12] = 353.0f * scale;
        cellSymWidths[13] = 353.0f * scale;
        cellSymWidths[14] = 353.0f * scale;
        cellSymWidths[15] = 353.0f * scale;
        cellSymWidths[16] = 353.0f * scale;
        cellSymWidths[17] = 353.0f * scale;
        cellSymWidths[18] = 408.0f * scale;
        cellSymWidths[19] = 408.0f * scale;
        cellSymWidths[20] = 408.0f * scale;
        cellSymWidths[21] = 408.0f * scale;
        cellSymWidths[22] = 408.0f * scale;
        cellSymWidths[23] = 408.0f * scale;
        cellSymWidths[24] = 408.0f * scale;
        cellSymWidths[25] = 408.0f * scale;
        cellSymWidths[26] = 408.0f * scale;
        float[] cellSymHeights = new float[27];
        cellSymHeights[0] = 318.0f * scale;
        cellSymHeights[1] = 318.0f * scale;
        cellSymHeights[2] = 318.0f * scale;
        cellSymHeights[3] = 318.0f * scale;
        cellSymHeights[4] = 318.0f * scale;
        cellSymHeights[5] = 318.0f * scale;
        cellSymHeights[6] = 318.0f * scale;
        cellSymHeights[7] = 318.0f * scale;
        cellSymHeights[8] = 318.0f * scale;
        cellSymHeights[9] = 371.0f * scale;
        cellSymHeights[10] = 371.0f * scale;
        cellSymHeights[11] = 371.0f * scale;
        cellSymHeights[12] = 371.0f * scale;
        cellSymHeights[13] = 371.0f * scale;
        cellSymHeights[14] = 371.0f * scale;
        cellSymHeights[15] = 371.0f * scale;
        cellSymHeights[16] = 371.0f * scale;
        cellSymHeights[17] = 371.0f * scale;
        cellSymHeights[18] = 424.0f * scale;
        cellSymHeights[19] = 424.0f * scale;
        cellSymHeights[20] = 424.0f * scale;
        cellSymHeights[21] = 424.0f * scale;
        cellSymHeights[22] = 424.0f * scale;
        cellSymHeights[23] = 424.0f * scale;
        cellSymHeights[24] = 424.0f * scale;
        cellSymHeights[25] = 424.0f * scale;
        cellSymHeights[26] = 424.0f * scale;
        for (int i = 0; i < 27; i++) {
            layout.elements.add(new CardElement(cellWin[i], 1, new float[]{cellSymXPosArr[cellIndices[i]]}, new float[]{cellSymWidths[cellIndices[i]]}, new String[]{String.format(FormatStrings.countFormat, cellSymbols[i])}, textSize2, new int[]{-1728053248}));
            // Each cell adds two elements: its number, carrying the cell's win flag, and its prize
            // text, which never carries it.
            cellPrizeYOffset = cellSymYPosArr[cellIndices[i]];
            // Shift the prize text depending on how many digits it has
            if (cellPrizes[i] < 1000) {
                cellPrizeWidth = -6.0f;
            } else if (cellPrizes[i] < 10000) {
                cellPrizeWidth = -3.0f;
            } else if (cellPrizes[i] < 100000 || (cellPrizes[i] >= 1000000 && cellPrizes[i] < 10000000)) {
                cellPrizeWidth = -4.0f;
            } else {
                cellPrizeWidth = -2.0f;
            }
            // The offset is subtracted after scaling, so a negative offset increases the
            // coordinate. A prize of 500 shifts by 6 * scale and 5000 by 3 * scale. 50000 or
            // 5000000 shifts by 4 * scale, and 100000..999999 or 10000000 and up by 2 * scale.
            layout.elements.add(new CardElement(false, 1, new float[]{cellPrizeYOffset - scale * cellPrizeWidth}, new float[]{cellSymHeights[cellIndices[i]]}, new String[]{String.format(FormatStrings.numberFormat, cellPrizes[i])}, textSize1, new float[]{textScale(scaleTable, cellPrizes[i])}, new int[]{-1728053248}));
        }

        // The token is multiplied by a random 1..99999 in long arithmetic, since 99999 * 99999
        // exceeds the int range. The modulo keeps the result below 1000000000, so the int cast
        // fits. Example: token 29857 times 50000 is 1492850000, which gives 492850000. A token of
        // 0 makes both halves 0.
        String serialStr1 = String.format(FormatStrings.serialFormat, (int) (Math.abs((long) serialToken * (GameUtils.random.nextInt(99999) + 1)) % 1000000000));
        // Same formula with a fresh multiplier, so both halves come from the same token.
        String serialStr2 = String.format(FormatStrings.serialFormat, (int) (Math.abs((long) (GameUtils.random.nextInt(99999) + 1) * serialToken) % 1000000000));
        layout.elements.add(new CardElement(false, 1, new float[]{45.0f * scale}, new float[]{528.0f * scale}, new String[]{serialStr1 + " - " + serialStr2}, textSize3, new int[]{-1728053248}));

        // The won flag and prize follow the drawn outcome, not displayWon, so a winning card can
        // still show a top prize without the win flag.
        layout.setWon(hasWin);
        layout.setPrize(prizeAmount);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Uses the static builder, so this path also overwrites the shared fields.
        return buildCard(context, tier, mode);
    }
}
