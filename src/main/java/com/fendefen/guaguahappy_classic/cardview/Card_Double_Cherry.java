/*
 * Builds one scratch-card result for a slot-style card. It picks a paytable by mode, then chooses
 * a winning paytable row, either with a weighted random roll or, for tiers 5 to 7, by searching
 * for a fixed prize. CardBase helpers then fill a 4-row by 3-symbol grid with a prize per row. The
 * result lives in static CardBase state (rowSize, prizeValues, prizeCount, currentWin, layout), so
 * each build overwrites the previous one and getPrizeValue reports the last build. Rows are drawn
 * in shuffled order, winning rows get a strike line, and a random serial number is added before
 * the layout is returned.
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

import app.scratch2.SharedState;

/**
 * The getters return fixed resources and placement values; all card generation happens in the
 * static buildCardResult.
 */
public class Card_Double_Cherry extends CardBase {

    @Override
    public int getNameRes() {
        return R.string.card_name_double_cherry;
    }

    @Override
    public int getFinalImageRes() {
        return R.drawable.card_double_cherry_final;
    }

    @Override
    public int getSnapImageRes() {
        return R.drawable.card_double_cherry_snap;
    }

    @Override
    public int getIconRes() {
        return R.drawable.card_double_cherry_ori;
    }

    @Override
    public int getPrice() {
        return 100;
    }


    @Override
    public CardLayout createLayout(Context context, int tier, int mode) {
        // Delegates to the static builder, which replaces CardBase.layout and CardBase.currentWin
        // rather than keeping them per instance.
        return buildCardResult(context, tier, mode);
    }

    @Override
    public int getPrizeValue() {
        // Only meaningful after buildCardResult has run, and any later build replaces the value.
        return CardBase.currentWin;
    }

    @Override
    public int getPrizeOffset() {
        return 50;
    }

    @Override
    public float getPrizeX() {
        return 2f;
    }

    @Override
    public float getPrizeY() {
        return 1.25f;
    }

    @Override
    public int getPrizeSize() {
        return 800;
    }

    // Base paytable
    public static final int[][] basePayTable =
            // Count Prize Odds
            {{1, 100, 10000}, {2, 100, 8000}, {3, 100, 2500},
                    {1, 300, 2500}, {5, 100, 2000}, {1, 500, 2000},
                    {3, 200, 1000}, {1, 600, 500}, {10, 100, 200},
                    {5, 200, 300}, {2, 500, 200}, {1, 1000, 300},
                    {15, 100, 200}, {3, 500, 200}, {1, 1500, 300},
                    {10, 200, 100}, {2, 1000, 200}, {1, 2000, 200},
                    {10, 300, 30}, {6, 500, 20}, {3, 1000, 50},
                    {2, 1500, 50}, {1, 3000, 50}, {6, 1000, 10},
                    {3, 2000, 30}, {2, 3000, 30}, {1, 6000, 30},
                    {6, 2000, 10}, {1, 12000, 10}, {1, 200000, 1}};

    // Alternative paytable for modes 7771 and 7773
    public static final int[][] altPayTable1 =
            {{10, 200, 10000}, {2, 1000, 10000}, {1, 2000, 14600},
                    {10, 300, 6000}, {6, 500, 6000}, {3, 1000, 6000},
                    {2, 1500, 6000}, {1, 3000, 6000}, {6, 1000, 5000},
                    {3, 2000, 5000}, {2, 3000, 5000}, {1, 6000, 10000},
                    {6, 2000, 5000}, {1, 12000, 5000}, {1, 200000, 400}};

    // Alternative paytable for modes 7772 and 7774
    public static final int[][] altPayTable2 =
            {{6, 1000, 5000}, {3, 2000, 6000}, {2, 3000, 6000},
                    {1, 6000, 6000}, {6, 2000, 26000}, {1, 12000, 30000},
                    {1, 200000, 21000}};

    // Symbol index shown on a row whose prize was halved
    private static int markValue = 3;

    // Symbol
    private static int[] symbolIcons = {R.drawable.symbol_casino_2, R.drawable.symbol_casino_3,
            R.drawable.symbol_casino_4, R.drawable.symbol_casino_5,
            R.drawable.symbol_casino_6, R.drawable.symbol_casino_7,
            R.drawable.symbol_casino_8, R.drawable.symbol_casino_9};

    // GENERATE CARD
    public static CardLayout buildCardResult(Context context, int tier, int mode) {

        // Select paytable by mode
        int[][] fullTable = basePayTable;
        // Any mode not listed uses basePayTable. Its odds add up to 31021 out of 100000, so about
        // 69% of base rolls lose. Both alternative tables add up to exactly 100000, so every roll
        // on them wins.
        switch (mode) {
            case 7771:
            case 7773:
                fullTable = altPayTable1;
                break;
            case 7772:
            case 7774:
                fullTable = altPayTable2;
                break;
            default:
                break;
        }

        // INIT
        CardBase.rowSize = 1;
        // Sets prizeValues and also records its length of 14 in prizeCount.
        CardBase.prizeCount = (CardBase.prizeValues = new int[]{100, 200, 300, 500, 600, 1000, 1500, 2000, 3000, 6000, 12000, 12000, 200000, 200000}).length;

        // RESULT HOLDERS
        int[] reelSymbols = new int[12];
        // Holds the prize amount for each of the four grid rows; the prize texts read it through
        // box.
        int[] firstSymbols = new int[4];
        // Used only by the forced branch; tier 6 relies on this initial value.
        int targetWin = 12000;
        int pickedTier;
        int roll;
        boolean findBase;

        // Tiers 5, 6 and 7 bypass the random roll and force a fixed prize. Every other tier rolls.
        if (tier != 5 && tier != 6 && tier != 7) {

            // Roll until the mode's conditions are met
            int attempts = 0;
            // Repeats the roll only for some modes. For mode 7770, tier 1 retries until the
            // roll wins, tier 2 until it loses, and tier 3 allows up to four attempts to land a
            // win. Mode 7773 retries until the win is at least 12000, and mode 7774 until it
            // is 200000.
            do {
                attempts++;

                // Odds in the tables are weights out of 100000, matching this range. With
                // altPayTable2, mode 7774 only stops when it lands on the 200000 row, which has
                // weight 21000. With altPayTable1, mode 7773 only stops on its last three rows,
                // since the earlier rows win at most 6000.
                roll = GameUtils.random.nextInt(100000);
                CardBase.currentWin = 0;

                // FIND TIER
                int tableLen = fullTable.length;
                int accum = 0;
                findBase = false;
                // Walks the cumulative weights. For example, on basePayTable a roll of 9999 is
                // below 10000 and picks row 0 (1 × 100 = 100). A roll of 10000 reaches accum 18000
                // at row 1 (2 × 100 = 200).
                for (pickedTier = 0; pickedTier < tableLen; pickedTier++) {
                    accum += fullTable[pickedTier][2];

                    if (roll < accum) {
                        // The win is count times prize per row. For row {3, 500, 200} that is
                        // 1500.
                        CardBase.currentWin = fullTable[pickedTier][0] * fullTable[pickedTier][1];
                        findBase = true;
                        break;
                    }
                }
            } while (mode == 7770 && (tier != 0 && (tier == 1 && !findBase || tier == 2 && findBase) || !findBase && attempts < 4 && tier == 3)
                    || mode == 7773 && CardBase.currentWin < 12000 || mode == 7774 && CardBase.currentWin < 200000);
        } else {

            // Forced result with a fixed prize
            CardBase.currentWin = 0;
            // Tiers 5, 6 and 7 force a win of 200000, 12000 and 6000. Tier 6 keeps the initial
            // 12000.
            if (tier != 5) {
                if (tier != 6) {
                    targetWin = tier != 7 ? 0 : 6000;
                }
            } else {
                targetWin = 200000;
            }

            // FIND TIER
            int tableLen = fullTable.length;
            // The first row whose count times prize equals targetWin is taken, so on basePayTable
            // 6000 matches {6, 1000}, 12000 matches {6, 2000} ahead of {1, 12000}, and 200000
            // matches the last row. roll is left holding the cumulative weight up to that row, and
            // it is later reused for the serial number.
            roll = 0;
            pickedTier = 0;
            while (true) {
                if (pickedTier >= tableLen) {
                    findBase = true;
                    roll = 0;
                    break;
                }
                roll += fullTable[pickedTier][2];

                // The assignment inside the test leaves currentWin equal to the matched row's
                // product when the loop breaks.
                if (targetWin == (CardBase.currentWin = fullTable[pickedTier][0] * fullTable[pickedTier][1])) {
                    findBase = true;
                    break;
                }
                pickedTier++;
            }
        }

        int winCount;
        if (findBase) {

            // Find winning slot combinations
            ArrayList<int[]> rows = new ArrayList<>();
            int[] pattern;
            // Repeats until collectCombos produces at least one candidate combination.
            do {
                // The row's count column, not a symbol index, is what gets passed on to the
                // combination helpers along with rowSize 1.
                int firstSymbol = fullTable[pickedTier][0];
                int rowCount = CardBase.countCombos(fullTable[pickedTier][0], CardBase.rowSize);
                pattern = CardBase.pool;
                // rows is never cleared between passes; the loop only exits once it holds at least
                // one entry.
                CardBase.collectCombos(firstSymbol, rowCount, rows, pattern);
            } while (rows.size() == 0);

            // Pick a random slot out of the possible
            int[] picked = rows.get(GameUtils.random.nextInt(rows.size()));

            // Randomize order of slot
            int[] order = new int[CardBase.rowSize];
            CardBase.copyInto(order, picked, true);
            CardBase.applyWeights(order, CardBase.weights);

            // Fill slots with random
            winCount = CardBase.fillGrid(3, 4, order[0], fullTable[pickedTier][1], new int[]{0, 1, 2, 4, 5, 6, 7}, reelSymbols, firstSymbols, pattern);

            // Occasionally halve a winning prize and mark its row
            for (int i = 0; i < 4; i++) {
                // Only winning rows (indices below winCount) whose prize is a multiple of 200
                // qualify, each with a 1-in-5 chance. For example, 1000 becomes 500, but 300 is
                // skipped because 300 % 200 = 100. Only the displayed row prize changes;
                // currentWin is left as it is.
                if (i < winCount && firstSymbols[i] % 200 == 0 && GameUtils.random.nextInt(5) == 0) {
                    firstSymbols[i] /= 2;
                    // A row occupies cells i*3 to i*3+2 of reelSymbols, so all three cells become
                    // markValue. The winning fill's symbol list above leaves out index 3, and the
                    // losing fill's list includes it.
                    reelSymbols[i * 3] = reelSymbols[i * 3 + 1] = reelSymbols[i * 3 + 2] = markValue;
                }
            }
        } else {

            // Losing card
            CardBase.fillGrid(3, 4, 0, 0, new int[]{0, 1, 2, 3, 4, 5, 6, 7}, reelSymbols, firstSymbols, CardBase.pool);
            winCount = 0;
        }

        // The new layout is stored in the shared static CardBase.layout, and the rest of this
        // method fills that layout in.
        CardBase.layout = new CardLayout();

        // STATIC
        ArrayList<Path> lines = new ArrayList<>();
        Path path = new Path();
        // Display position i shows grid row box[i]. That way the winning rows, which are the
        // lowest grid indices, appear in random positions.
        int[] box = CardBase.shuffle(new int[]{0, 1, 2, 3});
        float scale = SharedState.scale;

        // DRAW SYMBOL ROWS
        ArrayList<CardElement> elements = CardBase.layout.elements;
        // Each symbol row is three icons at the same y (56, 139, 223, 305 scaled), taken from the
        // grid row that box assigns to that position.
        elements.add(new CardElement(
                false,
                3,
                new float[]{410 * scale, 498 * scale, 586 * scale},
                new float[]{56 * scale, 56 * scale, 56 * scale},
                new int[]{symbolIcons[reelSymbols[(box[0] * 3)]], symbolIcons[reelSymbols[(box[0] * 3) + 1]], symbolIcons[reelSymbols[(box[0] * 3) + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0xbb000000, 0xbb000000, 0xbb000000}
        ));

        elements = CardBase.layout.elements;
        elements.add(new CardElement(
                false,
                3,
                new float[]{410 * scale, 498 * scale, 586 * scale},
                new float[]{139 * scale, 139 * scale, 139 * scale},
                new int[]{symbolIcons[reelSymbols[(box[1] * 3)]], symbolIcons[reelSymbols[(box[1] * 3) + 1]], symbolIcons[reelSymbols[(box[1] * 3) + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0xbb000000, 0xbb000000, 0xbb000000}
        ));

        elements = CardBase.layout.elements;
        elements.add(new CardElement(
                false,
                3,
                new float[]{410 * scale, 498 * scale, 586 * scale},
                new float[]{223 * scale, 223 * scale, 223 * scale},
                new int[]{symbolIcons[reelSymbols[(box[2] * 3)]], symbolIcons[reelSymbols[(box[2] * 3) + 1]], symbolIcons[reelSymbols[(box[2] * 3) + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0xbb000000, 0xbb000000, 0xbb000000}
        ));

        elements = CardBase.layout.elements;
        elements.add(new CardElement(
                false,
                3,
                new float[]{410 * scale, 498 * scale, 586 * scale},
                new float[]{305 * scale, 305 * scale, 305 * scale},
                new int[]{symbolIcons[reelSymbols[(box[3] * 3)]], symbolIcons[reelSymbols[(box[3] * 3) + 1]], symbolIcons[reelSymbols[(box[3] * 3) + 2]]},
                new float[]{0f, 0f, 0f},
                new int[]{0xbb000000, 0xbb000000, 0xbb000000}
        ));

        // DRAW PRIZES
        float[] layout = new float[]{670 * scale, 670 * scale, 670 * scale, 670 * scale};
        float[] y = new float[]{103 * scale, 183 * scale, 266 * scale, 349 * scale};
        // The first CardElement argument flags the prize as winning when its grid row index is
        // below winCount. This is the same test the strike lines use, so highlights and lines
        // always agree.
        for (int i = 0; i < 4; i++) {
            elements = CardBase.layout.elements;
            elements.add(new CardElement(
                    box[i] < winCount,
                    1,
                    new float[]{
                            layout[i]
                    }, // x
                    new float[]{
                            y[i] // y
                    },
                    new String[]{
                            String.format(FormatStrings.moneyFormat, firstSymbols[box[i]])
                    },
                    new float[]{
                            SharedState.scale * 40
                    },
                    new float[]{
                            CardBase.textScale(CardBase.scaleTable, firstSymbols[box[i]])
                    },
                    new int[]{
                            0x77000000
                    }
            ));
        }

        // Strike lines through winning rows
        if (findBase) {
            // All strike segments go into one Path, which is added once. On a winning card with no
            // qualifying row, the Path is still added but stays empty.
            float lineScale = SharedState.scale;
            float startX = 398 * lineScale;
            float endX = 658 * lineScale;
            float[] lineY = new float[]{87 * lineScale, 168 * lineScale, 253 * lineScale, 332 * lineScale};
            for (int i = 0; i < 4; i++) {
                if (box[i] < winCount) {
                    path.moveTo(startX, lineY[i]);
                    path.lineTo(endX, lineY[i]);
                }
            }
            lines.add(path);
            CardBase.layout.addPaths(lines);
        }

        // DRAW TEXT
        elements = CardBase.layout.elements;
        float textScale = SharedState.scale;
        // The serial is (random 1..9999 × roll) mod 10,000,000. For example, roll 12345 and random
        // 7 give 86415. The product is at most 9999 × 100000, which stays below the int limit.
        elements.add(new CardElement(
                false,
                1,
                new float[]{653 * textScale},
                new float[]{468 * textScale},
                new String[]{
                        String.format(FormatStrings.idFormat, Math.abs((GameUtils.random.nextInt(9999) + 1) * roll) % 10000000),
                },
                new float[]{
                        SharedState.scale * 22,
                },
                new int[]{
                        0xaa000000
                }
        ));

        // On a losing base roll, findBase stays false, so the card is marked as not winning and
        // currentWin stays 0.
        CardBase.layout.setWinning(findBase);
        CardBase.layout.setWinAmount(CardBase.currentWin);

        return CardBase.layout;
    }
}
