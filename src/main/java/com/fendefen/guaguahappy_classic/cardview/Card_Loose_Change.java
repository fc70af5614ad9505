/*
 * Builds the layout for a coin scratch card whose getPrice is 500. buildCard first picks a prize
 * table from mode. Tiers 5 to 7 then force a fixed prize, and all other tiers draw a random serial
 * against the cumulative row weights. The result becomes six rows of six coin icons, each row with
 * an amount. A winning row may swap one coin for a 2x, 5x or 10x icon and divide its amount by
 * that factor. The static CardBase fields mSlotsPerRow, prizeCount, prizeValues, prize and layout
 * are written here before the CardBase helpers run, so every build overwrites the previous card's
 * values.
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

public class Card_Loose_Change extends CardBase {

    /**
     * Each row is {count, value, weight}: a hit pays count × value, and weight is the row's share
     * of a serial drawn from 0 to 99999. These weights total 24938, so serials from 24938 up match
     * no row and lose.
     */
    public static final int[][] defaultPrizeTable = {
            {5, 100, 5000},
            {1, 500, 5000},
            {10, 100, 2000},
            {2, 500, 2000},
            {1, 1000, 2627},
            {3, 500, 2000},
            {1, 1500, 2000},
            {2, 1000, 1000},
            {1, 2000, 1000},
            {5, 500, 500},
            {1, 2500, 500},
            {5, 1000, 300},
            {1, 5000, 400},
            {10, 1000, 150},
            {1, 10000, 150},
            {5, 5000, 100},
            {1, 25000, 100},
            {5, 10000, 50},
            {1, 50000, 50},
            {5, 100000, 5},
            {1, 500000, 5},
            {1, 50000000, 1},
    };

    /**
     * Selected for modes 7771 and 7773; its weights sum to exactly 100000, covering the whole
     * serial range.
     */
    public static final int[][] lowTierPrizeTable = {
            {2, 1000, 14949},
            {1, 2000, 8000},
            {5, 500, 20000},
            {1, 2500, 20000},
            {5, 1000, 12500},
            {1, 5000, 12500},
            {10, 1000, 4000},
            {1, 10000, 4000},
            {5, 5000, 1500},
            {1, 25000, 1500},
            {5, 10000, 500},
            {1, 50000, 500},
            {5, 100000, 25},
            {1, 500000, 25},
            {1, 50000000, 1},
    };

    /**
     * Selected for modes 7772 and 7774; the top row, paying 50000000, holds only 29 of the 100000
     * weight.
     */
    public static final int[][] highTierPrizeTable = {
            {10, 1000, 10000},
            {1, 10000, 15971},
            {5, 5000, 25000},
            {1, 25000, 25000},
            {5, 10000, 11000},
            {1, 50000, 11000},
            {5, 100000, 1000},
            {1, 500000, 1000},
            {1, 50000000, 29},
    };

    // 符号 ID：0~4 对应硬币, 5~7 对应倍率
    private static int[] symbolIconIds = {
            R.drawable.symbol_loose_change_1cent,
            R.drawable.symbol_loose_change_5cent,
            R.drawable.symbol_loose_change_10cent,
            R.drawable.symbol_loose_change_25cent,
            R.drawable.symbol_loose_change_50cent,
            R.drawable.symbol_loose_change_2x,
            R.drawable.symbol_loose_change_5x,
            R.drawable.symbol_loose_change_10x,
    };

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_loose_change_final;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_loose_change_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_loose_change_snap;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_loose_change;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 3.5f;
    }

    @Override
    public int getPrizeOffset() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 500;
    }

    @Override
    public int getPrizeValue() {
        return prize;
    }

    @Override
    public int getPrizeSize() {
        return 532;
    }

    // 抽取奖项（或按必中模式指定奖项）并生成刮刮卡布局
    public static CardLayout buildCard(Context context, int tier, int mode) {
        // Every other mode, 7770 included, keeps the default table.
        int[][] table = defaultPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                table = lowTierPrizeTable;
                break;
            case 7772:
            case 7774:
                table = highTierPrizeTable;
                break;
            default:
                break;
        }
        // These are static fields shared through CardBase, set here before countCombos,
        // collectCombos and layoutRows are called.
        mSlotsPerRow = 1;
        prizeCount = (prizeValues = new int[]{500, 1000, 1500, 2000, 2500, 5000, 10000, 25000, 50000, 500000, 50000000}).length;

        // prizes holds six rows of six coin values and expectedValues one amount per row; both go
        // to layoutRows and are read back while rendering.
        int[][] prizes = new int[6][6];
        int[] expectedValues = new int[6];
        int winRowIndex;

        boolean sureWinFlag = tier == 5 || tier == 6 || tier == 7;

        int tableIndex;
        int serialNumber;
        boolean won;
        if (sureWinFlag) {
            prize = 0;
            int targetPrize;
            switch (tier) {
                case 5:
                    targetPrize = 50000000;
                    break;
                case 6:
                    targetPrize = 500000;
                    break;
                case 7:
                    targetPrize = 50000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            serialNumber = 0;
            won = true;
            // Stops at the first row whose count × value equals the target, and serialNumber ends
            // as the running weight total through that row. For tier 7 on the default table, the
            // {5, 10000} row reaches 50000 before {1, 50000}, giving serialNumber 24877.
            for (tableIndex = 0; tableIndex < table.length; tableIndex++) {
                serialNumber += table[tableIndex][2];
                prize = table[tableIndex][0] * table[tableIndex][1];
                if (prize == targetPrize) break;
            }
            // When no row matches the target, the serial falls back to 0.
            if (tableIndex >= table.length) {
                serialNumber = 0;
            }
        } else {
            int attempts = 0;
            // For mode 7770, the draw repeats: tier 1 until a win, tier 2 until a loss, and
            // tier 3 up to three draws in all while losing. Modes 7773 and 7774 repeat until
            // the prize reaches 10000 or 50000. Their tables always win and contain such rows.
            do {
                attempts++;
                // The serial lands in the first row whose cumulative weight exceeds it; with the
                // default table, 7000 passes 5000 and stops at 10000, row {1, 500}, paying 500.
                serialNumber = GameUtils.random.nextInt(100000);
                // prize and won are cleared on each pass so a redraw never keeps the previous
                // result.
                prize = 0;
                int cumulative = 0;
                won = false;
                for (tableIndex = 0; tableIndex < table.length; tableIndex++) {
                    cumulative += table[tableIndex][2];
                    if (serialNumber < cumulative) {
                        prize = table[tableIndex][0] * table[tableIndex][1];
                        won = true;
                        break;
                    }
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won)
                    || !won && attempts < 3 && tier == 3)
                    || mode == 7773 && prize < 10000 || mode == 7774 && prize < 50000);
        }

        // 获奖处理
        if (won) {
            // Loops until collectCombos leaves at least one candidate; weights keeps a reference
            // to the pool array, which layoutRows receives later.
            ArrayList<int[]> combos = new ArrayList<>();
            int[] weights;
            do {
                int combosCount = countCombos(table[tableIndex][0], mSlotsPerRow);
                weights = pool;
                collectCombos(table[tableIndex][0], combosCount, combos, weights);
            } while (combos.size() == 0);

            // One candidate is chosen uniformly at random, copied into picked (one slot, as
            // mSlotsPerRow is 1), and passed with CardBase.weights to applyWeights.
            int[] counts = combos.get(GameUtils.random.nextInt(combos.size()));
            int[] picked = new int[mSlotsPerRow];
            copyInto(picked, counts, true);
            applyWeights(picked, CardBase.weights);

            // layoutRows gets the picked count and the row's unit value; its return is used below
            // as the number of leading rows drawn as winners.
            winRowIndex = layoutRows(6, 6, prizes, picked[0], table[tableIndex][1], expectedValues, weights);
        } else {
            // A losing card still gets filler rows from layoutRows; winRowIndex 0 marks none of
            // them as winning.
            layoutRows(6, 6, prizes, 0, 0, expectedValues, pool);
            winRowIndex = 0;
        }

        layout = new CardLayout();

        float scale = SharedState.scale;
        float symTxt = 35 * scale;
        float codeTxts = 25 * scale;
        // Winners are always the lowest row indexes, so order maps each logical row to a shuffled
        // screen row to place them at random heights.
        int[] order = shuffle(new int[]{0, 1, 2, 3, 4, 5});
        // cols[0] to cols[5] are the six symbol columns and cols[6] the amount column; each
        // bottomRows entry sits just below the matching topRows entry.
        float[] cols = {73 * scale, 133 * scale, 193 * scale, 253 * scale, 313 * scale, 373 * scale, 435 * scale};
        float[] topRows = {384 * scale, 440 * scale, 498 * scale, 555 * scale, 612 * scale, 668 * scale};
        float[] bottomRows = {410 * scale, 465 * scale, 523 * scale, 580 * scale, 637 * scale, 693 * scale};

        int pos = 0;
        int sym = 0;

        for (int rowIndex = 0; rowIndex < 6; rowIndex++) {
            boolean win = rowIndex < winRowIndex; // 该行是否中奖

            int expected = expectedValues[rowIndex];
            int luckySymbolMultiplier;

            // The checks are tried in the order 10x, 5x, 2x, each with a 1-in-4 chance; once a
            // roll hits, failing its quotient test yields 1 rather than trying the next factor.
            // Example: 2500 fails the 10x test, and if the 5x roll hits, 2500 / 5 = 500 qualifies,
            // so the row shows 500 with a 5x icon.
            if (win) {
                // 1) 优先给 10x
                if (expected % 1000 == 0 && GameUtils.random.nextInt(4) == 0) {
                    luckySymbolMultiplier = 10;
                } else if (expected % 5 == 0 && GameUtils.random.nextInt(4) == 0) {
                    // 2) 再给 5x
                    int g = expected / 5;
                    // Any quotient that is a multiple of 100 qualifies: 5000 / 5 = 1000 does,
                    // while 750 / 5 = 150 does not.
                    if (g == 100 || g == 200 || g == 300 || g == 500 || g == 1000 || g == 2000 || g == 2500 || g % 100 == 0) {
                        luckySymbolMultiplier = 5;
                    } else {
                        luckySymbolMultiplier = 1;
                    }
                } else if (expected % 2 == 0 && GameUtils.random.nextInt(4) == 0) {
                    // 3) 最后给 2x
                    int g = expected / 2;
                    if (g == 100 || g == 200 || g == 300 || g == 500 || g == 1000 || g == 2000 || g == 2500 || g % 100 == 0) {
                        luckySymbolMultiplier = 2;
                    } else {
                        luckySymbolMultiplier = 1;
                    }
                } else {
                    luckySymbolMultiplier = 1;
                }
                // 数值除以倍率
                expected /= luckySymbolMultiplier;
                // pos picks which of the six columns loses its coin to the multiplier icon.
                pos = GameUtils.random.nextInt(6);
            } else {
                luckySymbolMultiplier = 1;
            }

            // The amount text uses the already divided value, and textScale sizes it from that
            // value.
            layout.elements.add(new CardElement(win, 1,
                    new float[]{cols[6]}, new float[]{bottomRows[order[rowIndex]]}, new String[]{String.format(FormatStrings.amountFormat, expected)},
                    new float[]{symTxt},
                    new float[]{CardBase.textScale(scaleTable, expected)}, new int[]{0x66000000}));

            for (int c = 0; c < 6; c++) {
                // 倍率符号放在随机位置，其余格子按硬币面值显示
                if (luckySymbolMultiplier > 1 && c == pos) {
                    switch (luckySymbolMultiplier) {
                        case 10:
                            sym = 7;
                            break;
                        case 5:
                            sym = 6;
                            break;
                        case 2:
                            sym = 5;
                            break;
                    }
                } else {
                    // Coin values 1, 5, 10, 25 and 50 map to icon indexes 0 to 4.
                    switch (prizes[rowIndex][c]) {
                        case 1:
                            sym = 0;
                            break;
                        case 5:
                            sym = 1;
                            break;
                        case 10:
                            sym = 2;
                            break;
                        case 25:
                            sym = 3;
                            break;
                        case 50:
                            sym = 4;
                            break;
                    }
                }
                // Only multiplier icons, indexes 5 to 7, get true as the first CardElement
                // argument; all six icons share the row's shuffled screen height.
                layout.elements.add(new CardElement(sym >= 5, 1, new float[]{cols[c]}, new float[]{topRows[order[rowIndex]]}, new int[]{symbolIconIds[sym]}, new float[]{0}, new int[]{0xbb000000}));
            }
        }

        // 兑奖码
        layout.elements.add(new CardElement(false, 1,
                new float[]{451 * scale}, new float[]{769 * scale}, new String[]{String.format(FormatStrings.codeFormat, serialNumber)},
                new float[]{codeTxts}, new float[]{0.8f}, new int[]{0x55000000}));

        // The layout records the drawn prize, not the smaller amounts shown on rows carrying a
        // multiplier.
        layout.setWin(won);
        layout.setPrize(prize);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // The instance only forwards to the static builder.
        return buildCard(context, tier, mode);
    }
}
