package card;

/**
 * Text tables the card kinds look up; none of them is filled yet.
 */
public class CardStrings {
    public static String[] titles = {};
    public static String[] labels = {};
    public static String[] names = {};
    public static String[] values = {};
}
