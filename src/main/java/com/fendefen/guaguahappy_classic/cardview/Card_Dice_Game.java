/*
 * Builds a six-row, five-dice scratch card: a weighted draw picks one prize, the prize is split
 * into dice hands placed on rows, and every other row gets a losing hand. buildScratchCard chooses
 * an odds table from the mode, draws or forces the prize by tier, maps it to per-row hand types,
 * has fillDiceHand roll each row, then lays out face images, strike lines for winning rows and the
 * draw number. The prize it writes is static state that getPrizeValue returns, so that value
 * reflects the most recent build.
 */
package com.fendefen.guaguahappy_classic.cardview;

import android.content.Context;
import android.graphics.Path;

import com.fendefen.guaguahappy_classic.R;

import java.util.ArrayList;
import java.util.Random;

import app.scratch.FormatStrings;
import app.scratch.GameUtils;
import app.scratch2.SharedState;

import card.CardBase;
import card.CardElement;
import card.CardLayout;

public class Card_Dice_Game extends CardBase {

    /**
     * Equals the lowest prize in defaultOdds.
     */
    public @Override int getPrice() { return 300; }
    public @Override int getPrizeSize() { return 601; }
    public @Override int getNameRes() { return R.string.card_name_dice_game; }
    public @Override int getIconRes() { return R.drawable.card_dice_game_ori; }
    public @Override int getFinalImageRes() { return R.drawable.card_dice_game_final; }
    public @Override int getSnapImageRes() { return R.drawable.card_dice_game_snap; }
    public @Override float getPrizeX() { return 2; }
    public @Override float getPrizeY() { return 6.5F; }
    public @Override int getPrizeOffset() { return 40; }
    /**
     * Delegates to the static builder, which also sets the prize that getPrizeValue reports.
     */
    public @Override CardLayout createLayout(Context context, int tier, int mode) { return buildScratchCard(context, tier, mode); }

    public @Override int getPrizeValue() { return prize; }

    /**
     * Rows are {prize, weight}, and weights count hits out of a draw in 0-99999. These weights
     * total 26221, so about 26.2% of draws win and the rest lose.
     */
    public static final int[][] defaultOdds = {
            { 300, 10000 }, { 500, 7000 }, { 1000, 3500 }, { 1500, 2500 },
            { 2000, 1450 }, { 3000, 1000 }, { 5000, 500 }, { 10000, 200 },
            { 50000, 50 }, { 100000, 20 }, { 5000000, 1 }
    };
    /**
     * Weights total exactly 100000, so every draw against this table wins at least 1500.
     */
    public static final int[][] oddsTableA = {
            { 1500, 31219 }, { 2000, 20000 }, { 3000, 20000 }, { 5000, 20000 },
            { 10000, 5000 }, { 50000, 3000 }, { 100000, 780 }, { 5000000, 1 }
    };
    /**
     * Also totals 100000: every draw wins at least 3000, and only 20335 draws in 100000 reach
     * 100000 or more.
     */
    public static final int[][] oddsTableB = {
            { 3000, 19665 }, { 5000, 20000 }, { 10000, 20000 }, { 50000, 20000 }, { 100000, 20000 }, { 5000000, 335 }
    };

    /**
     * Indexed by face value minus one, so face 1 maps to entry 0.
     */
    private static final int[] diceFaceImages = {
            R.drawable.symbol_dice_the1,  R.drawable.symbol_dice_the2,
            R.drawable.symbol_dice_the3,  R.drawable.symbol_dice_the4,
            R.drawable.symbol_dice_the5,  R.drawable.symbol_dice_the6
    };

    // help function to randomly generate dice array
    private static void fillDiceHand(int handType, int[] dice) {
        // handType is a row type from buildScratchCard; for types 0 to 11 all five entries of dice
        // are overwritten in a fixed order, and column shuffling is left to the caller.
        switch (handType) {
            case 0: {
                // reroll until the sum is not divisible by 5, no face shows three times and 3 and 4 are not both present
                boolean reroll;
                do {
                    Random random = GameUtils.random;
                    dice[0] = random.nextInt(6) + 1;
                    dice[1] = random.nextInt(6) + 1;
                    dice[2] = random.nextInt(6) + 1;
                    dice[3] = random.nextInt(6) + 1;
                    dice[4] = random.nextInt(6) + 1;
                    // A losing row must also avoid a sum that is a multiple of five, e.g.
                    // 1,1,2,5,6 sums to 15 and is rerolled.
                    reroll = (dice[0] + dice[1] + dice[2] + dice[3] + dice[4]) % 5 == 0;
                    int[] faceCounts = {0, 0, 0, 0, 0, 0};
                    for (int k = 0; k < 5; k++) {
                        faceCounts[dice[k] - 1]++;
                        // Three equal faces would match types 1 to 8 or 11, so the roll is
                        // rejected.
                        if (faceCounts[dice[k] - 1] >= 3) reroll = true;
                    }
                    // Indexes 2 and 3 count faces 3 and 4; both straights and both type 9 hands
                    // hold a 3 and a 4, so requiring one of them to be absent keeps those patterns
                    // off losing rows.
                    if (faceCounts[2] != 0 && faceCounts[3] != 0) reroll = true;
                } while (reroll);
                break;
            }
            case 1: case 2: case 3: case 4: case 5: case 6: {
                // Row types 1 to 6 map directly to the tripled face.
                int dupFace = 0;
                switch (handType) {
                    case 1: dupFace = 1; break;
                    case 2: dupFace = 2; break;
                    case 3: dupFace = 3; break;
                    case 4: dupFace = 4; break;
                    case 5: dupFace = 5; break;
                    case 6: dupFace = 6; break;
                }
                dice[0] = dupFace;
                dice[1] = dupFace;
                dice[2] = dupFace;
                // Both extra dice differ from the triple and from each other, so the row holds
                // exactly three of dupFace with no pair, e.g. 4,4,4,2,6, and cannot read as a full
                // house or four of a kind.
                do { dice[3] = GameUtils.random.nextInt(6) + 1; } while (dice[3] == dice[0]);
                do { dice[4] = GameUtils.random.nextInt(6) + 1; } while (dice[4] == dice[0] || dice[4] == dice[3]);
                break;
            }
            case 7: {
                dice[0] = GameUtils.random.nextInt(6) + 1;
                dice[1] = dice[0];
                dice[2] = dice[0];
                dice[3] = dice[0];
                // The fifth die must differ so the row is exactly four of a kind, not five.
                do { dice[4] = GameUtils.random.nextInt(6) + 1; } while (dice[4] == dice[0]);
                break;
            }
            case 8: {
                dice[0] = GameUtils.random.nextInt(6) + 1;
                dice[1] = dice[0];
                dice[2] = dice[0];
                // The pair face differs from the triple, giving a full house such as 5,5,5,2,2.
                do { dice[3] = GameUtils.random.nextInt(6) + 1; } while (dice[3] == dice[0]);
                dice[4] = dice[3];
                break;
            }
            case 9:
                if (GameUtils.random.nextBoolean()) {
                    // Each type 9 hand skips one face: 12346 omits 5 and 13456 omits 2.
                    dice[0] = 1; dice[1] = 2; dice[2] = 3; dice[3] = 4; dice[4] = 6;
                } else {
                    dice[0] = 1; dice[1] = 3; dice[2] = 4; dice[3] = 5; dice[4] = 6;
                }
                break;
            case 10:
                if (GameUtils.random.nextBoolean()) {
                    dice[0] = 1; dice[1] = 2; dice[2] = 3; dice[3] = 4; dice[4] = 5;
                } else {
                    dice[0] = 2; dice[1] = 3; dice[2] = 4; dice[3] = 5; dice[4] = 6;
                }
                break;
            case 11: {
                dice[0] = GameUtils.random.nextInt(6) + 1;
                dice[1] = dice[0];
                dice[2] = dice[0];
                dice[3] = dice[0];
                dice[4] = dice[0];
                break;
            }
            default:
                break;
        }
    }

    /**
     * mode picks the odds table and the redraw rule, and tier picks a forced or redrawn outcome;
     * the prize is then turned into row hands, and the shared prize, rowCount and layout values
     * are set before the layout is returned.
     */
    public static CardLayout buildScratchCard(Context context, int tier, int mode){
        int[][] currentOdds = defaultOdds;
        switch (mode) {
            case 7771: case 7773: currentOdds = oddsTableA; break;
            case 7772: case 7774: currentOdds = oddsTableB; break;
            default: break;
        }

        // Six rows, matching the six entries of rowY and rowYs below.
        rowCount = 6;
        final int COL_COUNT = 5;

        // rowTypes[row]: 0 no win, 1-6 three of that face, 7 four of a kind, 8 full house,
        // 9 the hands 12346 / 13456, 10 straight 12345 / 23456, 11 five of a kind
        int[][] finalDices = new int[rowCount][COL_COUNT];

        int[] rowTypes = new int[rowCount];

        int finalNumber;
        boolean scratched;
        // tier 5, 6 and 7 skip the draw and force 5000000, 100000 and 50000.
        if (tier != 5 && tier != 6 && tier != 7) {
            // Retry rules for mode 7770: tier 1 redraws until a win and 2 until a loss.
            // Tier 3 redraws a loss at most twice, for three attempts. mode 7773 redraws
            // until prize >= 10000, and 7774 until prize >= 100000.
            int attempts = 0;
            // Each pass redraws from scratch, resetting prize and scratched, until the exit
            // condition holds. Mode 7773 uses oddsTableA, so every pass wins and only wins below
            // 10000 are redrawn.
            do {
                attempts++;
                // -------- 1. decide prize --------
                finalNumber = GameUtils.random.nextInt(100000);

                int accNumber = 0;
                prize = 0;
                scratched = false;

                // The first entry whose running total exceeds finalNumber decides the prize.
                for (int i = 0; i < currentOdds.length; i++) {
                    accNumber += currentOdds[i][1];
                    if (finalNumber < accNumber) {
                        prize = currentOdds[i][0];
                        scratched = true;
                        break;
                    }
                }
            } while ((mode == 7770
                        && ((tier != 0 && ((tier == 1 && !scratched) || (tier == 2 && scratched)))
                            || (!scratched && attempts < 3 && tier == 3)))
                    || (mode == 7773 && prize < 10000)
                    || (mode == 7774 && prize < 100000));
        } else {
            // forced prize for tier 5, 6 and 7
            prize = 0;

            // The walk leaves finalNumber at the cumulative weight through the target entry: with
            // defaultOdds, tier 6 gives 26220, tier 7 gives 26200 and tier 5 gives 26221.
            int targetPrize = 100000;
            if (tier == 5)
                targetPrize = 5000000;
            else if (tier == 7)
                targetPrize = 50000;

            finalNumber = 0;
            scratched = true;
            int index = 0;
            while (true) {
                // Reached only if the target is absent; each of the three tables holds 50000,
                // 100000 and 5000000, so it is not hit with them.
                if (index >= currentOdds.length) {
                    finalNumber = 0;
                    break;
                }
                finalNumber += currentOdds[index][1];
                prize = currentOdds[index][0];
                if (targetPrize == prize) {
                    break;
                }
                index++;
            }
        }

        // -------- 2. decide rows for prize --------
        for (int r = 0; r < rowCount; r++) rowTypes[r] = 0;

        // rr supplies row indexes for winning hands in shuffled order, so winners are spread over
        // the card rather than fixed to the top rows.
        int[] rr = shuffle(new int[]{0, 1, 2, 3, 4, 5});
        if (scratched) {
            // Determine winning row(s) and hand layout based on prize amount
            switch (prize) {
                // The splits imply row values: types 1 to 6 are 300, 500, 1000, 1500, 2000 and
                // 3000, type 7 is 5000, 8 is 10000, 9 is 50000, 10 is 100000 and 11 is 5000000.
                // Each split adds up to the drawn prize, e.g. 1500 as types 2+3 is 500+1000.
                case 300:
                    rowTypes[rr[0]] = 1;
                    break;
                case 500:
                    rowTypes[rr[0]] = 2;
                    break;
                case 1000:
                    // 1000 comes either from one triple of threes or from two triples of twos, 2 x
                    // 500.
                    if (GameUtils.random.nextBoolean()) {
                        rowTypes[rr[0]] = 3;
                    } else {
                        rowTypes[rr[0]] = 2;
                        rowTypes[rr[1]] = 2;
                    }
                    break;
                case 1500: {
                    // Cases 0 and 1 share one hand, so a single triple of fours appears half the
                    // time.
                    int i = GameUtils.random.nextInt(4);
                    switch (i) {
                        case 0: case 1:
                            rowTypes[rr[0]] = 4;
                            break;
                        case 2:
                            rowTypes[rr[0]] = 2;
                            rowTypes[rr[1]] = 2;
                            rowTypes[rr[2]] = 2;
                            break;
                        case 3:
                            rowTypes[rr[0]] = 2;
                            rowTypes[rr[1]] = 3;
                            break;
                    }
                    break;
                }
                case 2000: {
                    int i = GameUtils.random.nextInt(6);
                    switch (i) {
                        case 0: case 1: case 2:
                            rowTypes[rr[0]] = 5;
                            break;
                        case 3:
                            rowTypes[rr[0]] = 2;
                            rowTypes[rr[1]] = 2;
                            rowTypes[rr[2]] = 2;
                            rowTypes[rr[3]] = 2;
                            break;
                        case 4:
                            rowTypes[rr[0]] = 3;
                            rowTypes[rr[1]] = 3;
                            break;
                        case 5:
                            rowTypes[rr[0]] = 4;
                            rowTypes[rr[1]] = 2;
                            break;
                    }
                    break;
                }
                case 3000: {
                    int i = GameUtils.random.nextInt(8);
                    switch (i) {
                        case 0: case 1: case 2: case 3: rowTypes[rr[0]] = 6; break;
                        // All six rows win here: 6 x 500 = 3000.
                        case 4: rowTypes[rr[0]]=2; rowTypes[rr[1]]=2; rowTypes[rr[2]]=2; rowTypes[rr[3]]=2; rowTypes[rr[4]]=2; rowTypes[rr[5]]=2; break;
                        case 5: rowTypes[rr[0]]=3; rowTypes[rr[1]]=3; rowTypes[rr[2]]=3; break;
                        case 6: rowTypes[rr[0]]=4; rowTypes[rr[1]]=4; break;
                        case 7: rowTypes[rr[0]]=5; rowTypes[rr[1]]=3; break;
                    }
                    break;
                }
                case 5000: {
                    int i = GameUtils.random.nextInt(8);
                    switch (i) {
                        case 0: case 1: case 2: case 3: rowTypes[rr[0]] = 7; break;
                        // Five triples of threes: 5 x 1000 = 5000.
                        case 4: rowTypes[rr[0]]=3; rowTypes[rr[1]]=3; rowTypes[rr[2]]=3; rowTypes[rr[3]]=3; rowTypes[rr[4]]=3;break;
                        case 5: rowTypes[rr[0]]=4; rowTypes[rr[1]]=4; rowTypes[rr[2]]=3; rowTypes[rr[3]]=3;break;
                        case 6: rowTypes[rr[0]]=5; rowTypes[rr[1]]=5; rowTypes[rr[2]]=3; break;
                        case 7: rowTypes[rr[0]]=6; rowTypes[rr[1]]=5; break;
                    }
                    break;
                }
                case 10000: {
                    int i = GameUtils.random.nextInt(8);
                    switch (i) {
                        case 0: case 1: case 2: case 3: rowTypes[rr[0]] = 8; break;
                        case 4: rowTypes[rr[0]]=7; rowTypes[rr[1]]=7; break;
                        case 5: rowTypes[rr[0]]=6; rowTypes[rr[1]]=6; rowTypes[rr[2]]=6; rowTypes[rr[3]]=3;break;
                        case 6: rowTypes[rr[0]]=7; rowTypes[rr[1]]=6; rowTypes[rr[2]]=5;break;
                        // Six winning rows: 5000 + 5 x 1000 = 10000.
                        case 7: rowTypes[rr[0]]=7; rowTypes[rr[1]]=3; rowTypes[rr[2]]=3; rowTypes[rr[3]]=3; rowTypes[rr[4]]=3; rowTypes[rr[5]]=3; break;
                    }
                    break;
                }
                case 50000:
                    if (GameUtils.random.nextBoolean()) {
                        rowTypes[rr[0]] = 9;
                    } else {
                        // Five full houses: 5 x 10000 = 50000.
                        rowTypes[rr[0]]=8; rowTypes[rr[1]]=8; rowTypes[rr[2]]=8; rowTypes[rr[3]]=8; rowTypes[rr[4]]=8;
                    }
                    break;
                case 100000:
                    if (GameUtils.random.nextBoolean()) {
                        rowTypes[rr[0]] = 10;
                    } else {
                        // Two type 9 rows: 2 x 50000 = 100000.
                        rowTypes[rr[0]]=9; rowTypes[rr[1]]=9;
                    }
                    break;
                case 5000000:
                    rowTypes[rr[0]] = 11;
                    break;
            }
        }
        // -------- 3. fill finalDices per row respecting rowTypes --------
        for (int r = 0; r < rowCount; r++) {
            // Rows still at type 0 get a rerolled losing hand.
            fillDiceHand(rowTypes[r], finalDices[r]);
        }

        layout = new CardLayout();
        ArrayList<Path> paths = new ArrayList<>();
        Path path = new Path();
        // cols maps a display column to a die index, so each row's hand is permuted across its
        // columns.
        int[] cols = {0, 1, 2, 3, 4};
        // Base pixel positions, scaled by SharedState.scale when used.
        int[] colX = {240, 310, 380, 450, 520};
        int[] rowY = {388, 451, 513, 573, 635, 696};

        for (int r = 0; r < rowCount; r++) {
            // shuffled in place, so the column order carries over between rows
            shuffle(cols);
            for (int c = 0; c < COL_COUNT; c++) {
                // One element per die, showing the face of the die at cols[c] through
                // diceFaceImages with face minus one.
                layout.elements.add(new CardElement(false, 1,
                        new float[]{ colX[c] * SharedState.scale },
                        new float[]{ rowY[r] * SharedState.scale },
                        new int[]{ diceFaceImages[finalDices[r][cols[c]] - 1] },
                        new float[]{ 0f },
                        new int[]{ 0xBAA00000 }));
            }
        }

        // Only won cards get strike lines; a losing card has no paths set.
        if (scratched) {
            float startX = 230 * SharedState.scale;
            float endX   = 570 * SharedState.scale;
            // Each line sits 21 base pixels below its dice row, e.g. 388 + 21 = 409, and spans 230
            // to 570 to cover the columns at 240 to 520.
            float[] rowYs = {409 * SharedState.scale, 472 * SharedState.scale, 534 * SharedState.scale, 594 * SharedState.scale, 656 * SharedState.scale, 717 * SharedState.scale};

            for (int r = 0; r < rowCount; r++) {
                if (rowTypes[r] != 0) {
                    // All winning rows share one Path as separate moveTo/lineTo segments.
                    path.moveTo(startX, rowYs[r]);
                    path.lineTo(endX,   rowYs[r]);
                }
            }
            paths.add(path);
            layout.setPaths(paths);
        }

        // Shows finalNumber, the raw draw or the forced cumulative weight, formatted with
        // FormatStrings.numberFormat.
        layout.elements.add(new CardElement(false, 1,
                new float[]{ 505 * SharedState.scale },
                new float[]{ 863 * SharedState.scale },
                new String[]{String.format(FormatStrings.numberFormat, finalNumber)},
                new float[]{ 25 * SharedState.scale },
                new float[]{ 1f },
                new int[]{ 0xAA000000 }));

        // The won flag and prize go into the layout for the caller.
        layout.setWon(scratched);
        layout.setPrize(prize);
        return layout;
    }
}
