package card;

import java.util.HashMap;
import java.util.Map;

/**
 * The card kinds. A card id is the CardId extra that opens a card in ScratchRoom and the level of
 * its prize table in ScratchOdds. Names, prices and pictures come from the card classes
 * themselves; every map below is keyed by card id.
 */
public class CardRegistry {
    public static final int[] cards = {0, 1, 3, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 83, 85, 86, 87, 89, 90, 93,
            94, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 109, 110, 113, 114, 115, 117, 118, 121};
    private static final String[] kinds = {"Big_Red_Envelope", "12M_Lucky", "Crazy_Dice", "Broken_ATM", "Gold_Cave",
            "Snappy_Bird", "Tropic_Reels", "Golden_Castle", "Dragon_Boat_Festival", "Lucky_Horse", "Black_Jack",
            "Las_Vegas", "Diamond_777", "Ruby_777", "Emerald_777", "Neon", "Winner_Chicken", "Double_Cherry",
            "Fortune_Wheel", "Millionnaire", "Guess_The_Price", "Sapphire", "Loose_Change", "Crossword",
            "Deluxe_Cashword", "Scratcher", "Bricko", "Domino", "Dice_Game", "Roulette", "Lucky_7_Cashword", "Xmas",
            "Diamond_Dig_It", "Match_3_Tripler", "Jewel", "Money_Vault", "Frog_Jump", "Jumbo_Bucks",
            "Loose_Change_Tiny", "100X_The_Cash", "Ultimate_Wealth", "Ocean_Fortune"};
    // Cards whose face is wider than high play in the landscape room.
    private static final String landscapeKinds = " 12M_Lucky Big_Red_Envelope Black_Jack Diamond_777 Double_Cherry"
            + " Dragon_Boat_Festival Loose_Change_Tiny Millionnaire Winner_Chicken ";
    // Full class names, in the order of cards.
    public static final String[] classNames = new String[cards.length];
    // The cards the store offers, by locale (see Lobby).
    public static final int[] defaultCardIds = cards;
    public static final int[] altCardIds = cards;

    private static final HashMap<Integer, String> classes = new HashMap<Integer, String>();
    private static final HashMap<Integer, Boolean> landscape = new HashMap<Integer, Boolean>();
    private static HashMap<Integer, Integer> names, prices, images;

    static {
        for (int i = 0; i < cards.length; i++) {
            classNames[i] = "com.fendefen.guaguahappy_classic.cardview.Card_" + kinds[i];
            classes.put(cards[i], classNames[i]);
            landscape.put(cards[i], landscapeKinds.contains(" " + kinds[i] + " "));
        }
    }

    /**
     * Reads name, price and picture from one instance of every card class, once.
     */
    private static void load() {
        if (names != null) {
            return;
        }
        names = new HashMap<Integer, Integer>();
        prices = new HashMap<Integer, Integer>();
        images = new HashMap<Integer, Integer>();
        for (int i = 0; i < cards.length; i++) {
            CardBase card;
            try {
                card = (CardBase) Class.forName(classNames[i]).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            names.put(cards[i], card.getNameRes());
            prices.put(cards[i], card.getPrice());
            images.put(cards[i], card.getSnapImageRes());
        }
    }

    public static Map<Integer, String> getClassNames() {
        return classes;
    }

    public static Map<Integer, Boolean> getLandscapeFlags() {
        return landscape;
    }

    public static Map<Integer, Integer> cardNameMap() {
        load();
        return names;
    }

    public static Map<Integer, Integer> getImageResources() {
        load();
        return images;
    }

    public static Map<Integer, Integer> cardPriceMap() {
        load();
        return prices;
    }
}
