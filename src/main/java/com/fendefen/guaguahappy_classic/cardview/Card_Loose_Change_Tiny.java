/*
 * Builds the layout for the single-row coin card, whose getPrice is 100. It selects a table by
 * mode and decides the result with the same targeted or weighted-serial draw as Card_Loose_Change.
 * The card then shows one amount, six coin icons and a code string made of a random prefix from 10
 * to 99 joined to the serial. It has no multiplier symbols. On a win the amount comes from the
 * picked count and the row value, and on a loss from randomPrize. Like the larger card, it writes
 * the static CardBase fields mSlotsPerRow, prizeCount, prizeValues, prize and layout before
 * calling the shared helpers.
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

public class Card_Loose_Change_Tiny extends CardBase {

    /**
     * Rows are {count, value, weight} against a serial from 0 to 99999; these weights total 21231,
     * so serials from 21231 up lose.
     */
    public static final int[][] defaultPrizeTable = {
            {1, 100, 8000},
            {1, 200, 6000},
            {1, 500, 4000},
            {1, 1000, 1811},
            {1, 2500, 800},
            {1, 4000, 500},
            {1, 10000, 100},
            {1, 50000, 20},
    };

    /**
     * Weights total 100000, and only 13000 of them land on prizes of 10000 or more, so under mode
     * 7773 each draw ends the redraw loop with a 13-in-100 chance.
     */
    public static final int[][] lowTierPrizeTable = {
            {1, 2500, 57000},
            {1, 4000, 30000},
            {1, 10000, 10000},
            {1, 50000, 3000},
    };

    /**
     * One row owns the whole serial range, so every random draw pays 50000.
     */
    public static final int[][] highTierPrizeTable = {
            {1, 50000, 100000}
    };

    /**
     * Holds only the five coin icons, as this card shows no multipliers.
     */
    private static int[] symbolIconIds = {
            R.drawable.symbol_loose_change_1cent,
            R.drawable.symbol_loose_change_5cent,
            R.drawable.symbol_loose_change_10cent,
            R.drawable.symbol_loose_change_25cent,
            R.drawable.symbol_loose_change_50cent,
    };

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_loose_change_tiny_final;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_loose_change_tiny_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_loose_change_tiny_snap;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_loose_change_tiny;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 3.8f;
    }

    @Override
    public int getPrizeOffset() {
        return 25;
    }

    @Override
    public int getPrice() {
        return 100;
    }

    @Override
    public int getPrizeValue() {
        return prize;
    }

    @Override
    public int getPrizeSize() {
        return 600;
    }

    // 抽取奖项（或按必中模式指定奖项）并生成刮刮卡布局
    public static CardLayout buildCard(Context context, int tier, int mode) {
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
        mSlotsPerRow = 1;
        // prizeValues lists each value that the default table can pay, in ascending order.
        prizeCount = (prizeValues = new int[]{100, 200, 500, 1000, 2500, 4000, 10000, 50000}).length;

        // One coin value per cell, filled by fillPrizes with true on a win and false on a loss.
        int[] prizes = new int[6];

        boolean sureWinFlag = tier == 5 || tier == 6 || tier == 7;

        int tableIndex;
        int serialNumber;
        boolean won;
        if (sureWinFlag) {
            prize = 0;
            int targetPrize;
            switch (tier) {
                case 5:
                    targetPrize = 50000;
                    break;
                case 6:
                    targetPrize = 10000;
                    break;
                case 7:
                    targetPrize = 4000;
                    break;
                default:
                    targetPrize = 0;
                    break;
            }
            serialNumber = 0;
            won = true;
            // Tier 7 on the default table targets 4000, matched at the sixth row, so serialNumber
            // is 8000 + 6000 + 4000 + 1811 + 800 + 500 = 21111.
            for (tableIndex = 0; tableIndex < table.length; tableIndex++) {
                serialNumber += table[tableIndex][2];
                prize = table[tableIndex][0] * table[tableIndex][1];
                if (prize == targetPrize) break;
            }
            if (tableIndex >= table.length) {
                serialNumber = 0;
            }
        } else {
            // Same redraw rules as the larger card, except that tier 3 allows up to four draws.
            int attempts = 0;
            do {
                attempts++;
                // With the default table, a serial of 15000 passes 8000 and 14000 and stops at
                // 18000, paying 500.
                serialNumber = GameUtils.random.nextInt(100000);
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
                    || !won && attempts < 4 && tier == 3)
                    || mode == 7773 && prize < 10000 || mode == 7774 && prize < 50000);
        }

        // 获奖处理
        int shownAmount;
        if (won) {
            ArrayList<int[]> combos = new ArrayList<>();
            do {
                // Loops until collectCombos yields at least one candidate, drawing from the pool
                // array directly.
                collectCombos(table[tableIndex][0], countCombos(table[tableIndex][0], mSlotsPerRow), combos, pool);
            } while (combos.size() == 0);

            int[] counts = combos.get(GameUtils.random.nextInt(combos.size()));
            int[] picked = new int[mSlotsPerRow];
            copyInto(picked, counts, true);
            applyWeights(picked, CardBase.weights);

            fillPrizes(6, prizes, true);
            // The shown amount is the picked count times the row's unit value.
            shownAmount = picked[0] * table[tableIndex][1];
        } else {
            fillPrizes(6, prizes, false);
            // A losing card still shows an amount, taken from randomPrize, while prize stays 0.
            shownAmount = randomPrize();
        }

        CardLayout card = layout = new CardLayout();

        float scale = SharedState.scale;
        float symTxt = 30 * scale;
        float codeTxts = 22 * scale;
        // Index 0 of cols and rows is the amount position; indexes 1 to 6 place the coins, three
        // at y 140 and three near y 195.
        float[] cols = {
                297 * scale, 381 * scale, 446 * scale, 511 * scale,
                381 * scale, 446 * scale, 511 * scale
        };
        float[] rows = {
                195 * scale, 140 * scale, 140 * scale, 140 * scale,
                195 * scale, 195 * scale, 196 * scale
        };

        // Only this amount element receives won as its first argument; the coin icons below always
        // pass false.
        card.elements.add(new CardElement(won, 1,
                new float[]{cols[0]}, new float[]{rows[0]}, new String[]{String.format(FormatStrings.amountFormat, shownAmount)},
                new float[]{symTxt},
                new float[]{CardBase.textScale(scaleTable, shownAmount)}, new int[]{0x66000000}));

        // Kept outside the loop, so a cell value outside the five switch cases reuses the previous
        // cell's icon.
        int luckySymbolIndex = 0;

        for (int i = 0; i < 6; i++) {
            // Coin values 1, 5, 10, 25 and 50 map to icons 0 to 4.
            switch (prizes[i]) {
                case 1:
                    luckySymbolIndex = 0;
                    break;
                case 5:
                    luckySymbolIndex = 1;
                    break;
                case 10:
                    luckySymbolIndex = 2;
                    break;
                case 25:
                    luckySymbolIndex = 3;
                    break;
                case 50:
                    luckySymbolIndex = 4;
                    break;
            }
            layout.elements.add(new CardElement(false, 1, new float[]{cols[i + 1]},
                    new float[]{rows[i + 1]}, new int[]{symbolIconIds[luckySymbolIndex]}, new
                    float[]{0}, new int[]{0xaa000000}));
        }

        // 中奖码
        layout.elements.add(new CardElement(false, 1,
                new float[]{494 * scale}, new float[]{308 * scale}, new String[]{GameUtils
                .random.nextInt(90) + 10 + "-" + String.format(FormatStrings.codeFormat, serialNumber)},
                new float[]{codeTxts}, new float[]{0.8f}, new int[]{0x55000000}));

        // The win flag and prize come from the draw, not from the shown amount.
        layout.setWin(won);
        layout.setPrize(prize);
        return layout;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Forwards to the static builder.
        return buildCard(context, tier, mode);
    }
}
