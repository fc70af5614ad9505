/*
 * Builds one randomized scratch card. buildCard draws a prize from one of three weighted odds
 * tables chosen by mode, or forces a fixed prize for tiers 5 to 7. It then uses inherited grid
 * helpers to fill 20 rows of three symbols, each with an amount, shuffles the rows into two
 * columns of ten, strikes through the winning rows, and adds an optional bonus mark and a serial
 * code. buildCard is static and writes static fields inherited from CardBase (winAmount, layout,
 * rowLength, prizeValues, prizeCount), so getPrizeValue reports the most recent build and only
 * makes sense after createLayout.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.List;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import app.scratch2.SharedState;
import app.scratch.FormatStrings;
import app.scratch.GameUtils;

/**
 * The overrides return fixed card settings and resources; only getPrizeValue depends on a draw.
 */
public class Card_Emerald_777 extends CardBase{
    
    // Each row: {hits, amount per hit, weight out of 100000}
    public static final int[][] baseOdds = { {5,100,5000}, {1,500,5000}, {7,100,4000}, {1,700,4250}, {10,100,1500}, {2,500,1500}, {1,1000,2000}, {2,1000,2000}, {1,2000,2000}, {7,500,1000}, {1,3500,2000},
            {7,1000,500},
            {1,7000,1000}, {10,1000,200}, {2,5000,200},
            {1,10000,250}, {2,10000,25}, {1,20000,25}, {7,5000,5}, {1,35000,5}, {7,10000,2},
            {1,70000,3}, {1,7000000,1} };

    /**
     * Weights add up to exactly 100000, so every draw from this table lands on a row and wins; the
     * smallest total is {2,1000}, which pays 2000.
     */
    public static final int[][] bonusOdds = {
            {2,1000,10000}, {1,2000,16565},
            {7,500,15000}, {1,3500,15000}, {7,1000,15000}, {1,7000,15000}, {10,1000,3000}, {2,5000,5000}, {1,10000,5000}, {2,10000,150}, {1,20000,150}, {7,5000,50}, {1,35000,50}, {7,10000,10}, {1,70000,20}, {1,7000000,5}};
    
    /**
     * These weights also add up to exactly 100000, so every jackpot draw wins; the smallest total
     * is {7,1000}, which pays 7000.
     */
    public static final int[][] jackpotOdds = { {7,1000,5000}, {1,7000,10000}, {10,1000,12000}, {2,5000,20000}, {1,10000,20000}, {2,10000,10000}, {1,20000,10000}, {7,5000,5000}, {1,35000,5000}, {7,10000,1000}, {1,70000,1500}, {1,7000000,500} };
    
    /**
     * Returns the finished layout and leaves won and winAmount in it and in the static winAmount
     * field; context is not read here.
     */
    public static CardLayout buildCard(Context context, int tier, int mode) {
        final int[][] odds;
        // Modes 7773 and 7774 also set the redraw floors below, so mode selects both the table and
        // the redraw rule.
        switch (mode) {
            case 7772:
            case 7774:
                odds = jackpotOdds;
                break;
            case 7771:
            case 7773:
                odds = bonusOdds;
                break;
            default:
                odds = baseOdds;
                break;
        }
        int i, j, n;
        int symbolCount = 3, cellCount = 20;
        int[] symbolValues;
        // rowLength 2 makes matchCount below equal 1.
        rowLength = 2;
        // prizeCount follows this array, giving 19; buildCard does not read either field again.
        prizeValues = new int[]{200, 500, 700, 1000, 2000, 3500, 5000, 7000, 10000, 20000, 35000, 50000, 70000, 100000, 200000, 350000, 700000, 1000000, 7000000};
        prizeCount = prizeValues.length;
        boolean won;
        int[] winResult = {0, 0};
        int prizeIndex = 0, attempts = 0;
        // data holds three symbol indexes per grid row, with row k at data[k*3] to data[k*3+2];
        // amounts holds one amount per grid row.
        int[] data = new int[cellCount * symbolCount];
        int[] amounts = new int[cellCount];
        int r;
        // Tiers 5, 6 and 7 force a fixed prize. Every other tier draws one at random.
        if (tier != 5 && tier != 6 && tier != 7) {
            int cumulative;
            // Redraw rules. For mode 7770, tier 1 redraws until a win and tier 2 until a loss.
            // Tier 3 gives a losing first draw one more try (attempts < 2). Mode 7773 redraws
            // until at least 10000, and mode 7774 until at least 70000. In the jackpot table only
            // 3000 of the 100000 weight reaches 70000.
            do {
                attempts++;
                // r survives the loop and later seeds the serial code, so it must stay the last
                // draw.
                r = GameUtils.random.nextInt(100000);
                winAmount = 0;
                won = false;
                cumulative = 0;
                // baseOdds weights add up to 32466, so any r at or above that matches no row; won
                // stays false and i ends at odds.length.
                for (i = 0; i < odds.length; i++) {
                    int[] v = odds[i];
                    cumulative += v[2];
                    if (r < cumulative) {
                        // The total is hits times the per-hit amount; for example, r = 12000 in
                        // baseOdds passes the cumulative sums 5000 and 10000 and stops at {7,100}
                        // (cumulative 14000), giving 700.
                        winAmount = v[0] * v[1];
                        won = true;
                        break;
                    }
                }
            } while (
                    (mode == 7770 && ((tier != 0 && ((tier == 1 && !won) || (tier == 2 && won))) || (!won && attempts < 2 && tier == 3))) ||
                    (mode == 7773 && winAmount < 10000) ||
                    (mode == 7774 && winAmount < 70000)
            );
        } else {
            // Forced prize: pick the row whose total matches the target
            int targetScore = 0;
            // In the forced case, r becomes the cumulative weight up to the matching row and is
            // used only for the serial code.
            r = 0;
            switch (tier) {
                case 5:
                    targetScore = 7000000;
                    break;
                case 6:
                    targetScore = 70000;
                    break;
                case 7:
                    targetScore = 35000;
                    break;
            }
            winAmount = 0;
            // The first row whose total equals the target wins. In every table, tier 7 (35000)
            // therefore picks {7,5000} before {1,35000}, and tier 6 (70000) picks {7,10000} before
            // {1,70000}; i keeps that row's index.
            for (i = 0; i < odds.length; i++) {
                int[] v = odds[i];
                r += v[2];
                winAmount = v[0] * v[1];
                if (targetScore == winAmount) {
                    break;
                }
            }
            // When no row's total matches, r is reset to 0, which makes the serial code 0.
            if (i >= odds.length) {
                r = 0;
            }
            won = true;
        }
        if(won) {
            // i is the row index left by whichever of the two loops ran.
            prizeIndex = i;
            int matchCount = rowLength - 1;
            // winCnt starts as the row's hit count and is the number of winning grid rows
            // requested below.
            int winCnt = odds[prizeIndex][0];
    
            // For a per-hit amount of 1000 and a total of at least 5000, a coin flip may show five
            // of the hits as the bonus mark instead. {10,1000} leaves 5 hits and {7,1000} leaves
            // 2. This happens only when that remainder is 0 or listed in pool. winAmount
            // itself is unchanged.
            if(winAmount >= 5000 && GameUtils.random.nextInt(2) == 0 && odds[prizeIndex][1] == 1000) {
                // Only rows paying 1000 per hit with a total of at least 5000 get here, so minus
                // is 7 - 5 = 2 or 10 - 5 = 5 with the shown tables.
                int minus = odds[prizeIndex][0] - 5;
                n = 0;
                if(minus == 0) {
                    n = 1;
                } else {
                    for(int y=0;y<pool.length;y++) {
                        if(minus == pool[y]) {
                            n = 1;
                            break;
                        }
                    }
                }
                if(n == 1) {
                    winCnt = minus;
                    winResult[1] = 1;
                }
            }
            if(winCnt > 0) {
                int[] winData;
                int[] reservedRows;
                List<int[]> l = new ArrayList<>();
                // Picks are retried until collectCombos yields at least one candidate row. The loop
                // does not end otherwise.
                while(true) {
                    // countCombos works from winCnt and matchCount; its result is passed to
                    // collectCombos, which adds candidate rows to l while keeping the rows in pool
                    // reserved.
                    n = countCombos(winCnt, matchCount);
                    reservedRows = pool;
                    collectCombos(winCnt, n, l, reservedRows);
                    if(l.size() != 0) {
                        break;
                    }
                }
                // One candidate is chosen uniformly; with matchCount 1, n1 gets a single value
                // after copyInto and applyWeights, and that value goes to fillGrid.
                winData = l.get(GameUtils.random.nextInt(l.size()));
                int[] n1 = new int[matchCount];
                copyInto(n1, winData, true);
                applyWeights(n1, weights);
                int[] assets = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38};
                // fillGrid fills data and amounts using the per-hit amount and the asset list. Its
                // return value is taken as the number of leading grid rows that win: both the 700
                // rule and the strike lines use only indexes below it.
                i = fillGrid(symbolCount, cellCount, n1[0], odds[prizeIndex][1], assets, data, amounts, reservedRows);
                for(j=0;j<cellCount;j++) {
                    // A winning row whose amount is a multiple of 700 shows one seventh of it; for
                    // example, 7000 becomes 1000. One of its three symbols, picked by shuffling
                    // {0,1,2}, is set to symbolIcons index 0.
                    if (j<i && amounts[j] % 700 == 0) {
                        amounts[j] = amounts[j] / 7;
                        n = j * symbolCount;
                        int[] icon = {0, 1, 2};
                        icon = shuffle(icon);
                        data[n + icon[0]] = 0;
                    }
                }
                // winResult[0] is the winning-row count read by the strike-line loop; winResult[1]
                // flags the bonus mark.
                winResult[0] = i;
            } else {
                // Runs only when winCnt is 0, which happens when the bonus mark takes every hit.
                // The grid gets no winning rows, and the count is forced to 0 whatever fillGrid
                // returns.
                int[] assets = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38};
                winResult[0] = fillGrid(symbolCount, cellCount, 0, 0, assets, data, amounts, pool);
                winResult[0] = 0;
            }
        } else {
            int[] assets = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38};
            // The losing grid also asks fillGrid for zero winners, and both result flags are
            // cleared so no strike line or bonus mark is drawn.
            winResult[0] = fillGrid(symbolCount, cellCount, 0, 0, assets, data, amounts, pool);
            winResult[0] = 0;
            winResult[1] = 0;
        }
        layout = new CardLayout();
        symbolValues = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        // symbolValues becomes a random permutation, so display slot n shows grid row
        // symbolValues[n] and the winning rows scatter across both columns.
        symbolValues = shuffle(symbolValues);
        int symbolPos;
        // Every coordinate below is a base position multiplied by the shared scale factor.
        float scale = SharedState.scale;
        
        // x1 and x2 are the three symbol positions in the left and right columns.
        float[] x1 = {22 * scale, 41 * scale, 59.5f * scale};
        float[] x2 = {116 * scale, 135.5f * scale, 154 * scale};
        
        // y1 to y10 are the ten row heights, each repeated for the three symbols in a row.
        float[] y1 = {131 * scale, 131 * scale, 131 * scale};
        float[] y2 = {153 * scale, 153 * scale, 153 * scale};
        float[] y3 = {176 * scale, 176 * scale, 176 * scale};
        float[] y4 = {198 * scale, 198 * scale, 198 * scale};
        float[] y5 = {222 * scale, 222 * scale, 222 * scale};
        float[] y6 = {245 * scale, 245 * scale, 245 * scale};
        float[] y7 = {267 * scale, 267 * scale, 267 * scale};
        float[] y8 = {290 * scale, 290 * scale, 290 * scale};
        float[] y9 = {313 * scale, 313 * scale, 313 * scale};
        float[] y10 = {337 * scale, 337 * scale, 337 * scale};
    
        // The first ten amount positions belong to the left column and the next ten to the right,
        // matching slot order.
        float[] amountX = {80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 80 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale, 173 * scale};
        float[] amountY = {142 * scale, 164 * scale, 187 * scale, 209 * scale, 233 * scale, 256 * scale, 278 * scale, 301 * scale, 324 * scale, 348 * scale, 142 * scale, 164 * scale, 187 * scale, 209 * scale, 233 * scale, 256 * scale, 278 * scale, 301 * scale, 324 * scale, 348 * scale};
        
        n = 0;
        // Slots 0 to 9 fill the left column from top to bottom; each maps the grid row's three
        // data entries through symbolIcons.
        layout.elements.add(new CardElement(false, symbolCount, x1, y1, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 1;
        layout.elements.add(new CardElement(false, symbolCount, x1, y2, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 2;
        layout.elements.add(new CardElement(false, symbolCount, x1, y3, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 3;
        layout.elements.add(new CardElement(false, symbolCount, x1, y4, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 4;
        layout.elements.add(new CardElement(false, symbolCount, x1, y5, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 5;
        layout.elements.add(new CardElement(false, symbolCount, x1, y6, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 6;
        layout.elements.add(new CardElement(false, symbolCount, x1, y7, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 7;
        layout.elements.add(new CardElement(false, symbolCount, x1, y8, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 8;
        layout.elements.add(new CardElement(false, symbolCount, x1, y9, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 9;
        layout.elements.add(new CardElement(false, symbolCount, x1, y10, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        
        n = 10;
        // Slots 10 to 19 fill the right column in the same way.
        layout.elements.add(new CardElement(false, symbolCount, x2, y1, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 11;
        layout.elements.add(new CardElement(false, symbolCount, x2, y2, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 12;
        layout.elements.add(new CardElement(false, symbolCount, x2, y3, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 13;
        layout.elements.add(new CardElement(false, symbolCount, x2, y4, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 14;
        layout.elements.add(new CardElement(false, symbolCount, x2, y5, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 15;
        layout.elements.add(new CardElement(false, symbolCount, x2, y6, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 16;
        layout.elements.add(new CardElement(false, symbolCount, x2, y7, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 17;
        layout.elements.add(new CardElement(false, symbolCount, x2, y8, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 18;
        layout.elements.add(new CardElement(false, symbolCount, x2, y9, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        n = 19;
        layout.elements.add(new CardElement(false, symbolCount, x2, y10, new int[]{symbolIcons[data[symbolValues[n] * symbolCount]], symbolIcons[data[symbolValues[n] * symbolCount + 1]], symbolIcons[data[symbolValues[n] * symbolCount + 2]]}, new float[]{0, 0, 0}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        
        // Each slot's amount comes from the same permuted grid row as its symbols, so amounts stay
        // paired with their symbols; textScale sizes the text from scaleTable and the amount.
        for (n = 0; n < cellCount; n++) {
            layout.elements.add(new CardElement(false, 1, new float[]{amountX[n]}, new float[]{amountY[n]},
                    new String[]{String.format(FormatStrings.countFormat, amounts[symbolValues[n]])}, new float[]{10 * scale},
                    new float[]{textScale(scaleTable,amounts[symbolValues[n]])}, new int[]{Color.BLACK}));
        }
        // All strike segments go into one Path, so a single path entry covers every winning row.
        ArrayList<Path> paths = new ArrayList<>();
        Path localPath = new Path();
        float[] pX = {20 * scale, 115 * scale};
        float[] pX2 = {77 * scale, 172 * scale};
        float[] pY = {140 * scale, 162 * scale, 185 * scale, 207 * scale, 231 * scale, 254 * scale, 276 * scale, 299 * scale, 322 * scale, 346 * scale};
        for (symbolPos = 0; symbolPos < cellCount; symbolPos++) {
            int pos = symbolValues[symbolPos];
            if (pos < winResult[0]) {
                // symbolPos / 10 picks the column and symbolPos % 10 the row; for example, slot 13
                // draws from 115*scale to 172*scale at 207*scale.
                localPath.moveTo(pX[symbolPos / 10], pY[symbolPos % 10]);
                localPath.lineTo(pX2[symbolPos / 10], pY[symbolPos % 10]);
            }
        }
        paths.add(localPath);
        layout.setPaths(paths);
        // Set only when the per-hit-1000 coin flip above replaced five hits; it shows symbolIcons
        // index 1 below the grid.
        if(winResult[1] == 1) {
            float[] scanxy = {22 * scale, 377 * scale};
            n = 1;
            layout.elements.add(new CardElement(true, 1, new float[]{scanxy[0]}, new float[]{scanxy[1]}, new int[]{symbolIcons[n]}, new float[]{0}, new int[]{Color.BLACK}));
        }
        // n is in 1 to 9999 and r is at most 100000. The product, at most 99999 * 9999 =
        // 999890001, fits in an int, and the modulo keeps at most eight digits.
        n = GameUtils.random.nextInt(9999) + 1;
        // 0xAA000000 is black with partial alpha in Android's ARGB packing.
        layout.elements.add(new CardElement(false, 1, new float[]{150 * scale}, new float[]{409 * scale}, new String[]{String.format(FormatStrings.codeFormat, Math.abs(r * n) % 100000000)}, new float[]{8 * scale}, new int[]{0xAA000000}));
        // Both values come from the draw, not from the grid; the bonus mark changes only what is
        // displayed, not winAmount.
        layout.setWon(won);
        layout.setWinAmount(winAmount);
        return layout;
    }

    @Override
    public int getPrice() {
        // The card's price, in the same units as the amounts in the odds tables.
        return 500;
    }

    @Override
    public int getPrizeValue() {
        // Reads the static winAmount, so it matches the most recent buildCard call that wrote that
        // field.
        return winAmount;
    }

    @Override
    public float getPrizeX() {
        // The constants here and in the next two methods give the fixed position and size for
        // prize display.
        return 2f;
    }

    @Override
    public float getPrizeY() {
        return 5f;
    }

    @Override
    public int getPrizeSize() {
        return 208;
    }

    @Override
    public int getFinalImageRes() {
        // Returns the image resource for the final card.
        return R.drawable.card_emerald_777_final;
    }

    @Override
    public int getNameRes() {
        // Returns the string resource for the card name.
        return R.string.card_name_emerald_777;
    }

    @Override
    public int getIconRes() {
        // Returns the icon image resource.
        return R.drawable.card_emerald_777_ori;
    }

    @Override
    public int getSnapImageRes() {
        // Returns the snapshot image resource.
        return R.drawable.card_emerald_777_snap;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Delegates to the static builder, so calling it also overwrites the shared static fields.
        return buildCard(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        // A fixed offset for prize display.
        return 13;
    }

    /**
     * There are 39 icons. Index 0 is the symbol swapped in by the 700 rule, index 1 is the bonus
     * mark, and the asset list in buildCard covers indexes 2 to 38 exactly.
     */
    private static int[] symbolIcons = {
            R.drawable.symbol_common_54,
            R.drawable.symbol_common_7,
            R.drawable.symbol_common_2,
            R.drawable.symbol_common_3,
            R.drawable.symbol_common_4,
            R.drawable.symbol_common_5,
            R.drawable.symbol_common_6,
            R.drawable.symbol_common_8,
            R.drawable.symbol_common_9,
            R.drawable.symbol_common_10,
            R.drawable.symbol_common_12,
            R.drawable.symbol_common_13,
            R.drawable.symbol_common_14,
            R.drawable.symbol_common_15,
            R.drawable.symbol_common_16,
            R.drawable.symbol_common_17,
            R.drawable.symbol_common_18,
            R.drawable.symbol_common_21,
            R.drawable.symbol_common_22,
            R.drawable.symbol_common_23,
            R.drawable.symbol_common_24,
            R.drawable.symbol_common_25,
            R.drawable.symbol_common_26,
            R.drawable.symbol_common_27,
            R.drawable.symbol_common_28,
            R.drawable.symbol_common_30,
            R.drawable.symbol_common_31,
            R.drawable.symbol_common_32,
            R.drawable.symbol_common_33,
            R.drawable.symbol_common_34,
            R.drawable.symbol_common_38,
            R.drawable.symbol_common_39,
            R.drawable.symbol_common_40,
            R.drawable.symbol_common_44,
            R.drawable.symbol_common_45,
            R.drawable.symbol_common_46,
            R.drawable.symbol_common_47,
            R.drawable.symbol_common_48,
            R.drawable.symbol_common_49
    };
}
