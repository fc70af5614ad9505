package card;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.scratch.GameUtils;

/**
 * A card kind. The game creates one by class name (see CardRegistry) and asks it for a layout
 * for every card played. The builders write the static state below, which every card kind
 * shares, so an instance reports the prize of the card built last.
 *
 * A builder draws a row {count, unit, weight} of its pay table and lays the prize count × unit
 * out with the steps below: countCombos picks over how many areas the count is spread,
 * collectCombos lists the ways to split it, copyInto places the chosen split into the areas and
 * applyWeights transforms it; the area fillers (fillNumberArea, fillGrid, fillPrizeArea,
 * fillIcons) show each area's share times the unit, with randomPrize filling the entries that do
 * not win, textScale squeezes the amounts and shuffle scatters the display positions.
 */
public abstract class CardBase {
    // The prize of the card built last, under the names the card kinds use for it.
    public static int prize, winAmount, prizeAmount, currentPrize, payout, lastPrize, currentWin;
    // The layout being built.
    public static CardLayout layout, cardLayout, currentLayout;
    // Slot and area counts each builder sets for itself.
    public static int symbolCount, slotCount, cellCount, rowCount, areaCount, mSlotsPerRow, reelCount, fieldCount,
            matchCount, rowSize, selectCount, rowLength;
    public static int flag, multiplier, phase, unitMultiplier, variant, winLineCount;
    // The distinct prizes of the card being built and their count; randomPrize draws from them.
    public static int[] prizeValues = {};
    public static int prizeCount;
    // The parts a count is split into, and the numbers a number area draws from.
    public static int[] pool = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30};
    // Distinct numbers for a card that needs more than pool holds.
    public static int[] indexOrder = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 26, 27, 28, 29, 30, 31, 32};
    // The table of the transform step.
    public static int[] weights = {};
    // textScale's table: index d is the squeeze of an amount of d digits.
    public static float[] scaleTable = {1f, 1f, 1f, 1f, 1f, 0.8f, 0.7f, 0.55f, 0.5f, 0.45f, 0.4f};

    /**
     * Builds one card. tier 1 redraws until a win, 2 until a loss, 3 retries a loss, and 5 to 7
     * force the top prizes; mode 7770 is a plain card, 7771 and 7773 a lucky ticket, 7772 and 7774
     * a super ticket, and 7773 and 7774 also redraw up to a minimum prize.
     */
    public abstract CardLayout createLayout(Context context, int tier, int mode);

    public abstract int getNameRes();

    /**
     * The card before it is scratched, which is also the coating scratched off.
     */
    public abstract int getIconRes();

    /**
     * The small picture of the card in the card grid.
     */
    public abstract int getSnapImageRes();

    /**
     * The face under the coating, on which the layout is drawn.
     */
    public abstract int getFinalImageRes();

    public abstract int getPrice();

    /**
     * The prize of the card built last.
     */
    public abstract int getPrizeValue();

    /**
     * Width of the scratching stroke and radius within which it reveals elements.
     */
    public abstract int getPrizeOffset();

    /**
     * Width of the face in the units of the layout's coordinates.
     */
    public abstract int getPrizeSize();

    /**
     * getPrizeX and getPrizeY divide the free space around the revealed amount; 2 centres it.
     */
    public abstract float getPrizeX();

    public abstract float getPrizeY();

    /**
     * Span step: over how many areas a count is spread, drawn afresh on every call from 1 to the
     * smaller of count and slots.
     */
    public static int countCombos(int count, int slots) {
        return 1 + GameUtils.random.nextInt(Math.min(count, slots));
    }

    /**
     * Collect step: adds to out every way to write count as a sum of exactly span parts taken from
     * pool, each way once with its largest part first. Adds nothing when there is no such way.
     */
    public static void collectCombos(int count, int span, List<int[]> out, int[] pool) {
        int[] parts = pool.clone();
        Arrays.sort(parts);
        addCombos(count, new int[span], 0, parts.length - 1, out, parts);
    }

    private static void addCombos(int rest, int[] combo, int at, int top, List<int[]> out, int[] parts) {
        if (at == combo.length) {
            if (rest == 0) {
                out.add(combo.clone());
            }
            return;
        }
        for (int i = top; i >= 0 && parts[i] * (combo.length - at) >= rest; i--) {
            if (parts[i] <= rest && (i == top || parts[i] != parts[i + 1])) {
                combo[at] = parts[i];
                addCombos(rest - parts[i], combo, at + 1, i, out, parts);
            }
        }
    }

    /**
     * Place step: empties dst and puts each part of combo into a slot of its own, random slots
     * when scatter is set and the first ones otherwise. Slots no part lands in hold 0.
     */
    public static void copyInto(int[] dst, int[] combo, boolean scatter) {
        int[] slots = new int[dst.length];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        if (scatter) {
            shuffle(slots);
        }
        Arrays.fill(dst, 0);
        for (int i = 0; i < combo.length; i++) {
            dst[slots[i]] = combo[i];
        }
    }

    /**
     * Transform step. No caller states a rule for it, and every caller reads dst[k] afterwards as
     * the multiple of the unit shown in area k, so it keeps the placed counts as they are and does
     * not read the table.
     */
    public static void applyWeights(int[] dst, int[] table) {
    }

    /**
     * Number area: draws winningNumbers from numberPool, then splits count into at most
     * numbers.length parts of parts. The first entries show a winning number and part × unit,
     * the others a number that does not win and a random prize. Returns how many entries win, 0
     * for a count of 0.
     */
    public static int fillNumberArea(int count, int unit, int[] numberPool, int[] winningNumbers, int[] numbers,
            int[] amounts, int[] parts) {
        int[] drawn = shuffle(numberPool.clone());
        int n = winningNumbers.length;
        System.arraycopy(drawn, 0, winningNumbers, 0, n);
        int[] split = split(count, numbers.length, parts);
        for (int i = 0; i < numbers.length; i++) {
            if (i < split.length) {
                numbers[i] = winningNumbers[GameUtils.random.nextInt(n)];
                amounts[i] = split[i] * unit;
            } else {
                numbers[i] = drawn[n + GameUtils.random.nextInt(drawn.length - n)];
                amounts[i] = randomPrize();
            }
        }
        return split.length;
    }

    /**
     * Symbol grid of rows rows of perRow cells, row r in cells r * perRow onwards: splits count
     * into at most rows parts of parts. The first rows show one symbol of symbolPool in every cell
     * and pay part × unit, the others mixed symbols and a random prize. Returns how many rows win.
     */
    public static int fillGrid(int perRow, int rows, int count, int unit, int[] symbolPool, int[] cells,
            int[] amounts, int[] parts) {
        int[] split = split(count, rows, parts);
        for (int r = 0; r < rows; r++) {
            int symbol = symbolPool[GameUtils.random.nextInt(symbolPool.length)];
            boolean same;
            do {
                same = true;
                for (int c = 0; c < perRow; c++) {
                    cells[r * perRow + c] = r < split.length ? symbol
                            : symbolPool[GameUtils.random.nextInt(symbolPool.length)];
                    same &= cells[r * perRow + c] == cells[r * perRow];
                }
            } while (r >= split.length && same && perRow > 1);
            amounts[r] = r < split.length ? split[r] * unit : randomPrize();
        }
        return split.length;
    }

    /**
     * Amount area: the first entry shows amount when it is above 0, every other entry a random
     * prize. Returns 1 when amount shows as a win, else 0.
     */
    public static int fillPrizeArea(int amount, int[] out) {
        for (int i = 0; i < out.length; i++) {
            out[i] = randomPrize();
        }
        if (amount <= 0) {
            return 0;
        }
        out[0] = amount;
        return 1;
    }

    /**
     * Icon area of symbols from iconPool: on a win the first three show one symbol; no other
     * symbol shows three times. Returns how many icons win, 3 or 0.
     */
    public static int fillIcons(int[] out, int[] iconPool, boolean won) {
        int wins = won ? Math.min(3, out.length) : 0;
        int symbol = iconPool[GameUtils.random.nextInt(iconPool.length)];
        for (int i = 0; i < out.length; i++) {
            if (i < wins) {
                out[i] = symbol;
                continue;
            }
            int seen;
            do {
                out[i] = iconPool[GameUtils.random.nextInt(iconPool.length)];
                seen = 0;
                for (int j = 0; j < i; j++) {
                    seen += out[j] == out[i] ? 1 : 0;
                }
            } while (seen >= 2);
        }
        return wins;
    }

    /**
     * Filler for an entry that does not win: a random prize of the card being built.
     */
    public static int randomPrize() {
        return prizeValues[GameUtils.random.nextInt(prizeCount)];
    }

    /**
     * Squeeze step, for CardElement.scaleX: table[d] for an amount of d digits, the last entry for
     * longer ones. With scaleTable, amounts of up to four digits keep their width (1.0f) and
     * longer ones are narrowed to about the width of a four-digit amount, so they stay apart.
     */
    public static float textScale(float[] table, int amount) {
        return table[Math.min(String.valueOf(Math.abs(amount)).length(), table.length - 1)];
    }

    /**
     * Shuffle step: puts the entries of a in random order, in place, and returns a.
     */
    public static int[] shuffle(int[] a) {
        for (int i = a.length - 1; i > 0; i--) {
            int j = GameUtils.random.nextInt(i + 1);
            int t = a[j];
            a[j] = a[i];
            a[i] = t;
        }
        return a;
    }

    /**
     * A random way to write count as a sum of at most max parts of parts, in random order; no
     * parts for a count of 0, and count alone when there is no such way.
     */
    private static int[] split(int count, int max, int[] parts) {
        if (count <= 0) {
            return new int[0];
        }
        int[] spans = new int[Math.min(count, max)];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = i + 1;
        }
        ArrayList<int[]> combos = new ArrayList<int[]>();
        for (int span : shuffle(spans)) {
            collectCombos(count, span, combos, parts);
            if (combos.size() > 0) {
                return shuffle(combos.get(GameUtils.random.nextInt(combos.size())));
            }
        }
        return new int[] {count};
    }

    /**
     * Beat-the-number area of numbers from 1 to candidates.length, which candidates receives in
     * random order and bounds as its ends. lucky[0] is the number to beat; the first entries beat
     * it by at least margin and show part × unit of a split of count into at most numbers.length
     * parts of parts, the others do not beat it and show a random prize. Returns how many entries
     * win.
     */
    public static int countHits(int count, int unit, int[] candidates, int[] numbers, int[] bounds, int[] lucky,
            int margin, int[] amounts, int[] parts) {
        int top = candidates.length;
        for (int i = 0; i < top; i++) {
            candidates[i] = i + 1;
        }
        shuffle(candidates);
        bounds[0] = 1;
        bounds[1] = top;
        lucky[0] = 1 + GameUtils.random.nextInt(top - margin);
        int[] split = split(count, numbers.length, parts);
        for (int i = 0; i < numbers.length; i++) {
            if (i < split.length) {
                numbers[i] = lucky[0] + margin + GameUtils.random.nextInt(top - lucky[0] - margin + 1);
                amounts[i] = split[i] * unit;
            } else {
                numbers[i] = 1 + GameUtils.random.nextInt(lucky[0]);
                amounts[i] = randomPrize();
            }
        }
        return split.length;
    }

    /**
     * Dice rows: row i shows mine[i] against theirs[i], faces 1 to 6. The first rows win, mine
     * beating theirs, and show part × unit of a split of count into at most mine.length parts of
     * parts; the others do not beat theirs and show a random prize. Returns how many rows win.
     */
    public static int countDiceRolls(int count, int unit, int[] mine, int[] theirs, int[] amounts, int[] parts) {
        int[] split = split(count, mine.length, parts);
        for (int i = 0; i < mine.length; i++) {
            do {
                mine[i] = 1 + GameUtils.random.nextInt(6);
                theirs[i] = 1 + GameUtils.random.nextInt(6);
            } while (mine[i] > theirs[i] != i < split.length);
            amounts[i] = i < split.length ? split[i] * unit : randomPrize();
        }
        return split.length;
    }

    /**
     * Code rows: row i shows codes[i] and bonusCodes[i], digits 0 to 9. The first rows win, the
     * two codes equal, and show part × unit of a split of count into at most codes.length parts of
     * parts; the others show two different codes and a random prize. Returns how many rows win.
     */
    public static int fillCodes(int count, int unit, int[] codes, int[] bonusCodes, int[] amounts, int[] parts) {
        int[] split = split(count, codes.length, parts);
        for (int i = 0; i < codes.length; i++) {
            do {
                codes[i] = GameUtils.random.nextInt(10);
                bonusCodes[i] = GameUtils.random.nextInt(10);
            } while (codes[i] == bonusCodes[i] != i < split.length);
            amounts[i] = i < split.length ? split[i] * unit : randomPrize();
        }
        return split.length;
    }

    /**
     * Coins, faces 1, 5, 10, 25 and 50: the first n of coins all show one face when won is set,
     * and at least two faces otherwise.
     */
    public static void fillPrizes(int n, int[] coins, boolean won) {
        int[] faces = {1, 5, 10, 25, 50};
        boolean same;
        do {
            same = true;
            for (int i = 0; i < n; i++) {
                coins[i] = won && i > 0 ? coins[0] : faces[GameUtils.random.nextInt(faces.length)];
                same &= coins[i] == coins[0];
            }
        } while (!won && same && n > 1);
    }

    /**
     * Rows of coins, rows × cols in grid: splits count into at most rows parts of parts. The first
     * rows show one face in every cell and pay part × unit, the others mixed faces and a random
     * prize. Returns how many rows win.
     */
    public static int layoutRows(int rows, int cols, int[][] grid, int count, int unit, int[] amounts,
            int[] parts) {
        int[] split = split(count, rows, parts);
        for (int r = 0; r < rows; r++) {
            fillPrizes(cols, grid[r], r < split.length);
            amounts[r] = r < split.length ? split[r] * unit : randomPrize();
        }
        return split.length;
    }

    /**
     * Amount cells: the first cells pay part × unit of a split of count into at most
     * amounts.length parts of parts, into exactly amounts.length parts when everyCell is set
     * (count must then be at least amounts.length); marks tells which cells pay, and the others
     * show a random prize. Returns how many cells pay.
     */
    public static int fillAmounts(int count, int unit, int[] amounts, boolean[] marks, int[] parts,
            boolean everyCell) {
        int[] split;
        do {
            split = split(count, amounts.length, parts);
        } while (everyCell && split.length < amounts.length);
        for (int i = 0; i < amounts.length; i++) {
            marks[i] = i < split.length;
            amounts[i] = marks[i] ? split[i] * unit : randomPrize();
        }
        return split.length;
    }
}
