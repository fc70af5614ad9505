/*
 * Builds one scratch card: fixed price, images and prize geometry, plus buildCard, which picks the
 * outcome and lays out the card. buildCard draws a weighted prize row from one of three tables, or
 * finds the row paying a forced top prize. It then has CardBase helpers fill a grid of 30 cells
 * for that row and turns some winning cells into multiplier symbols. Last, it places every cell at
 * a shuffled spot in a 5-by-6 grid and adds six totals and a serial number. Results pass through
 * static CardBase fields, so each call replaces the previous card.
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

public class Card_100X_The_Cash extends CardBase {
    @Override
    public int getNameRes() {
        return R.string.card_name_100x_the_cash;
    }

    @Override
    public int getPrizeOffset() {
        return 40;
    }

    @Override
    public int getPrice() {
        return 2000;
    }

    @Override
    public float getPrizeY() {
        return 2.8f;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_100x_the_cash_old_snap;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_100x_the_cash_old_ori;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_100x_the_cash_old_final;
    }

    @Override
    public int getPrizeValue() {
        // Reads the static CardBase.winAmount, so this reports the prize of the last card built by
        // buildCard, not one kept per instance.
        return winAmount;
    }

    @Override
    public int getPrizeSize() {
        return 493;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildCard(context, tier, mode);
    }

    /**
     * Order matches additionalMultipliers in buildCard, so a prizeTypes value from 0 to 4 selects
     * the icon for the same multiplier.
     */
    private static int[] symbolIcons = {R.drawable.symbol_5x, R.drawable.symbol_10x, R.drawable.symbol_20x,
            R.drawable.symbol_50x, R.drawable.symbol_100x};
    /**
     * Each row is {factor, amount, weight}: the prize is factor times amount, and the weight is
     * out of 1000000. For example, {20, 100, 30000} pays 2000 on 3% of draws. The weights here add
     * up to 346236, so any draw at or above that total matches no row and loses.
     */
    public static final int[][] prizeTableDefault = {{20, 100, 30000}, {2, 1000, 40000}, {1, 2000, 30000}, {30, 100, 20000},
            {3, 1000, 20000}, {1, 3000, 20000}, {40, 100, 20000}, {4, 1000, 20000}, {1, 4000, 20000}, {50, 100, 20000},
            {5, 1000, 20000}, {1, 5000, 15200}, {10, 1000, 25000}, {1, 10000, 25000}, {20, 1000, 2000},
            {2, 10000, 4000}, {1, 20000, 4000}, {25, 1000, 4000}, {1, 25000, 4000}, {50, 1000, 1000},
            {5, 10000, 1000}, {1, 50000, 1000}, {10, 100000, 15}, {1, 1000000, 15}, {10, 1000000, 2},
            {1, 10000000, 3}, {1, 250000000, 1}};

    public static final int[][] prizeTableLow = {{2, 1000, 150000}, {1, 2000, 100000}, {3, 1000, 138952},
            {1, 3000, 100000}, {4, 1000, 100000}, {1, 4000, 70000}, {5, 1000, 70000}, {1, 5000, 80000},
            {10, 1000, 40000}, {1, 10000, 80000}, {20, 1000, 10000}, {2, 10000, 20000}, {1, 20000, 20000},
            {25, 1000, 5000}, {1, 25000, 10000}, {50, 1000, 1000}, {5, 10000, 2000}, {1, 50000, 2000},
            {10, 100000, 500}, {1, 1000000, 500}, {10, 1000000, 10}, {1, 10000000, 37}, {1, 250000000, 1}};

    public static final int[][] prizeTableHigh = {{4, 1000, 200000}, {1, 4000, 250000}, {5, 1000, 220000},
            {1, 5000, 110000}, {10, 1000, 50000}, {1, 10000, 50000}, {20, 1000, 16000}, {2, 10000, 20000},
            {1, 20000, 20000}, {25, 1000, 15000}, {1, 25000, 15000}, {50, 1000, 5000}, {5, 10000, 5000},
            {1, 50000, 10000}, {10, 100000, 4986}, {1, 1000000, 6000}, {10, 1000000, 1500}, {1, 10000000, 1500},
            {1, 250000000, 14}};
    /**
     * Passed to collectCombos and fillNumberArea as the multiplier set for this card.
     */
    public static final int[] multipliers = {1, 2, 3, 4, 5, 10, 20, 25, 30, 40, 50, 100};

    /**
     * Here tier picks a forced outcome and mode picks the table and reroll rule. 7771 and 7773 use the
     * low table, 7772 and 7774 the high one, and anything else uses the default table. This writes
     * the static fields of CardBase that the later steps of this method read.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        int[][] table = Card_100X_The_Cash.prizeTableDefault;
        switch (mode) {
            case 7771:
            case 7773:
                table = Card_100X_The_Cash.prizeTableLow;
                break;
            case 7772:
            case 7774:
                table = Card_100X_The_Cash.prizeTableHigh;
                break;
        }

        // Must be set before countCombos and collectCombos run. With one slot, only
        // adjustedPrizeSlot[0] reaches fillGrid.
        CardBase.slotCount = 1;
        int[] prices = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 2000,
                2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 3000, 3000, 3000, 3000,
                3000, 3000, 3000, 3000, 3000, 3000, 3000, 3000, 5000, 5000, 5000, 5000, 5000, 5000,
                5000, 5000, 5000, 5000, 5000, 5000, 10000, 10000, 10000, 20000, 20000, 20000,
                30000, 30000, 30000, 50000, 50000, 50000, 1000000, 10000000, 250000000};
        CardBase.prizeValues = prices;
        CardBase.prizeCount = prices.length;

        boolean isWin;
        // The arrays of length 30 hold one entry per grid cell, and entries below prizeCount are
        // the winning cells. prizeTotals holds the six values shown along the row at height 554.
        int[] prizeMatrix = new int[30];
        int[] prizeValues = new int[30];
        int[] additionalMultipliers = {5, 10, 20, 50, 100};
        int[] prizeTypes = new int[30];
        int[] prizeTotals = new int[6];
        int overallPrice = 0;
        int prizeRow;
        int randomValue;
        // Tiers 5 to 7 skip the random draw and force the row paying 250000000, 10000000 or
        // 1000000.
        boolean hasSpecialPrize = (tier == 5 || tier == 6 || tier == 7);

        if (!hasSpecialPrize) {
            // Pick a prize row by its weight out of 1000000
            do {
                // Counts draws for the reroll test. In mode 7770, tier 1 redraws until a win and
                // tier 2 redraws until a loss. Tier 3 redraws a losing first draw only once, since
                // the counter is then above 1. Modes 7773 and 7774 redraw until winAmount reaches
                // 10000 or 50000.
                overallPrice++;
                randomValue = GameUtils.random.nextInt(1000000);
                // Reset on each draw so a losing draw leaves 0, which the 7773 and 7774 thresholds
                // then reject.
                CardBase.winAmount = 0;
                int priceSum = 0;
                isWin = false;

                // Walks the running weight total. A draw of 35000 passes row 0 (sum 30000) and
                // stops at row 1 (sum 70000), paying 2 times 1000 = 2000. If no row is hit,
                // prizeRow ends at table.length and isWin stays false.
                for (prizeRow = 0; prizeRow < table.length; prizeRow++) {
                    priceSum += table[prizeRow][2];
                    if (randomValue < priceSum) {
                        CardBase.winAmount = table[prizeRow][0] * table[prizeRow][1];
                        isWin = true;
                        break;
                    }
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !isWin || tier == 2 && isWin) ||
                    !isWin && overallPrice <= 1 && tier == 3) ||
                    (mode == 7773 && CardBase.winAmount < 10000) ||
                    (mode == 7774 && CardBase.winAmount < 50000));
        } else {
            CardBase.winAmount = 0;
            int specialCondition = 0;
            switch (tier) {
                case 5:
                    specialCondition = 250000000;
                    break;
                case 6:
                    specialCondition = 10000000;
                    break;
                case 7:
                    specialCondition = 1000000;
                    break;
            }

            // Find the row paying the forced amount, summing the weights on the way
            randomValue = 0;
            isWin = false;

            // randomValue ends as the running weight through the matched row, which is the bound a
            // normal draw must fall below to land there. It is printed later in the serial.
            for (prizeRow = 0; prizeRow < table.length; prizeRow++) {
                randomValue += table[prizeRow][2];
                CardBase.winAmount = table[prizeRow][0] * table[prizeRow][1];
                // The first row whose product equals the target wins. In the default table,
                // 1000000 matches {10, 100000} before {1, 1000000}.
                if (specialCondition == CardBase.winAmount) {
                    isWin = true;
                    break;
                }
            }

            if (!isWin) {
                randomValue = 0;
            }
            // A forced prize always counts as a win
            isWin = true;
        }

        int prizeCount;
        if (isWin) {
            ArrayList<int[]> resultList = new ArrayList<>();
            // Repeats until collectCombos yields at least one way to lay out the row's count.
            do {
                // The row's first column, with slotCount, drives the combinations, and the same
                // multipliers array is used here and in fillNumberArea.
                CardBase.collectCombos(table[prizeRow][0],
                        CardBase.countCombos(table[prizeRow][0], CardBase.slotCount), resultList, Card_100X_The_Cash.multipliers);
            } while (resultList.size() == 0);

            int[] selectedPrizeSlot = resultList.get(GameUtils.random.nextInt(resultList.size()));
            int[] adjustedPrizeSlot = new int[CardBase.slotCount];
            CardBase.copyInto(adjustedPrizeSlot, selectedPrizeSlot, true);
            // Runs on the copy before slot 0 is read, so fillNumberArea gets the weighted value.
            CardBase.applyWeights(adjustedPrizeSlot, CardBase.weights);
            // The returned count marks how many leading entries of prizeMatrix are winning cells.
            // Both the symbol loop and the layout flag depend on it.
            prizeCount = CardBase.fillNumberArea(adjustedPrizeSlot[0], table[prizeRow][1],
                    CardBase.pool, prizeTotals, prizeValues, prizeMatrix, Card_100X_The_Cash.multipliers);
        } else {
            // Still called on a loss so the grid and totals get filled, with prizeCount 0 so no
            // cell is marked winning.
            CardBase.fillNumberArea(0, 0, CardBase.pool, prizeTotals, prizeValues, prizeMatrix, Card_100X_The_Cash.multipliers);
            prizeCount = 0;
        }

        // Some winning cells show a multiplier symbol with the prize divided by it
        for (int addMultiplyCount = 0; addMultiplyCount < 30; addMultiplyCount++) {
            if (addMultiplyCount < prizeCount) {
                int multiplierId = GameUtils.random.nextInt(5);
                // A cell keeps its plain value unless dividing by the drawn multiplier gives a
                // multiple of 1000 and a one-in-three roll passes. For example, 10000 with 5x
                // gives 2000 and can become a symbol, while 10000 with 20x gives 500 and stays
                // plain.
                if (prizeMatrix[addMultiplyCount] / additionalMultipliers[multiplierId] % 1000 != 0 ||
                        GameUtils.random.nextInt(3) != 0) {
                    prizeTypes[addMultiplyCount] = -1;
                } else {
                    // The displayed value times the symbol's multiplier gives back the cell's
                    // prize.
                    prizeMatrix[addMultiplyCount] /= additionalMultipliers[multiplierId];
                    prizeTypes[addMultiplyCount] = multiplierId;
                }
            } else {
                prizeTypes[addMultiplyCount] = -1;
            }
        }

        CardBase.cardLayout = new CardLayout();
        // Each holds one size scaled by SharedState.scale and is shared by many CardElement
        // objects below.
        float[] scales = {SharedState.scale * 30.0f};
        float[] alphas = {SharedState.scale * 35.0f};

        int[] indices = new int[30];
        for (int iterator = 0; iterator < 30; iterator++) {
            indices[iterator] = iterator;
        }
        // Uses the returned array. Shuffling spreads the winning cells, which are always the
        // leading indices, over random grid positions.
        indices = CardBase.shuffle(indices);
        float[] startLeftMarginRows1 = {52.0f, 140.0f, 227.0f, 311.0f, 401.0f};
        float[] startLeftMarginRows2 = {51.0f, 139.0f, 226.0f, 310.0f, 400.0f};
        float[] startLeftMarginRows3 = {39.0f, 127.0f, 214.0f, 298.0f, 388.0f};
        float[] elementTopStep1 = {630.0f, 710.0f, 790.0f, 870.0f, 950.0f, 1030.0f};
        float[] elementTopStep2 = {605.0f, 685.0f, 765.0f, 845.0f, 925.0f, 1005.0f};
        float[] elementTopStep3 = {661.0f, 741.0f, 821.0f, 901.0f, 981.0f, 1061.0f};

        for (int l = 0; l < 30; l++) {
            if (prizeTypes[l] == -1) {
                // Column is the index mod 5 and row is the index divided by 5. For example, index
                // 13 gives column 3 and row 2.
                float marginLeft = startLeftMarginRows1[indices[l] % 5] * SharedState.scale;
                float marginTop = elementTopStep1[indices[l] / 5] * SharedState.scale;

                CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{marginLeft}, new float[]{marginTop},
                        new String[]{String.format(FormatStrings.numberFormat, prizeValues[l])}, alphas, new float[]{1.2f},
                        new int[]{0x55000000}));
            } else {
                // Symbol cells use their own, slightly shifted offset tables in place of the
                // number text.
                float marginLeft = startLeftMarginRows2[indices[l] % 5] * SharedState.scale;
                float marginTop = elementTopStep2[indices[l] / 5] * SharedState.scale;

                CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{marginLeft}, new float[]{marginTop},
                        new int[]{symbolIcons[prizeTypes[l]]}, new float[]{0.0f}, new int[]{-1442840576}));
            }

            // The first argument is true only for winning cells. The text sits on the lower row
            // offsets in elementTopStep3.
            CardBase.cardLayout.elements.add(new CardElement(l < prizeCount, 1, new float[]{startLeftMarginRows3[indices[l] % 5] * SharedState.scale},
                    new float[]{elementTopStep3[indices[l] / 5] * SharedState.scale},
                    new String[]{String.format(FormatStrings.prizeFormat, prizeMatrix[l])}, scales,
                    new float[]{CardBase.textScale(CardBase.scaleTable, prizeMatrix[l])}, new int[]{-2013265920}));
        }
        // Six totals from fillNumberArea are placed left to right at the same height.
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 31.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[0])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 109.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[1])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 186.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[2])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 262.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[3])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 336.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[4])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 412.0f},
                new float[]{SharedState.scale * 554.0f}, new String[]{String.format(FormatStrings.numberFormat, prizeTotals[5])},
                alphas, new float[]{1.2f}, new int[]{0x55000000}));

        // Puts a random two-digit prefix from 10 to 99 before the formatted randomValue.
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 352.0f},
                new float[]{SharedState.scale * 1216.0f},
                new String[]{(GameUtils.random.nextInt(90) + 10) + String.format(FormatStrings.serialFormat, randomValue)},
                new float[]{SharedState.scale * 27.0f}, new float[]{1.0f}, new int[]{-2013265920}));

        // The layout carries the outcome. A forced tier always reports a win.
        CardBase.cardLayout.setWin(isWin);
        CardBase.cardLayout.setWinAmount(CardBase.winAmount);

        return CardBase.cardLayout;
    }
}
