package app.scratch;

/**
 * The Little Mary prize pools. Card prizes are rows of {card id, count}; the Alt pools are used
 * for the French locale. Every card id is one of CardRegistry.cards.
 */
public class PrizeTable {
    public static final int[] commonCoins = {100, 200, 300, 500, 800, 1000, 2000, 3000, 5000};
    public static final int[] chestCoins = {10000, 20000, 30000, 50000};
    public static final int[] maryCoins = {1000, 2000, 5000, 10000, 20000, 50000};
    public static final int[][] fixedCardPrizes = {{0, 50}, {1, 50}, {3, 100}, {5, 100}};
    public static final int[][] fixedCardPrizesAlt = {{0, 50}, {6, 50}, {7, 100}, {8, 100}};
    public static final int[][] cardPrizes = {{0, 5}, {1, 10}, {3, 10}, {5, 20}, {7, 20}, {8, 30}, {9, 50}};
    public static final int[][] cardPrizesAlt = {{0, 5}, {6, 10}, {10, 10}, {12, 20}, {13, 20}, {14, 30}, {15, 50}};
}
