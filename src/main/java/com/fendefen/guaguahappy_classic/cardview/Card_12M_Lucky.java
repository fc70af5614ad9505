/*
 * Builds the scratch-card layout for one card. buildResult draws a weighted outcome from one of
 * three prize tables, or forces a top prize for tiers 5 to 7. It has CardBase helpers split the
 * row's symbol count across five play areas and fill their numbers and amounts. It then turns
 * those arrays into CardElements at scaled coordinates, with strike lines for winning match rows
 * and a serial number. The result is kept in the static winAmount and CardBase.layout, which all
 * instances share, so getPrizeValue is only meaningful after a buildResult call.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;

import card.CardBase;
import card.CardElement;
import card.CardLayout;
import card.CardStrings;

import app.scratch2.SharedState;

/**
 * A card whose instance methods return fixed price, image and name resources, and whose
 * createLayout delegates to the static buildResult.
 */
public class Card_12M_Lucky extends CardBase {
    /**
     * This is static and shared by every instance, so getPrizeValue reports the result of the most
     * recent buildResult call, whichever instance made it.
     */
    private static int winAmount;
    // {symbol count, prize per symbol, weight out of 100000}
    public static final int[][] norWinData = {{10, 100, 10000}, {5, 200, 5000}, {1, 1000, 6000}, {12, 100, 5000}, {2, 600, 3000}, {1, 1200, 2000}, {15, 100, 2000}, {3, 500, 4000}, {1, 1500, 3000}, {20, 100, 1000}, {2, 1000, 1000}, {1, 2000, 2000}, {10, 500, 1000}, {5, 1000, 1000}, {1, 5000, 1150}, {8, 1000, 500}, {1, 8000, 500}, {10, 1000, 200}, {5, 2000, 300}, {1, 10000, 500}, {10, 5000, 20}, {5, 10000, 20}, {1, 50000, 30}, {10, 10000, 5}, {5, 20000, 5}, {1, 100000, 15}, {10, 100000, 1}, {5, 200000, 1}, {1, 1000000, 1}, {1, 12000000, 1}};
    /**
     * The weights here sum to exactly 100000, so every roll in [0, 100000) lands on a row and a
     * bonus-table draw always wins; norWinData's weights sum to 49249, so rolls of 49249 or more
     * lose.
     */
    public static final int[][] bonusWinData = {{15, 100, 3650}, {3, 500, 4000}, {1, 1500, 6000}, {20, 100, 10000}, {2, 1000, 20000}, {1, 2000, 20000}, {10, 500, 5000}, {5, 1000, 5000}, {1, 5000, 10000}, {8, 1000, 5000}, {1, 8000, 5000}, {10, 1000, 1000}, {5, 2000, 1000}, {1, 10000, 3000}, {10, 5000, 200}, {5, 10000, 200}, {1, 50000, 600}, {10, 10000, 90}, {5, 20000, 100}, {1, 100000, 100}, {10, 100000, 10}, {5, 200000, 10}, {1, 1000000, 30}, {1, 12000000, 10}};
    /**
     * These weights also sum to 100000, so every draw from this table wins, with a minimum win of
     * 8 × 1000 = 8000.
     */
    public static final int[][] jackpotWinData = {{8, 1000, 8000}, {1, 8000, 20000}, {10, 1000, 10000}, {5, 2000, 20000}, {1, 10000, 20000}, {10, 5000, 5000}, {5, 10000, 5000}, {1, 50000, 5000}, {10, 10000, 1600}, {5, 20000, 2000}, {1, 100000, 2000}, {10, 100000, 250}, {5, 200000, 300}, {1, 1000000, 700}, {1, 12000000, 150}};
    /**
     * There are eight icons, matching the indices 0 to 7 passed to fillGrid. Entries of gridCells
     * index into this array.
     */
    static private int[] symbolIcons = {R.drawable.symbol_common_6, R.drawable.symbol_common_17, R.drawable.symbol_common_22, R.drawable.symbol_common_45, R.drawable.symbol_common_47, R.drawable.symbol_common_10, R.drawable.symbol_common_23, R.drawable.symbol_common_2,};

    /**
     * tier and mode pick the table and filter the draw. The outcome is kept in the
     * static winAmount and in the returned layout, which is also stored in CardBase.layout.
     */
    public static CardLayout buildResult(Context ctx, int tier, int mode) {
        // Start from the normal table; the switch below swaps it only for the four listed modes.
        int[][] winData = norWinData;
        // Modes 7771 and 7773 use the bonus table, and 7772 and 7774 use the jackpot table. Any
        // other mode uses norWinData.
        switch (mode) {
            case 7771:
            case 7773:
                winData = bonusWinData;
                break;
            case 7772:
            case 7774:
                winData = jackpotWinData;
                break;
            default:
                break;
        }
        String[] titles = CardStrings.titles;
        // Five is the number of play areas, and it sizes the prizes array that the chosen row's
        // count is spread over.
        CardBase.symbolCount = 5;
        // These static values are set before any fill helper below runs, so the helpers see this
        // card's values rather than those of a previously built card.
        CardBase.prizeValues = new int[]{100, 200, 500, 1000, 1200, 1500, 2000, 5000, 8000, 10000, 50000, 100000, 1000000, 12000000};
        CardBase.prizeCount = CardBase.prizeValues.length;
        // winCounts[k] is how many leading entries of area k are drawn as winning. The layout flags
        // element i when i < winCounts[k].
        int[] winCounts = new int[5];
        int[] area0WinningNumbers = new int[2];
        int[] area0Numbers = new int[6];
        int[] area0Amounts = new int[6];
        int[] gridCells = new int[9];
        int[] gridAmounts = new int[3];
        int[] area2WinningNumbers = new int[2];
        int[] area2Numbers = new int[5];
        int[] area2Amounts = new int[5];
        int[] area3Amounts = new int[6];
        int[] area4WinningNumbers = new int[2];
        int[] area4Numbers = new int[5];
        int[] area4Amounts = new int[5];
        // tiers 5, 6 and 7 force the top prizes
        boolean isJackpot = tier == 5 || tier == 6 || tier == 7;
        boolean isWinner;
        int roll;
        int index;
        if (!isJackpot) {
            int attempts = 0;
            while (true) {
                attempts++;
                // A roll is in [0, 100000), the same scale as the weight column, so a row's weight
                // divided by 100000 is its chance.
                roll = GameUtils.random.nextInt(100000);
                winAmount = 0;
                isWinner = false;
                int sum = 0;
                // The weights are accumulated and the first row whose running total exceeds roll
                // is taken. For example, roll 12000 passes 10000 and stops at 15000, giving index
                // 1 and 5 × 200 = 1000. If no row matches, index ends at winData.length and
                // isWinner stays false.
                for (index = 0; index < winData.length; index++) {
                    sum += winData[index][2];
                    if (roll < sum) {
                        winAmount = winData[index][0] * winData[index][1];
                        isWinner = true;
                        break;
                    }
                }
                // redraw until the outcome fits the requested rate and game mode
                if (mode != 7770 || (tier == 0 || (tier != 1 || isWinner) && (tier != 2 || !isWinner)) && (isWinner || attempts >= 2 || tier != 3)) {
                    // Mode 7773 redraws until the win is at least 10000, with no cap on attempts.
                    if (mode == 7773 && winAmount < 10000) {
                        continue;
                    }
                    // Mode 7774 wants at least 100000 but accepts whatever comes after 10 draws.
                    if (mode != 7774 || winAmount >= 100000 || attempts >= 10) {
                        break;
                    }
                }
            }
        } else {
            winAmount = 0;
            // Tiers 5, 6 and 7 map to targets of 12000000, 1000000 and 100000. Each of the three
            // tables has a row for each target, so the scan below stops on a matching row.
            int target = 0;
            switch (tier) {
                case 5:
                    target = 12000000;
                    break;
                case 6:
                    target = 1000000;
                    break;
                case 7:
                    target = 100000;
                    break;
                default:
                    break;
            }
            roll = 0;
            // The scan stops at the first row whose count × prize equals the target, and roll
            // collects the weights through that row. In norWinData with tier 7, {10, 10000} at
            // index 23 matches first, so roll = 49225. Here roll only feeds the serial number.
            for (index = 0; index < winData.length; index++) {
                roll += winData[index][2];
                winAmount = winData[index][0] * winData[index][1];
                if (target == winAmount) {
                    break;
                }
            }
            if (index >= winData.length) {
                // When no row matched, roll is reset to 0, which makes the serial zero.
                roll = 0;
            }
            isWinner = true;
        }
        if (isWinner) {
            ArrayList<int[]> combos = new ArrayList<>();
            int[] pool;
            // collectCombos is repeated until it yields at least one candidate row.
            do {
                // count is the chosen row's symbol count and is fixed across retries; only
                // collectCombos' result decides whether the loop repeats.
                int count = winData[index][0];
                int rowCount = CardBase.countCombos(winData[index][0], CardBase.symbolCount);
                // The pool reference taken here is passed as the last argument of every fill call
                // below, so all areas of a winning card draw from the same pool.
                pool = CardBase.pool;
                CardBase.collectCombos(count, rowCount, combos, pool);
            } while (combos.size() == 0);
            // One candidate is chosen at random. copyInto then spreads the drawn count over the
            // five areas in prizes.
            int[] combo = combos.get(GameUtils.random.nextInt(combos.size()));
            // There is one slot per area. After copyInto and applyWeights, prizes[k] is the share
            // that area k is asked to show.
            int[] prizes = new int[CardBase.symbolCount];
            CardBase.copyInto(prizes, combo, true);
            CardBase.applyWeights(prizes, CardBase.weights);
            // Each number area receives its share and the per-symbol prize of the row, and returns
            // how many entries it marked as winning; that count drives the highlight flags later.
            winCounts[0] = CardBase.fillNumberArea(prizes[0], winData[index][1], CardBase.pool, area0WinningNumbers, area0Numbers, area0Amounts, pool);
            // The match area is 3 rows of 3 icons: gridCells holds 9 icon indices and gridAmounts 3 amounts.
            winCounts[1] = CardBase.fillGrid(3, 3, prizes[1], winData[index][1], new int[]{0, 1, 2, 3, 4, 5, 6, 7}, gridCells, gridAmounts, pool);
            winCounts[2] = CardBase.fillNumberArea(prizes[2], winData[index][1], CardBase.pool, area2WinningNumbers, area2Numbers, area2Amounts, pool);
            // Unlike the other areas, this one receives a money total rather than a count. For
            // example, row {10, 100} with prizes[3] = 2 passes 200.
            winCounts[3] = CardBase.fillPrizeArea(prizes[3] * winData[index][1], area3Amounts);
            winCounts[4] = CardBase.fillNumberArea(prizes[4], winData[index][1], CardBase.pool, area4WinningNumbers, area4Numbers, area4Amounts, pool);
        } else {
            // A losing card still needs filler values in the area arrays for display.
            winCounts[0] = CardBase.fillNumberArea(0, 0, CardBase.pool, area0WinningNumbers, area0Numbers, area0Amounts, CardBase.pool);
            winCounts[1] = CardBase.fillGrid(3, 3, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7}, gridCells, gridAmounts, CardBase.pool);
            winCounts[2] = CardBase.fillNumberArea(0, 0, CardBase.pool, area2WinningNumbers, area2Numbers, area2Amounts, CardBase.pool);
            winCounts[3] = CardBase.fillPrizeArea(0, area3Amounts);
            winCounts[4] = CardBase.fillNumberArea(0, 0, CardBase.pool, area4WinningNumbers, area4Numbers, area4Amounts, CardBase.pool);
            // The counts are forced to zero whatever the helpers returned, so no element is
            // flagged and no strike line is drawn on a losing card.
            winCounts[0] = 0;
            winCounts[1] = 0;
            winCounts[2] = 0;
            winCounts[3] = 0;
            winCounts[4] = 0;
        }
        // This list holds the single strike-line Path built for the match area and is handed to
        // the layout with setPaths.
        ArrayList<Path> paths = new ArrayList<>();
        // A fresh layout replaces the static one, so any layout returned earlier is no longer the
        // one CardBase.layout points to.
        CardBase.layout = new CardLayout();
        {
            // There are two text sizes per entry: 11 for the number line and 10 for the amount
            // line. Every coordinate below is a design value multiplied by SharedState.scale.
            float[] sizeSet = {11 * SharedState.scale, 10 * SharedState.scale};
            // Shuffling positions lets the winning entries, always the first winCounts[0], appear in
            // random spots.
            int[] indices = shuffle(new int[]{0, 1, 2, 3, 4, 5});
            // symX, nameY and valY are read through the same shuffled index, so each entry's
            // number and amount stay stacked at one position, with the amount 9 units below.
            float[] symX = {98 * SharedState.scale, 47 * SharedState.scale, 42 * SharedState.scale, 102 * SharedState.scale, 80 * SharedState.scale, 107 * SharedState.scale};
            float[] nameY = {47 * SharedState.scale, 77 * SharedState.scale, 105 * SharedState.scale, 72 * SharedState.scale, 90 * SharedState.scale, 111 * SharedState.scale};
            float[] valY = {56 * SharedState.scale, 86 * SharedState.scale, 114 * SharedState.scale, 81 * SharedState.scale, 99 * SharedState.scale, 120 * SharedState.scale};
            for (int i = 0; i < 6; i++) {
                // Entry i takes its data from position i in the arrays but its placement from
                // indices[i]. Only the amount line is resized by textScale from its value, the
                // number line keeps factor 1.0, and both lines use semi-transparent black (alpha
                // 0x88).
                CardBase.layout.elements.add(new CardElement(i < winCounts[0], 2, new float[]{symX[indices[i]], symX[indices[i]]}, new float[]{nameY[indices[i]], valY[indices[i]]}, new String[]{String.format(FormatStrings.countFormat, area0Numbers[i]), String.format("$%,d", area0Amounts[i])}, sizeSet, new float[]{1.0f, CardBase.textScale(CardBase.scaleTable, area0Amounts[i])}, new int[]{0x88000000, 0x88000000}));
            }
        }
        {
            // The area's two winning numbers are never flagged, and they sit at fixed positions 26
            // units apart.
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{46 * SharedState.scale}, new float[]{52 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area0WinningNumbers[0])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{72 * SharedState.scale}, new float[]{52 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area0WinningNumbers[1])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            float[] sizeSet = {11 * SharedState.scale, 10 * SharedState.scale};
            // This is the same scheme as the first area, filled from area2Numbers and area2Amounts with winCounts[2].
            int[] indices = shuffle(new int[]{0, 1, 2, 3, 4});
            float[] symX = {243 * SharedState.scale, 265 * SharedState.scale, 295 * SharedState.scale, 290 * SharedState.scale, 237 * SharedState.scale};
            float[] nameY = {70 * SharedState.scale, 93 * SharedState.scale, 111 * SharedState.scale, 83 * SharedState.scale, 101 * SharedState.scale};
            float[] valY = {79 * SharedState.scale, 102 * SharedState.scale, 120 * SharedState.scale, 92 * SharedState.scale, 110 * SharedState.scale};
            for (int i = 0; i < 5; i++) {
                CardBase.layout.elements.add(new CardElement(i < winCounts[2], 2, new float[]{symX[indices[i]], symX[indices[i]]}, new float[]{nameY[indices[i]], valY[indices[i]]}, new String[]{String.format(FormatStrings.countFormat, area2Numbers[i]), String.format("$%,d", area2Amounts[i])}, sizeSet, new float[]{1.0f, CardBase.textScale(CardBase.scaleTable, area2Amounts[i])}, new int[]{0x88000000, 0x88000000}));
            }
        }
        {
            // These are the winning numbers for the second number area, placed to its right at y =
            // 55.
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{277 * SharedState.scale}, new float[]{55 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area2WinningNumbers[0])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{299 * SharedState.scale}, new float[]{55 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area2WinningNumbers[1])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            float[] sizeSet = {11 * SharedState.scale, 10 * SharedState.scale};
            // This is the same scheme again, filled from area4Numbers and area4Amounts with winCounts[4].
            int[] indices = shuffle(new int[]{0, 1, 2, 3, 4});
            float[] symX = {401 * SharedState.scale, 405 * SharedState.scale, 401 * SharedState.scale, 440 * SharedState.scale, 438 * SharedState.scale};
            float[] nameY = {58 * SharedState.scale, 82 * SharedState.scale, 106 * SharedState.scale, 78 * SharedState.scale, 103 * SharedState.scale};
            float[] valY = {67 * SharedState.scale, 91 * SharedState.scale, 115 * SharedState.scale, 87 * SharedState.scale, 111 * SharedState.scale};
            for (int i = 0; i < 5; i++) {
                CardBase.layout.elements.add(new CardElement(i < winCounts[4], 2, new float[]{symX[indices[i]], symX[indices[i]]}, new float[]{nameY[indices[i]], valY[indices[i]]}, new String[]{String.format(FormatStrings.countFormat, area4Numbers[i]), String.format("$%,d", area4Amounts[i])}, sizeSet, new float[]{1.0f, CardBase.textScale(CardBase.scaleTable, area4Amounts[i])}, new int[]{0x88000000, 0x88000000}));
            }
        }
        {
            // These are the winning numbers for the third number area, placed 22 units apart at y
            // = 53.
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{425 * SharedState.scale}, new float[]{53 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area4WinningNumbers[0])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            CardBase.layout.elements.add(new CardElement(false, 1, new float[]{447 * SharedState.scale}, new float[]{53 * SharedState.scale}, new String[]{String.format(FormatStrings.countFormat, area4WinningNumbers[1])}, new float[]{11 * SharedState.scale}, new int[]{0x88000000}));
        }
        {
            // There is one size only, because these entries show an amount without a number line.
            float[] sizeSet = {10 * SharedState.scale};
            // These are amount-only entries with a single text line each, flagged by winCounts[3].
            int[] indices = shuffle(new int[]{0, 1, 2, 3, 4});
            float[] symX = {367 * SharedState.scale, 345 * SharedState.scale, 338 * SharedState.scale, 370 * SharedState.scale, 365 * SharedState.scale};
            float[] nameY = {59 * SharedState.scale, 73 * SharedState.scale, 99 * SharedState.scale, 88 * SharedState.scale, 111 * SharedState.scale};
            for (int i = 0; i < 5; i++) {
                // A one-line element takes its x from symX and its y from nameY at the shuffled
                // position, and its text scale comes from its amount.
                CardBase.layout.elements.add(new CardElement(i < winCounts[3], 1, new float[]{symX[indices[i]]}, new float[]{nameY[indices[i]]}, new String[]{String.format("$%,d", area3Amounts[i])}, sizeSet, new float[]{CardBase.textScale(CardBase.scaleTable, area3Amounts[i])}, new int[]{0x88000000}));
            }
        }
        {
            // Display row i shows source row indices[i]: three icons from gridCells and its amount from
            // gridAmounts.
            int[] indices = shuffle(new int[]{0, 1, 2});
            float[] symX = {151 * SharedState.scale, 165 * SharedState.scale, 179 * SharedState.scale};
            float[] nameY = {62 * SharedState.scale, 62 * SharedState.scale, 62 * SharedState.scale};
            float[] valY = {83 * SharedState.scale, 83 * SharedState.scale, 83 * SharedState.scale};
            float[] setY = {103 * SharedState.scale, 103 * SharedState.scale, 103 * SharedState.scale};
            float[] amountX = {196 * SharedState.scale};
            // These y values are raw design units; they are multiplied by SharedState.scale only
            // when each amount element is built.
            int[] amountY = {73, 93, 112};
            // Source row r occupies gridCells 3r to 3r+2, so for indices[0] = 2 the top display
            // row shows the icons at cells 6, 7 and 8. Each gridCells value is mapped to a
            // drawable through symbolIcons.
            CardBase.layout.elements.add(new CardElement(false, 3, symX, nameY, new int[]{symbolIcons[gridCells[indices[0] * 3]], symbolIcons[gridCells[indices[0] * 3 + 1]], symbolIcons[gridCells[indices[0] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0xaa000000, 0xaa000000, 0xaa000000}));
            CardBase.layout.elements.add(new CardElement(false, 3, symX, valY, new int[]{symbolIcons[gridCells[indices[1] * 3]], symbolIcons[gridCells[indices[1] * 3 + 1]], symbolIcons[gridCells[indices[1] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0xaa000000, 0xaa000000, 0xaa000000}));
            CardBase.layout.elements.add(new CardElement(false, 3, symX, setY, new int[]{symbolIcons[gridCells[indices[2] * 3]], symbolIcons[gridCells[indices[2] * 3 + 1]], symbolIcons[gridCells[indices[2] * 3 + 2]]}, new float[]{0, 0, 0}, new int[]{0xaa000000, 0xaa000000, 0xaa000000}));
            for (int i = 0; i < 3; i++) {
                // Amount i is taken from the same shuffled source row as icon row i, so each
                // amount stays beside its icons.
                CardBase.layout.elements.add(new CardElement(false, 1, amountX, new float[]{amountY[i] * SharedState.scale}, new String[]{String.format("$%,d", gridAmounts[indices[i]])}, new float[]{10 * SharedState.scale}, new float[]{CardBase.textScale(CardBase.scaleTable, gridAmounts[indices[i]])}, new int[]{0x88000000}));
            }
            // strike through the winning symbol rows
            Path p = new Path();
            float lineStartX = 151 * SharedState.scale;
            float lineEndX = 216 * SharedState.scale;
            // Each strike line sits between its row's icons (y = 62, 83, 103) and the row below,
            // and runs from x = 151 to 216.
            float[] lineY = {69 * SharedState.scale, 89 * SharedState.scale, 109 * SharedState.scale};
            for (int i = 0; i < 3; i++) {
                // Source rows below winCounts[1] are the winners, so a display row gets a line when
                // its source row is one of them.
                if (indices[i] < winCounts[1]) {
                    p.moveTo(lineStartX, lineY[i]);
                    p.lineTo(lineEndX, lineY[i]);
                }
            }
            // One Path carries all the strike lines, and it is added even when it is empty, as on
            // a losing card.
            paths.add(p);
        }
        CardBase.layout.setPaths(paths);
        // The serial is roll times a random multiplier from 1 to 99. With roll below 100000 the
        // product is at most 9,899,901, so it fits in an int before the modulo.
        CardBase.layout.elements.add(new CardElement(false, 1, new float[]{25 * SharedState.scale}, new float[]{172 * SharedState.scale}, new String[]{String.format(FormatStrings.serialFormat, Math.abs((GameUtils.random.nextInt(99) + 1) * roll) % 100000000)}, new float[]{8 * SharedState.scale}, new int[]{0x99000000}));
        // The winning flag and amount are stored on the layout as well as in the static field, for
        // callers that only hold the layout.
        CardBase.layout.setWinning(isWinner);
        CardBase.layout.setWinAmount(Card_12M_Lucky.winAmount);
        return CardBase.layout;
    }

    /**
     * This is a Fisher–Yates shuffle done in place: each step swaps position i with a random
     * position in 0..i, so every order is equally likely. The caller's array is changed and
     * returned, and arrays of length 0 or 1 come back unchanged.
     */
    public static int[] shuffle(int[] values) {
        int i = values.length - 1;
        while (i > 0) {
            int index = GameUtils.random.nextInt(i + 1);
            int tmp = values[index];
            values[index] = values[i];
            values[i] = tmp;
            i--;
        }
        return values;
    }

    @Override
    public int getPrice() {
        return 1000;
    }

    @Override
    public int getPrizeValue() {
        // This reads the static result of the latest buildResult by any instance, not a value
        // stored on this instance.
        return winAmount;
    }

    @Override
    public float getPrizeX() {
        return 2.0f;
    }

    @Override
    public float getPrizeY() {
        return 1.3f;
    }

    @Override
    public int getPrizeSize() {
        return 500;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_12m_lucky_final;
    }

    @Override
    public int getNameRes() {
        return R.string.card_name_12m_lucky;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_12m_lucky_ori;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_12m_lucky_snap;
    }

    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Each call draws a new outcome and replaces the shared static state described above.
        return buildResult(context, tier, mode);
    }

    @Override
    public int getPrizeOffset() {
        return 15;
    }
}
