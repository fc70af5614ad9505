/*
 * Holds the odds and prize rules for the scratch game. A signed win/loss streak in static state is
 * moved by updateStreak and cleared by resetStreak, and evaluateStreak compares it against two
 * thresholds it first re-chooses from a caller-supplied random value. Per-level prize tables list
 * amounts largest first, so findPrizeIndex gives a rank that buildResultText uses to pick fixed
 * big-win texts for the top five prizes or random lose/win texts otherwise. The remaining helpers
 * pick a pig type from the player's progress and map a prize amount to a tip price and a matching
 * SKU name over the same bands.
 */
package app.scratch;

import android.content.Context;

import com.fendefen.guaguahappy_classic.R;


import app.scratch2.GridCell;
import app.scratch2.ProgressStore;
import pricing.PriceConfig;

public class ScratchOdds {

    // Positive while winning in a row, negative while losing in a row
    private static int streak;
    /**
     * Set to 20000 once in the static block and not changed anywhere in this class.
     */
    public static int prizeLimit;
    /**
     * Public thresholds for the streak check. They start at 3 and -5, the same pair that
     * evaluateStreak picks for a random value from 350 to 499. Each evaluateStreak call overwrites
     * them, so any other reader sees the pair from the latest call.
     */
    public static int highTier;
    public static int lowTier;

    static {
        ScratchOdds.highTier = 3;
        ScratchOdds.lowTier = -5;
        ScratchOdds.prizeLimit = 20000;
    }

    // Returns 2 when the win streak reached highTier, 1 when the losing streak reached lowTier, else 0
    public static int evaluateStreak(final int randomValue) {
        // The bands are checked from the lowest upward, and each upper bound is exclusive. For
        // example, 120 fails the earlier tests and matches "< 200", giving highTier 3 and lowTier
        // -4. Negative values fall into the first band (4, -1), and 500 or more gives 2, -5. The
        // chosen pair stays in the static fields after the call.
        if (randomValue < 10) {
            ScratchOdds.highTier = 4;
            ScratchOdds.lowTier = -1;
        }
        else if (randomValue < 30) {
            ScratchOdds.highTier = 4;
            ScratchOdds.lowTier = -2;
        }
        else if (randomValue < 50) {
            ScratchOdds.highTier = 4;
            ScratchOdds.lowTier = -3;
        }
        else if (randomValue < 100) {
            ScratchOdds.highTier = 3;
            ScratchOdds.lowTier = -3;
        }
        else if (randomValue < 200) {
            ScratchOdds.highTier = 3;
            ScratchOdds.lowTier = -4;
        }
        else if (randomValue < 350) {
            ScratchOdds.highTier = 2;
            ScratchOdds.lowTier = -4;
        }
        else if (randomValue < 500) {
            ScratchOdds.highTier = 3;
            ScratchOdds.lowTier = -5;
        }
        else {
            ScratchOdds.highTier = 2;
            ScratchOdds.lowTier = -5;
        }
        // highTier is at least 2 and lowTier at most -1 in every band, so the two tests can't both
        // hold. With the 120 example, a streak of 3 returns 2 and a streak of -4 returns 1. A
        // streak of 0, as after resetStreak, always returns 0.
        if (ScratchOdds.streak >= ScratchOdds.highTier) {
            return 2;
        }
        // Reached only when the win test failed, so a positive streak never gets here with a true
        // result.
        if (ScratchOdds.streak <= ScratchOdds.lowTier) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills a fixed 20-entry layout. Indexes 0 to 19 are written directly, so a non-null array
     * needs at least 20 non-null cells, or the write throws partway through and leaves earlier
     * cells already changed. Cells past index 19 are left as they were. Odd slots hold 3000 at
     * every other odd index (1, 5, 9, 13, 17), with 5000, 7000, 10000, 12000 and 15000 between
     * them.
     */
    public static void fillPrizeSlots(final GridCell[] slots) {
        // A null array is ignored silently rather than throwing.
        if (slots == null) {
            return;
        }
        // Even slots get kind 7777771 with a small amount, and odd slots get kind 7777770 with a
        // larger amount.
        slots[0].kind = 7777771;
        slots[0].amount = 1;
        slots[1].kind = 7777770;
        slots[1].amount = 3000;
        slots[2].kind = 7777771;
        slots[2].amount = 1;
        slots[3].kind = 7777770;
        slots[3].amount = 5000;
        slots[4].kind = 7777771;
        slots[4].amount = 2;
        slots[5].kind = 7777770;
        slots[5].amount = 3000;
        slots[6].kind = 7777771;
        slots[6].amount = 1;
        slots[7].kind = 7777770;
        slots[7].amount = 7000;
        slots[8].kind = 7777771;
        slots[8].amount = 3;
        slots[9].kind = 7777770;
        slots[9].amount = 3000;
        slots[10].kind = 7777771;
        slots[10].amount = 1;
        slots[11].kind = 7777770;
        slots[11].amount = 10000;
        slots[12].kind = 7777771;
        slots[12].amount = 4;
        slots[13].kind = 7777770;
        slots[13].amount = 3000;
        slots[14].kind = 7777771;
        slots[14].amount = 1;
        slots[15].kind = 7777770;
        slots[15].amount = 12000;
        slots[16].kind = 7777771;
        slots[16].amount = 5;
        slots[17].kind = 7777770;
        slots[17].amount = 3000;
        slots[18].kind = 7777771;
        slots[18].amount = 1;
        slots[19].kind = 7777770;
        slots[19].amount = 15000;
    }

    // 1-based position of the prize in the level's table, -1 if absent
    public static int findPrizeIndex(final int level, final int prize) {
        // A zero prize returns -1 before any table lookup, so a losing result never gets a rank
        // even if a table held 0.
        if (prize == 0) {
            return -1;
        }
        // Levels with no table, such as 11, 17 to 82, negatives and anything above 122, come back
        // as null and end in -1.
        final int[] prizeTable = getPrizeTable(level);
        if (prizeTable != null) {
            // Linear scan that returns on the first match, so if an amount appeared twice its
            // first position would win. Example: level 0 with prize 1000000 matches at i = 1 and
            // returns 2.
            for (int length = prizeTable.length, i = 0; i < length; ++i) {
                if (prizeTable[i] == prize) {
                    return i + 1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns a newly created array on every call, so a caller may change it without affecting
     * later lookups. Each table shown is ordered from largest amount to smallest, which makes
     * position 1 the top prize. Some levels share identical contents, such as 10 and 12, 9 and
     * 105, and 103 and 111.
     */
    public static int[] getPrizeTable(final int level) {
        int[] array = null;
        // Every case leaves through this label with break tableLookup, so no case falls through
        // into the next one or into the nested defaults.
        tableLookup: {
            switch (level) {
                case 0: {
                    array = new int[] { 26000000, 1000000, 100000, 50000, 20000, 10000, 8000, 5000, 3000, 2000 };
                    break tableLookup;
                }
                case 1: {
                    array = new int[] { 12000000, 1000000, 100000, 50000, 10000, 8000, 5000, 2000, 1500, 1200, 1000 };
                    break tableLookup;
                }
                case 2: {
                    array = new int[] { 600000, 30000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 300, 200, 100 };
                    break tableLookup;
                }
                case 3: {
                    array = new int[] { 500000, 50000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 200, 100 };
                    break tableLookup;
                }
                case 4: {
                    array = new int[] { 1000000, 10000, 5000, 2000, 1500, 1000, 800, 700, 600, 500, 300, 200, 100 };
                    break tableLookup;
                }
                case 5: {
                    array = new int[] { 2000000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 500, 300, 200 };
                    break tableLookup;
                }
                case 6: {
                    array = new int[] { 2000000, 50000, 10000, 5000, 2000, 1500, 1000, 700, 500, 300, 200 };
                    break tableLookup;
                }
                case 7: {
                    array = new int[] { 1500000, 50000, 10000, 5000, 2000, 1500, 1200, 1000, 800, 500, 300, 200 };
                    break tableLookup;
                }
                case 8: {
                    array = new int[] { 3000000, 100000, 15000, 7500, 4500, 1500, 1000, 500, 300 };
                    break tableLookup;
                }
                case 9: {
                    array = new int[] { 5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500 };
                    break tableLookup;
                }
                case 10: {
                    array = new int[] { 3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100 };
                    break tableLookup;
                }
                default: {
                    // Only levels outside 0 to 10 reach this second switch. Level 11 has no case
                    // here and drops through to the inner defaults.
                    switch (level) {
                        case 12: {
                            array = new int[] { 3000000, 50000, 10000, 7000, 5000, 2000, 1500, 1000, 800, 600, 500, 300, 200, 100 };
                            break tableLookup;
                        }
                        case 13: {
                            array = new int[] { 2000000, 1000000, 500000, 50000, 10000, 5000, 2000, 1000, 500, 200 };
                            break tableLookup;
                        }
                        case 14: {
                            array = new int[] { 5000000, 1000000, 500000, 100000, 50000, 10000, 5000, 2000, 1000, 500, 100 };
                            break tableLookup;
                        }
                        case 15: {
                            array = new int[] { 7770000, 770777, 770000, 70777, 70000, 7777, 7000, 777, 700 };
                            break tableLookup;
                        }
                        case 16: {
                            array = new int[] { 10000000, 5000000, 2000000, 1000000, 500000, 100000, 50000, 10000, 7700, 700 };
                            break tableLookup;
                        }
                        default: {
                            // Third level of dispatch, reached only for levels outside 0 to 10 and
                            // 12 to 16.
                            switch (level) {
                                case 83: {
                                    array = new int[] { 7000000, 70000, 35000, 20000, 10000, 7000, 3500, 2000, 1000, 700, 500 };
                                    break tableLookup;
                                }
                                case 84: {
                                    array = new int[] { 210000, 10000, 6000, 3000, 2000, 1500, 1200, 1000, 600, 300, 200, 100 };
                                    break tableLookup;
                                }
                                case 85: {
                                    array = new int[] { 3000000, 150000, 30000, 10000, 6000, 3000, 1500, 1000, 900, 600, 300, 200 };
                                    break tableLookup;
                                }
                                case 86: {
                                    array = new int[] { 500000, 10000, 5000, 3000, 2000, 1500, 1200, 1000, 500, 300, 200, 100 };
                                    break tableLookup;
                                }
                                case 87: {
                                    array = new int[] { 200000, 12000, 6000, 3000, 2000, 1500, 1000, 600, 500, 300, 200, 100 };
                                    break tableLookup;
                                }
                                case 88: {
                                    array = new int[] { 20000000, 1000000, 100000, 50000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 89: {
                                    array = new int[] { 20000000, 1000000, 500000, 100000, 50000, 25000, 15000, 10000, 7500, 5000, 3200, 2500, 2000, 1600, 1000, 700, 500 };
                                    break tableLookup;
                                }
                                case 90: {
                                    array = new int[] { 100000000, 10000000, 1000000, 100000, 15000, 10000, 5000, 2000, 1000 };
                                    break tableLookup;
                                }
                                case 91: {
                                    array = new int[] { 3000000, 100000, 10000, 4000, 2000, 1200, 600 };
                                    break tableLookup;
                                }
                                case 92: {
                                    array = new int[] { 3600000, 360000, 36000, 3600, 1800, 1500, 900, 600, 300 };
                                    break tableLookup;
                                }
                                case 93: {
                                    array = new int[] { 100000000, 2000000, 1000000, 500000, 100000, 50000, 20000, 10000, 5000, 2500, 2000, 1500, 1000 };
                                    break tableLookup;
                                }
                                case 94: {
                                    array = new int[] { 7000000, 700000, 100000, 70000, 20000, 10000, 7000, 2000, 1000, 700, 500 };
                                    break tableLookup;
                                }
                                case 95: {
                                    array = new int[] { 7500000, 500000, 100000, 50000, 10000, 5000, 2000, 1500, 1000, 600, 500 };
                                    break tableLookup;
                                }
                                case 96: {
                                    array = new int[] { 50000000, 500000, 50000, 25000, 10000, 5000, 2500, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 97: {
                                    array = new int[] { 5000000, 500000, 50000, 10000, 2000, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 98: {
                                    array = new int[] { 7500000, 500000, 50000, 25000, 10000, 5000, 3000, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 99: {
                                    array = new int[] { 6000000, 2000000, 150000, 50000, 20000, 10000, 6000, 5000, 4000, 3000, 2000, 1500, 1000, 900, 600, 500, 300 };
                                    break tableLookup;
                                }
                                case 100: {
                                    array = new int[] { 6000000, 2000000, 50000, 20000, 10000, 3000, 2000, 1500, 1000, 800, 600, 500, 300 };
                                    break tableLookup;
                                }
                                case 101: {
                                    array = new int[] { 5000000, 100000, 12500, 10000, 3800, 3500, 3000, 2500, 2000, 1600, 1500, 1000, 600, 500, 300 };
                                    break tableLookup;
                                }
                                case 102: {
                                    array = new int[] { 5000000, 100000, 50000, 10000, 5000, 3000, 2000, 1500, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 103: {
                                    array = new int[] { 25000000, 1000000, 500000, 200000, 100000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 104: {
                                    array = new int[] { 7500000, 200000, 100000, 20000, 10000, 5000, 4000, 2000, 1000, 600, 500, 300 };
                                    break tableLookup;
                                }
                                case 105: {
                                    array = new int[] { 5000000, 100000, 50000, 10000, 7000, 5000, 2000, 1000, 600, 500 };
                                    break tableLookup;
                                }
                                case 106: {
                                    array = new int[] { 20000000, 1000000, 100000, 50000, 25000, 10000, 5000, 2500, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 107: {
                                    array = new int[] { 7500000, 300000, 100000, 30000, 10000, 9000, 6000, 5000, 3000, 1500, 1000, 900, 500, 300 };
                                    break tableLookup;
                                }
                                case 108: {
                                    array = new int[] { 30000000, 1000000, 135000, 100000, 20000, 10000, 5000, 3000, 2500, 2000, 1000, 600, 500, 300 };
                                    break tableLookup;
                                }
                                case 109: {
                                    array = new int[] { 10000000, 1000000, 100000, 10000, 5000, 3000, 2000, 1500, 1000, 500, 400, 200 };
                                    break tableLookup;
                                }
                                case 110: {
                                    array = new int[] { 27500000, 1000000, 100000, 50000, 10000, 4000, 2000, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 111: {
                                    array = new int[] { 25000000, 1000000, 500000, 200000, 100000, 20000, 10000, 5000, 3000, 2500, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 112: {
                                    array = new int[] { 100000000, 2000000, 50000, 10000, 4000, 3000, 2500, 2000, 1500, 1000, 500 };
                                    break tableLookup;
                                }
                                case 113: {
                                    array = new int[] { 5000000, 500000, 50000, 10000, 7500, 5000, 2500, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 114: {
                                    array = new int[] { 10000000, 500000, 10000, 5000, 2000, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 115: {
                                    array = new int[] { 50000, 10000, 4000, 2500, 1000, 500, 200, 100 };
                                    break tableLookup;
                                }
                                case 116: {
                                    array = new int[] { 1000000000, 30000000, 5000000, 2500000, 250000, 100000, 50000, 25000, 10000, 5000, 3000 };
                                    break tableLookup;
                                }
                                case 117: {
                                    array = new int[] { 250000000, 10000000, 1000000, 50000, 25000, 20000, 10000, 5000, 4000, 3000, 2000 };
                                    break tableLookup;
                                }
                                case 118: {
                                    array = new int[] { 500000000, 5000000, 2000000, 1000000, 250000, 100000, 50000, 20000, 10000, 5000, 2500, 2000 };
                                    break tableLookup;
                                }
                                case 119: {
                                    array = new int[] { 500000000, 2500000, 1000000, 100000, 50000, 20000, 10000, 5000, 3000, 2500, 2000 };
                                    break tableLookup;
                                }
                                case 120: {
                                    array = new int[] { 5000000, 500000, 100000, 30000, 10000, 9000, 5000, 4000, 3000, 2000, 1500, 1000, 600, 300 };
                                    break tableLookup;
                                }
                                case 121: {
                                    array = new int[] { 5000000, 50000, 17500, 15000, 10000, 9000, 7500, 5000, 3000, 2500, 1500, 1000, 500, 300 };
                                    break tableLookup;
                                }
                                case 122: {
                                    array = new int[] { 500000000, 2500000, 1000000, 500000, 200000, 60000, 50000, 40000, 30000, 20000, 10000, 6000, 5000, 4000, 3000, 2000 };
                                    break tableLookup;
                                }
                                // Unknown levels give null. Callers in this class check for that
                                // before reading the array.
                                default: {
                                    array = null;
                                    break tableLookup;
                                }
                            }
                        }
                    }
                }
            }
        }
        return array;
    }

    public static String buildResultText(final Context context, final int level, final int prize) {
        // Without a Context no resources can be read, so an empty string is returned.
        if (context == null) {
            return "";
        }
        try {
            // The rank decides which resource array is used. Ranks 1 to 5 select big_win, a prize
            // of 0 selects scratch_lose, and every other case selects scratch_win. That last case
            // includes a non-zero prize missing from the level's table (rank -1) and ranks 6 and
            // up.
            final int prizeIndex = findPrizeIndex(level, prize);
            String[] array;
            if (prizeIndex == 1 || prizeIndex == 2 || prizeIndex == 3 || prizeIndex == 4 || prizeIndex == 5) {
                array = context.getResources().getStringArray(R.array.big_win);
            }
            else if (prize == 0) {
                array = context.getResources().getStringArray(R.array.scratch_lose);
            }
            else {
                array = context.getResources().getStringArray(R.array.scratch_win);
            }
            // The random index is drawn before the rank checks, even when a fixed big_win entry is
            // returned. An empty array makes nextInt(0) throw IllegalArgumentException, which the
            // catch turns into "".
            final int length = array.length;
            final int randomIndex = GameUtils.random.nextInt(length);
            // Rank 1 uses big_win entry 0, rank 2 entry 1, and so on up to rank 5 and entry 4, so
            // big_win needs at least five entries. Otherwise the out-of-range read is caught and
            // "" is returned. String.replace swaps the literal "%1$s" text rather than running it
            // through a formatter.
            if (prizeIndex == 1) {
                return array[0].replace("%1$s", String.format(FormatStrings.prizeFormat, prize));
            }
            if (prizeIndex == 2) {
                return array[1].replace("%1$s", String.format(FormatStrings.prizeFormat, prize));
            }
            if (prizeIndex == 3) {
                return array[2].replace("%1$s", String.format(FormatStrings.prizeFormat, prize));
            }
            if (prizeIndex == 4) {
                return array[3].replace("%1$s", String.format(FormatStrings.prizeFormat, prize));
            }
            if (prizeIndex == 5) {
                return array[4].replace("%1$s", String.format(FormatStrings.prizeFormat, prize));
            }
            // Lose and ordinary win texts are returned as stored, with no prize amount put in.
            return array[randomIndex];
        }
        catch (final Exception ex) {
            // Any failure while reading resources or indexing, for example a short array, ends in
            // "" rather than an exception for the caller.
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Returns -1 (no pig this time) or a pig type in [0, bound). The value is never above 19,
     * the last of the 20 pig types (piggy levels).
     */
    public static int pickPigType(final Context context) {
        // The number of passed levels controls both how many pig types can come up and how often a
        // pig appears at all.
        final int passedLevels = ProgressStore.countPassedLevels(context);
        // Bound by progress: 0 passed gives 2 types, 1 to 3 give 5, 4 to 6 give 12, 7 to 9 give
        // 15, 10 to 12 give 18, and more give all 20. A negative count would fail the == 0 test
        // and take bound 5.
        int bound;
        if (passedLevels == 0) {
            bound = 2;
        }
        else if (passedLevels <= 3) {
            bound = 5;
        }
        else if (passedLevels <= 6) {
            bound = 12;
        }
        else if (passedLevels <= 9) {
            bound = 15;
        }
        else if (passedLevels <= 12) {
            bound = 18;
        }
        else {
            bound = 20;
        }
        // Chance of a pig by the same progress brackets: up to 3 passed levels give 4 in 5, then 1
        // in 6, 1 in 7, 1 in 8, 1 in 9 and 1 in 10, and more than 18 give 1 in 12. These brackets
        // run to 15 and 18, while the bound brackets stop at 12.
        if (passedLevels <= 3) {
            // This bracket passes when the draw is anything but 0, unlike the later brackets,
            // which pass only on 0.
            if (GameUtils.random.nextInt(5) != 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else if (passedLevels <= 6) {
            // Example: 8 passed levels give bound 15, fail this test and match "<= 9". A draw of 0
            // from nextInt(7) then returns a type from 0 to 14.
            if (GameUtils.random.nextInt(6) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else if (passedLevels <= 9) {
            if (GameUtils.random.nextInt(7) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else if (passedLevels <= 12) {
            if (GameUtils.random.nextInt(8) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else if (passedLevels <= 15) {
            if (GameUtils.random.nextInt(9) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else if (passedLevels <= 18) {
            if (GameUtils.random.nextInt(10) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        else {
            if (GameUtils.random.nextInt(12) == 0) {
                return GameUtils.random.nextInt(bound);
            }
        }
        // Reached whenever the chance draw fails, meaning no pig this time.
        return -1;
    }

    /**
     * Each upper bound is inclusive: 50000 maps to priceTip1 and 50001 to priceTip2. Zero and
     * negative amounts also get priceTip1, and anything above 50000000 gets priceTip200.
     */
    public static String getTipPrice(final int prize) {
        // Nineteen bands, tested in ascending order, so the first upper bound at or above the
        // amount decides. Example: 1200000 is above 1000000 and at most 1500000, so it returns
        // priceTip10.
        if (prize <= 50000) {
            return PriceConfig.priceTip1;
        }
        if (prize <= 100000) {
            return PriceConfig.priceTip2;
        }
        if (prize <= 200000) {
            return PriceConfig.priceTip3;
        }
        if (prize <= 350000) {
            return PriceConfig.priceTip4;
        }
        if (prize <= 500000) {
            return PriceConfig.priceTip5;
        }
        if (prize <= 700000) {
            return PriceConfig.priceTip6;
        }
        // The band from 700001 to 1000000 returns priceTip8. No priceTip7 or priceTip9 is used by
        // this method.
        if (prize <= 1000000) {
            return PriceConfig.priceTip8;
        }
        if (prize <= 1500000) {
            return PriceConfig.priceTip10;
        }
        if (prize <= 2000000) {
            return PriceConfig.priceTip12;
        }
        if (prize <= 3000000) {
            return PriceConfig.priceTip15;
        }
        if (prize <= 5000000) {
            return PriceConfig.priceTip20;
        }
        if (prize <= 7500000) {
            return PriceConfig.priceTip25;
        }
        if (prize <= 10000000) {
            return PriceConfig.priceTip30;
        }
        if (prize <= 12000000) {
            return PriceConfig.priceTip35;
        }
        if (prize <= 20000000) {
            return PriceConfig.priceTip50;
        }
        if (prize <= 25000000) {
            return PriceConfig.priceTip60;
        }
        if (prize <= 30000000) {
            return PriceConfig.priceTip65;
        }
        if (prize <= 50000000) {
            return PriceConfig.priceTip100;
        }
        // Covers everything above 50000000, up to Integer.MAX_VALUE.
        return PriceConfig.priceTip200;
    }

    /**
     * After this call, evaluateStreak returns 0 until updateStreak moves the streak again.
     */
    public static void resetStreak() {
        ScratchOdds.streak = 0;
    }

    /**
     * A result that breaks the current run restarts the count from one in the new direction
     * instead of adding to the old value. Examples: -3 then a win gives 1, 2 then a win gives 3,
     * and 2 then a loss gives -1. A zero streak goes to 1 or -1.
     */
    public static void updateStreak(final boolean won) {
        if (won) {
            if (ScratchOdds.streak > 0) {
                ++ScratchOdds.streak;
            }
            else {
                ScratchOdds.streak = 1;
            }
        }
        else if (ScratchOdds.streak < 0) {
            // A further loss makes the streak more negative, and it is compared against lowTier,
            // for example -4, in evaluateStreak.
            --ScratchOdds.streak;
        }
        else {
            ScratchOdds.streak = -1;
        }
    }

    /**
     * Uses the same boundaries as getTipPrice, so for any amount both pick the same band. The
     * numeric suffixes do not follow the band number; the band after sku_tip_6 is sku_tip_8.
     */
    public static String getSkuTip(final int n) {
        // Example: 60000 is above 50000 and at most 100000, so the result is "sku_tip_2". 0 or
        // negative amounts give "sku_tip_1", and anything above 50000000 gives "sku_tip_200".
        String s;
        if (n <= 50000) {
            s = "sku_tip_1";
        }
        else if (n <= 100000) {
            s = "sku_tip_2";
        }
        else if (n <= 200000) {
            s = "sku_tip_3";
        }
        else if (n <= 350000) {
            s = "sku_tip_4";
        }
        else if (n <= 500000) {
            s = "sku_tip_5";
        }
        else if (n <= 700000) {
            s = "sku_tip_6";
        }
        else if (n <= 1000000) {
            // The names returned are fixed strings, so renaming an SKU means changing the matching
            // literal here.
            s = "sku_tip_8";
        }
        else if (n <= 1500000) {
            s = "sku_tip_10";
        }
        else if (n <= 2000000) {
            s = "sku_tip_12";
        }
        else if (n <= 3000000) {
            s = "sku_tip_15";
        }
        else if (n <= 5000000) {
            s = "sku_tip_20";
        }
        else if (n <= 7500000) {
            s = "sku_tip_25";
        }
        else if (n <= 10000000) {
            s = "sku_tip_30";
        }
        else if (n <= 12000000) {
            s = "sku_tip_35";
        }
        else if (n <= 20000000) {
            s = "sku_tip_50";
        }
        else if (n <= 25000000) {
            s = "sku_tip_60";
        }
        else if (n <= 30000000) {
            s = "sku_tip_65";
        }
        else if (n <= 50000000) {
            s = "sku_tip_100";
        }
        else {
            s = "sku_tip_200";
        }
        return s;
    }
}
