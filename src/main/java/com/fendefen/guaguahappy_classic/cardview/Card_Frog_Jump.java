/*
 * Builds one frog-jump scratch card: it draws a prize outcome from a weighted table, then lays out
 * three lanes of arrow symbols on a 12-by-5 grid so that only the winning lane, if any, climbs to
 * its prize slot. buildBoard first fixes the prize and the frog and coin counts, then walks each
 * lane and writes its steps into a board array. It then turns that array into drawable elements,
 * prize labels and one traced Path. It writes its results into static fields of AnimHelper
 * (layout, currentPrize, prizeValues), so getPrizeValue reflects whichever board was built most
 * recently.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * Card type whose layout comes from buildBoard and whose other overrides return fixed resources
 * and numbers.
 */
public class Card_Frog_Jump extends CardBase {

    // Each row: {shown prize, frog flag, coin flag, total prize, weight out of 100000}
    public static final int[][] baseOdds = new int[][]
            {
                    {300, 0, 0, 300, 8500},
                    {500, 0, 0, 500, 6500},
                    {1000, 0, 0, 1000, 3500},

                    {0, 1, 0, 2500, 1000},
                    {2500, 0, 0, 2500, 500},

                    {0, 0, 1, 5000, 350},
                    {5000, 0, 0, 5000, 350},
                    {0, 1, 1, 7500, 500},
                    {2500, 1, 1, 10000, 70},
                    {10000, 0, 0, 10000, 70},

                    {45000, 0, 1, 50000, 5},
                    {50000, 0, 0, 50000, 15},
                    {500000, 0, 0, 500000, 5},
                    {5000000, 0, 0, 5000000, 1},
            };

    /**
     * These weights add up to exactly 100000
     * (27830+20000+20000+5000+5000+4000+4000+8000+2500+2500+300+500+350+20), so every draw from
     * this table lands on a row and wins.
     */
    public static final int[][] mediumOdds = new int[][]
            {
                    {300, 0, 0, 300, 27830},
                    {500, 0, 0, 500, 20000},
                    {1000, 0, 0, 1000, 20000},

                    {0, 1, 0, 2500, 5000},
                    {2500, 0, 0, 2500, 5000},

                    {0, 0, 1, 5000, 4000},
                    {5000, 0, 0, 5000, 4000},
                    {0, 1, 1, 7500, 8000},
                    {2500, 1, 1, 10000, 2500},
                    {10000, 0, 0, 10000, 2500},

                    {45000, 0, 1, 50000, 300},
                    {50000, 0, 0, 50000, 500},
                    {500000, 0, 0, 500000, 350},
                    {5000000, 0, 0, 5000000, 20},
            };

    /**
     * These weights also add up to 100000, so every draw wins, and the smallest total prize here
     * is 7500.
     */
    public static final int[][] bonusOdds = new int[][]
            {
                    {0, 1, 1, 7500, 10000},
                    {2500, 1, 1, 10000, 30700},

                    {10000, 0, 0, 10000, 40000},
                    {45000, 0, 1, 50000, 5000},
                    {50000, 0, 0, 50000, 10000},

                    {500000, 0, 0, 500000, 4000},
                    {5000000, 0, 0, 5000000, 300},
            };

    // Symbol codes: 0 blocked, 1 up, 2 left, 3 right; +3 with frog, +6 with coin
    private static final int[] symbolImages = new int[]
            {
                    R.drawable.symbol_frogger_jump_gg,

                    R.drawable.symbol_frogger_jump_up,
                    R.drawable.symbol_frogger_jump_left,
                    R.drawable.symbol_frogger_jump_right,

                    R.drawable.symbol_frogger_jump_frog_up,
                    R.drawable.symbol_frogger_jump_frog_left,
                    R.drawable.symbol_frogger_jump_frog_right,

                    R.drawable.symbol_frogger_jump_coin_up,
                    R.drawable.symbol_frogger_jump_coin_left,
                    R.drawable.symbol_frogger_jump_coin_right,
            };

    /**
     * Returns the finished layout and also leaves it, together with the drawn prize, in
     * AnimHelper's static fields; tier and mode pick the outcome rules as traced below.
     */
    public static CardLayout buildBoard(Context context, int tier, int mode) {
        // Modes 7771 and 7773 use mediumOdds, 7772 and 7774 use bonusOdds, and any other mode
        // keeps baseOdds.
        int[][] odds = baseOdds;
        switch (mode) {
            case 7773:
            case 7771: odds = mediumOdds; break;
            case 7774:
            case 7772: odds = bonusOdds; break;
        }

        // Overwrites the shared prize list on each call, replacing values that any earlier card
        // stored there.
        AnimHelper.prizeValues = new int[] {300, 500, 1000, 2500, 5000, 7500, 10000, 50000, 500000, 5000000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;

        // board[column][row] holds the symbol code of each cell, -1 where it is filled at random
        int[][] board = new int[12][5];
        // Marks cells that are drawn highlighted; only frog or coin cells of a won row with the
        // matching flag are set.
        boolean[][] highlight = new boolean[12][5];
        // A -1 cell is one no lane walks through; it gets a random symbol when the layout is
        // built.
        for (int j=0; j<12; j++) {
            for (int i=0; i<5; i++) {
                board[j][i] = -1;
            }
        }

        // Left at 50000 for tier 7, the one forced tier that does not change it below.
        int forcedPrize = 50000;
        int oddsIndex;
        int draw;
        boolean lucky;
        // Other tiers draw at random. baseOdds weights sum to only 21366, so with that table a
        // draw of 21366 or more matches no row and leaves lucky false and the prize 0.
        if (tier != 5 && tier != 6 && tier != 7) {
            int count = 0;
            do {
                count++;
                // The cumulative walk picks the first row whose running weight exceeds the draw;
                // for example, draw 15000 passes 8500 and 15000 (not strictly less) and stops at
                // 18500, the 1000 row.
                draw = GameUtils.random.nextInt(100000);
                AnimHelper.currentPrize = 0;
                lucky = false;
                int amount = 0;
                for (oddsIndex=0; oddsIndex<odds.length; oddsIndex++) {
                    amount += odds[oddsIndex][4];
                    if (draw < amount) {
                        AnimHelper.currentPrize = odds[oddsIndex][3];
                        lucky = true;
                        break;
                    }
                }
            }
            // In mode 7770, tier 1 repeats until a win and tier 2 until a loss, while tier 3
            // allows up to three tries for a win. Mode 7773 repeats until the prize is at least
            // 10000, and mode 7774 until it is at least 50000.
            while ((mode == 7770 && ((tier != 0 && ((tier == 1 && !lucky) || (tier == 2 && lucky))) || (!lucky && count < 3 && tier == 3))) ||
                    (mode == 7773 && AnimHelper.currentPrize < 10000) ||
                    (mode == 7774 && AnimHelper.currentPrize < 50000));
        } else {
            // Cards 5, 6 and 7 force one of the top prizes
            AnimHelper.currentPrize = 0;
            // Tier 5 forces 5000000 and tier 6 forces 500000.
            if (tier == 5) forcedPrize = 5000000;
            else if (tier == 6) forcedPrize = 500000;
            else if (tier != 7) forcedPrize = 0;
            draw = 0;
            lucky = true;
            // Accumulates weights into draw while scanning for the first row whose total prize
            // equals forcedPrize; for 50000 in baseOdds that is the shown-45000 coin row. The sum
            // only feeds the ticket number.
            for (oddsIndex=0; oddsIndex<odds.length; oddsIndex++) {
                draw += odds[oddsIndex][4];
                AnimHelper.currentPrize = odds[oddsIndex][3];
                if (forcedPrize == AnimHelper.currentPrize) break;
            }
            if (oddsIndex >= odds.length) draw = 0;
        }

        // Lane that reaches the shown prize, if the win pays one
        int winningPath = lucky && odds[oddsIndex][0] > 0 ? GameUtils.random.nextInt(3) : -1;

        // frogFreqs rows each share out exactly three items over the three lanes; otherFreq rows
        // give zero, one or two.
        int[][] frogFreqs = new int[][] { new int[] {1, 1, 1}, new int[] {2, 1, 0}, new int[] {3, 0, 0}, };
        int[][] otherFreq = new int[][] { new int[] {0, 0, 0}, new int[] {1, 0, 0}, new int[] {1, 1, 0}, new int[] {2, 0, 0}, };
        int[] frogMoves, gotchaMoves, frogRow, gotchaRow;

        // Rerolls until no lane carries more than three frog and coin symbols combined. Every lane
        // has at least three unblocked steps, so the placement loops below can always find enough
        // plain arrows.
        do {
            // A won row with the frog flag takes a three-frog row; otherwise the count is zero to
            // two. The coin count is chosen the same way from the coin flag. Each shuffle is given
            // a clone, so the template rows are not handed out.
            frogRow = lucky && odds[oddsIndex][1] > 0 ? frogFreqs[GameUtils.random.nextInt(3)] : otherFreq[GameUtils.random.nextInt(4)];
            frogMoves = AnimHelper.shuffle(frogRow.clone());
            gotchaRow = lucky && odds[oddsIndex][2] > 0 ? frogFreqs[GameUtils.random.nextInt(3)] : otherFreq[GameUtils.random.nextInt(4)];
            gotchaMoves = AnimHelper.shuffle(gotchaRow.clone());
        }
        while (frogMoves[0] + gotchaMoves[0] > 3 || frogMoves[1] + gotchaMoves[1] > 3 || frogMoves[2] + gotchaMoves[2] > 3);

        // Number of a lane's symbols that lie before its block, or all of them on the winning
        // lane.
        int[] rowSize = new int[3];
        // Band widths start at 3 and three random units are added, so they always sum to 12 (the
        // column count) and each lies between 3 and 6.
        int blackMove = 3;
        int greenMove = 3;
        int redMove = 3;

        for (int i=0; i<3; i++) {
            switch (GameUtils.random.nextInt(3)) {
                case 0: blackMove++; break;
                case 1: greenMove++; break;
                case 2: redMove++; break;
            }
        }

        ArrayList<Integer> symbols = new ArrayList<>();

        int freeIndex = -1;
        int col = 0;
        int total = 0;
        int limit = 0;
        int firstSlot = 0;
        int secondSlot = 0;

        // r can be stepped back inside the loop so that the same lane is rebuilt from scratch.
        int r = 0;
        while (r < 3) {
            // Each lane walks inside its own band of columns; total is the offset within it
            switch (r) {
                case 0:
                    limit = blackMove;
                    col = 1;
                    total = 1;
                    break;
                case 1:
                    // Offset of column 6 inside the middle band, which starts at column blackMove;
                    // for example, blackMove 4 gives offset 2.
                    total = 6 - blackMove;
                    limit = greenMove;
                    col = 6;
                    break;
                case 2:
                    // Column 10 measured from the third band's start at blackMove+greenMove.
                    total = 10 - blackMove - greenMove;
                    limit = redMove;
                    col = 10;
                    break;
            }

            symbols.clear();

            // Starting at 1 (up) leaves the first step free of the reversal checks.
            int previous = 1;
            int ups = 0;
            while (true) {
                // Steps are 1 up, 2 left, 3 right. An immediate left-right reversal is rejected,
                // and sideways moves keep the offset between 1 and limit-1, inside the lane's
                // band.
                int index = GameUtils.random.nextInt(3) + 1;
                if (previous == 2 && index == 3) continue;
                if (previous == 3 && index == 2) continue;
                if (index == 2 && total - 1 <= 0) continue;
                if (index == 3 && total + 1 >= limit) continue;

                symbols.add(index);
                switch (index) {
                    case 1: ups++; break;
                    case 2: total--; break;
                    case 3: total++; break;
                }

                // The fifth up step carries the lane past row 4, the top of the board, so the lane
                // is complete.
                if (ups >= 5) {
                    boolean okay = true;
                    switch (r) {
                        case 0:
                            // A slot is the absolute column divided by 3, giving four slots of
                            // three columns; lane 0's band starts at column 0, so its offset is
                            // its column.
                            firstSlot = total / 3;
                            if (winningPath == 0) freeIndex = firstSlot;
                            break;
                        case 1:
                            // For example, blackMove 4 and a final offset 4 put the lane in column
                            // 8, slot 2.
                            secondSlot = (blackMove + total) / 3;
                            if (winningPath == 1) freeIndex = secondSlot;
                            // Ending in the same slot as lane 0 makes r-- cancel the r++ below, so
                            // lane 1 is walked again; freeIndex is simply rewritten on the retry.
                            if (firstSlot == secondSlot) {
                                r--;
                                okay = false;
                            }
                            break;
                        case 2: {
                            // Lane 2 ends in column 7 or above (slot 2 or 3) and lane 0 in column
                            // 5 or below (slot 0 or 1), so only neighbouring lanes can collide.
                            int thirdSlot = (blackMove + greenMove + total) / 3;
                            if (winningPath == 2) freeIndex = thirdSlot;
                            if (secondSlot == thirdSlot) {
                                r--;
                                okay = false;
                            }
                            break;
                        }
                    }
                    if (okay) {
                        int size = symbols.size();
                        if (winningPath != r) {
                            // Lanes that do not lead to the prize get blocked somewhere
                            while (true) {
                                // The index starts at 3, so the first three steps stay open.
                                // rowSize becomes the block position, so frogs and coins land only
                                // before it and the walk stops there.
                                int index1 = GameUtils.random.nextInt(size - 3) + 3;
                                int image = symbols.get(index1);
                                if (image > 0 && image < 4) {
                                    symbols.set(index1, 0);
                                    rowSize[r] = index1;
                                    break;
                                }
                            }
                        } else {
                            rowSize[r] = size;
                        }

                        // Only plain arrows (1 to 3) qualify, so a cell never becomes both a frog
                        // and a coin; adding 3 keeps the direction.
                        for (int extra = frogMoves[r]; extra > 0;) {
                            int index1 = GameUtils.random.nextInt(rowSize[r]);
                            int image = symbols.get(index1);
                            if (image > 0 && image < 4) {
                                symbols.set(index1, image + 3);
                                extra--;
                            }
                        }

                        for (int extra = gotchaMoves[r]; extra > 0;) {
                            int index1 = GameUtils.random.nextInt(rowSize[r]);
                            int image = symbols.get(index1);
                            if (image > 0 && image < 4) {
                                symbols.set(index1, image + 6);
                                extra--;
                            }
                        }

                        // Replays the steps from the lane's start column and row 0, writing each
                        // code into the board; the later Path trace reads exactly these cells.
                        int length = symbols.size();
                        int row = 0;
                        for (int x=0; x<length; x++) {
                            int ax = symbols.get(x);
                            board[col][row] = ax;

                            if (lucky && odds[oddsIndex][1] > 0 && (ax == 4 || ax == 5 || ax == 6)) highlight[col][row] = true;

                            if (lucky && odds[oddsIndex][2] > 0 && (ax == 7 || ax == 8 || ax == 9)) highlight[col][row] = true;

                            switch (ax) {
                                case 1:
                                case 4:
                                case 7:
                                    row++;
                                    break;
                                case 2:
                                case 5:
                                case 8:
                                    col--;
                                    break;
                                case 3:
                                case 6:
                                case 9:
                                    col++;
                                    break;
                            }
                            // The walk stops after writing the block; the remaining symbols are
                            // never placed.
                            if (ax == 0) break;
                        }
                    }

                    // Leaves the step loop once five ups are reached, whether the lane was
                    // accepted or will be rebuilt.
                    break;
                }
                previous = index;
            }

            r++;
        }

        int[] prizes = new int[4];
        for (int i=0; i<prizes.length; i++) {
            // freeIndex stays -1 unless the outcome shows a prize, and then all four slots get
            // random prizes.
            prizes[i] = i == freeIndex ? odds[oddsIndex][0] : AnimHelper.randomPrize();
        }

        AnimHelper.layout = new CardLayout();

        ArrayList<Path> paths = new ArrayList<>();
        Path p = new Path();

        float ss = SharedState.scale;
        float[] ticketSize = new float[] { 30*ss };
        float[] prizeSize = new float[] { ss*45 };

        for (int j=0; j<12; j++) {
            for (int i=0; i<5; i++) {
                int rand;
                if (board[j][i] < 0) {
                    rand = GameUtils.random.nextInt(100);
                    // Thresholds give codes 1, 2 and 3 each 25 of 100, codes 4 to 8 each 4, and
                    // code 9 the last 5. The random fill never yields 0, so blocks appear only
                    // where a lane put them.
                    rand = rand < 25 ? 1 : rand < 50 ? 2 : rand < 75 ? 3 :
                            rand < 79 ? 4 : rand < 83 ? 5 : rand < 87 ? 6 :
                                    rand < 91 ? 7 : rand < 95 ? 8 : rand < 100 ? 9 : 0;
                }
                else rand = board[j][i];

                // Columns are 55 apart from x 24, and row 0 sits lowest at y 660, with each row 56
                // higher.
                AnimHelper.layout.elements.add(new CardElement(
                        highlight[j][i], 1,
                        new float[] { ss*(j*55+24) },
                        new float[] { ss*(660-i*56) },
                        new int[] { symbolImages[rand] },
                        new float[] { 0 },
                        new int[] { -16777216 }
                ));
            }
        }

        // One x centre per prize slot; the winning slot's label is highlighted.
        float[] mid = new float[] { ss*(73), ss*(237), ss*(403), ss*(566) };
        float header = ss*404;
        for (int n=0; n<4; n++) {
            AnimHelper.layout.elements.add(new CardElement(
                    n == freeIndex, 1,
                    new float[] { mid[n] },
                    new float[] { header },
                    new String[] { String.format(FormatStrings.prizeFormat, prizes[n]) },
                    prizeSize,
                    new float[] { AnimHelper.textScale(AnimHelper.scaleTable, prizes[n]) },
                    new int[] { -1728053248 }
            ));
        }

        // Trace each lane from its start until it is blocked or reaches the top
        p.moveTo(ss*105, ss*765);
        // The trace follows the same moves as the board-writing walk, starting from lane 0's
        // column 1.
        int pathRow = 0;
        int pathCol = 1;
        boolean lim = false;
        do {
            // Each visited cell adds a segment, the block cell included. Testing pathRow == 5
            // first stops the walk above the top row before it indexes past the board's five rows.
            p.lineTo(ss*(pathCol*55+50), ss*(685-pathRow*56));
            if (pathRow == 5 || board[pathCol][pathRow] == 0) lim = true;
            else {
                switch (board[pathCol][pathRow]) {
                    case 1:
                    case 4:
                    case 7: pathRow++; break;
                    case 2:
                    case 5:
                    case 8: pathCol--; break;
                    case 3:
                    case 6:
                    case 9: pathCol++; break;
                }
            }
        }
        while (!lim);

        // Second lane, starting in column 6 at the bottom edge.
        p.moveTo(ss*380, ss*765);
        pathRow = 0;
        pathCol = 6;
        lim = false;
        do {
            p.lineTo(ss*(pathCol*55+50), ss*(685-pathRow*56));
            if (pathRow == 5 || board[pathCol][pathRow] == 0) lim = true;
            else {
                switch (board[pathCol][pathRow]) {
                    case 1:
                    case 4:
                    case 7: pathRow++; break;
                    case 2:
                    case 5:
                    case 8: pathCol--; break;
                    case 3:
                    case 6:
                    case 9: pathCol++; break;
                }
            }
        }
        while (!lim);

        // Third lane, starting in column 10.
        p.moveTo(ss*600, ss*765);
        pathRow = 0;
        pathCol = 10;
        lim = false;
        do {
            p.lineTo(ss*(pathCol*55+50), ss*(685-pathRow*56));
            if (pathRow == 5 || board[pathCol][pathRow] == 0) lim = true;
            else {
                switch (board[pathCol][pathRow]) {
                    case 1:
                    case 4:
                    case 7: pathRow++; break;
                    case 2:
                    case 5:
                    case 8: pathCol--; break;
                    case 3:
                    case 6:
                    case 9: pathCol++; break;
                }
            }
        }
        while (!lim);

        // All three lane traces share one Path object, separated by moveTo.
        paths.add(p);
        AnimHelper.layout.setPaths(paths);

        // Ticket number is the draw value times a random 1 to 999, kept below 10000000 by the
        // modulus.
        AnimHelper.layout.elements.add(new CardElement(
                false, 1,
                new float[] { ss*531 },
                new float[] { ss*871 },
                new String[] { String.format(FormatStrings.ticketFormat, Math.abs(draw * (GameUtils.random.nextInt(999) + 1)) % 10000000) },
                ticketSize,
                new float[] { 1 },
                new int[] { -1728053248 }
        ));

        // Records the outcome on the layout as well as in AnimHelper.currentPrize.
        AnimHelper.layout.setWon(lucky);
        AnimHelper.layout.setPrize(AnimHelper.currentPrize);
        return AnimHelper.layout;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Every layout request goes through the static builder, so it also refreshes the shared
        // state.
        return buildBoard(context, tier, mode);
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_frogger_jump_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_frogger_jump_snap;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_frogger_jump_final;
    }

    @Override
    public int getPrice() {
        // Same amount as the smallest prize in every odds row of baseOdds and mediumOdds.
        return 300;
    }

    @Override
    public int getPrizeOffset() {
        return 30;
    }

    @Override
    public int getPrizeValue() {
        // Reads the static prize from the last buildBoard call, not a per-instance value.
        return AnimHelper.currentPrize;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_frog_jump;
    }

    @Override
    public float getPrizeX() {
        return 2;
    }

    @Override
    public float getPrizeY() {
        return 3.8f;
    }

    @Override
    public int getPrizeSize() {
        return 703;
    }

}
