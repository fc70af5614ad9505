/*
 * Generates one randomized scratch-card layout for the guess-the-price card and gives CardBase its
 * fixed price, artwork and prize placement. buildCard picks a weighted prize table from the mode.
 * It settles the prize either as a jackpot forced by the tier or by a weighted roll out of 100000,
 * with rerolls that depend on the mode. It then spreads that prize over 21 cells: five judged by
 * whether a display number equals its threshold, eight by whether a number falls below a shared
 * target, and eight shown as icon pairs. Results go into static CardBase state (cellCount,
 * prizeValues, prizeCount, lastPrize) and the static layout field, so getPrizeValue only reflects
 * a card after buildCard has run.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardLayout;
import card.CardElement;

/**
 * Each prize table row is {count, unit, weight}. The prize is count × unit, and the weight is the
 * row's share of a roll drawn from 0 to 99999. The default table's weights sum to 22228, so a
 * single roll wins about 22 times in 100, while the other two tables sum to 100000 and every roll
 * wins.
 */
public class Card_Guess_The_Price extends CardBase {

    /* ------------------------------------------------------------------ */
    /*  Prize tables                                                       */
    /* ------------------------------------------------------------------ */

    public static final int[][] defaultPrizeTable = {
            {1, 1000, 6000}, {1, 1500, 5000}, {2, 1000, 2000}, {1, 2000, 2000},
            {1, 2500, 3000}, {5, 1000, 1000}, {1, 5000, 1000}, {10, 1000, 200},
            {5, 2000, 300}, {1, 10000, 500}, {10, 2000, 200}, {2, 10000, 400},
            {1, 20000, 200}, {5, 10000, 200}, {1, 50000, 100}, {10, 10000, 40},
            {5, 20000, 20}, {1, 100000, 40}, {5, 100000, 10}, {1, 500000, 10},
            {1, 1000000, 5}, {1, 2000000, 2}, {1, 100000000, 1}
    };

    /**
     * Used by modes 7771 and 7773. Rows worth 10000 or more carry 13976 of its 100000 weight, and
     * mode 7773 keeps rerolling until it lands on one of them.
     */
    public static final int[][] altPrizeTable = {
            {2, 1000, 20000}, {1, 2000, 20000}, {1, 2500, 33024}, {5, 1000, 6500},
            {1, 5000, 6500}, {10, 1000, 2000}, {5, 2000, 3000}, {1, 10000, 5000},
            {10, 2000, 1000}, {2, 10000, 1000}, {1, 20000, 1000}, {5, 10000, 400},
            {1, 50000, 200}, {10, 10000, 150}, {5, 20000, 50}, {1, 100000, 100},
            {5, 100000, 20}, {1, 500000, 30}, {1, 1000000, 20}, {1, 2000000, 5},
            {1, 100000000, 1}
    };

    /**
     * The weights sum to exactly 100000, so every roll wins. Only 5531 of them reach a prize of
     * 100000 or more, which mode 7774 rerolls for.
     */
    public static final int[][] rarePrizeTable = {
            {10, 1000, 12969}, {5, 2000, 15000}, {1, 10000, 15000}, {10, 2000, 10000},
            {2, 10000, 10000}, {1, 20000, 10000}, {5, 10000, 10000}, {1, 50000, 8000},
            {10, 10000, 2000}, {5, 20000, 1500}, {1, 100000, 1500}, {5, 100000, 1500},
            {1, 500000, 1500}, {1, 1000000, 1000}, {1, 2000000, 30}, {1, 100000000, 1}
    };

    /**
     * Result symbols: win=0, no_win=1
     */
    private static final int[] resultIcons = {
            R.drawable.symbol_guess_the_price_win,
            R.drawable.symbol_guess_the_price_nowin
    };

    /**
     * Fixed cost of a card, equal to the smallest prize, {1, 1000} in the default table.
     */
    @Override
    public int getPrice() {
        return 1000;
    }

    /**
     * Reads the static CardBase.lastPrize, so it returns whatever was last written there;
     * buildCard overwrites it on every call.
     */
    @Override
    public int getPrizeValue() {
        return CardBase.lastPrize;
    }

    @Override
    public float getPrizeY() {
        return 3.7f;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_guess_the_price_ori;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_guess_the_price_final;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_guess_the_price;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_guess_the_price_snap;
    }

    @Override
    public int getPrizeSize() {
        return 501;
    }

    /* ------------------------------------------------------------------ */
    /*  Card generation                                                    */
    /* ------------------------------------------------------------------ */

    public static CardLayout buildCard(Context ctx, int tier, int mode) {
        // Mode 7770 and any mode not listed keep the default table.
        int[][] prizeTable = defaultPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = altPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = rarePrizeTable;
                break;
        }

        // The 21 cells are split as indices 0 to 4 for the threshold rows, 5 to 12 for the
        // near-miss grid and 13 to 20 for the icon rows. The arrays and layout loops below all
        // assume this split.
        CardBase.cellCount = 21;
        // This is written into shared CardBase state before any roll, so the base helpers used
        // later see this card's 27 amounts; prizeCount follows the array length.
        CardBase.prizeValues = new int[]{1000, 1000, 1000, 1000, 1000, 1000,
                2000, 2000, 2000, 2000, 2000, 2000,
                2500, 5000, 5000, 5000, 10000, 10000,
                20000, 20000, 50000, 50000, 100000,
                500000, 1000000, 2000000, 100000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        // Per-cell win flag and shown amount. thresholds and displays serve cells 0 to 4, and
        // nearMisses serves cells 5 to 12 at offset j − 5.
        boolean[] cellWon = new boolean[21];
        int[] cellAmount = new int[21];
        boolean lastWin = false;
        int[] thresholds = new int[5];
        int[] displays = new int[5];
        int[] nearMisses = new int[8];
        // tableIdx outlives both branches below and is read later for the count and unit of the
        // won row whenever lastWin is true.
        int tableIdx = 0;
        int roll = 0;

        // Tiers 5, 6 and 7 force the matching jackpot
        boolean hasGuaranteed = (tier == 5 || tier == 6 || tier == 7);

        if (hasGuaranteed) {
            CardBase.lastPrize = 0;
            int guaranteed = 0;

            switch (tier) {
                case 5:
                    guaranteed = 100000000;
                    break;
                case 6:
                    guaranteed = 2000000;
                    break;
                case 7:
                    guaranteed = 1000000;
                    break;
            }
            // This walks the table until count × unit equals the forced jackpot, summing weights
            // into roll. The serial then carries the cumulative weight up to and including the
            // matched row. For example, tier 5 on the default table ends with roll 22228.
            for (tableIdx = 0; tableIdx < prizeTable.length; tableIdx++) {
                roll += prizeTable[tableIdx][2];
                CardBase.lastPrize = prizeTable[tableIdx][0] * prizeTable[tableIdx][1];
                if (guaranteed == CardBase.lastPrize) {
                    break;
                }
            }
            // When no row's product equals the forced amount, the loop runs off the end and the
            // serial shows 0 instead of the table's total weight.
            if (tableIdx >= prizeTable.length) {
                roll = 0;
            }
            // A forced tier counts as a win regardless of the table's weights.
            lastWin = true;

        } else {
            int retries = 0;
            // Rerolls depend on mode. With 7770, tier 1 repeats until a win and tier 2 until a
            // loss. 7773 repeats until the prize is at least 10000, and 7774 until it is at least
            // 100000. Any other mode rolls once.
            do {
                // retries only matters for mode 7770 with tier 3. Because && binds tighter than
                // ||, a first losing roll there is retried while retries < 2, so there are at most
                // two rolls. Under 7770, tier 0 and any tier other than 1, 2 or 3 never reroll.
                retries++;

                int winThreshold = 0;
                roll = GameUtils.random.nextInt(100000);

                // Both values are reset on each pass, so a losing pass keeps no prize from an
                // earlier one.
                CardBase.lastPrize = 0;
                lastWin = false;
                // The weights are walked as cumulative bands. With the default table, roll 6500 is
                // not below 6000 but is below 11000, so it picks row {1, 1500} and the prize is
                // 1500.
                for (tableIdx = 0; tableIdx < prizeTable.length; tableIdx++) {
                    winThreshold += prizeTable[tableIdx][2];
                    if (roll < winThreshold) {
                        CardBase.lastPrize = prizeTable[tableIdx][0] * prizeTable[tableIdx][1];
                        lastWin = true;
                        break;
                    }
                }

            } while (mode == 7770 && (tier != 0 && (tier == 1 && !lastWin || tier == 2 && lastWin) || !lastWin && retries < 2 && tier == 3)
                    || mode == 7773 && CardBase.lastPrize < 10000 || mode == 7774 && CardBase.lastPrize < 100000);
        }

        // Records that 10000 of the prize moved to the bonus field; it sets both the bonus field's
        // value and its win flag at the end.
        boolean b2000IncorrectSurprise = false;
        int nearMiss;
        if (lastWin) {
            // From here on targetPrizeAmount is a count, not money; winning cells multiply their
            // share by the row's unit.
            int targetPrizeAmount = prizeTable[tableIdx][0];

            // Sometimes part of the prize is moved to the 10000 bonus field
            if (GameUtils.random.nextInt(3) == 0 && ((targetPrizeAmount >= 10 && prizeTable[tableIdx][1] == 1000) || (targetPrizeAmount >= 5 && prizeTable[tableIdx][1] == 2000) || (targetPrizeAmount >= 1 && prizeTable[tableIdx][1] == 10000))) {
                // Each reduction removes exactly 10000: ten units of 1000, five of 2000 or one of
                // 10000. For example, {10, 2000} becomes 5, which is kept only if 5 is in the
                // pool.
                int reducedCount;
                if (prizeTable[tableIdx][1] == 1000) {
                    reducedCount = targetPrizeAmount - 10;
                } else if (prizeTable[tableIdx][1] == 2000) {
                    reducedCount = targetPrizeAmount - 5;
                } else {
                    reducedCount = targetPrizeAmount - 1;
                }
                // The split is kept only when the reduced count is zero or appears in
                // CardBase.pool. The 10000 removed moves to the bonus field, and lastPrize
                // still holds the full prize. For example, {10, 1000} reduces to 0, so no cell
                // wins and only the bonus field shows 10000.
                for (int a = 0; a < CardBase.pool.length; a++) {
                    // The zero test sits inside the loop, so an empty pool keeps the original
                    // count even when the reduced count would be zero.
                    if (reducedCount == CardBase.pool[a] || reducedCount == 0) {
                        targetPrizeAmount = reducedCount;
                        b2000IncorrectSurprise = true;
                        break;
                    }
                }
            }

            // A zero count is reached only through the split above. That card still wins, but
            // every cell is drawn as a loss.
            if (targetPrizeAmount > 0) {
                ArrayList<int[]> combinations = new ArrayList<>();
                // This repeats until collectCombos yields at least one candidate layout.
                do {
                    int symbols = CardBase.countCombos(targetPrizeAmount, CardBase.cellCount);
                    CardBase.collectCombos(targetPrizeAmount, symbols, combinations, CardBase.pool);
                } while (combinations.size() == 0);

                // One candidate is picked uniformly. After copyInto and applyWeights, each entry
                // of prizes is read as a count per cell, and a positive entry marks a winning
                // cell.
                int[] selected = combinations.get(GameUtils.random.nextInt(combinations.size()));
                int[] prizes = new int[CardBase.cellCount];
                CardBase.copyInto(prizes, selected, true);
                CardBase.applyWeights(prizes, CardBase.weights);

                for (int i = 0; i < CardBase.cellCount; i++) {
                    if (prizes[i] > 0) {
                        cellWon[i] = true;
                        // A winning cell shows its count times the row's unit; a count of 2 on a
                        // 2000-unit row shows 4000.
                        cellAmount[i] = prizes[i] * prizeTable[tableIdx][1];

                    } else {
                        cellWon[i] = false;
                        // Losing cells get a decoy amount from CardBase.randomPrize; only their
                        // win flag sets them apart.
                        cellAmount[i] = CardBase.randomPrize();
                    }
                }

                for (int j = 0; j < 5; j++) {
                    if (j < 3) {
                        // Cells 0 to 2 get thresholds from 4000 to 9975, and cells 3 and 4 from
                        // 40000 to 99975, all multiples of 25.
                        thresholds[j] = (160 + GameUtils.random.nextInt(240)) * 25;
                    } else {
                        thresholds[j] = (1600 + GameUtils.random.nextInt(2400)) * 25;
                    }

                    if (cellWon[j]) {
                        // A win shows as the display number equalling its threshold exactly.
                        displays[j] = thresholds[j];
                    } else {
                        do {
                            // A losing display is offset by −16 to 16 steps of 25, up to ±400, and
                            // redrawn while the offset is zero, so it never equals its threshold.
                            // Threshold 4000 with offset −16 gives 3600.
                            displays[j] = thresholds[j] + ((-16 + GameUtils.random.nextInt(33)) * 25);
                        } while (displays[j] == thresholds[j]);
                    }
                }

                // The shared target is 60 to 105 in steps of 5.
                nearMiss = 60 + GameUtils.random.nextInt(10) * 5;

                for (int j = 5; j < 13; j++) {
                    if (cellWon[j]) {
                        // Winning grid cells get a number strictly below the target and no lower
                        // than 40. With target 60, (60 − 40) / 5 = 4 choices give 55, 50, 45 or
                        // 40.
                        nearMisses[j - 5] = nearMiss - ((GameUtils.random.nextInt((nearMiss - 40) / 5) + 1) * 5);
                    } else {
                        // Losing grid cells get a number strictly above the target and at most
                        // 200. With target 60, 28 choices give 65 up to 200.
                        nearMisses[j - 5] = nearMiss + ((GameUtils.random.nextInt((200 - nearMiss) / 5) + 1) * 5);
                    }
                }
            } else {
                // These are the same draws as above, but every cell loses: no display matches its
                // threshold and every grid number sits above the target.
                for (int i = 0; i < CardBase.cellCount; i++) {
                    cellWon[i] = false;
                    cellAmount[i] = CardBase.randomPrize();
                }

                for (int j = 0; j < 5; j++) {
                    if (j < 3) {
                        thresholds[j] = (160 + GameUtils.random.nextInt(240)) * 25;
                    } else {
                        thresholds[j] = (1600 + GameUtils.random.nextInt(2400)) * 25;
                    }

                    do {
                        displays[j] = thresholds[j] + ((-16 + GameUtils.random.nextInt(33)) * 25);
                    } while (displays[j] == thresholds[j]);
                }

                nearMiss = 60 + GameUtils.random.nextInt(10) * 5;

                for (int j = 5; j < 13; j++) {
                    nearMisses[j - 5] = nearMiss + ((GameUtils.random.nextInt((200 - nearMiss) / 5) + 1) * 5);
                }
            }

        } else {
            // A losing roll builds the same all-loss numbers as the zero-count branch.
            for (int i = 0; i < CardBase.cellCount; i++) {
                cellWon[i] = false;
                cellAmount[i] = CardBase.randomPrize();
            }

            for (int j = 0; j < 5; j++) {
                if (j < 3) {
                    thresholds[j] = (160 + GameUtils.random.nextInt(240)) * 25;
                } else {
                    thresholds[j] = (1600 + GameUtils.random.nextInt(2400)) * 25;
                }

                do {
                    displays[j] = thresholds[j] + ((-16 + GameUtils.random.nextInt(33)) * 25);
                } while (displays[j] == thresholds[j]);
            }

            nearMiss = 60 + GameUtils.random.nextInt(10) * 5;

            for (int j = 5; j < 13; j++) {
                nearMisses[j - 5] = nearMiss + ((GameUtils.random.nextInt((200 - nearMiss) / 5) + 1) * 5);
            }
        }

        // Assigns the static layout field that buildCard returns, so each call replaces the
        // previous layout.
        layout = new CardLayout();
        float scale = SharedState.scale;

        float[] smallTextSize = {scale * 25};
        float[] largeTextSize = {scale * 30};
        // primranks shuffles which of the three upper slots cells 0 to 2 occupy, and secranks does
        // the same for the two lower slots. The cell data stays indexed by i; only its position
        // moves.
        int[] primranks = CardBase.shuffle(new int[]{0, 1, 2});
        int[] secranks = CardBase.shuffle(new int[]{3, 4});
        float[] displayX = {scale * 259, scale * 259, scale * 259, scale * 42, scale * 160};
        float[] displayY = {scale * 130, scale * 175, scale * 220, scale * 794, scale * 794};
        float[] thresholdX = {scale * 334, scale * 334, scale * 334, scale * 42, scale * 160};
        float[] thresholdY = {scale * 130, scale * 175, scale * 220, scale * 858, scale * 858};
        float[] amountX = {scale * 411, scale * 411, scale * 411, scale * 45, scale * 163};
        float[] amountY = {scale * 132, scale * 178, scale * 225, scale * 940, scale * 940};

        // Display, threshold and amount of cell i all use the same shuffled slot, so they stay on
        // one row; only the amount carries the cell's win flag.
        for (int i = 0; i < 5; i++) {
            layout.elements.add(new CardElement(false, 1, new float[]{displayX[((i < 3) ? primranks[i] : secranks[i - 3])]}, new float[]{displayY[((i < 3) ? primranks[i] : secranks[i - 3])]}, new String[]{String.format(FormatStrings.numberFormat, displays[i])}, smallTextSize, new float[]{0.9f}, new int[]{0x55000000}));
            layout.elements.add(new CardElement(false, 1, new float[]{thresholdX[((i < 3) ? primranks[i] : secranks[i - 3])]}, new float[]{thresholdY[((i < 3) ? primranks[i] : secranks[i - 3])]}, new String[]{String.format(FormatStrings.numberFormat, thresholds[i])}, smallTextSize, new float[]{0.9f}, new int[]{0x55000000}));
            layout.elements.add(new CardElement(cellWon[i], 1, new float[]{amountX[((i < 3) ? primranks[i] : secranks[i - 3])]}, new float[]{amountY[((i < 3) ? primranks[i] : secranks[i - 3])]}, new String[]{String.format(FormatStrings.prizeFormat, cellAmount[i])}, largeTextSize, new float[]{CardBase.textScale(CardBase.scaleTable, cellAmount[i])}, new int[]{0x88000000}));
        }

        // reds places cells 5 to 12 in random order on a grid of four columns by two rows; each
        // number shares its slot with the cell's amount.
        int[] reds = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});

        float[] nearMissX = {scale * 48, scale * 140, scale * 239, scale * 338, scale * 48, scale * 140, scale * 239, scale * 338};
        float[] nearMissY = {scale * 394, scale * 394, scale * 394, scale * 394, scale * 466, scale * 466, scale * 466, scale * 466};
        float[] cellAmountX = {scale * 40, scale * 132, scale * 231, scale * 329, scale * 40, scale * 132, scale * 231, scale * 329};
        float[] cellAmountY = {scale * 425, scale * 425, scale * 425, scale * 425, scale * 497, scale * 497, scale * 497, scale * 497};


        for (int i = 0; i < 8; ++i) {
            layout.elements.add(new CardElement(false, 1, new float[]{nearMissX[reds[i]]}, new float[]{nearMissY[reds[i]]}, new String[]{String.format(FormatStrings.numberFormat, nearMisses[i])}, smallTextSize, new float[]{1.0f}, new int[]{0x77000000}));
            layout.elements.add(new CardElement(cellWon[i + 5], 1, new float[]{cellAmountX[reds[i]]}, new float[]{cellAmountY[reds[i]]}, new String[]{String.format(FormatStrings.prizeFormat, cellAmount[i + 5])}, largeTextSize, new float[]{CardBase.textScale(CardBase.scaleTable, cellAmount[i + 5])}, new int[]{0x88000000}));
        }

        // The shared target, shown once above the grid.
        layout.elements.add(new CardElement(false, 1, new float[]{scale * 117}, new float[]{scale * 344}, new String[]{String.format(FormatStrings.numberFormat, nearMiss)}, smallTextSize, new float[]{1.0f}, new int[]{0x77000000}));

        // blues shuffles the eight icon rows among cells 13 to 20.
        int[] blues = CardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7});

        float[] iconX = {scale * 206, scale * 262};
        float[] iconY = {scale * 513, scale * 543, scale * 573, scale * 602, scale * 632, scale * 661, scale * 691, scale * 721};
        float[] symbolAmountX = {scale * 360};
        float[] symbolAmountY = {scale * 536, scale * 567, scale * 596, scale * 626, scale * 656, scale * 685, scale * 715, scale * 746};

        for (int i = 13; i < CardBase.cellCount; i++) {
            // reversed swaps the two icon columns per row, so the win icon, when present, may land
            // on either side. A losing row shows two no-win icons.
            int[] reversed = CardBase.shuffle(new int[]{0, 1});
            layout.elements.add(new CardElement(false, 2, new float[]{iconX[reversed[0]], iconX[reversed[1]]}, new float[]{iconY[blues[i - 13]], iconY[blues[i - 13]]}, new int[]{cellWon[i] ? resultIcons[0] : resultIcons[1], resultIcons[1]}, new float[]{0, 0}, new int[]{0xcc000000, 0xcc000000}));
            layout.elements.add(new CardElement(cellWon[i], 1, symbolAmountX, new float[]{symbolAmountY[blues[i - 13]]}, new String[]{String.format(FormatStrings.prizeFormat, cellAmount[i])}, smallTextSize, new float[]{CardBase.textScale(CardBase.scaleTable, cellAmount[i])}, new int[]{0x88000000}));
        }

        // 10000 is absent from this list, so the bonus field shows 10000 only when a split
        // happened.
        int[] allFillNumbers = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 20000, 30000, 40000, 50000};
        int topPrize = b2000IncorrectSurprise ? 10000 : allFillNumbers[GameUtils.random.nextInt(allFillNumbers.length)];
        layout.elements.add(new CardElement(b2000IncorrectSurprise, 1, new float[]{scale * 68}, new float[]{scale * 584}, new String[]{String.format(FormatStrings.numberFormat, topPrize)}, largeTextSize, new float[]{CardBase.textScale(CardBase.scaleTable, topPrize)}, new int[]{0x77000000}));
        // The serial is a random prefix from 1000 to 9999, a dash, then roll. roll is the raw draw
        // for rolled cards and the cumulative weight for forced ones.
        layout.elements.add(new CardElement(false, 1, new float[]{scale * 324}, new float[]{scale * 971}, new String[]{(GameUtils.random.nextInt(9000) + 1000) + "-" + String.format(FormatStrings.serialFormat, roll)}, new float[]{scale * 22}, new float[]{1.0f}, new int[]{0x99000000}));

        // lastPrize still holds the full table prize here, even after a split moved 10000 to the
        // bonus field.
        layout.setWon(lastWin);
        layout.setPrize(CardBase.lastPrize);

        return layout;
    }

    @Override
    public CardLayout createLayout(Context ctx, int tier, int mode) {
        // Delegates to the static builder; the instance holds no state of its own.
        return buildCard(ctx, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 30;
    }
}
