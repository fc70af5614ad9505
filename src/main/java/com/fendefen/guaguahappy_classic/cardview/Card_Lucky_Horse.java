/*
 * Builds one lucky-horse scratch card. A prize row is either drawn by weight or forced by tier
 * from one of three tables chosen by mode, and that row's count and unit value are spread over
 * five play areas. buildCardResult picks the row and takes a winning pattern from AnimHelper. It
 * then fills each area's numbers, prizes and icons, and lays every value out as CardElement
 * entries in a new CardLayout. Results pass through static AnimHelper fields, and getPrizeValue
 * reads winAmount from them, so it reflects the most recent build.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import card.CardStrings;

import app.scratch2.SharedState;

public class Card_Lucky_Horse extends CardBase {
    public static int prizeSize = 266;
    public static int nameResId = R.string.card_name_lucky_horse;
    public static int infoResId = R.string.card_info_lucky_horse;
    public static int oriImageResId = R.drawable.card_lucky_horse_ori;
    public static int finalImageResId = R.drawable.card_lucky_horse_final;
    public static int snapImageResId = R.drawable.card_lucky_horse_snap;
    /**
     * Icon drawables for the icon area. The indices that fillIcons writes into triplexs select
     * from these eight entries, and randomAwIconIndex offers exactly indices 0 to 7 to match.
     */
    private static int[] symbolResIds = new int[]{
            R.drawable.symbol_common_6, R.drawable.symbol_common_17, R.drawable.symbol_common_22, R.drawable.symbol_common_45,
            R.drawable.symbol_common_47, R.drawable.symbol_common_10, R.drawable.symbol_common_23, R.drawable.symbol_common_2
    };
    /**
     * Each row is {count, unit value, weight}; a row pays count times unit value. The weights add
     * up to exactly 100000, matching nextInt(100000) below, so every draw lands on some row. For
     * example, {2, 100, 9000} pays 200 with weight 9000 out of 100000.
     */
    public static final int [][]prizeTableStandard = new int[][]{
            {1, 100, 28 * 1000},
            {2, 100, 9 * 1000},
            {1, 200, 9 * 1000},
            {3, 100, 65 * 100},
            {1, 300, 65 * 100},
            {5, 100,55 * 100},
            {1, 500, 55 * 100},
            {6, 100, 30 * 100},
            {3, 200, 30 * 100},
            {1, 600, 20 * 100},
            {8, 100, 40 * 100},
            {1, 800, 2119},
            {10, 100, 15 * 100},
            {2, 500, 20 * 100},
            {1, 1000, 20 * 100},
            {3, 500, 27 * 100},
            {1, 1500, 27 * 100},

            {2, 1000, 10 * 100},
            {1, 2000, 20 * 100},

            {5, 1000, 5 * 100},
            {1, 5000, 1 * 1000},

            {7, 1000, 2 * 100},
            {1, 7000, 100},

            {10, 1000, 50},
            {2, 5000, 50},
            {1, 10000, 50},

            {5, 10000, 20},
            {1, 50000, 10},

            {1, 3000000, 1},
    };

    /**
     * Used for modes 7771 and 7773. Its weights also total 100000, and its smallest payout is 2 ×
     * 1000 = 2000.
     */
    public static final int [][]prizeTableBonus = new int[][]{
            {2, 1000, 18 * 1000},
            {1, 2000, 20 * 1000},
            {5, 1000, 15 * 1000},
            {1, 5000, 20 * 1000},
            {7, 1000, 10 * 1000},
            {1, 7000, 10 * 1000},
            {10, 1000, 1985},
            {2, 5000, 20 * 100},
            {1, 10000, 20 * 100},
            {5, 10000, 500},
            {1, 50000, 500},
            {1, 3000000, 15},
    };

    /**
     * Used for modes 7772 and 7774. Its weights total 100000, and its smallest payout is 5 × 1000
     * = 5000.
     */
    public static final int [][]prizeTableJackpot = new int[][]{
            {5, 1000, 9 * 1000},
            {1, 5000, 10 * 1000},
            {7, 1000, 10 * 1000},
            {1, 7000, 10 * 1000},
            {10, 1000, 10 * 1000},
            {2, 5000, 10 * 1000},
            {1, 10000, 10 * 1000},
            {5, 10000, 15 * 1000},
            {1, 50000, 15 * 1000},

            {1, 3000000, 1 * 1000},
    };

    public Card_Lucky_Horse(){
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrizeValue(){
        // Returns the static amount from the last buildCardResult call, not a value stored on this
        // instance.
        return AnimHelper.winAmount;
    }

    @Override
    public int getPrizeOffset(){
        return 14;
    }

    @Override
    public float getPrizeX(){
        return 2f;
    }

    @Override
    public float getPrizeY(){
        return 4.5f;
    }

    @Override
    public int getPrizeSize(){
        return prizeSize;
    }
    @Override
    public int getFinalImageRes(){
        return finalImageResId;
    }
    @Override
    public int getNameRes(){
        return nameResId;
    }
    @Override
    public int getIconRes(){
        return oriImageResId;
    }
    @Override
    public int getSnapImageRes(){
        return snapImageResId;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode){
        // Delegates to the static builder, so it shares that method's static AnimHelper state.
        return buildCardResult(context, tier, mode);
    }

    /**
     * Writes its results into static AnimHelper fields (winAmount, prizeValues, cardLayout and
     * others), so two builds must not run at the same time.
     */
    public static CardLayout buildCardResult(Context context, int tier, int mode){
        int[][] prizeTable;
        // Modes 7773 and 7774 use the same tables as 7771 and 7772, but the draw loop below also
        // enforces a minimum prize for them.
        switch (mode){
            case 7771:
            case 7773:
                prizeTable = prizeTableBonus;
                break;
            case 7772:
            case 7774:
                prizeTable = prizeTableJackpot;
                break;
            default:
                prizeTable = prizeTableStandard;
                break;
        }

        // prizeValues lists 14 payouts, from 100 up to 3000000, and prizeCount is taken from its
        // length rather than fixed.
        AnimHelper.areaCount = 5;
        AnimHelper.prizeValues = new int[]{100, 200, 300, 500, 600, 800, 1000, 1500, 2000, 5 * 1000, 7 * 1000, 10 * 1000, 5 * 10000, 300 * 10000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;
        String[] nameStrings = CardStrings.names;
        // Holds the number of winning cells in each of the five areas. The layout loops compare
        // their index against these counts, so the first awCols[k] elements of area k are built
        // with true.
        int[] awCols = new int[AnimHelper.areaCount];
        int[] luckyNumbers = new int[2];
        int[] mine = new int[10];
        int[] minePrizes = new int[10];
        int[] triplexNumbers = new int[6];
        int[] triplexs = new int[6];
        int[] singleNum2Numbers = new int[1];
        int[] singleNum1Numbers = new int[1];
        int[] doubleNumbers = new int[2];
        // Tiers 5 and 6 overwrite this below, while tier 7 keeps 10000 as its forced target.
        int targetAmount = 10000;
        int prizeIndex;
        int randomNum;

        // Tiers 5, 6 and 7 skip the random draw and force a fixed payout instead.
        if (tier != 5 && tier != 6 && tier != 7) {
            // weighted draw; the guaranteed limits draw again until the prize is big enough
            do {
                // For a value in 0..99999, the loop finds the first row whose running weight total
                // exceeds it. For example, 30000 passes 28000 at row 0 and stops under 37000 at
                // row 1, which pays 2 × 100 = 200.
                randomNum = GameUtils.random.nextInt(100000);
                AnimHelper.winAmount = 0;
                int length = prizeTable.length;
                prizeIndex = 0;
                int weightSum = 0;
                for (; prizeIndex < length; prizeIndex++) {
                    weightSum += prizeTable[prizeIndex][2];
                    if (randomNum < weightSum) {
                        AnimHelper.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1];
                        break;
                    }
                }
            } while (mode == 7773 && AnimHelper.winAmount < 10000 || mode == 7774 && AnimHelper.winAmount < 50000);
        } else {
            // forced prize: find the first entry paying the target amount
            AnimHelper.winAmount = 0;
            // Tier 5 targets 3000000 and tier 6 targets 50000. In the standard table, 50000 is
            // first met at {5, 10000}, ahead of {1, 50000}, so the row-count breakdown is that of
            // the earlier row.
            if (tier == 5) {
                targetAmount = 3000000;
            } else if (tier == 6) {
                targetAmount = 50000;
            } else if (tier != 7) {
                targetAmount = 0;
            }
            int length = prizeTable.length;
            randomNum = 0;
            prizeIndex = 0;
            while (true) {
                if (prizeIndex >= length) {
                    randomNum = 0;
                    break;
                }
                // randomNum adds up the weights up to and including the matched row, and the
                // serial number below uses that total.
                randomNum += prizeTable[prizeIndex][2];
                // winAmount is assigned inside the comparison, so when the loop stops on a match
                // it already holds that row's payout.
                if (targetAmount == (AnimHelper.winAmount = prizeTable[prizeIndex][0] * prizeTable[prizeIndex][1])) {
                    break;
                }
                prizeIndex++;
            }
        }

        ArrayList<int[]> winningPatterns = new ArrayList<>();
        int[] symbolPool;
        // Repeats until collectCombos yields at least one pattern for this row's count. The list
        // is only retried while empty, so results of two passes never mix.
        do {
            // The pattern depends only on the chosen row's count (column 0) and the five areas,
            // and the pool AnimHelper exposes is reused for the number area.
            int winCount = prizeTable[prizeIndex][0];
            int symbolsBoughtNum = AnimHelper.countCombos(prizeTable[prizeIndex][0], AnimHelper.areaCount);
            symbolPool = AnimHelper.pool;
            AnimHelper.collectCombos(winCount, symbolsBoughtNum, winningPatterns, symbolPool);
        } while (winningPatterns.size() == 0);
        // One matching pattern is picked uniformly at random and copied into symbols, one entry
        // per area.
        int[] pattern = winningPatterns.get(GameUtils.random.nextInt(winningPatterns.size()));
        int[] symbols = new int[AnimHelper.areaCount];
        AnimHelper.copyInto(symbols, pattern, true);

        AnimHelper.applyWeights(symbols, AnimHelper.weights);

        // Area 0 draws its figures from 1 to 30. It fills luckyNumbers, the ten mine numbers and
        // their prizes, and its return value is the number of winning mine cells.
        awCols[0] = AnimHelper.fillNumberArea(symbols[0], prizeTable[prizeIndex][1],
                new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
                        27, 28, 29, 30}, luckyNumbers, mine, minePrizes, symbolPool);
        awCols[1] = AnimHelper.fillPrizeArea(symbols[1] * prizeTable[prizeIndex][1], triplexNumbers);
        // A positive symbol gives a real payout of symbol times the row's unit value. Otherwise a
        // random decoy prize from randomPrize is shown. Areas 2 and 3 both follow this rule.
        singleNum2Numbers[0] = symbols[2] > 0 ? symbols[2] * prizeTable[prizeIndex][1] : AnimHelper.randomPrize();

        int[] randomAwIconIndex = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        // Area 2 shows icons rather than amounts, and whether it wins comes from symbols[2] alone.
        awCols[2] = AnimHelper.fillIcons(triplexs, randomAwIconIndex, symbols[2] > 0);
        // Area 3 has a single cell, so its win count is set directly to 1 or left at 0.
        if (symbols[3] > 0) {
            singleNum1Numbers[0] = symbols[3] * prizeTable[prizeIndex][1];
            awCols[3] = 1;
        } else {
            singleNum1Numbers[0] = AnimHelper.randomPrize();
        }
        awCols[4] = AnimHelper.fillPrizeArea(symbols[4] * prizeTable[prizeIndex][1], doubleNumbers);

        // A fresh layout replaces the one from the previous build, so elements never pile up
        // across calls.
        AnimHelper.cardLayout = new CardLayout();

        // These are the two text sizes for each mine element: index 0 is its number and index 1 is
        // its prize.
        float[] textSizes = new float[2];
        textSizes[0] = SharedState.scale * 11f;
        textSizes[1] = SharedState.scale * 10f;

        // Shuffling the order gives each of the ten mine cells a random slot from the fixed
        // coordinate tables, so winning cells are not always in the same place.
        int[] animSymbolOrder = AnimHelper.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});
        int[] animSymbolMarginLefts = {70,145,117,92,65,130,170,175,200,210};
        int[] animSymbolMarginTops_on = {184,189,199,209,224,224,206,174,224,194};
        // Every "off" top is the matching "on" top plus 8, for example 192 against 184, so an
        // element moves down by 8 scaled units between its two states.
        int[] animSymbolMarginTops_off = {192,197,207,217,232,232,214,182,232,202};
        for (int i = 0; i < 10; i++) {
            AnimHelper.cardLayout.elements.add(new CardElement(i < awCols[0], 2,
                    new float[]{animSymbolMarginLefts[animSymbolOrder[i]] * SharedState.scale,
                            animSymbolMarginLefts[animSymbolOrder[i]] * SharedState.scale},
                    new float[]{animSymbolMarginTops_on[animSymbolOrder[i]] * SharedState.scale,
                            animSymbolMarginTops_off[animSymbolOrder[i]] * SharedState.scale},
                    new String[]{String.format(FormatStrings.numberFormat, mine[i]),
                            String.format(FormatStrings.prizeFormat, minePrizes[i])},
                    textSizes,
                    new float[]{1f, AnimHelper.textScale(AnimHelper.scaleTable, minePrizes[i])},
                    new int[]{0x77000000, 0x77000000}));
        }

        // The two lucky numbers are always built with false and sit at fixed positions 20 scaled
        // units apart.
        AnimHelper.cardLayout.elements.add(new CardElement(false, 1,
                new float[]{30 * SharedState.scale}, new float[]{200 * SharedState.scale},
                new String[]{String.format(FormatStrings.numberFormat, luckyNumbers[0])},
                new float[]{11 * SharedState.scale}, new int[]{0x77000000}));

        AnimHelper.cardLayout.elements.add(new CardElement(false, 1,
                new float[]{30 * SharedState.scale}, new float[]{220 * SharedState.scale},
                new String[]{String.format(FormatStrings.numberFormat, luckyNumbers[1])},
                new float[]{11 * SharedState.scale}, new int[]{0x77000000}));

        float[] dataSize = new float[]{10 * SharedState.scale};

        // Six slots are shuffled for area 1, and the first awCols[1] of them carry the winning
        // amounts.
        int[] changeIconIndex = AnimHelper.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] changeIconMarginLeft = new float[6];
        changeIconMarginLeft[0] = 60f*SharedState.scale;
        changeIconMarginLeft[1] = 45f*SharedState.scale;
        changeIconMarginLeft[2] = 15f*SharedState.scale;
        changeIconMarginLeft[3] = 65f*SharedState.scale;
        changeIconMarginLeft[4] = 38f*SharedState.scale;
        changeIconMarginLeft[5] = 30f*SharedState.scale;

        float[] changeIconTops = new float[6];
        changeIconTops[0] = 100f*SharedState.scale;
        changeIconTops[1] = 110f*SharedState.scale;
        changeIconTops[2] = 120f*SharedState.scale;
        changeIconTops[3] = 118f*SharedState.scale;
        changeIconTops[4] = 129f*SharedState.scale;
        changeIconTops[5] = 140f*SharedState.scale;

        for (int i = 0; i < 6; i++) {
            AnimHelper.cardLayout.elements.add(new CardElement(i < awCols[1], 1,
                    new float[]{changeIconMarginLeft[changeIconIndex[i]]},
                    new float[]{changeIconTops[changeIconIndex[i]]},
                    new String[]{String.format(FormatStrings.prizeFormat, triplexNumbers[i])},
                    dataSize,
                    new float[]{AnimHelper.textScale(AnimHelper.scaleTable, triplexNumbers[i])},
                    new int[]{0x77000000}));
        }

        // Area 2's icons get shuffled positions too, and triplexs maps each cell to one of the
        // eight drawables.
        int[] animMineIconIndex = AnimHelper.shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] animLeftMargins = new float[6];
        animLeftMargins[0] = 120 * SharedState.scale;
        animLeftMargins[1] = 150 * SharedState.scale;
        animLeftMargins[2] = 115 * SharedState.scale;
        animLeftMargins[3] = 145 * SharedState.scale;
        animLeftMargins[4] = 120 * SharedState.scale;
        animLeftMargins[5] = 155 * SharedState.scale;

        float[] animTops = new float[6];
        animTops[0] = 85 * SharedState.scale;
        animTops[1] = 95 * SharedState.scale;
        animTops[2] = 105 * SharedState.scale;
        animTops[3] = 115 * SharedState.scale;
        animTops[4] = 125 * SharedState.scale;
        animTops[5] = 135 * SharedState.scale;

        for (int i = 0; i < 6; i++) {
            AnimHelper.cardLayout.elements.add(new CardElement(i < awCols[2], 1,
                    new float[]{animLeftMargins[animMineIconIndex[i]]}, new float[]{animTops[animMineIconIndex[i]]},
                    new int[]{symbolResIds[triplexs[i]]}, new float[]{0f}, new int[]{0xaa000000}));
        }

        // Area 2's amount is a single element that is never marked with true, even when symbols[2]
        // gave a real payout.
        AnimHelper.cardLayout.elements.add(new CardElement(false, 1,
                new float[]{131 * SharedState.scale}, new float[]{73 * SharedState.scale},
                new String[]{String.format(FormatStrings.prizeFormat, singleNum2Numbers[0])},
                new float[]{10 * SharedState.scale},
                new float[]{AnimHelper.textScale(AnimHelper.scaleTable, singleNum2Numbers[0])},
                new int[]{0x77000000}));

        float[] singleNum1Size = new float[]{10 * SharedState.scale};
        float[] singleNum1IconMarginLeft = new float[1];
        singleNum1IconMarginLeft[0] = 218*SharedState.scale;

        float[] singleNum1IconTops = new float[1];
        singleNum1IconTops[0] = 64f*SharedState.scale;

        // This element is marked with true only when area 3 won, because awCols[3] is 1 only in
        // that case.
        AnimHelper.cardLayout.elements.add(new CardElement(awCols[3] == 1, 1,
                new float[]{singleNum1IconMarginLeft[0]},
                new float[]{singleNum1IconTops[0]},
                new String[]{String.format(FormatStrings.prizeFormat, singleNum1Numbers[0])},
                singleNum1Size,
                new float[]{AnimHelper.textScale(AnimHelper.scaleTable, singleNum1Numbers[0])},
                new int[]{0x77000000}));

        float[] doubleSize = new float[]{10 * SharedState.scale};
        // The two cells of area 4 swap positions at random, and the first awCols[4] of them win.
        int[] doubleIconIndex = AnimHelper.shuffle(new int[]{0, 1});
        float[] doubleIconMarginLeft = new float[2];
        doubleIconMarginLeft[0] = 205f*SharedState.scale;
        doubleIconMarginLeft[1] = 215f*SharedState.scale;

        float[] doubleIconTops = new float[]{107f*SharedState.scale, 127f*SharedState.scale};
        for (int i = 0; i < 2; i++) {
            AnimHelper.cardLayout.elements.add(new CardElement(i < awCols[4], 1,
                    new float[]{doubleIconMarginLeft[doubleIconIndex[i]]},
                    new float[]{doubleIconTops[doubleIconIndex[i]]},
                    new String[]{String.format(FormatStrings.prizeFormat, doubleNumbers[i])},
                    doubleSize,
                    new float[]{AnimHelper.textScale(AnimHelper.scaleTable, doubleNumbers[i])},
                    new int[]{0x77000000}));
        }

        // serial number printed on the card
        AnimHelper.cardLayout.elements.add(new CardElement(false, 1,
                new float[]{218 * SharedState.scale}, new float[]{255*SharedState.scale},
                new String[]{String.format(FormatStrings.serialFormat, Math.abs((GameUtils.random.nextInt(99) + 1) * randomNum) % 100000000)},
                new float[]{7 * SharedState.scale}, new int[]{0x77000000}));

        // randomNum stays below 100000 in the drawn path and at most 100000 in the forced path.
        // Multiplied by 1 to 99 it stays under ten million, so the serial above neither overflows
        // int nor is cut by the modulo. For example, 30000 × 7 gives 210000.
        AnimHelper.cardLayout.setEnabled(true);
        // The layout records the same winAmount that getPrizeValue later reports.
        AnimHelper.cardLayout.setWinAmount(AnimHelper.winAmount);
        return AnimHelper.cardLayout;
    }
}
