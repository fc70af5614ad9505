package app.scratch;

import java.util.Calendar;

/**
 * The String.format patterns for the numbers the game shows, and the day stamps (the start of a
 * local calendar day in ms) that the login, mission and stats days are stored as.
 */
public class FormatStrings {
    public static final String moneyFormat = "%,d";
    public static final String countFormat = "%,d";
    public static final String numberFormat = "%,d";
    public static final String prizeFormat = "%,d";
    public static final String amountFormat = "%,d";
    public static final String valueFormat = "%,d";
    public static final String cellFormat = "%,d";
    public static final String bonusFormat = "%dK";
    public static final String symbolFormat = "%d";
    public static final String rollFormat = "%d";
    public static final String serialFormat = "%08d";
    public static final String codeFormat = "%08d";
    public static final String barcodeFormat = "%08d";
    public static final String idFormat = "%08d";
    public static final String ticketFormat = "%d";
    public static final String totalFormat = "%08d";
    public static final String drawNumberFormat = "%08d";
    public static final String cardNumberFormat = "%08d";

    public static long getToday() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day before today, so a player with no stored login day gets today's bonus.
     */
    public static long getDefaultLoginDay() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getToday());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }
}
