/*
 * Builds one randomly drawn scratch card. createCardData picks a prize table by mode and draws a
 * row by weight, or for tiers 5 to 7 forces a row. It then calls base-class helpers to fill the
 * number arrays and builds a CardLayout from eight shuffled number slots, two single texts, two
 * labels and one path. Results go into static fields (currentPrize, currentLayout, prizeValues and
 * others), so the instance getters report whatever the latest createCardData call produced.
 * createLayout is the instance entry point and forwards to it.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardLayout;
import card.CardElement;

public class Card_Snappy_Bird extends card.CardBase {
    public static int price = 200;
    /**
     * Each row is {count, value, weight}. A win pays count × value, and weight is the row's share
     * of the 100000 draw range. These weights sum to 45016, so any draw of 45016 or more falls
     * past every row and is a loss.
     */
    public static final int[][] normalPrizeTable = {
    		{2, 100, 7000},
    		{1, 200, 8000},
    		{3, 100, 6000},
    		{1, 300, 6500},
    		{5, 100, 5000},
    		{1, 500, 5000},
    		{8, 100, 1000},
    		{4, 200, 1000},
    		{1, 800, 1000},
    		{10, 100, 500},
    		{5, 200, 500},
    		{2, 500, 500},
    		{1, 1000, 500},
    		{12, 100, 500},
    		{3, 400, 300},
    		{2, 600, 200},
    		{1, 1200, 500},
    		{15, 100, 100},
    		{3, 500, 200},
    		{1, 1500, 200},
    		{10, 200, 100},
    		{2, 1000, 100},
    		{1, 2000, 100},
    		{5, 1000, 50},
    		{1, 5000, 100},
    		{5, 2000, 15},
    		{1, 10000, 35},
    		{5, 10000, 5},
    		{1, 50000, 10},
    		{1, 1500000, 1}
    };
    /**
     * Weights here total exactly 100000, so every draw from this table wins.
     */
    public static final int[][] firstBonusPrizeTable = {
    		{10, 200, 13475},
    		{2, 1000, 20000},
    		{1, 2000, 20000},
    		{5, 1000, 10000},
    		{1, 5000, 20000},
    		{5, 2000, 5000},
    		{1, 10000, 10000},
    		{5, 10000, 500},
    		{1, 50000, 1000},
    		{1, 1500000, 25}
    };
    /**
     * Weights also total 100000, so every draw wins, and the smallest prize is 5 × 1000 = 5000.
     */
    public static final int[][] secondBonusPrizeTable = {
    		{5, 1000, 10000},
    		{1, 5000, 18000},
    		{5, 2000, 20000},
    		{1, 10000, 20500},
    		{5, 10000, 9500},
    		{1, 50000, 20000},
    		{1, 1500000, 2000}
    };

    public static int prizeSize = 221;
    public static int nameResId = R.string.card_name_snappy_bird;
    public static int infoResId = R.string.card_info_snappy_bird;
    public static int originalImageResId = R.drawable.card_snappy_bird_ori;
    public static int finalImageResId = R.drawable.card_snappy_bird_final;
    public static int snapImageResId = R.drawable.card_snappy_bird_snap;

    /**
     * Modes 7771/7773 use the first bonus table and 7772/7774 the second. Any other mode uses
     * the normal table.
     */
    public static CardLayout createCardData(Context context, int tier, int mode) {
        int[][] prizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = firstBonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = secondBonusPrizeTable;
                break;
            default:
                prizeTable = normalPrizeTable;
                break;
        }
        // These assignments write static state rather than per-instance state, so each call
        // overwrites what the previous card left there. prizeCount becomes 14.
        selectCount = 1;
        prizeValues = new int[] {100, 200, 300, 500, 800, 1000, 1200, 1500, 2000, 5000, 10000, 50000, 1500000, 1500000};
        prizeCount = prizeValues.length;
        int[] values1 = new int[2];
        int[] values2 = new int[8];
        int[] values3 = new int[8];
        // Tiers 5 and 6 overwrite this value, so tier 7 forces a prize of 10000 by keeping the
        // initial value.
        int fixedPrize = 10000;
        boolean isWin;
        int lineIndex;
        // Tiers 5 to 7 skip the weighted draw entirely.
        if (tier != 5 && tier != 6 && tier != 7) {
            // The do-while condition reads attempt, so tier 3 in mode 7770 can stop after its
            // third draw.
            int attempt = 0;
            do {
                ++attempt;
                // r is compared with running sums of the weights. With the normal table, r = 16000
                // is not below 7000 or 15000 but is below 21000, so row 2 wins 3 × 100 = 300.
                int r = GameUtils.random.nextInt(100000);
                currentPrize = 0;
                int len = prizeTable.length;
                lineIndex = 0;
                int sum = 0;
                while (true) {
                    if (lineIndex >= len) {
                        isWin = false;
                        break;
                    }
                    sum += prizeTable[lineIndex][2];
                    if (r < sum) {
                        currentPrize = prizeTable[lineIndex][0] * prizeTable[lineIndex][1];
                        isWin = true;
                        break;
                    }
                    lineIndex++;
                }
            }
            // For mode 7770, tier 1 redraws until a win and tier 2 redraws until a loss. Tier 3
            // redraws a loss, up to 3 attempts in total. Mode 7773 redraws until the prize is at
            // least 10000, and 7774 until it is at least 50000. No other combination ever redraws.
            while (
                mode == 7770 &&
                (
                    tier != 0 && (tier == 1 && !isWin || tier == 2 && isWin) ||
                    !isWin && attempt < 3 && tier == 3
                )
                ||
                mode == 7773 &&
                currentPrize < 10000
                ||
                mode == 7774 &&
                currentPrize < 50000
            );
        }
        else {
            // Tiers 5 to 7 force a specific prize
            currentPrize = 0;
            if (tier != 5) {
                if (tier != 6) {
                    if (tier != 7) {
                        fixedPrize = 0;
                    }
                } else {
                    fixedPrize = 50000;
                }
            } else {
                fixedPrize = 1500000;
            }
            int len = prizeTable.length;
            // Takes the first row whose count × value equals fixedPrize. In the normal table,
            // 50000 matches {5, 10000} before {1, 50000}, and 10000 matches {5, 2000}.
            for (lineIndex = 0; lineIndex < len; lineIndex++) {
                int weight = prizeTable[lineIndex][2];
                if (fixedPrize == (currentPrize = prizeTable[lineIndex][0] * prizeTable[lineIndex][1])) {
                    break;
                }
            }
            // The row's weight plays no part here, and a forced tier is always a win.
            isWin = true;
        }
        int ii;
        if (isWin) {
            ArrayList<int[]> rowList = new ArrayList<int[]>();
            int[] pool;
            // Repeats until collectCombos produces at least one candidate row to pick from.
            do {
                int count = prizeTable[lineIndex][0];
                int unique = countCombos(prizeTable[lineIndex][0], selectCount);
                pool = card.CardBase.pool;
                collectCombos(count, unique, rowList, pool);
            } while (rowList.size() == 0);
            // One candidate row is picked uniformly. applyWeights then adjusts its copy before the
            // first entry goes to fillNumberArea.
            int[] row = rowList.get(GameUtils.random.nextInt(rowList.size()));
            int[] values = new int[selectCount];
            copyInto(values, row, true);
            applyWeights(values, weights);
            // lineIndex still points at the drawn row, so that row's unit value is passed. The
            // returned ii decides how many of the eight slots get their flag set.
            ii = fillNumberArea(values[0], prizeTable[lineIndex][1], new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, values1, values2, values3, pool);
        }
        else {
            fillNumberArea(0, 0, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, values1, values2, values3, pool);
            // With no win, ii stays 0 and no slot is flagged.
            ii = 0;
        }
        currentLayout = new CardLayout();
        float[] shadowOffset = {12 * SharedState.scale, 10 * SharedState.scale};
        // The permutation decides which fixed position each slot's values go to, so positions
        // change from card to card.
        int[] r1 = shuffleSlotIndices();
        float[] r2 = {65 * SharedState.scale, 45 * SharedState.scale, 120 * SharedState.scale, 55 * SharedState.scale, 123 * SharedState.scale, 90 * SharedState.scale, 85 * SharedState.scale, 120 * SharedState.scale};
        float[] r3 = {200 * SharedState.scale, 250 * SharedState.scale, 227 * SharedState.scale, 219 * SharedState.scale, 200 * SharedState.scale, 241 * SharedState.scale, 273 * SharedState.scale, 261 * SharedState.scale};
        // Each r4 entry is the matching r3 entry plus 8, which places the amount just below its
        // number.
        float[] r4 = {208 * SharedState.scale, 258 * SharedState.scale, 235 * SharedState.scale, 227 * SharedState.scale, 208 * SharedState.scale, 249 * SharedState.scale, 281 * SharedState.scale, 269 * SharedState.scale};
        for (int i = 0; i < 8; i++) {
            boolean flag = false;
            if (i < ii) {
                flag = true;
            }
            // Number and amount share the x taken from r2. The number keeps scale 1.0, and the
            // amount's scale comes from textScale applied to its value.
            currentLayout.elements.add(new CardElement(flag, 2, new float[] {r2[r1[i]], r2[r1[i]]}, new float[] {r3[r1[i]], r4[r1[i]]}, new String[] {String.valueOf(values2[i]), String.format(FormatStrings.amountFormat, values3[i])}, shadowOffset, new float[] {1.0F, textScale(scaleTable, values3[i])}, new int[] {-1728053248, -2013265920}));
        }
        // The two values1 entries are stacked at x = 165, at y = 220 and y = 260.
        currentLayout.elements.add(new CardElement(false, 1, new float[] {165 * SharedState.scale}, new float[] {220 * SharedState.scale}, new String[] {String.valueOf(values1[0])}, new float[] {12 * SharedState.scale}, new int[] {-1728053248}));
        currentLayout.elements.add(new CardElement(false, 1, new float[] {165 * SharedState.scale}, new float[] {260 * SharedState.scale}, new String[] {String.valueOf(values1[1])}, new float[] {12 * SharedState.scale}, new int[] {-1728053248}));
        currentLayout.elements.add(new CardElement(false, 1, new float[] {75 * SharedState.scale}, new float[] {185 * SharedState.scale}, new String[] {context.getString(R.string.ur_number)}, new float[] {6 * SharedState.scale}, new int[] {-5635926}));
        currentLayout.elements.add(new CardElement(false, 1, new float[] {130 * SharedState.scale}, new float[] {185 * SharedState.scale}, new String[] {context.getString(R.string.lucky_number)}, new float[] {6 * SharedState.scale}, new int[] {-5635926}));
        ArrayList<Path> pathList = new ArrayList<Path>();
        // An open polyline that runs from (125, 163) down to y = 188, right to x = 155, then down
        // to y = 284, with every point multiplied by SharedState.scale.
        Path path = new Path();
        path.moveTo(125 * SharedState.scale, 163 * SharedState.scale);
        path.lineTo(125 * SharedState.scale, 188 * SharedState.scale);
        path.lineTo(155 * SharedState.scale, 188 * SharedState.scale);
        path.lineTo(155 * SharedState.scale, 284 * SharedState.scale);
        pathList.add(path);
        currentLayout.setPaths(pathList);
        currentLayout.setWin(isWin);
        currentLayout.setPrize(currentPrize);
        return currentLayout;
    }

    /**
     * Fisher–Yates shuffle. Walking i down from 7 and swapping with a random j in 0..i gives all
     * 8! orders equal odds if the random source is uniform.
     */
    private static int[] shuffleSlotIndices() {
        int[] slots = {0, 1, 2, 3, 4, 5, 6, 7};
        for (int i = slots.length - 1; i > 0; i--) {
            int j = GameUtils.random.nextInt(i + 1);
            int temp = slots[j];
            slots[j] = slots[i];
            slots[i] = temp;
        }
        return slots;
    }

    @Override
	public int getPrice() {
		return price;
	}

	@Override
	public int getPrizeValue() {
		// Returns the static prize from the most recent createCardData call, which may not belong
		// to this card.
		return currentPrize;
	}

	@Override
	public float getPrizeX() {
		return 2f;
	}

	@Override
	public float getPrizeY() {
		return 2.3f;
	}

	@Override
	public int getPrizeSize() {
		return prizeSize;
	}

	@Override
	public int getFinalImageRes() {
		return finalImageResId;
	}

	@Override
	public int getNameRes() {
		return nameResId;
	}

	@Override
	public int getIconRes() {
		return originalImageResId;
	}

	@Override
	public int getSnapImageRes() {
		return snapImageResId;
	}

	@Override
	public CardLayout createLayout(Context context, int tier, int mode) {
		return createCardData(context, tier, mode);
	}

	@Override
	public int getPrizeOffset() {
		return 20;
	}
}
