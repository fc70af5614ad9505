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

    public static int prizeSize;
    public static int finalImageRes;
    public static int infoRes;
    public static int nameRes;
    public static int originalImageRes;
    public static int snapImageRes;
    // Each row: {count, prize value, weight out of 100000}
    public static final int[][] normalPrizeTable = {{2, 100, 7000}, {1, 200, 8000}, {5, 100, 5000}, {1, 500, 5000}, {10, 100, 1000}, {5, 200, 1000}, {2, 500, 1000}, {1, 1000, 1000}, {10, 200, 500}, {2, 1000, 500}, {1, 2000, 500}, {5, 1000, 400}, {1, 5000, 400}, {5, 2000, 150}, {1, 10000, 150}, {5, 10000, 50}, {1, 50000, 50}, {5, 100000, 5}, {1, 500000, 5}, {1, 1000000, 2}, {1, 2000000, 1}};
    /**
     * Bonus weights sum to exactly 100000, so every draw from this table wins. The normal table
     * sums to 31713, so draws of 31713 or more match no row and lose.
     */
    public static final int[][] bonusPrizeTable = {{10, 200, 15000}, {2, 1000, 20000}, {1, 2000, 20000}, {5, 1000, 17170}, {1, 5000, 20000}, {5, 2000, 3000}, {1, 10000, 3000}, {5, 10000, 700}, {1, 50000, 1000}, {5, 100000, 50}, {1, 500000, 50}, {1, 1000000, 20}, {1, 2000000, 10}};
    /**
     * Jackpot weights also sum to 100000, so every draw wins.
     */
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
        int i3;
        boolean z;
        int i4;
        int row;
        int seed;
        int[][] iArr2 = normalPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                iArr2 = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                iArr2 = jackpotPrizeTable;
                break;
        }
        // For tier 5, 6 and 7 there is no random draw. The first row whose count times value equals
        // the target is used instead.
        boolean z2 = tier == 5 || tier == 6 || tier == 7;
        CardBase.symbolCount = 1;
        CardBase.prizeValues = new int[]{100, 200, 500, 1000, 2000, 5000, 10000, 50000, 500000, 1000000, 2000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        int[] copyField = new int[22];
        int[] copyField2 = new int[11];
        int[] copyField3 = new int[2];
        int[] copyField4 = new int[1];
        int[] copyField5 = new int[11];
        if (z2) {
            CardBase.winAmount = 0;
            switch (tier) {
                case 5:
                    i3 = 2000000;
                    break;
                case 6:
                    i3 = 1000000;
                    break;
                case 7:
                    i3 = 500000;
                    break;
                default:
                    i3 = 0;
                    break;
            }
            int[][] iArr3 = iArr2;
            seed = 0;
            row = 0;
            while (true) {
                // No row reached the target, so seed is reset to 0.
                if (row >= iArr3.length) {
                    z = true;
                    seed = 0;
                    break;
                }
                // seed becomes the cumulative weight up to and including the matched row. For a
                // 2000000 target in the normal table it reaches 31713.
                seed += iArr3[row][2];
                CardBase.winAmount = iArr3[row][0] * iArr3[row][1];
                // Matching is by total amount, so a 500000 target selects {5, 100000} before {1,
                // 500000} in all three tables.
                if (i3 == CardBase.winAmount) {
                    z = true;
                    break;
                }
                row++;
            }
        } else {
            int i14 = 0;
            // Redraw while the result does not meet the constraints of the requested mode
            do {
                i14++;
                seed = GameUtils.random.nextInt(100000);
                CardBase.winAmount = 0;
                row = 0;
                int i8 = 0;
                while (true) {
                    if (row >= iArr2.length) {
                        z = false;
                        break;
                    }
                    i8 += iArr2[row][2];
                    // The first row whose running weight exceeds the draw wins. Each row's chance
                    // is its weight out of 100000. For example, a draw of 7000 skips {2, 100},
                    // whose running total is 7000, and lands on {1, 200}.
                    if (seed < i8) {
                        CardBase.winAmount = iArr2[row][0] * iArr2[row][1];
                        z = true;
                        break;
                    }
                    row++;
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !z || tier == 2 && z) || !z && i14 < 3 && tier == 3)
                    || mode == 7773 && CardBase.winAmount < 10000 || mode == 7774 && CardBase.winAmount < 50000);
        }
        if (!z) {
            CardBase.countHits(0, 0, copyField, copyField2, copyField3, copyField4, 2, copyField5, CardBase.pool);
        } else {
            ArrayList arrayList = new ArrayList();
            // Retries until collectCombos yields at least one candidate. If it never does, this loop
            // does not end.
            while (true) {
                i4 = iArr2[row][0];
                int prepareSymbols = CardBase.countCombos(iArr2[row][0], CardBase.symbolCount);
                int[] iArr4 = CardBase.pool;
                CardBase.collectCombos(i4, prepareSymbols, arrayList, iArr4);
                if (arrayList.size() != 0) {
                    int[] iArr5 = (int[]) arrayList.get(GameUtils.random.nextInt(arrayList.size()));
                    int[] iArr6 = new int[CardBase.symbolCount];
                    CardBase.copyInto(iArr6, iArr5, true);
                    CardBase.applyWeights(iArr6, CardBase.weights);
                    CardBase.countHits(iArr6[0], iArr2[row][1], copyField, copyField2, copyField3, copyField4, 2, copyField5, iArr4);
                    break;
                }
            }
        }
        CardBase.cardLayout = new CardLayout();
        // Shuffled so the 11 cell values land on the 11 screen positions in random order.
        int[] iArr7 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        shuffle(iArr7);
        // Each cell has two strings. For position k, entry k of these four arrays gives the
        // coordinates of its number and its amount.
        int[] iArr8 = {33, 45, 37, 60, 104, 166, 206, 259, 287, 263, 257};
        int[] iArr9 = {174, 132, 88, 40, 46, 42, 44, 41, 87, 133, 175};
        int[] iArr10 = {35, 39, 37, 42, 96, 148, 206, 263, 260, 263, 260};
        int[] iArr11 = {191, 150, 102, 60, 70, 60, 65, 60, 104, 150, 192};
        for (int i16 = 0; i16 < 11; i16++) {
            ArrayList<CardElement> arrayList2 = CardBase.cardLayout.elements;
            // A cell is highlighted only when its number is strictly greater than the single
            // number drawn at 150, 94.
            boolean highlighted = copyField2[i16] > copyField4[0];
            float[] fArr2 = new float[2];
            fArr2[0] = ((float) iArr8[iArr7[i16]]) * SharedState.scale;
            fArr2[1] = ((float) iArr10[iArr7[i16]]) * SharedState.scale;
            float[] fArr3 = new float[2];
            fArr3[0] = ((float) iArr9[iArr7[i16]]) * SharedState.scale;
            fArr3[1] = ((float) iArr11[iArr7[i16]]) * SharedState.scale;
            float[] fArr4 = new float[2];
            fArr4[0] = SharedState.scale * 12.0f;
            fArr4[1] = SharedState.scale * 12.0f;
            int[] iArr12 = new int[2];
            iArr12[0] = -1728053248;
            iArr12[1] = 1996488704;
            arrayList2.add(new CardElement(highlighted, 2, fArr2, fArr3, new String[]{String.valueOf(copyField2[i16]), String.format(FormatStrings.moneyFormat, new Object[]{Integer.valueOf(copyField5[i16])})}, fArr4, new float[]{1.0f, CardBase.textScale(CardBase.scaleTable, copyField5[i16])}, iArr12));
        }
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 150.0f}, new float[]{SharedState.scale * 94.0f}, new String[]{String.valueOf(copyField4[0])}, new float[]{SharedState.scale * 12.0f}, new int[]{-1728053248}));
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 140.0f}, new float[]{SharedState.scale * 115.0f}, new String[]{context.getString(R.string.op_poker)}, new float[]{SharedState.scale * 8.0f}, new int[]{-5635926}));
        // seed is below 100000 and the factor is at most 99, so the product stays under 9900000
        // and fits an int. For example, 31713 × 99 = 3139587. A forced target with no matching row
        // always prints 0.
        CardBase.cardLayout.elements.add(new CardElement(false, 1, new float[]{SharedState.scale * 270.0f}, new float[]{SharedState.scale * 19.0f}, new String[]{String.format(FormatStrings.serialFormat, new Object[]{Integer.valueOf(Math.abs(seed * (GameUtils.random.nextInt(99) + 1)) % 100000000)})}, new float[]{SharedState.scale * 10.0f}, new int[]{-1728053248}));
        CardBase.cardLayout.setWon(z);
        CardBase.cardLayout.setWinAmount(CardBase.winAmount);
        return CardBase.cardLayout;
    }

    /**
     * In-place Fisher-Yates shuffle. It returns the same array it was given.
     */
    public static int[] shuffle(int[] iArr) {
        for (int length = iArr.length - 1; length > 0; length--) {
            int nextInt = GameUtils.random.nextInt(length + 1);
            int i = iArr[nextInt];
            iArr[nextInt] = iArr[length];
            iArr[length] = i;
        }
        return iArr;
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
