/*
 * Builds one Diamond 777 scratch card. createCard draws a prize from one of three weighted tables,
 * chosen by mode, or forces a top prize for tiers 5 to 7. It then turns the result into a
 * CardLayout: five prize amounts at shuffled positions, a 3×3 grid of digits where a line of 7s
 * marks a combination win, a combination prize, grid lines and a serial number. All of this state
 * lives in static AnimHelper fields (prize, layout and the helper settings), so getPrizeValue only
 * returns a meaningful value after createLayout or createCard has run.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import java.util.ArrayList;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

/**
 * All the drawing and layout logic is static in createCard, while the instance overrides only hand
 * fixed numbers and resource ids to the CardBase caller.
 */
public class Card_Diamond_777 extends CardBase {

    /**
     * Each row is {count, amount, weight}, and a draw that lands in a row pays count × amount, so
     * {7, 100, 8_900} pays 700. The weights add up to 57,059 out of the 100,000-wide draw range,
     * so about 43% of draws on this default table fall past the last row and lose.
     */
    public static final int[][] prizeTableA = new int[][]{
            {7, 100, 8_900},
            {1, 700, 20_000},
            {1, 777, 25_000},
            {7, 1_000, 1_000},
            {1, 7_000, 1_000},
            {1, 7_777, 1_000},
            {7, 10_000, 50},
            {1, 70_000, 50},
            {1, 70_777, 50},
            {1, 770_000, 5},
            {1, 770_777, 2},
            {1, 7_770_000, 1}
    };

    /**
     * The weights add up to exactly 100,000, so every draw lands in some row and wins. Mode 7773
     * also discards prizes below 7,777, which leaves only the rows from {1, 7_777} onward.
     */
    public static final int[][] prizeTableB = new int[][]{
            {7, 100, 10_000},
            {1, 700, 10_000},
            {1, 777, 20_000},
            {7, 1_000, 15_000},
            {1, 7_000, 18_000},
            {1, 7_777, 25_492},
            {7, 10_000, 500},
            {1, 70_000, 500},
            {1, 70_777, 500},
            {1, 770_000, 5},
            {1, 770_777, 2},
            {1, 7_770_000, 1}
    };

    /**
     * These weights also add up to 100,000, so every draw wins, and the smallest prize is 7,000.
     * Mode 7774 keeps only the rows from {1, 70_000} onward.
     */
    public static final int[][] prizeTableC = new int[][]{
            {7, 1_000, 26_800},
            {1, 7_000, 30_000},
            {1, 7_777, 20_000},
            {7, 10_000, 5_000},
            {1, 70_000, 10_000},
            {1, 70_777, 5_000},
            {1, 770_000, 2_100},
            {1, 770_777, 1_000},
            {1, 7_770_000, 100}
    };

    public static int prizeSize=200,
            nameResId= R.string.card_name_diamond_777,
            infoResId=R.string.card_info_diamond_777,
            originalImageId=R.drawable.card_diamond_777_ori,
            finalImageId=R.drawable.card_diamond_777_final,
            snapImageId=R.drawable.card_diamond_777_snap;

    /**
     * The tier picks a forced outcome and the mode picks the table and the redraw rule. The
     * returned layout is the same object left in AnimHelper.layout, and the drawn prize stays in
     * AnimHelper.prize.
     */
    public static CardLayout createCard(Context context, int tier, int mode) {
        int[][] prizeTable = prizeTableA;

        // modes 7771/7773 and 7772/7774 draw from the alternative prize tables
        if (mode == 7771 || mode == 7773)
            prizeTable = prizeTableB;
        else if (mode == 7772 || mode == 7774)
            prizeTable = prizeTableC;
        // These are shared static fields, so they are reset for this card before any AnimHelper
        // call below uses them.
        AnimHelper.fieldCount = 2;
        AnimHelper.prizeValues = new int[]{200, 500, 700, 777, 2000, 5000, 7000, 7777, 20000, 50000, 70000, 700000, 770000, 7000000, 7770000};
        AnimHelper.prizeCount = AnimHelper.prizeValues.length;

        boolean isWin = false;
        int serial = 0;
        int index = 0;
        // row[0] holds what fillPrizeArea returns, and it decides how many of the five prize
        // entries get a true flag. row[1] is 1 only when the grid shows a winning line.
        int[] row = new int[AnimHelper.fieldCount];
        // These are the five amounts shown in the prize area, one per CardElement.
        int[] rowPrize = new int[5];
        int tries = 0;
        int combinationPrize;
        boolean showSeven = false;

        if (tier != 5 && tier != 6 && tier != 7) {
            // The draw repeats while mode 7770 asks for another outcome. Tier 1 forces a win,
            // tier 2 forces a loss, and tier 3 allows one redraw after a loss. Modes 7773 and
            // 7774 redraw until the prize reaches at least 7,777 or 70,000.
            do {

                tries++;
                // The loop walks the rows with a running weight sum. For example, on table A a
                // serial of 30,000 passes 8,900, then 28,900, and stops at 53,900 in row 2, which
                // pays 1 × 777 = 777.
                serial = GameUtils.random.nextInt(100_000);

                AnimHelper.prize = 0;
                isWin = false;
                int sum = 0;
                // On a win, index is left on the winning row. On a loss it ends at
                // prizeTable.length. The code below reads prizeTable[index] only when isWin is
                // true.
                for (index = 0; index < prizeTable.length; index++) {
                    sum += prizeTable[index][2];
                    if (serial < sum) {
                        AnimHelper.prize = prizeTable[index][0] * prizeTable[index][1];
                        isWin = true;
                        break;
                    }
                }
            } while (
                    (mode == 7770 &&
                            ((tier != 0 && ((tier == 1 && !isWin) || (tier == 2 && isWin))) ||
                                    (!isWin && tries < 2 && tier == 3))) ||
                            (mode == 7773 && AnimHelper.prize < 7_777) ||
                            (mode == 7774 && AnimHelper.prize < 70_000)
            );
        } else {
            // tiers 5, 6 and 7 force one of the three top prizes
            AnimHelper.prize = 0;
            // Tier 5 gives 7,770,000, tier 6 gives 770,777 and tier 7 gives 770,000.
            int tp = tier == 5 ? 7_770_000 : tier == 6 ? 770_777 : 770_000;
            // serial accumulates up to the top of the matched row's weight range. On table A, tier
            // 5 ends at index 11 with serial 57,059, and tier 7 ends at index 9 with serial
            // 57,056.
            serial = 0;
            for (index = 0; index < prizeTable.length; index++) {
                serial += prizeTable[index][2];
                AnimHelper.prize = prizeTable[index][0] * prizeTable[index][1];
                if (tp == AnimHelper.prize)
                    break;
            }
            // If no row pays tp, serial falls back to 0, and prize keeps the last row's product.
            if (index >= prizeTable.length)
                serial = 0;
            isWin = true;
        }
        if (isWin) {
            // One in three 700 wins shows no amounts and no grid line. Instead a lone highlighted
            // 7 is placed in the prize area further down.
            if (AnimHelper.prize == 700 && GameUtils.random.nextInt(3) == 0) {
                row[0] = AnimHelper.fillPrizeArea(0, rowPrize);
                row[1] = 0;
                combinationPrize = AnimHelper.randomPrize();
                showSeven = true;
            } else {
                // candidates is never cleared between attempts, so the loop ends as soon as any
                // attempt has added an entry.
                ArrayList<int[]> candidates = new ArrayList<>();
                do {
                    // This retries until collectCombos yields at least one candidate, because one
                    // is then picked at random.
                    int rows = AnimHelper.countCombos(prizeTable[index][0], AnimHelper.fieldCount);
                    AnimHelper.collectCombos(prizeTable[index][0], rows, candidates, AnimHelper.pool);
                } while (candidates.size() == 0);
                int[] newRow = candidates.get(GameUtils.random.nextInt(candidates.size()));
                int[] counts = new int[AnimHelper.fieldCount];
                // counts[0] scales the row amount for the prize area, and counts[1] scales it for
                // the grid combination. For example, if counts came out as {5, 2} for row {7,
                // 100}, the prize area would get 500 and the combination 200.
                AnimHelper.copyInto(counts, newRow, true);
                AnimHelper.applyWeights(counts, AnimHelper.weights);
                row[0] = AnimHelper.fillPrizeArea(counts[0] * prizeTable[index][1], rowPrize);
                row[1] = counts[1] > 0 ? 1 : 0;
                if (row[1] == 1)
                    combinationPrize = counts[1] * prizeTable[index][1];
                else
                    combinationPrize = AnimHelper.randomPrize();
            }
        } else {
            // On a loss, 0 goes into the prize area, the grid gets no line, and the combination
            // shows a random amount that is not awarded.
            row[0] = AnimHelper.fillPrizeArea(0, rowPrize);//5 รายการของส่วนของรางวัลทั้งหมด
            row[1] = 0;
            combinationPrize = AnimHelper.randomPrize();
        }
        // This is opaque black in ARGB and is used for every text element.
        int COLOR_BK = 0xFF000000;
        // The grid is row-major: cell 3×row+column, matching the coordinate arrays set further
        // down. Every replacement digit is nextInt(6)+1, in the range 1 to 6, so it is never a 7.
        int[] symbols = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7};
        boolean[] highlights = new boolean[9];
        // Each case keeps one line of three 7s and highlights it. Cases 0 to 2 are the columns, 3
        // to 5 are the rows, 6 is cells 2, 4 and 6, and 7 is cells 0, 4 and 8. The three replaced
        // cells in every case break all the other rows, columns and diagonals, so exactly one line
        // of 7s shows.
        if (row[1] == 1) {
            switch (GameUtils.random.nextInt(8)) {
                case 0:
                    symbols[2] = GameUtils.random.nextInt(6) + 1;
                    symbols[4] = GameUtils.random.nextInt(6) + 1;
                    symbols[8] = GameUtils.random.nextInt(6) + 1;
                    highlights[0 + 0] = true;
                    highlights[3 + 0] = true;
                    highlights[6 + 0] = true;
                    break;
                case 1:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[5] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    highlights[0 + 1] = true;
                    highlights[3 + 1] = true;
                    highlights[6 + 1] = true;
                    break;
                case 2:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[4] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    highlights[0 + 2] = true;
                    highlights[3 + 2] = true;
                    highlights[6 + 2] = true;
                    break;
                case 3:
                    symbols[4] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    symbols[8] = GameUtils.random.nextInt(6) + 1;
                    highlights[3 * 0 + 0] = true;
                    highlights[3 * 0 + 1] = true;
                    highlights[3 * 0 + 2] = true;
                    break;
                case 4:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[2] = GameUtils.random.nextInt(6) + 1;
                    symbols[7] = GameUtils.random.nextInt(6) + 1;
                    highlights[3 * 1 + 0] = true;
                    highlights[3 * 1 + 1] = true;
                    highlights[3 * 1 + 2] = true;
                    break;
                case 5:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[2] = GameUtils.random.nextInt(6) + 1;
                    symbols[4] = GameUtils.random.nextInt(6) + 1;
                    highlights[3 * 2 + 0] = true;
                    highlights[3 * 2 + 1] = true;
                    highlights[3 * 2 + 2] = true;
                    break;
                case 6:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[5] = GameUtils.random.nextInt(6) + 1;
                    symbols[7] = GameUtils.random.nextInt(6) + 1;
                    highlights[0 + 2] = true;
                    highlights[3 + 1] = true;
                    highlights[6 + 0] = true;
                    break;
                case 7:
                    symbols[1] = GameUtils.random.nextInt(6) + 1;
                    symbols[5] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    highlights[0 + 0] = true;
                    highlights[3 + 1] = true;
                    highlights[6 + 2] = true;
                    break;
            }
        } else {
            // Each of the three patterns replaces a cell in every row, column and diagonal, so a
            // card without a grid win never shows three 7s in a line.
            switch (GameUtils.random.nextInt(3)) {
                case 0:
                    symbols[2] = GameUtils.random.nextInt(6) + 1;
                    symbols[4] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    break;
                case 1:
                    symbols[0] = GameUtils.random.nextInt(6) + 1;
                    symbols[1] = GameUtils.random.nextInt(6) + 1;
                    symbols[5] = GameUtils.random.nextInt(6) + 1;
                    symbols[6] = GameUtils.random.nextInt(6) + 1;
                    break;
                case 2:
                    symbols[2] = GameUtils.random.nextInt(6) + 1;
                    symbols[3] = GameUtils.random.nextInt(6) + 1;
                    symbols[7] = GameUtils.random.nextInt(6) + 1;
                    symbols[8] = GameUtils.random.nextInt(6) + 1;
                    break;
            }
        }
        ArrayList<Path> paths = new ArrayList<>();

        AnimHelper.layout = new CardLayout();

        // This shuffles which of the five positions each amount lands on. The i < row[0] flag goes
        // with the amount's index, not with its on-screen spot.
        int[] ps = shuffleIndices(new int[]{0, 1, 2, 3, 4});

        float[] x = new float[]{20f * SharedState.scale, 70f * SharedState.scale, 33f * SharedState.scale, 60f * SharedState.scale, 42f * SharedState.scale};
        float[] y = new float[]{92f * SharedState.scale, 98f * SharedState.scale, 106f * SharedState.scale, 112f * SharedState.scale, 126f * SharedState.scale};

        for (int i = 0; i < rowPrize.length; i++) {
            AnimHelper.layout.elements.add(new CardElement(
                    i < row[0],
                    1,
                    new float[]{x[ps[i]]},
                    new float[]{y[ps[i]]},
                    new String[]{String.format(FormatStrings.moneyFormat, rowPrize[i])},
                    new float[]{10f * SharedState.scale},
                    new float[]{AnimHelper.textScale(AnimHelper.scaleTable, rowPrize[i])},
                    new int[]{COLOR_BK}
            ));
        }
        // The lone 7 is placed at one of two fixed spots in the prize area, picked by a coin flip.
        if (showSeven) {
            boolean randomBoolean = GameUtils.random.nextBoolean();
            AnimHelper.layout.elements.add(new CardElement(
                    true,
                    1,
                    new float[]{!randomBoolean ? 15f * SharedState.scale : 75f * SharedState.scale},
                    new float[]{!randomBoolean ? 103f * SharedState.scale : 125f * SharedState.scale},
                    new String[]{String.valueOf(7)},
                    new float[]{10f * SharedState.scale},
                    new int[]{COLOR_BK}
            ));
        }

        // The grid centres sit on columns 116, 144 and 172 and rows 87, 107 and 127, before
        // scaling.
        x = new float[]{116f * SharedState.scale, 144f * SharedState.scale, 172f * SharedState.scale, 116f * SharedState.scale, 144f * SharedState.scale, 172f * SharedState.scale, 116f * SharedState.scale, 144f * SharedState.scale, 172f * SharedState.scale};
        y = new float[]{87f * SharedState.scale, 87f * SharedState.scale, 87f * SharedState.scale, 107f * SharedState.scale, 107f * SharedState.scale, 107f * SharedState.scale, 127f * SharedState.scale, 127f * SharedState.scale, 127f * SharedState.scale};
        for (int i = 0; i < symbols.length; i++) {
            AnimHelper.layout.elements.add(new CardElement(
                    highlights[i],
                    1,
                    new float[]{x[i]},
                    new float[]{y[i]},
                    new String[]{String.valueOf(symbols[i])},
                    new float[]{10f * SharedState.scale},
                    new int[]{COLOR_BK}
            ));
        }
        // The combination prize sits above the grid and is never flagged, whether it was won or
        // shown at random.
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[]{157f * SharedState.scale},
                new float[]{71f * SharedState.scale},
                new String[]{String.format(FormatStrings.moneyFormat, combinationPrize)},
                new float[]{10f * SharedState.scale},
                new float[]{AnimHelper.textScale(AnimHelper.scaleTable, combinationPrize)},
                new int[]{COLOR_BK}
        ));
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[]{150f * SharedState.scale},
                new float[]{62f * SharedState.scale},
                new String[]{context.getString(R.string.prize)},
                new float[]{6f * SharedState.scale},
                new int[]{COLOR_BK}
        ));
        // The vertical lines at x 133 and 162 fall between the grid columns, and the horizontal
        // lines at y 93 and 113 fall between its rows. The shorter y 73 line separates the prize
        // heading from the grid.
        Path path = new Path();
        path.moveTo(143f * SharedState.scale, 73f * SharedState.scale);
        path.lineTo(188f * SharedState.scale, 73f * SharedState.scale);
        path.moveTo(106f * SharedState.scale, 93f * SharedState.scale);
        path.lineTo(188f * SharedState.scale, 93f * SharedState.scale);
        path.moveTo(106f * SharedState.scale, 113f * SharedState.scale);
        path.lineTo(188f * SharedState.scale, 113f * SharedState.scale);
        path.moveTo(133f * SharedState.scale, 73f * SharedState.scale);
        path.lineTo(133f * SharedState.scale, 132f * SharedState.scale);
        path.moveTo(162f * SharedState.scale, 73f * SharedState.scale);
        path.lineTo(162f * SharedState.scale, 132f * SharedState.scale);
        paths.add(path);
        AnimHelper.layout.setPaths(paths);
        // The shown serial is the drawn serial times a random factor from 1 to 99. For example,
        // 30,000 × 5 prints 150,000. Since serial never exceeds 100,000, the product stays at or
        // below 9,900,000, so the int cannot overflow and the modulo leaves it unchanged.
        AnimHelper.layout.elements.add(new CardElement(
                false,
                1,
                new float[]{150f * SharedState.scale},
                new float[]{16f * SharedState.scale},
                new String[]{String.format(FormatStrings.serialFormat, Math.abs((GameUtils.random.nextInt(99) + 1) * serial) % 100_000_000)},
                new float[]{8f * SharedState.scale},
                new int[]{COLOR_BK}
        ));
        // The winner flag and prize come from the draw, not from what the grid or prize area
        // display.
        AnimHelper.layout.setWinner(isWin);
        AnimHelper.layout.setPrize(AnimHelper.prize);
        return AnimHelper.layout;
    }

    /**
     * This is a Fisher–Yates shuffle done in place, so the returned array is the argument itself.
     * Each permutation is equally likely, assuming GameUtils.random is uniform.
     */
    public static int[] shuffleIndices(int[] ps) {
        for (int i = ps.length - 1; i > 0; i--) {
            int j = GameUtils.random.nextInt(i + 1);
            int tmp = ps[j];
            ps[j] = ps[i];
            ps[i] = tmp;
        }
        return ps;
    }

    @Override
    public int getPrice() {
        return 777;
    }

    @Override
    public int getNameRes() {
        return nameResId;
    }


    @Override
    public int getPrizeSize() {
        return prizeSize;
    }

    @Override
    public float getPrizeY() {
        return 3.2f;
    }

    @Override
    public float getPrizeX() {
        return 2f;
    }

    @Override
    public int getFinalImageRes() {
        return finalImageId;
    }

    @Override
    public int getIconRes() {
        return originalImageId;
    }

    @Override
    public int getSnapImageRes() {
        return snapImageId;
    }

    /**
     * This reads the shared static AnimHelper.prize, so it reflects the most recent createCard
     * call rather than anything stored on this instance.
     */
    @Override
    public int getPrizeValue() {
        return AnimHelper.prize;
    }

    @Override
    public int getPrizeOffset() {
        return 12;
    }

    /**
     * This delegates to the static builder, so the instance keeps no per-card state of its own.
     */
    @Override
    public CardLayout createLayout(Context ctx, int tier, int mode) {
        return createCard(ctx, tier, mode);
    }

}
