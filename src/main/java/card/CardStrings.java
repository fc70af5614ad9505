package card;

/**
 * Text tables the card kinds look up. No card reads an entry of them, so they hold none.
 */
public class CardStrings {
    public static String[] titles = {};
    public static String[] labels = {};
    public static String[] names = {};
    public static String[] values = {};
}
