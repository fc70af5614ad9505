/*
 * Builds the randomized layout of one scratch card. A prize row is drawn from a weighted table
 * chosen by mode, then the 25-cell number grid, eight winning numbers, a four-slot bonus area and
 * a serial number are generated to show that prize. buildCard writes its outcome into static
 * CardBase fields (prizeAmount, cardLayout, rowCount, prizeValues, prizeCount), and the instance
 * getters read prizeAmount back, so they describe whichever card was built last. Control runs from
 * the prize draw, through splitting the prize count between a bonus symbol and grid cells, to
 * placing elements, and each later step relies on the won, index and bases values set earlier.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.Random;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import app.scratch2.SharedState;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;

public class Card_Ultimate_Wealth extends CardBase {
    /**
     * Tier and mode steer the draw. Tiers 5 to 7 force a fixed prize, tiers 1 to 3 with mode 7770
     * and modes 7773 and 7774 redraw until a condition holds, and other combinations take a single
     * plain draw.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        // Each table row is {count, value, weight}: the prize is count times value, and weight is
        // the row's share of a draw in [0, 1000000). Both alternate tables' weights sum to exactly
        // 1000000, so modes 7771 to 7774 always win, while the standard weights sum to 347021.
        int[][] prizeTable = standardPrizeTable;

        // 7771 and 7773 use altPrizeTableA, 7772 and 7774 use altPrizeTableB, and any other
        // mode uses the standard table.
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = altPrizeTableA;
                break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTableB;
                break;
            default:
                break;
        }

        // These are static fields of CardBase, so assigning them here replaces whatever an earlier
        // build left; prizeCount becomes the length of prizeValues, 72.
        CardBase.rowCount = 2;
        CardBase.prizeCount = (CardBase.prizeValues = new int[]{
                1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000,
                2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000,
                2500, 2500, 2500, 2500, 2500, 2500, 2500, 2500, 2500, 2500,
                5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000, 5000,
                10000, 10000, 10000, 10000, 10000, 10000,
                20000, 20000, 20000, 20000, 20000, 20000,
                50000, 50000, 50000, 50000,
                100000, 100000,
                250000, 250000,
                1000000, 2000000, 5000000, 500000000}).length;

        // bases[0] flags that part of the prize moved to the bonus symbol, and bases[1] holds how
        // many grid cells win. weights receives the eight winning numbers, while numbers, symbols
        // and values hold one entry per logical grid cell.
        int[] bases = new int[2];
        int[] multipliers = {5, 10, 25, 50};
        int[] weights = new int[8];
        int[] numbers = new int[25];
        int[] symbols = new int[25];
        // Index-aligned with the first three entries of multiplierIcons.
        int[] multipliersTable = {5, 10, 20};
        int[] values = new int[25];
        int index;
        boolean won;
        int boundary;

        if (tier != 5 && tier != 6 && tier != 7) {
            int attempts = 0;

            // Redraw rules: mode 7770 redraws tier-1 losses, forcing a win, and tier-2 wins,
            // forcing a loss, and gives tier 3 one extra draw after a loss. Mode 7773 repeats
            // until the prize is at least 10000 and mode 7774 until it is at least 100000, with a
            // loss counting as 0.
            do {
                attempts++;
                boundary = GameUtils.random.nextInt(1000000);
                CardBase.prizeAmount = 0;
                int length = prizeTable.length;
                index = 0;
                int total = 0;

                // Walks the table adding weights; the first row whose running total exceeds
                // boundary wins, and prizeAmount becomes count times value. With the standard
                // table and boundary 150000, the total is 107000 after row 0 and 157000 after row
                // 1, so row 1 wins with 1 × 2000 = 2000. A draw at or above the table's weight sum
                // passes every row and loses.
                while (true) {
                    if (index >= length) {
                        won = false;
                        break;
                    }
                    total += prizeTable[index][2];
                    if (boundary < total) {
                        CardBase.prizeAmount = prizeTable[index][0] * prizeTable[index][1];
                        won = true;
                        break;
                    }
                    index++;
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won) || !won && attempts < 2 && tier == 3)
                    || mode == 7773 && CardBase.prizeAmount < 10000 || mode == 7774 && CardBase.prizeAmount < 100000);
        } else {
            // forced prize for the preset resources
            CardBase.prizeAmount = 0;
            // tier 5, 6 and 7 force a prize of 500,000,000, 5,000,000 and 2,000,000
            // respectively.
            int target = tier != 5 ? tier != 6 ? tier != 7 ? 0 : 2000000 : 5000000 : 500000000;
            int length = prizeTable.length;
            boundary = 0;
            index = 0;

            // Scans for the first row whose count times value equals target, so with the standard
            // table tier 6 stops at {5, 1000000} (index 19) before reaching {1, 5000000}, and tier
            // 7 stops at {2, 1000000}. boundary ends as the running weight total through that row
            // and later appears in the serial number.
            while (true) {
                if (index >= length) {
                    won = true;
                    boundary = 0;
                    break;
                }
                boundary += prizeTable[index][2];
                if (target == (CardBase.prizeAmount = prizeTable[index][0] * prizeTable[index][1])) {
                    won = true;
                    break;
                }
                index++;
            }
        }

        int bonus;

        if (won) {
            // With rowCount 2 this is 1, the digit count used for the combination search below.
            int highBaseDigit = CardBase.rowCount - 1;
            int count = prizeTable[index][0];

            // Only rows worth 1000 per unit can move part of their count to the bonus symbol.
            if (prizeTable[index][1] == 1000) {
                bonus = 0;

                // try to move part of the count into the bonus symbol
                for (int tries = 6; tries > 0; tries--) {
                    // Each of up to six tries picks 5, 10, 25 or 50 and keeps the split only if
                    // the remainder is 0 or a chunk size. For row {10, 1000}, picking 5 leaves 5,
                    // so five units stay on the grid and the bonus shows 5; picking 10 leaves 0
                    // and puts the whole prize in the bonus; 25 or 50 go negative and are retried.
                    // Row {2, 1000} never splits because every multiplier exceeds 2.
                    int multiplier = multipliers[GameUtils.random.nextInt(4)];
                    int rest = prizeTable[index][0] - multiplier;

                    if (rest >= 0) {
                        int length = chunkSizes.length;
                        for (int k = 0; k < length; k++) {
                            if (rest == chunkSizes[k] || rest == 0) {
                                bases[0] = 1;
                                count = rest;
                                bonus = multiplier * 1000;
                                break;
                            }
                        }
                        // bases[0] is set only by a successful split, so it also ends the outer
                        // try loop.
                        if (bases[0] > 0) {
                            break;
                        }
                    }
                }
            } else {
                bonus = 0;
            }

            // Without a split the full count stays on the grid.
            if (bases[0] == 0) {
                count = prizeTable[index][0];
            }

            if (count > 0) {
                // A count divisible by 25 has a one-in-five chance of a grid where all 25 cells
                // win with equal shares. Row {25, 10000} gives 25 cells of 10000 each, 250000 in
                // total.
                if (count % 25 == 0 && GameUtils.random.nextInt(5) == 0) {
                    bases[1] = 25;
                    // The first eight entries of the shuffled pool become the winning numbers, and
                    // the cell numbers are drawn from 1 to 30 independently of them.
                    int[] indirects = CardBase.shuffle(CardBase.pool);

                    for (int k = 0; k < 8; k++) {
                        weights[k] = indirects[k];
                    }

                    for (int k = 0; k < 25; k++) {
                        numbers[k] = GameUtils.random.nextInt(30) + 1;
                        values[k] = prizeTable[index][1] * count / 25;
                    }
                } else {
                    ArrayList<int[]> indexes = new ArrayList<>();
                    int[] sizes;

                    // countCombos is called again until collectCombos yields at least one combination
                    // for count.
                    do {
                        int base = CardBase.countCombos(count, highBaseDigit);
                        sizes = chunkSizes;
                        CardBase.collectCombos(count, base, indexes, sizes);
                    } while (indexes.size() == 0);

                    // One qualifying combination is picked at random; after copyInto and
                    // applyWeights, its first entry is the digit handed to fillNumberArea.
                    int[] combo = indexes.get(GameUtils.random.nextInt(indexes.size()));
                    // highBaseDigit is rowCount - 1 = 1, so a single digit is passed to
                    // fillNumberArea.
                    int[] digits = new int[highBaseDigit];
                    CardBase.copyInto(digits, combo, true);
                    CardBase.applyWeights(digits, CardBase.weights);
                    // fillNumberArea returns how many cells win. Those are the first bases[1] entries
                    // of values, and rawIndex later scatters them over the grid.
                    bases[1] = CardBase.fillNumberArea(digits[0], prizeTable[index][1], CardBase.pool, weights, numbers, values, sizes);
                }
            } else {
                // When the whole count went into the bonus, the grid is built as for a zero prize,
                // and bases[1] keeps whatever fillNumberArea returns.
                bases[1] = CardBase.fillNumberArea(0, 0, CardBase.pool, weights, numbers, values, chunkSizes);
            }
        } else {
            // On a loss, fillNumberArea still fills the numbers, values and winning numbers, but its
            // count is discarded so no cell is marked as winning.
            bases[1] = CardBase.fillNumberArea(0, 0, CardBase.pool, weights, numbers, values, chunkSizes);
            bases[0] = 0;
            bases[1] = 0;
            bonus = 0;
        }

        // Sets one symbol per logical cell: -1 means a plain number, 0 to 2 index multipliersTable
        // and multiplierIcons, and 3 marks cell 0 of an all-winning grid.
        for (int k = 0; k < 25; k++) {
            if (bases[1] == 25) {
                if (k == 0) {
                    symbols[k] = 3;
                } else {
                    symbols[k] = -1;
                }
            } else if (k < bases[1]) {
                Random random = GameUtils.random;
                int pick = random.nextInt(3);

                // A winning cell gets a multiplier with chance one in three, but only if its value
                // divided by the multiplier is still a multiple of 1000. The cell then shows the
                // quotient, so quotient times multiplier equals the original value. For 10000 with
                // 10x the cell shows 1000; for 2500 with 5x the quotient 500 fails the test and
                // the cell stays plain.
                if (values[k] / multipliersTable[pick] % 1000 == 0 && random.nextInt(3) == 0) {
                    values[k] /= multipliersTable[pick];
                    symbols[k] = pick;
                } else {
                    symbols[k] = -1;
                }
            } else {
                symbols[k] = -1;
            }
        }

        CardBase.cardLayout = new CardLayout();
        // icenter, bcenter and pcenter are one-element arrays already multiplied by scale; coords
        // holds the x positions of the eight winning-number slots.
        float[] icenter = {30.0f * SharedState.scale},
                bcenter = {SharedState.scale * 35.0f},
                pcenter = {596.0f * SharedState.scale},
                coords = {SharedState.scale * 38.0f, SharedState.scale * 98.0f, SharedState.scale * 158.0f, SharedState.scale * 218.0f,
                        SharedState.scale * 278.0f, SharedState.scale * 338.0f, SharedState.scale * 398.0f, SharedState.scale * 458.0f};
        // rawIndex maps logical cell i to a shuffled grid slot, column rawIndex[i] % 5 and row
        // rawIndex[i] / 5, so the winning cells, which are the first bases[1] entries, land in
        // random places. Slot 13 is column 3, row 2, so a number there is drawn at x 343 and y
        // 815. cols and columns give x for numbers and prize boxes; prows, crows and arows give y
        // for numbers, multiplier icons and prize boxes.
        int[] rawIndex = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24}),
                cols = {54, 145, 246, 343, 438},
                columns = {42, 139, 234, 331, 426},
                prows = {665, 739, 815, 890, 964},
                crows = {636, 712, 788, 863, 937},
                arows = {695, 769, 845, 920, 994};

        for (int i = 0; i < 25; i++) {
            if (symbols[i] == -1) {
                // A plain cell shows its drawn number, while a multiplier cell shows an icon at
                // the crows height, slightly above the number row. The prize box added after it is
                // flagged true exactly for winning cells, i < bases[1], and its text is sized by
                // textScale for its value.
                CardBase.cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{cols[rawIndex[i] % 5] * SharedState.scale},
                        new float[]{prows[rawIndex[i] / 5] * SharedState.scale},
                        new String[]{String.format(FormatStrings.amountFormat, numbers[i])},
                        bcenter,
                        new float[]{1.0f},
                        new int[]{0x77000000}));
            } else {
                // multiplier symbol
                CardBase.cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{cols[rawIndex[i] % 5] * SharedState.scale},
                        new float[]{crows[rawIndex[i] / 5] * SharedState.scale},
                        new int[]{multiplierIcons[symbols[i]]},
                        new float[]{0.0f},
                        new int[]{0xAA000000}));
            }

            // add the prize amount content box
            CardBase.cardLayout.elements.add(new CardElement(i < bases[1], 1,
                    new float[]{columns[rawIndex[i] % 5] * SharedState.scale},
                    new float[]{arows[rawIndex[i] / 5] * SharedState.scale},
                    new String[]{String.format(FormatStrings.moneyFormat, values[i])},
                    icenter,
                    new float[]{CardBase.textScale(CardBase.scaleTable, values[i])},
                    new int[]{0x88000000}));
        }

        // winning numbers row
        for (int i = 0; i < 8; i++) {
            // The eight winning numbers share one y, pcenter, and take their x from coords.
            CardBase.cardLayout.elements.add(new CardElement(false, 1,
                    new float[]{coords[i]},
                    pcenter,
                    new String[]{String.format(FormatStrings.amountFormat, weights[i])},
                    bcenter,
                    new float[]{1.0f},
                    new int[]{0x77000000}));
        }

        // A fresh shuffle places the four bonus-area slots at random among the four positions.
        rawIndex = CardBase.shuffle(new int[]{0, 1, 2, 3});
        int[] symbolColumns = {56, 185, 309, 434},
                bonusRows = {389, 371, 372, 391},
                symbolRows = {348, 330, 331, 350};

        for (int i = 0; i < 4; i++) {
            // Slot 0 shows the bonus multiplier when a split happened. It shows bonus / 1000, so
            // 5000 shows 5, is placed on the lower bonusRows, and is the only element here flagged
            // true. Every other slot gets a random common symbol.
            if (i == 0 && bonus > 0) {
                CardBase.cardLayout.elements.add(new CardElement(true, 1,
                        new float[]{symbolColumns[rawIndex[i]] * SharedState.scale},
                        new float[]{bonusRows[rawIndex[i]] * SharedState.scale},
                        new String[]{String.format(FormatStrings.bonusFormat, bonus / 1000)},
                        icenter,
                        new float[]{1.0f},
                        new int[]{0x77000000}));
            } else {
                CardBase.cardLayout.elements.add(new CardElement(false, 1,
                        new float[]{symbolColumns[rawIndex[i]] * SharedState.scale},
                        new float[]{symbolRows[rawIndex[i]] * SharedState.scale},
                        new int[]{commonSymbolIcons[GameUtils.random.nextInt(commonSymbolIcons.length)]},
                        new float[]{0.0f},
                        new int[]{0xCC000000}));
            }
        }

        // serial number
        CardBase.cardLayout.elements.add(new CardElement(false, 1,
                new float[]{348.0f * SharedState.scale},
                new float[]{SharedState.scale * 1178.0f},
                new String[]{String.valueOf(GameUtils.random.nextInt(9000) + 1000) + "-"
                        + String.format(FormatStrings.serialFormat, boundary)},
                new float[]{SharedState.scale * 25.0f},
                new float[]{1.0f},
                new int[]{0x88000000}));

        // won and prizeAmount are copied into the layout after every element is added. The serial
        // number above pairs a random 1000 to 9999 prefix with boundary, which is the last draw
        // or, for forced tiers, the running weight total.
        CardBase.cardLayout.setWon(won);
        CardBase.cardLayout.setPrize(CardBase.prizeAmount);

        return CardBase.cardLayout;
    }

    // {count, value, weight}
    public static final int[][] standardPrizeTable = {
            {2, 1000, 107000},
            {1, 2000, 50000},
            {1, 2500, 100000},
            {5, 1000, 20000},
            {1, 5000, 20000},
            {10, 1000, 10000},
            {1, 10000, 15000},
            {2, 10000, 10000},
            {1, 20000, 5000},
            {5, 10000, 5000},
            {1, 50000, 3000},
            {10, 10000, 500},
            {1, 100000, 1000},
            {25, 10000, 200},
            {1, 250000, 200},
            {10, 100000, 40},
            {1, 1000000, 40},
            {2, 1000000, 20},
            {1, 2000000, 10},
            {5, 1000000, 5},
            {1, 5000000, 5},
            {1, 500000000, 1}
    }, altPrizeTableA = {
            {2, 1000, 200000},
            {1, 2000, 110000},
            {1, 2500, 306000},
            {5, 1000, 80000},
            {1, 5000, 120000},
            {10, 1000, 50000},
            {1, 10000, 50000},
            {20, 1000, 10000},
            {2, 10000, 20000},
            {1, 20000, 20029},
            {5, 10000, 20000},
            {1, 50000, 10000},
            {10, 10000, 1000},
            {1, 100000, 2000},
            {25, 10000, 200},
            {1, 250000, 600},
            {10, 100000, 30},
            {1, 1000000, 70},
            {2, 1000000, 20},
            {1, 2000000, 30},
            {5, 1000000, 10},
            {1, 5000000, 10},
            {1, 500000000, 1}
    }, altPrizeTableB = {
            {2, 1000, 5490},
            {1, 2000, 3000},
            {1, 2500, 100000},
            {5, 1000, 100000},
            {1, 5000, 100000},
            {10, 1000, 100000},
            {1, 10000, 100000},
            {20, 1000, 50000},
            {2, 10000, 50000},
            {1, 20000, 100000},
            {5, 10000, 100000},
            {1, 50000, 50000},
            {10, 10000, 50000},
            {1, 100000, 50000},
            {25, 10000, 15000},
            {1, 250000, 15000},
            {10, 100000, 5000},
            {1, 1000000, 5000},
            {2, 1000000, 600},
            {1, 2000000, 400},
            {5, 1000000, 300},
            {1, 5000000, 200},
            {1, 500000000, 10}
    };

    /**
     * Counts a bonus split may leave behind, also passed as chunk sizes to collectCombos and
     * fillNumberArea.
     */
    public static final int[] chunkSizes = {1, 2, 5, 10, 20, 25, 50, 100};

    /**
     * Decorative icons for bonus-area slots that show no bonus, picked at random with repeats
     * allowed.
     */
    private static int[] commonSymbolIcons = {
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_21,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_52
    };

    /**
     * Entries 0 to 2 pair with multipliersTable; entry 3 is used only for cell 0 of an all-winning
     * grid.
     */
    private static int[] multiplierIcons = {
            R.drawable.symbol_5x,
            R.drawable.symbol_10x,
            R.drawable.symbol_20x,
            R.drawable.symbol_common_37
    };

    /**
     * Delegates to the static builder, so the result also lands in CardBase.cardLayout.
     */
    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildCard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 2000;
    }

    /**
     * Reads the static prizeAmount, so it reports the prize of the most recent buildCard call, not
     * necessarily one made through this instance.
     */
    @Override
    public int getPrizeValue() {
        return CardBase.prizeAmount;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 2.5f;
    }

    @Override
    public int getPrizeSize() {
        return 534;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_ultimate_wealth_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_ultimate_wealth;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_ultimate_wealth_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_ultimate_wealth_snap;
    }
}
