/*
 * Builds one ticket of a nine-row scratch game. It draws a prize from a weighted table, splits a
 * win into one to five row amounts, marks which of the rows' symbol cells are shown, and returns
 * the finished CardLayout. The instance getters return fixed ticket data and pass layout creation
 * to the static buildTicket. buildTicket writes its results into static fields of CardBase
 * (slotCount, prizeValues, prizeCount, prizeAmount, layout), so getPrizeValue reports the prize of
 * the most recently built ticket. Every random choice comes from GameUtils.random, and every
 * screen coordinate is multiplied by SharedState.scale.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

public class Card_Money_Vault extends CardBase {
    @Override
    public int getPrice() { return 300; }
    @Override
    public int getPrizeOffset() { return 20; }
    @Override
    public int getPrizeSize() { return 612; }

    @Override
    public int getNameRes() { return R.string.card_name_money_vault; }
    @Override
    public float getPrizeY() { return 3.1f; }
    @Override
    public float getPrizeX() { return 2f; }

    @Override
    public int getIconRes() { return R.drawable.card_money_vault_ori; }
    @Override
    public int getSnapImageRes() { return R.drawable.card_money_vault_snap; }
    @Override
    public int getFinalImageRes() { return R.drawable.card_money_vault_final; }

    /**
     * Reads the shared static that buildTicket overwrites on each call, and that Card_Neon also
     * overwrites, so the value belongs to whichever ticket was built last.
     */
    @Override
    public int getPrizeValue() { return CardBase.prizeAmount; }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        return buildTicket(context, tier, mode);
    }

    /**
     * Each row is {prize, weight}, and the weights are checked against a roll in 0..99999. They
     * sum to 26595, so any roll from 26595 up loses, giving about a 26.6% chance of a win per
     * draw.
     */
    public static final int[][] mainPrizeTable  = {{300,10471}, {500,7000}, {1000,4500}, {2000,3000}, {4000,1000}, {10000,500}, {50000,100}, {100000,20}, {1000000,3}, {27500000,1}};
    /**
     * The weights sum to exactly 100000, so a draw from this table always wins. Modes 7771 and
     * 7773 use it.
     */
    public static final int[][] bonusPrizeTable = {{2000,48489}, {4000,30000}, {10000,20000}, {50000,1000}, {100000,500}, {1000000,10}, {27500000,1}};
    /**
     * These weights also sum to 100000, so a draw always wins. Modes 7772 and 7774 use this table.
     */
    public static final int[][] altPrizeTable   = {{4000,50000}, {10000,30000}, {50000,11950}, {100000,6000}, {1000000,2000}, {27500000,50}};

    /**
     * Only the first rowLengths[r] entries of row r are ever read, so the empty strings never
     * reach the layout.
     */
    private static final String[][] symbolLabels = {
            {"1A","1B","1C","",""},
            {"2A","2B","2C","",""},
            {"3A","3B","3C","",""},
            {"4A","4B","4C","4D",""},
            {"5A","5B","5C","5D",""},
            {"6A","6B","6C","6D",""},
            {"7A","7B","7C","7D","7E"},
            {"8A","8B","8C","8D","8E"},
            {"9A","9B","9C","9D","9E"}
    };

    /**
     * tier 5, 6 and 7 force a prize of 27500000, 1000000 and 100000. Other tiers draw from the
     * table that mode selects, and mode 7770 with tiers 1 to 3, or modes 7773 and 7774, may
     * redraw.
     */
    public static CardLayout buildTicket(Context context, int tier, int mode){
        int[][] prizeTable = mainPrizeTable;
        switch(mode){
            case 7771:
            case 7773:
                prizeTable = bonusPrizeTable;
                break;
            case 7772:
            case 7774:
                prizeTable = altPrizeTable;
                break;
        }

        // These statics are set before any row amount is drawn below. prizeValues holds the same
        // ten amounts as the main table.
        CardBase.slotCount = 1;
        CardBase.prizeValues = new int[]{300,500,1000,2000,4000,10000,50000,100000,1000000,27500000};
        CardBase.prizeCount  = CardBase.prizeValues.length;

        // There are nine rows of 3, 3, 3, 4, 4, 4, 5, 5 and 5 cells, 36 in all. Exactly 18 of them
        // get marked, one for each of the 18 label positions used later.
        boolean[][] layout = new boolean[9][5];
        int[] rowLengths = {3,3,3,4,4,4,5,5,5};
        int rowCount = rowLengths.length;
        boolean[] rowHasWin = new boolean[rowCount];
        int[] rowValue = new int[rowCount];

        int totalCells = 18;
        int filledCount = 0;
        int roll;
        boolean won;

        if(tier!=5 && tier!=6 && tier!=7){
            int controlAttempt = 0;
            // Mode 7770 redraws until a win on tier 1 and until a loss on tier 2. On tier 3 it
            // redraws a loss at most twice, for three draws in all. Mode 7773 redraws prizes below
            // 10000, and 7774 redraws prizes below 100000. Every other case keeps the first draw.
            do {
                // Worked redraw costs: in the bonus table, prizes of 10000 or more carry weight
                // 21511, so mode 7773 needs about 4.6 draws on average. In the alt table, prizes
                // of 100000 or more carry weight 8050, so mode 7774 needs about 12.4 draws.
                controlAttempt++;
                won = false;
                // The roll is compared with running totals of the weights. For example, 12000
                // passes 10471 (the 300 row) and stops below 17471, which gives 500.
                roll = GameUtils.random.nextInt(100000);
                CardBase.prizeAmount = 0;
                int cumulative = 0;
                for(int[] row : prizeTable){
                    cumulative += row[1];
                    if(roll < cumulative){
                        CardBase.prizeAmount = row[0];
                        won = true;
                        break;
                    }
                }
            } while(mode == 7770 && (tier != 0 && (tier == 1 && !won || tier == 2 && won) || !won && controlAttempt < 3 && tier == 3)
                    || mode == 7773 && CardBase.prizeAmount < 10000 || mode == 7774 && CardBase.prizeAmount < 100000);
        } else {
            // tiers 5-7 force a specific top prize
            won = true;
            int targetPrize = tier==5 ? 27500000 : tier==6 ? 1000000 : tier==7 ? 100000 : 0;
            CardBase.prizeAmount = 0;
            roll = 0;
            boolean found = false;
            // roll accumulates the weights up to and including the target's row, and it later
            // seeds the serial number. For tier 6 on the main table it ends at 26594.
            for(int[] row : prizeTable){
                roll += row[1];
                CardBase.prizeAmount = row[0];
                if(targetPrize == CardBase.prizeAmount){
                    found = true;
                    break;
                }
            }
            // If no row matches, prizeAmount keeps the last row's prize and the serial is built
            // from a zero roll.
            if(!found) roll = 0;
        }

        // cells past the end of the shorter rows are never used
        layout[0][3] = true; layout[0][4] = true;
        layout[1][3] = true; layout[1][4] = true;
        layout[2][3] = true; layout[2][4] = true;
        layout[3][4] = true;
        layout[4][4] = true;
        layout[5][4] = true;

        for(int r=0;r<rowCount;r++){
            // Every row first gets a filler amount from randomPrize. Winning rows are overwritten
            // below, so on a loss all nine amounts come from this loop.
            rowValue[r] = CardBase.randomPrize();
        }

        if(won){
            int[] valueList = null;
            // valueCount starts at 2 because the {2000,2000} split sets no count of its own. Each
            // case lists row amounts that add up to the prize, one winning row per amount. For
            // example, 10000 can become 4000+4000+500+500+1000 across five rows.
            int valueCount = 2;
            switch(CardBase.prizeAmount){
                case 300: valueList = new int[]{300}; valueCount = 1; break;
                case 500: valueList = new int[]{500}; valueCount = 1; break;
                case 1000:
                    if(GameUtils.random.nextBoolean()) { valueList = new int[]{1000}; valueCount = 1; }
                    else { valueList = new int[]{500,500}; }
                    break;
                case 2000:
                    switch(GameUtils.random.nextInt(3)){
                        case 0: valueList = new int[]{2000}; valueCount = 1; break;
                        case 1: valueList = CardBase.shuffle(new int[]{500,500,1000}); valueCount = 3; break;
                        case 2: valueList = new int[]{500,500,500,500}; valueCount = 4; break;
                        default: valueCount = 0; break;
                    }
                    break;
                case 4000:
                    switch(GameUtils.random.nextInt(5)){
                        case 0: valueList = new int[]{4000}; valueCount = 1; break;
                        case 1: valueList = CardBase.shuffle(new int[]{500,500,500,500,2000}); valueCount = 5; break;
                        case 2: valueList = CardBase.shuffle(new int[]{1000,1000,2000}); valueCount = 3; break;
                        case 3: valueList = new int[]{1000,1000,1000,1000}; valueCount = 4; break;
                        case 4: valueList = new int[]{2000,2000}; break;
                        default: valueCount = 0; break;
                    }
                    break;
                case 10000:
                    switch(GameUtils.random.nextInt(5)){
                        case 0: valueList = new int[]{10000}; valueCount = 1; break;
                        case 1: valueList = CardBase.shuffle(new int[]{4000,4000,2000}); valueCount = 3; break;
                        case 2: valueList = CardBase.shuffle(new int[]{4000,4000,500,500,1000}); valueCount = 5; break;
                        case 3: valueList = CardBase.shuffle(new int[]{2000,2000,2000,4000}); valueCount = 4; break;
                        case 4: valueList = new int[]{2000,2000,2000,2000,2000}; valueCount = 5; break;
                        default: valueCount = 0; break;
                    }
                    break;
                case 50000:
                    if(GameUtils.random.nextBoolean()) { valueList = new int[]{50000}; valueCount = 1; }
                    else { valueList = new int[]{10000,10000,10000,10000,10000}; valueCount = 5; }
                    break;
                case 100000: valueList = new int[]{100000}; valueCount = 1; break;
                case 1000000: valueList = new int[]{1000000}; valueCount = 1; break;
                case 27500000: valueList = new int[]{27500000}; valueCount = 1; break;
                default: valueCount = 0; break;
            }

            // winning rows take all of their cells; pick rows that fit into the cell budget
            int[] indices = {0,1,2,3,4,5,6,7,8};
            // Reshuffles until the first valueCount rows fit within 18 cells. Five winners can
            // always fit, because the three 3-cell rows plus two 4-cell rows make 17.
            do {
                indices = CardBase.shuffle(indices);
                filledCount = 0;
                for(int i=0;i<valueCount;i++) filledCount += rowLengths[indices[i]];
            } while(filledCount > 18);

            // At this point filledCount holds the total cells of the winning rows, and the fill
            // loop below starts counting from it.
            for(int i=0;i<valueCount;i++){
                rowHasWin[indices[i]] = true;
                rowValue[indices[i]] = valueList[i];
            }
        }

        // A winning row marks all five columns, including the padding cells past its length.
        for(int r=0;r<rowCount;r++){
            if(rowHasWin[r]){
                for(int c=0;c<5;c++){
                    layout[r][c] = true;
                }
            }
        }

        // Tops the marked cells up to exactly 18, taking cells from losing rows only. On a loss
        // this starts at zero. Losing rows can hold at most 2+2+2+3+3+3+4+4+4 = 27 cells, so 18
        // always fit.
        while(filledCount < totalCells){
            int r, c, filled;
            do {
                r = GameUtils.random.nextInt(9);
            } while(rowHasWin[r]);

            c = GameUtils.random.nextInt(rowLengths[r]);

            // An already marked cell causes a redraw without being counted.
            if(layout[r][c]) continue;

            filled = 1;
            // filled counts the candidate plus the row's marked cells. In a 4-cell row with two
            // marked, filled is 3 and the cell is taken; with three marked, filled is 4 and the
            // cell is refused.
            for(int i=0;i<rowLengths[r];i++) if(layout[r][i]) filled++;

            // a losing row must keep at least one cell free
            if(filled >= rowLengths[r]) continue;

            layout[r][c] = true;
            filledCount++;
        }

        // Labels are collected row by row in cell order. The loop above leaves exactly 18 marked
        // cells, so every slot is filled.
        String[] labels = new String[18];
        int idx = 0;
        for(int r=0;r<rowCount;r++){
            for(int c=0;c<rowLengths[r];c++){
                if(layout[r][c]){
                    labels[idx++] = symbolLabels[r][c];
                }
            }
        }

        CardBase.layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<Path>();
        Path path = new Path();

        float[] charScale = {35 * SharedState.scale};

        // The 18 positions form nine pairs across two columns.
        int[] positionsX = {460,526,460,526,460,526,460,526,460,526,460,526,460,526,460,526,460,526};
        int[] positionsY = {385,385,441,441,496,496,552,552,609,609,665,665,723,723,779,779,835,835};

        // Shuffling the position index places each label at a random spot, so the screen order
        // does not reveal which row a label came from.
        int[] mapping = CardBase.shuffle(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17});
        for(int i=0;i<18;i++){
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{positionsX[mapping[i]] * SharedState.scale}, new float[]{positionsY[mapping[i]] * SharedState.scale}, new String[]{labels[i]}, charScale, new float[]{1}, new int[]{(int)0xaa000000}));
        }

        // These are the anchors for each row's amount text, given in row order.
        int[] rowPositionsX = {217,217,217,263,263,263,308,308,308};
        int[] rowPositionsY = {342,394,444,550,601,652,756,808,858};
        for(int i=0;i<rowCount;i++){
            // rowValue holds either the winning split or a filler amount. textScale receives the
            // amount, so the text size can depend on the value.
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{rowPositionsX[i] * SharedState.scale}, new float[]{rowPositionsY[i] * SharedState.scale}, new String[]{String.format(FormatStrings.amountFormat, rowValue[i])}, charScale, new float[]{CardBase.textScale(CardBase.scaleTable, rowValue[i])}, new int[]{(int)(0x99000000)}));
        }

        if(won){
            // The win-line end points sit 12 units above each row's amount anchor and 80 units to
            // its right.
            rowPositionsX = new int[]{297,297,297,343,343,343,388,388,388};
            rowPositionsY = new int[]{330,382,432,538,589,640,744,796,846};

            for(int r=0;r<rowCount;r++){
                if(rowHasWin[r]){
                    // Each winning row adds one segment, starting at x=50, into the single shared
                    // Path. That whole Path is then set on the layout as one entry.
                    path.moveTo(50 * SharedState.scale, rowPositionsY[r] * SharedState.scale);
                    path.lineTo(rowPositionsX[r] * SharedState.scale, rowPositionsY[r] * SharedState.scale);
                }
            }
            paths.add(path);
            CardBase.layout.setPaths(paths);
        }

        // The serial is |roll × (1..9999)| mod 10^8. The product is at most 99999 × 9999 =
        // 999890001, which fits in an int. A forced tier 5 win on the main table uses a roll of
        // 26595.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{473 * SharedState.scale}, new float[]{893 * SharedState.scale}, new String[]{String.format(FormatStrings.serialFormat, Math.abs(roll * (GameUtils.random.nextInt(9999) + 1)) % 100000000)}, new float[]{20 * SharedState.scale}, new int[]{(int)(0x99000000)}));

        // won and the prize are stored on the layout only after all elements have been added.
        CardBase.layout.setWon(won);
        CardBase.layout.setPrize(CardBase.prizeAmount);

        return CardBase.layout;
    }
}
