/*
 * Builds one ticket of a number-match scratch game. It draws a prize from a weighted table, turns
 * it into two winning numbers and ten spots of number and amount, can show some amounts divided by
 * three next to an icon, and returns the CardLayout. Like the other card types, buildTicket writes
 * CardBase's static fields (slotCount, prizeValues, prizeAmount, layout). Work is handed to
 * CardBase helpers in order: countCombos and collectCombos fill a list of combinations, one is
 * picked and weighted, and fillNumberArea fills winningNumbers, value and amount and returns the
 * count of winning spots.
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

public class Card_Neon extends CardBase {
    @Override
    public int getPrice() { return 200; }
    @Override
    public int getPrizeOffset() { return 50; }
    @Override
    public int getPrizeSize() { return 750; }

    @Override
    public int getNameRes() { return R.string.card_name_neon; }
    @Override
    public float getPrizeY() { return 1.35f; }
    @Override
    public float getPrizeX() { return 2f; }

    @Override
    public int getIconRes() { return R.drawable.card_neon_ori; }
    @Override
    public int getSnapImageRes() { return R.drawable.card_neon_snap; }
    @Override
    public int getFinalImageRes() { return R.drawable.card_neon_final; }

    /**
     * Returns the static that every buildTicket call replaces, so it describes the most recent
     * ticket rather than this instance.
     */
    @Override
    public int getPrizeValue() { return CardBase.prizeAmount; }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildTicket(context, tier, mode);
    }

    /**
     * Each row is {count, unit, weight}, and the prize is count × unit, so {2,100,5000} pays 200
     * and several rows can share one prize. The weights sum to 31936, so any roll of 31936 or more
     * loses.
     */
    public static final int[][] mainPrizeTable = { {2,100,5000}, {1,200,3500}, {3,100,2500}, {1,300,4000}, {6,100,2500},
            {3,200,2000}, {1,600,2000}, {9,100,1000}, {3,300,1000}, {1,900,1000}, {10,100,1500}, {2,500,1500},
            {1,1000,2000}, {15,100,500}, {3,500,500}, {1,1500,500}, {6,500,200}, {3,1000,200}, {1,3000,100},
            {6,1000,100}, {3,2000,100}, {1,6000,100}, {10,1000,30}, {2,5000,20}, {1,10000,50}, {6,5000,10},
            {3,10000,10}, {1,30000,10}, {15,10000,1}, {3,50000,2}, {1,150000,2}, {1,3000000,1} };

    /**
     * The weights sum to 100000, so every draw wins. Modes 7771 and 7773 use this table.
     */
    public static final int[][] bonusPrizeTable = { {15,100,10000}, {3,500,10000}, {1,1500,13445}, {6,500,10000},
            {3,1000,10000}, {1,3000,10000}, {6,1000,10000}, {3,2000,10000}, {1,6000,10000}, {10,1000,1000},
            {2,5000,2000}, {1,10000,3000}, {6,5000,100}, {3,10000,100}, {1,30000,100}, {15,10000,23}, {3,50000,100},
            {1,150000,100}, {1,3000000,32} };

    /**
     * These weights also sum to 100000, so every draw wins. Modes 7772 and 7774 use this table.
     */
    public static final int[][] altPrizeTable = { {6,1000,11000}, {3,2000,10000}, {1,6000,10000}, {10,1000,10000},
            {2,5000,10000}, {1,10000,10000}, {6,5000,10000}, {3,10000,10000}, {1,30000,10000}, {15,10000,2500},
            {3,50000,2500}, {1,150000,3200}, {1,3000000,800} };

    /**
     * This drawable replaces a spot's number whenever that spot's amount is shown divided.
     */
    private static int symbolIcon = R.drawable.symbol_neon_9;

    public static CardLayout buildTicket(Context context, int tier, int mode) {
        int[][] prizeTable = mainPrizeTable;
        switch (mode) {
            case 7771:
            case 7773:
                prizeTable = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTable;
                break;
        }

        CardBase.slotCount = 1;
        CardBase.prizeValues = new int[]{100,200,300,500,600,900,1000,1500,3000,6000,10000,30000,150000,3000000,3000000};
        CardBase.prizeCount = CardBase.prizeValues.length;

        int[] winningNumbers = new int[2];
        int[] iconType = new int[10];
        int[] value = new int[10];
        int[] amount = new int[10];
        // There is a single divisor, and nextInt(1) below always returns 0, so every divided
        // amount is divided by 3.
        int[] multipliers = {3};

        int symbolType;

        int winningSpots;
        boolean won;
        int roll;

        if (tier == 5 || tier == 6 || tier == 7) {
            // tiers 5-7 force a specific top prize
            won = true;
            int targetPrize = tier==5 ? 3000000 : tier==6 ? 150000 : tier==7 ? 30000 : 0;
            CardBase.prizeAmount = 0;
            roll = 0;
            symbolType = 0;
            // The loop stops at the first row whose product equals the target. So tier 6 stops at
            // {15,10000} before reaching {1,150000}, and tier 7 stops at {3,10000} before
            // {1,30000}. symbolType is left at that row's index for the win branch.
            for (int[] row : prizeTable) {
                roll += row[2];
                CardBase.prizeAmount = row[0] * row[1];
                if (targetPrize == CardBase.prizeAmount) break;
                symbolType++;
            }
            // symbolType equals the table length only when no row matched, and in that case the
            // serial uses a zero roll.
            if (symbolType == prizeTable.length) roll = 0;
        } else {
            int controlAttempt = 0;
            // Same retry rules as the other tiers use, except that tier 3 allows up to four draws
            // and mode 7774 redraws prizes below 150000.
            do {
                // In the alt table, prizes of 150000 or more weigh 2500+2500+3200+800 = 9000, so
                // mode 7774 takes about 11 draws on average.
                controlAttempt++;
                won = false;
                roll = GameUtils.random.nextInt(100000);
                CardBase.prizeAmount = 0;
                int offset = 0;
                // On a loss the loop runs to the end and leaves symbolType equal to
                // prizeTable.length. It is used as an index only when won is true.
                for(symbolType=0;symbolType<prizeTable.length;symbolType++){
                    offset += prizeTable[symbolType][2];
                    if(roll < offset){
                        CardBase.prizeAmount = prizeTable[symbolType][0] * prizeTable[symbolType][1];
                        won = true;
                        break;
                    }
                }
            } while(mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won) || !won && controlAttempt < 4 && tier == 3)
                    || mode == 7773 && CardBase.prizeAmount < 10000 || mode == 7774 && CardBase.prizeAmount < 150000);
        }

        if(won){
            ArrayList<int[]> combos = new ArrayList<int[]>();
            int[] arr;
            // Repeats until collectCombos has added at least one combination for the row's count.
            // combos is never cleared, so it keeps anything earlier passes added.
            do{
                int v = prizeTable[symbolType][0];
                int span = CardBase.countCombos(prizeTable[symbolType][0], CardBase.slotCount);
                arr = CardBase.pool;
                CardBase.collectCombos(v, span, combos, arr);
            } while(combos.size() == 0);

            // One combination is picked at random, copied into an array of slotCount entries (one
            // here) and weighted. Its first entry then goes to fillNumberArea together with the
            // row's unit.
            int[] combo = combos.get(GameUtils.random.nextInt(combos.size()));
            int[] tmp = new int[CardBase.slotCount];
            CardBase.copyInto(tmp, combo, true);
            CardBase.applyWeights(tmp, CardBase.weights);
            // The candidate numbers are 1 to 30 with 9 left out. The code below treats the first
            // winningSpots entries of value and amount as the winning spots.
            winningSpots = CardBase.fillNumberArea(tmp[0], prizeTable[symbolType][1], new int[]{1,2,3,4,5,6,7,8,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, winningNumbers, value, amount, arr);
        } else {
            // A loss passes 0 for both count and unit, and the return value is ignored.
            CardBase.fillNumberArea(0, 0, new int[]{1,2,3,4,5,6,7,8,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30}, winningNumbers, value, amount, CardBase.pool);
            winningSpots = 0;
        }

        // some winning amounts are shown divided by a multiplier next to an icon
        for(int i=0;i<10;i++){
            if(i < winningSpots){
                int card = GameUtils.random.nextInt(1);
                // An amount is divided only when it is a multiple of 300 and a coin flip agrees.
                // For example, 600 would be shown as 200 beside the icon, while 500 is never
                // divided. Losing spots never get an icon.
                if((amount[i] % (multipliers[card] * 100) == 0) && GameUtils.random.nextBoolean()){
                    amount[i] /= multipliers[card];
                } else {
                    card = -1;
                }
                iconType[i] = card;
            } else {
                iconType[i] = -1;
            }
        }

        CardBase.layout = new CardLayout();
        float[] typeScale = new float[]{25 * SharedState.scale};
        float[] iconScale = new float[]{45 * SharedState.scale};

        // The shuffled slot order sends each spot to a random one of the ten positions, which form
        // two rows of five.
        int[] ori = CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});
        float[] xCoords = new float[10];
        xCoords[0] = 148f * SharedState.scale;
        xCoords[1] = 232f * SharedState.scale;
        xCoords[2] = 325f * SharedState.scale;
        xCoords[3] = 419f * SharedState.scale;
        xCoords[4] = 508f * SharedState.scale;
        xCoords[5] = 148f * SharedState.scale;
        xCoords[6] = 232f * SharedState.scale;
        xCoords[7] = 325f * SharedState.scale;
        xCoords[8] = 419f * SharedState.scale;
        xCoords[9] = 508f * SharedState.scale;
        // These are per-slot y values for the number text, the icon and the amount. The first five
        // slots are the upper row and the last five the lower row.
        float[] yTop = {335f * SharedState.scale, 335f * SharedState.scale, 335f * SharedState.scale, 335f * SharedState.scale, 335f * SharedState.scale,
                439f * SharedState.scale, 439f * SharedState.scale, 439f * SharedState.scale, 439f * SharedState.scale, 439f * SharedState.scale};
        float[] yMid = {290f * SharedState.scale, 290f * SharedState.scale, 290f * SharedState.scale, 290f * SharedState.scale, 290f * SharedState.scale,
                394f * SharedState.scale, 394f * SharedState.scale, 394f * SharedState.scale, 394f * SharedState.scale, 394f * SharedState.scale};
        float[] yBot = {370f * SharedState.scale, 370f * SharedState.scale, 370f * SharedState.scale, 370f * SharedState.scale, 370f * SharedState.scale,
                474f * SharedState.scale, 474f * SharedState.scale, 474f * SharedState.scale, 474f * SharedState.scale, 474f * SharedState.scale};

        for(int i=0;i<10;i++){
            if(iconType[i] == -1){
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xCoords[ori[i]]}, new float[]{yTop[ori[i]]}, new String[]{String.format(FormatStrings.numberFormat, value[i])}, iconScale, new int[]{(int)(0xaa000000)}));
            } else {
                CardBase.layout.elements.add(new CardElement(false, 1, new float[]{xCoords[ori[i]] + 15 * SharedState.scale}, new float[]{yMid[ori[i]]}, new int[]{symbolIcon}, new float[]{0}, new int[]{(int)(0xbb000000)}));
            }
            // The first argument of this amount element is true only for winning spots.
            CardBase.layout.elements.add(new CardElement(i < winningSpots, 1, new float[]{xCoords[ori[i]] + 5 * SharedState.scale}, new float[]{yBot[ori[i]]}, new String[]{String.format(FormatStrings.amountFormat, amount[i])}, new float[]{35 * SharedState.scale}, new float[]{CardBase.textScale(CardBase.scaleTable, amount[i])}, new int[]{(int)(0x99000000)}));
        }

        // The two winning numbers are drawn at the top of the ticket.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{260f * SharedState.scale}, new float[]{263 * SharedState.scale}, new String[]{String.format(FormatStrings.numberFormat, winningNumbers[0])}, iconScale, new int[]{(int)(0xaa000000)}));
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{390f * SharedState.scale}, new float[]{263 * SharedState.scale}, new String[]{String.format(FormatStrings.numberFormat, winningNumbers[1])}, iconScale, new int[]{(int)(0xaa000000)}));
        // The serial uses the same formula as the other card: |roll × (1..9999)| mod 10^8. It fits
        // in an int because roll never exceeds 100000.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{580F * SharedState.scale}, new float[]{725 * SharedState.scale}, new String[]{String.format(FormatStrings.serialFormat, Math.abs(roll * (GameUtils.random.nextInt(9999) + 1)) % 100000000)}, typeScale, new int[]{(int)(0xaa000000)}));

        CardBase.layout.setWon(won);
        CardBase.layout.setPrize(CardBase.prizeAmount);

        return CardBase.layout;
    }
}
