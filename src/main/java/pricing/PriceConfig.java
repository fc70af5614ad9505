package pricing;

/**
 * The prices the billing query returned, by product, and the SKU of each shop item id.
 */
public class PriceConfig {
    public static boolean ready;
    public static String priceCoins50000;
    public static String priceCoins200000;
    public static String priceCoins450000;
    public static String priceCoins1500000;
    public static String priceCheater20;
    public static String priceCheater50;
    public static String priceCheater100;
    public static String priceDiamond5;
    public static String priceDiamond20;
    public static String priceDiamond50;
    public static String specialOfferPrice;
    public static String priceTip1;
    public static String priceTip2;
    public static String priceTip3;
    public static String priceTip4;
    public static String priceTip5;
    public static String priceTip6;
    public static String priceTip8;
    public static String priceTip10;
    public static String priceTip12;
    public static String priceTip15;
    public static String priceTip20;
    public static String priceTip25;
    public static String priceTip30;
    public static String priceTip35;
    public static String priceTip50;
    public static String priceTip60;
    public static String priceTip65;
    public static String priceTip100;
    public static String priceTip200;

    /**
     * Item ids 10000 to 10009 in query order: coin packs 10000-10003, lucky ticket packs
     * 10004-10006, super ticket packs 10007-10009. Any other id has no SKU.
     */
    private static final String[] SKUS = {
            "sku_coins_50000", "sku_coins_200000", "sku_coins_450000", "sku_coins_1500000",
            "sku_cheater_card_20", "sku_cheater_card_50", "sku_cheater_card_100",
            "sku_diamond_card_5", "sku_diamond_card_20", "sku_diamond_card_50"};

    public static String getSku(int itemId) {
        final int index = itemId - 10000;
        return index >= 0 && index < SKUS.length ? SKUS[index] : null;
    }
}
