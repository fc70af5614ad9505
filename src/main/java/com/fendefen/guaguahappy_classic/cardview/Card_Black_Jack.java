/*
 * Builds one randomized Black Jack scratch card. generateCard picks a prize table from the mode,
 * then picks a row: a fixed row for tiers 5 to 7, or a weighted random draw that is redrawn until
 * it suits the mode and tier. It hands that row's count and value to CardBase helpers, which fill
 * the eleven numbers, amounts and lucky number. It then places them as text elements on shuffled
 * positions. Results go into static CardBase fields (winAmount, cardLayout), so the getters report
 * whatever card was generated last.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

public class Card_Black_Jack extends CardBase {

    /**
     * Set once in the static block below and returned by the resource and size getters, so they
     * are the same for every instance.
     */
    public static int prizeSize;
    public static int finalImageRes;
    public static int infoRes;
    public static int nameRes;
    public static int originalImageRes;
    public static int snapImageRes;
    // Each row: {count, prize value, weight out of 100000}
    public static final int[][] normalPrizeTable = {{2, 100, 7000}, {1, 200, 8000}, {5, 100, 5000}, {1, 500, 5000}, {10, 100, 1000}, {5, 200, 1000}, {2, 500, 1000}, {1, 1000, 1000}, {10, 200, 500}, {2, 1000, 500}, {1, 2000, 500}, {5, 1000, 400}, {1, 5000, 400}, {5, 2000, 150}, {1, 10000, 150}, {5, 10000, 50}, {1, 50000, 50}, {5, 100000, 5}, {1, 500000, 5}, {1, 1000000, 2}, {1, 2000000, 1}};
    /**
     * Weights here add up to exactly 100000, as do the jackpot table's, so every draw from 0 to
     * 99999 lands on a row and always wins; the normal table's weights add to 31713, so draws of
     * 31713 or more lose.
     */
    public static final int[][] bonusPrizeTable = {{10, 200, 15000}, {2, 1000, 20000}, {1, 2000, 20000}, {5, 1000, 17170}, {1, 5000, 20000}, {5, 2000, 3000}, {1, 10000, 3000}, {5, 10000, 700}, {1, 50000, 1000}, {5, 100000, 50}, {1, 500000, 50}, {1, 1000000, 20}, {1, 2000000, 10}};
    public static final int[][] jackpotPrizeTable = {{5, 2000, 30000}, {1, 10000, 30000}, {5, 10000, 16800}, {1, 50000, 20000}, {5, 100000, 1000}, {1, 500000, 1000}, {1, 1000000, 800}, {1, 2000000, 400}};

    static {
        prizeSize = 333;
        nameRes = R.string.card_name_black_jack;
        infoRes = R.string.card_info_black_jack;
        originalImageRes = R.drawable.card_black_jack_ori;
        finalImageRes = R.drawable.card_black_jack_final;
        snapImageRes = R.drawable.card_black_jack_snap;
    }

    public static CardLayout generateCard(Context context, int tier, int mode) {
        int targetPrize;
        boolean won;
        int count;
        int row;
        int seed;
        // Mode 7771 or 7773 selects the bonus table, 7772 or 7774 the jackpot table, and any other
        // mode keeps the normal table.
        int[][] prizeTable = normalPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = jackpotPrizeTable;
                break;
        }
        // For tier 5, 6 and 7 there is no random draw. The first row whose count times value equals
        // the target is used instead.
        boolean forcedPrize = tier == 5 || tier == 6 || tier == 7;
        CardBase.symbolCount = 1;
        // symbolCount of 1 means the combo below has a single part, and only parts[0] is used.
        CardBase.prizeValues = new int[]{100, 200, 500, 1000, 2000, 5000, 10000, 50000, 500000, 1000000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // Output buffers for CardBase.countHits; only numbers, amounts and lucky are read
        // afterwards, one entry per each of the eleven slots.
        int[] candidates = new int[22];
        int[] numbers = new int[11];
        int[] bounds = new int[2];
        int[] lucky = new int[1];
        int[] amounts = new int[11];
        if (forcedPrize) {
            CardBase.winAmount = 0;
            switch (tier) {
                case 5:
                    targetPrize = 2000000;
                    break;
                case 6:
                    targetPrize = 1000000;
                    break;
                case 7:
                    targetPrize = 500000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            seed = 0;
            row = 0;
            // seed sums the weights up to and including the matched row, so it lands at the top of
            // that row's band. Example: tier 7 targets 500000 and, in the normal table, row 17 {5,
            // 100000} matches before {1, 500000}, giving count 5.
            while (true) {
                if (row >= prizeTable.length) {
                    won = true;
                    seed = 0;
                    break;
                }
                seed += prizeTable[row][2];
                CardBase.winAmount = prizeTable[row][0] * prizeTable[row][1];
                if (targetPrize == CardBase.winAmount) {
                    won = true;
                    break;
                }
                row++;
            }
        } else {
            int attempts = 0;
            // Redraw while the result does not meet the constraints of the requested mode
            do {
                attempts++;
                // Weighted pick: with seed 7500 the running sum is 7000 after row 0 (not above
                // 7500) and 15000 after row 1, so row 1 wins 1 × 200 = 200.
                seed = GameUtils.random.nextInt(100000);
                CardBase.winAmount = 0;
                row = 0;
                int cumulative = 0;
                while (true) {
                    if (row >= prizeTable.length) {
                        won = false;
                        break;
                    }
                    cumulative += prizeTable[row][2];
                    if (seed < cumulative) {
                        CardBase.winAmount = prizeTable[row][0] * prizeTable[row][1];
                        won = true;
                        break;
                    }
                    row++;
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won) || !won && attempts < 3 && tier == 3)
                    || mode == 7773 && CardBase.winAmount < 10000 || mode == 7774 && CardBase.winAmount < 50000);
        }
        if (!won) {
            // A losing card passes zero for both the part and the prize value.
            CardBase.countHits(0, 0, candidates, numbers, bounds, lucky, 2, amounts, CardBase.pool);
        } else {
            ArrayList<int[]> combos = new ArrayList<int[]>();
            // Retries until collectCombos yields at least one candidate. If it never does, this loop
            // does not end.
            while (true) {
                // The row's count and the single symbol slot determine the span passed to
                // collectCombos; one combo is then picked at random, weighted, and its first part
                // is paired with the row's prize value.
                count = prizeTable[row][0];
                int span = CardBase.countCombos(prizeTable[row][0], CardBase.symbolCount);
                CardBase.collectCombos(count, span, combos, CardBase.pool);
                if (combos.size() != 0) {
                    int[] combo = combos.get(GameUtils.random.nextInt(combos.size()));
                    int[] parts = new int[CardBase.symbolCount];
                    CardBase.copyInto(parts, combo, true);
                    CardBase.applyWeights(parts, CardBase.weights);
                    CardBase.countHits(parts[0], prizeTable[row][1], candidates, numbers, bounds, lucky, 2, amounts, CardBase.pool);
                    break;
                }
            }
        }
        CardBase.cardLayout = new CardLayout();
        // Only the screen slots are shuffled: numbers[i] and amounts[i] keep their pairing but
        // appear at a random one of the eleven fixed positions.
        int[] order = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        shuffle(order);
        // Each slot has a number position and an amount position a little below it, in unscaled
        // units multiplied by SharedState.scale.
        int[] numberX = {33, 45, 37, 60, 104, 166, 206, 259, 287, 263, 257};
        int[] numberY = {174, 132, 88, 40, 46, 42, 44, 41, 87, 133, 175};
        int[] amountX = {35, 39, 37, 42, 96, 148, 206, 263, 260, 263, 260};
        int[] amountY = {191, 150, 102, 60, 70, 60, 65, 60, 104, 150, 192};
        for (int i = 0; i < 11; i++) {
            // The element's first flag is set when the slot's number is greater than the lucky
            // number.
            boolean highlighted = numbers[i] > lucky[0];
            float[] xs = new float[2];
            xs[0] = numberX[order[i]] * SharedState.scale;
            xs[1] = amountX[order[i]] * SharedState.scale;
            float[] ys = new float[2];
            ys[0] = numberY[order[i]] * SharedState.scale;
            ys[1] = amountY[order[i]] * SharedState.scale;
            float[] textSizes = new float[2];
            textSizes[0] = SharedState.scale * 12.0f;
            textSizes[1] = SharedState.scale * 12.0f;
            int[] colors = new int[2];
            colors[0] = -1728053248;
            colors[1] = 1996488704;
            CardBase.cardLayout.elements.add(new CardElement(highlighted, 2, xs, ys, new String[]{String.valueOf(numbers[i]), String.format(FormatStrings.moneyFormat, amounts[i])}, textSizes, new float[]{1.0f, CardBase.textScale(CardBase.scaleTable, amounts[i])}, colors));
        }
        // Lucky number, drawn near the centre of the card.
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 150.0f}, new float[]{SharedState.scale * 94.0f}, new String[]{String.valueOf(lucky[0])}, new float[]{SharedState.scale * 12.0f}, new int[]{-1728053248}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 140.0f}, new float[]{SharedState.scale * 115.0f}, new String[]{context.getString(R.string.op_poker)}, new float[]{SharedState.scale * 8.0f}, new int[]{-5635926}));
        // The serial number comes from the chosen seed times a random factor from 1 to 99, reduced
        // to at most eight digits; for a losing card it varies with the draw.
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 270.0f}, new float[]{SharedState.scale * 19.0f}, new String[]{String.format(FormatStrings.serialFormat, Math.abs(seed * (GameUtils.random.nextInt(99) + 1)) % 100000000)}, new float[]{SharedState.scale * 10.0f}, new int[]{-1728053248}));
        CardBase.cardLayout.setWon(won);
        CardBase.cardLayout.setWinAmount(CardBase.winAmount);
        return CardBase.cardLayout;
    }

    public static int[] shuffle(int[] array) {
        // In-place Fisher-Yates shuffle: each position from the end swaps with a random index at
        // or below it, and the same array is returned.
        for (int i = array.length - 1; i > 0; i--) {
            int j = GameUtils.random.nextInt(i + 1);
            int tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
        }
        return array;
    }

    @Override
    public int getPrizeOffset() {
        return 18;
    }

    @Override
    public int getPrice() {
        return 300;
    }

    @Override
    public int getPrizeValue() {
        return CardBase.winAmount;
    }

    @Override
    public int getPrizeSize() {
        return prizeSize;
    }

    @Override
    public int getFinalImageRes() {
        return finalImageRes;
    }

    @Override
    public int getNameRes() {
        return nameRes;
    }

    @Override
    public int getIconRes() {
        return originalImageRes;
    }

    @Override
    public int getSnapImageRes() {
        return snapImageRes;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 1.9f;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return generateCard(context, tier, mode);
    }
}
