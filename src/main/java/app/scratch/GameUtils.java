/*
 * Static helpers that keep a scratch-card game's player state in the private SharedPreferences
 * file "USER_DATA" and drive its sound. Money and ticket balances are stored as mixed-radix
 * strings built by encodeMoney and read back by decodeMoney. The card collection is kept as a flat
 * id:count string, and prize and redeem records as ";"-separated lists that each reader parses
 * afresh on every call. Most updates are a getter followed by an apply or commit, so two updates
 * of the same key from different threads can lose one. Settings toggles flip a stored boolean and
 * copy the new value into SoundSettings fields, while audio runs through one shared SoundPool and
 * one MediaPlayer held in static fields.
 */
package app.scratch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.fendefen.guaguahappy_classic.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import card.CardRegistry;

import app.scratch2.SoundSettings;

public class GameUtils {
    /**
     * One generator for the whole process, created when the class loads.
     */
    public static final Random random = new Random();
    /**
     * Set by the load listener when any sample finishes loading, and never cleared here, so true
     * only means at least one load attempt has completed.
     */
    public static boolean soundLoaded = false;
    public static Vibrator vibrator;
    public static SoundPool soundPool;
    /**
     * The single background-music player; playBackground replaces it, and pauseBgm, resumeBgm and
     * stopBgm act on whatever it points to at the time.
     */
    private static MediaPlayer bgmPlayer;
    /**
     * Holds the id returned by the most recent loadSound call.
     */
    private static int soundId;
    /**
     * The three divisors used by encodeMoney and decodeMoney. Every stored balance string is read
     * with their current values, so changing them makes previously saved strings decode to
     * different amounts.
     */
    public static int radixA;
    public static int radixB;
    public static int radixC;

    static {
        // Runs once when the class loads: a pool allowing at most three streams at once, on the
        // music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        GameUtils.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // status is not checked, so a failed load also sets the flag.
                GameUtils.soundLoaded = true;
            }
        });
        radixA = 107;
        radixB = 13;
        radixC = 3;
    }

    /**
     * Counter raised by incrementSpecialOfferPlay; 0 when it was never set or the context is null.
     */
    public static int getSpecialOfferPlayCount(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("PLAY_LITTLE_MARY_FOR_SPECIAL_OFFER", 0);
    }

    public static int[][] getPrizeMap(final Context context) {
        if (context == null) {
            return null;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Stored as rows joined by ";", each row "key:value:value..." with the key first; for
        // example "12:3:7;40:2" gives rows {12,3,7,0,...} and {40,2,0,...}.
        final String string = sharedPreferences.getString("PRIZE_MAP", "");
        // An empty stored string splits to one empty token, whose single ":"-part fails the length
        // check below, so an empty map returns null rather than an empty array.
        final String[] split = string.split(";");
        if (split != null) {
            final int length = split.length;
            // Each row has a fixed 20 slots, so a row may hold at most 20 parts; unused slots stay
            // 0, which recordPrize treats as free.
            final int[][] array = new int[length][20];
            for (int i = 0; i < length; ++i) {
                final String[] split2 = split[i].split(":");
                final int length2 = split2.length;
                // A row with only a key and no values makes the whole result null, not just that
                // row.
                if (length2 > 1) {
                    for (int j = 0; j < length2; ++j) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric part.
                        array[i][j] = Integer.valueOf(split2[j]);
                    }
                }
                else {
                    return null;
                }
            }
            return array;
        }
        return null;
    }

    public static int[] getRedeemMap(final Context context) {
        if (context == null) {
            return null;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Stored as ids joined by ";", for example "12;40" gives {12, 40}.
        final String string = sharedPreferences.getString("REDEEM_MAP", "");
        final String[] split = string.split(";");
        if (split != null) {
            final int length = split.length;
            final int[] array = new int[length];
            for (int i = 0; i < length; ++i) {
                // Any empty token, including the single one from an empty stored string, yields
                // null, and the callers in this class treat null as nothing redeemed.
                if (!"".equals(split[i])) {
                    array[i] = Integer.valueOf(split[i]);
                }
                else {
                    return null;
                }
            }
            return array;
        }
        return null;
    }

    // Returns the three bet codes for a ticket price; when limited, steps them down
    // while they cost more than the current money.
    public static int[] getBetSymbols(final Context context, final int price, final boolean limitToBalance) {
        // Each case gives three codes from 8001 to 8030. The limit below works on code minus 8000
        // multiplied by price, and only the first two entries are ever lowered; the third is
        // returned as listed.
        int[] array;
        switch (price) {
            case 100: {
                array = new int[] { 8010, 8030, 8030 };
                break;
            }
            case 200: {
                array = new int[] { 8005, 8030, 8020 };
                break;
            }
            case 300: {
                array = new int[] { 8003, 8030, 8015 };
                break;
            }
            case 500: {
                array = new int[] { 8003, 8020, 8010 };
                break;
            }
            case 777: {
                array = new int[] { 8003, 8015, 8007 };
                break;
            }
            case 1000: {
                array = new int[] { 8002, 8015, 8005 };
                break;
            }
            case 2000: {
                array = new int[] { 8002, 8015, 8003 };
                break;
            }
            case 3000: {
                array = new int[] { 8001, 8010, 8002 };
                break;
            }
            default: {
                array = new int[] { 8005, 8030, 8001 };
                break;
            }
        }
        // getMoney returns 0 for a null context, so with the limit on, a null context steps the
        // codes down as far as the rules allow.
        if (limitToBalance) {
            final long money = getMoney(context);
            final int firstCode = array[0];
            // Ascending ladder used to step a code down one notch at a time; every code in the
            // tables above appears in it.
            final int[] codeLadder = { 8001, 8002, 8003, 8005, 8010, 8015, 8020, 8030 };
            // The first code drops one notch, then keeps dropping until (code - 8000) * price fits
            // the money or the lowest entry, 8001, is reached, which may still cost more than the
            // money. For price 100 and money 600: 8010 costs 1000, steps to 8005 at 500 and stops.
            if ((array[0] - 8000) * price > money) {
                for (int n = 7; n >= 0; --n) {
                    if (codeLadder[n] == firstCode) {
                        if (n > 0) {
                            array[0] = codeLadder[n - 1];
                            int ladderIndex = n - 1;
                            while ((array[0] - 8000) * price > money && ladderIndex > 0) {
                                array[0] = codeLadder[--ladderIndex];
                            }
                        }
                        break;
                    }
                }
            }
            // The second code is lowered the same way but must stay strictly above the possibly
            // lowered first code, so it may stop at a notch that is still unaffordable. For price
            // 500 and money 4000, {8003, 8020, 8010} becomes {8003, 8005, 8010}, passing 8015 at
            // 7500 and 8010 at 5000.
            if ((array[1] - 8000) * price > money) {
                for (int j = 7; j >= 0; --j) {
                    if (codeLadder[j] == array[1]) {
                        // If the next notch down is not above the first code, the second code is
                        // left unchanged.
                        if (j > 0 && codeLadder[j - 1] > array[0]) {
                            array[1] = codeLadder[j - 1];
                            int ladderIndex = j - 1;
                            while ((array[1] - 8000) * price > money && ladderIndex > 0 && array[1] > array[0]) {
                                --ladderIndex;
                                if (codeLadder[ladderIndex] <= array[0]) {
                                    break;
                                }
                                array[1] = codeLadder[ladderIndex];
                            }
                        }
                        break;
                    }
                }
            }
        }
        return array;
    }

    public static long getTodayDate(final Context context) {
        if (context == null) {
            return 0L;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Lazily seeded: the first read stores today's value from FormatStrings and returns it, so
        // resetTodayStatsIfNeeded and updateTodayStats see the same day on that first call and
        // reset nothing.
        long date = sharedPreferences.getLong("STATS_TODAY_DATE", 0L);
        if (date == 0L) {
            date = FormatStrings.getToday();
            sharedPreferences.edit().putLong("STATS_TODAY_DATE", date).apply();
        }
        return date;
    }

    /**
     * Daily maximum kept by updateTodayStats and set back to 0 by resetTodayStatsIfNeeded.
     */
    public static int getTodayTopPrize(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("STATS_TODAY_TOP_PRIZE", 0);
    }

    public static int getTodayTotalTickets(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
    }

    /**
     * Daily sum added to by updateTodayStats.
     */
    public static int getTodayWinPrize(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("STATS_TODAY_WIN_PRIZE", 0);
    }

    public static int getTotalTickets(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("STATS_TOTAL_TICKETS", 0);
    }

    public static long getUsedLuckyTickets(final Context context) {
        if (context == null) {
            return 0L;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // The default "0a;0b;0c;0" decodes to 0, so a missing key reads as no used tickets.
        return decodeMoney(sharedPreferences.getString("USED_LUCKY_TICKETS", "0a;0b;0c;0"));
    }

    public static long getUsedSuperTickets(final Context context) {
        if (context == null) {
            return 0L;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return decodeMoney(sharedPreferences.getString("USED_SUPER_TICKETS", "0a;0b;0c;0"));
    }

    public static int getWinTimes(final Context context) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("STATS_WIN_TIMES", 0);
    }

    public static void installUncaughtHandler() {
        // Captures whatever handler is the default at install time; calling this twice puts the
        // second wrapper in front of the first.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(final Thread thread, final Throwable t) {
                // Exceptions on threads whose name starts with "AdWorker" are only logged, so they
                // do not take the process down; every other thread goes to the captured handler.
                if (thread.getName().startsWith("AdWorker")) {
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", t);
                }
                else if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(thread, t);
                }
                else {
                    // With no previous handler, the throwable is rethrown wrapped, on the failing
                    // thread.
                    throw new RuntimeException("No default uncaught exception handler.", t);
                }
            }
        });
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        if (context == null) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        try {
            // Presence depends only on whether the lookup throws NameNotFoundException; the
            // returned info is not used.
            packageManager.getPackageInfo(packageName, 128);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean isNewLoginDay(final Context context) {
        if (context == null) {
            // A null context reads as not a new day.
            return false;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Compares the current day value from FormatStrings with the last stored login day, which
        // defaults to FormatStrings.getDefaultLoginDay when absent; a later value means a new day.
        // Nothing is written here, since updateLoginDays and setLastLoginDay store the day.
        if (sharedPreferences != null && FormatStrings.getToday() > sharedPreferences.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getDefaultLoginDay())) {
            return true;
        }
        return false;
    }

    public static boolean isLargeScreen(final Context context) {
        try {
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Physical size in inches: pixel count divided by that axis's density.
            final float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
            final float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
            // Diagonal by Pythagoras, with a 6-inch threshold that counts as large. For example,
            // 1080 by 1920 pixels at 440 dpi is about 2.45 by 4.36 inches, a diagonal near 5.0, so
            // the result is false.
            return Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0)) >= 6.0;
        }
        catch (Throwable t) {
            // A null context or a failed resource lookup ends here and reads as not large.
            Log.d("TEST", "Failed to compute screen size", t);
            return false;
        }
    }

    /**
     * Whether the activity can hide the system bars in sticky immersive mode (KitKat and later).
     */
    public static boolean isImmersiveMode(final Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void playBackground(final Context context, final int musicRes) {
        try {
            // Creates a new player on each call and overwrites the field. The player is prepared
            // but not started, so callers such as toggleMusic call resumeBgm afterwards to begin
            // playback. If create returns null, setLooping throws and the exception is only
            // printed.
            GameUtils.bgmPlayer = MediaPlayer.create(context, musicRes);
            GameUtils.bgmPlayer.setLooping(true);
            GameUtils.bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(final MediaPlayer mediaPlayer) {
                    // pauseBgm clears looping. A completion without looping resets and releases
                    // the player; otherwise the player is rewound to the start.
                    if (mediaPlayer.isLooping()) {
                        mediaPlayer.seekTo(0);
                    }
                    else {
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Stores a value as mixed-radix parts in the form "Xa;Yb;Zc;W".
    public static String encodeMoney(final long n) {
        final StringBuffer sb = new StringBuffer();
        // Mixed-radix split: the quotient by radixA, then the remainder's quotient by radixB, then
        // by radixC, then what is left. With the radices set at class load, 1000 gives 9 (963),
        // then 37 / 13 = 2 (26), then 11 / 3 = 3 (9), remainder 2, so the result is "9a;2b;3c;2".
        final long n2 = n / GameUtils.radixA;
        final long n3 = n % GameUtils.radixA / GameUtils.radixB;
        final long n4 = n % GameUtils.radixA % GameUtils.radixB / GameUtils.radixC;
        // Java's truncating division keeps n equal to the parts times their radices, plus the last
        // part, for negative n too. So -1 encodes as "0a;0b;0c;-1" and decodeMoney restores it.
        final long n5 = n % GameUtils.radixA % GameUtils.radixB % GameUtils.radixC;
        sb.append(n2);
        sb.append("a;");
        sb.append(n3);
        sb.append("b;");
        sb.append(n4);
        sb.append("c;");
        sb.append(n5);
        return sb.toString();
    }

    public static void pauseBgm() {
        try {
            if (GameUtils.bgmPlayer != null) {
                // Looping is switched off while paused, and resumeBgm turns it back on.
                GameUtils.bgmPlayer.setLooping(false);
                GameUtils.bgmPlayer.pause();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void resumeBgm() {
        if (GameUtils.bgmPlayer != null) {
            try {
                // Looping is turned back on because pauseBgm cleared it; start also begins
                // playback on a player freshly created by playBackground.
                GameUtils.bgmPlayer.setLooping(true);
                GameUtils.bgmPlayer.start();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void addRedeemed(final Context context, final int n) {
        if (context == null) {
            return;
        }
        // A null result, from an empty or malformed stored list, is treated as empty. The list
        // written back then holds only n, and any earlier entries are dropped.
        final int[] redeemMap = getRedeemMap(context);
        boolean b = false;
        int length;
        if (redeemMap != null) {
            length = redeemMap.length;
            for (int i = 0; i < length; ++i) {
                // For a duplicate, the array is kept as read and the same list is written back.
                if (n == redeemMap[i]) {
                    b = true;
                    break;
                }
            }
        }
        else {
            length = 0;
        }
        int[] array;
        if (!b) {
            // Appends n after the existing ids; for example "12;40" plus 7 becomes "12;40;7".
            array = new int[length + 1];
            array[length] = n;
            for (int j = 0; j < length; ++j) {
                array[j] = redeemMap[j];
            }
        }
        else {
            array = redeemMap;
        }
        final StringBuffer sb = new StringBuffer();
        final int length2 = array.length;
        // Joins with ";" and no trailing separator, which is the format getRedeemMap parses.
        for (int k = 0; k < length2; ++k) {
            if (k != 0) {
                sb.append(";");
                sb.append(array[k]);
            }
            else {
                sb.append(array[k]);
            }
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("REDEEM_MAP", sb.toString()).apply();
    }

    public static boolean isNotRedeemed(final Context context, final int n) {
        if (context == null) {
            // A null context reads as already redeemed, while an empty or unreadable list reads as
            // not redeemed.
            return false;
        }
        final int[] redeemMap = getRedeemMap(context);
        if (redeemMap == null) {
            return true;
        }
        for (int length = redeemMap.length, i = 0; i < length; ++i) {
            if (n == redeemMap[i]) {
                return false;
            }
        }
        return true;
    }

    public static void stopBgm() {
        try {
            if (GameUtils.bgmPlayer != null) {
                // The field keeps pointing at the released player afterwards. Any exception that
                // later pauseBgm or resumeBgm calls raise on it is caught and printed, until
                // playBackground assigns a new player.
                GameUtils.bgmPlayer.stop();
                GameUtils.bgmPlayer.reset();
                GameUtils.bgmPlayer.release();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static long decodeMoney(final String s) {
        // Expects at least four ";"-separated parts, with a, b and c after the first three; fewer
        // parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
        // NumberFormatException. Each part is multiplied by its radix and summed: "9a;2b;3c;2"
        // gives 9*107 + 2*13 + 3*3 + 2 = 1000.
        final String[] split = s.split(";");
        return Long.valueOf(split[0].replace("a", "")) * GameUtils.radixA + Long.valueOf(split[1].replace("b", "")) * GameUtils.radixB + Long.valueOf(split[2].replace("c", "")) * GameUtils.radixC + Long.valueOf(split[3]);
    }

    public static void backupMoney(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Copies the encoded string as stored, without decoding; when MONEY is absent the copy
            // is "0a;0b;0c;-1", which decodes to -1.
            sharedPreferences.edit().putString("LAST_MONEY", sharedPreferences.getString("MONEY", "0a;0b;0c;-1")).apply();
        }
    }

    public static long addMoney(final Context context, final long n) {
        if (context == null) {
            return 0L;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Unlike getMoney, a missing key counts as 0 here. A negative n subtracts, and nothing
        // stops the balance from going below zero. The write uses apply, so the sum returned is
        // the new balance even before it reaches disk.
        final long n2 = decodeMoney(sharedPreferences.getString("MONEY", "0a;0b;0c;0")) + n;
        sharedPreferences.edit().putString("MONEY", encodeMoney(n2)).apply();
        return n2;
    }

    public static void saveMyCard(final Context context, final HashMap<Integer, Integer> hashMap) {
        if (context == null || hashMap == null) {
            return;
        }
        boolean needsSeparator = false;
        final StringBuffer sb = new StringBuffer();
        // iterator.remove empties the caller's map as it is written, so the map passed in is empty
        // when this returns.
        final Iterator<Map.Entry<Integer, Integer>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Integer> entry = iterator.next();
            // Pairs are flattened into one ":"-joined list, id then count, in the map's iteration
            // order; for example {3=2, 5=1} becomes "3:2:5:1", and getMyCardMap reads it back two
            // tokens at a time.
            if (needsSeparator) {
                sb.append(":");
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
            }
            else {
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                needsSeparator = true;
            }
            iterator.remove();
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("MYCARD", sb.toString()).apply();
        }
    }

    public static int addCardCount(final Context context, final int cardId, final int delta) {
        // A null context makes getMyCardMap return null, and the containsKey call then throws.
        final HashMap<Integer, Integer> myCardMap = getMyCardMap(context);
        int currentCount;
        if (myCardMap.containsKey(cardId)) {
            currentCount = myCardMap.get(cardId);
        }
        else {
            currentCount = 0;
        }
        final int newCount = currentCount + delta;
        // A count that would fall below zero is returned without saving, so the stored collection
        // is untouched and the negative result shows there were not enough cards; for example, 2
        // held and delta -3 returns -1. Reaching exactly 0 removes the id.
        if (newCount > 0) {
            myCardMap.put(cardId, newCount);
        }
        else if (newCount == 0) {
            myCardMap.remove(cardId);
        }
        else {
            return newCount;
        }
        saveMyCard(context, myCardMap);
        return newCount;
    }

    public static void setLastLoginDay(final Context context, final long n) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", n).apply();
    }

    public static long addTickets(final Context context, final int ticketType, long amount) {
        if (context == null) {
            return 0L;
        }
        // Adds to the stored balance for code ticketType. amount may be negative, and nothing stops
        // the balance going below zero. Unknown codes read 0 and save nothing, so the returned sum is not
        // persisted.
        amount += getTicketsBalance(context, ticketType);
        saveTickets(context, ticketType, amount);
        return amount;
    }

    public static void saveTickets(final Context context, final int ticketType, final long amount) {
        if (context == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Only the two codes below are stored, each with commit, which writes synchronously,
        // unlike the apply calls elsewhere here; any other code is ignored.
        switch (ticketType) {
            case 7772: {
                sharedPreferences.edit().putString("SUPER_TICKETS", encodeMoney(amount)).commit();
                break;
            }
            case 7771: {
                sharedPreferences.edit().putString("LUCKY_TICKETS", encodeMoney(amount)).commit();
                break;
            }
        }
    }

    public static void incrementSpecialOfferPlay(final Context context) {
        if (context == null) {
            return;
        }
        // Reads the counter and then writes it plus one; commit blocks until the value is written.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("PLAY_LITTLE_MARY_FOR_SPECIAL_OFFER", getSpecialOfferPlayCount(context) + 1).commit();
    }

    public static void setTodayDate(final Context context, final long n) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("STATS_TODAY_DATE", n).apply();
    }

    public static void addTotalTickets(final Context context, final int n) {
        if (context == null) {
            return;
        }
        // Read-modify-write through the getter and setter; a negative n lowers the total.
        setTotalTickets(context, getTotalTickets(context) + n);
    }

    public static void setTopPrize(final Context context, final int n) {
        if (context == null) {
            return;
        }
        // Writes STATS_TOP_PRIZE without comparing it to the stored value. This key is separate
        // from STATS_TODAY_TOP_PRIZE, which updateTodayStats keeps as a daily maximum.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("STATS_TOP_PRIZE", n).apply();
    }

    public static void saveUsedLuckyTickets(final Context context, final long n) {
        if (context == null) {
            return;
        }
        // Replaces the stored count rather than adding to it; the value is encoded with
        // encodeMoney and read back by getUsedLuckyTickets.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("USED_LUCKY_TICKETS", encodeMoney(n)).commit();
    }

    public static void setTotalTickets(final Context context, final int n) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("STATS_TOTAL_TICKETS", n).apply();
    }

    public static void saveUsedSuperTickets(final Context context, final long n) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("USED_SUPER_TICKETS", encodeMoney(n)).commit();
    }

    public static void openLink(final Context context, final String webUrl, final String appUrl, final boolean preferApp) {
        // When preferApp is set, appUrl is opened only if the package lookup succeeds. If the lookup
        // or that launch throws, webUrl is opened instead.
        if (preferApp) {
            try {
                // The check looks up one fixed package name, not one taken from appUrl.
                context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appUrl)));
                return;
            }
            catch (Exception ex) {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
                return;
            }
        }
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
    }

    public static void addWinTimes(final Context context, final int n) {
        if (context == null) {
            return;
        }
        // Adds n to the stored count; a negative n lowers it.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putInt("STATS_WIN_TIMES", n + getWinTimes(context)).apply();
    }

    public static void toggleAutoMark(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // The switch reads as on when never set. The flipped value is stored and copied into
            // SoundSettings, so in-memory state matches storage.
            final boolean enabled = sharedPreferences.getBoolean("AUTO_MARK_SWITCH", true);
            sharedPreferences.edit().putBoolean("AUTO_MARK_SWITCH", !enabled).apply();
            SoundSettings.autoMark = !enabled;
        }
    }

    public static void updateLoginDays(final Context context) {
        if (context == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        // Before any login is stored, the last day defaults to FormatStrings.getDefaultLoginDay.
        final long lastLogin = sharedPreferences.getLong("LAST_LOGIN_DAY_TIMESTAMP", FormatStrings.getDefaultLoginDay());
        final long today = FormatStrings.getToday();
        final int loginDays = sharedPreferences.getInt("LOGIN_DAYS", 0);
        // On a later day the counter advances through 1 to 20 and then wraps: 19 becomes 20, and
        // 20 becomes 1. On the same day it is left unchanged.
        if (today > lastLogin) {
            int nextLoginDays;
            if (loginDays < 20) {
                nextLoginDays = loginDays + 1;
            }
            else {
                nextLoginDays = 1;
            }
            sharedPreferences.edit().putInt("LOGIN_DAYS", nextLoginDays).apply();
        }
        // The stored day is overwritten on every call, even on the same day, so isNewLoginDay
        // returns false afterwards until the day changes.
        sharedPreferences.edit().putLong("LAST_LOGIN_DAY_TIMESTAMP", today).apply();
    }

    public static void toggleMusic(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Defaults to on. Turning music off pauses the player, then stops and releases it;
            // turning it on creates a new player for R.raw.swamp and starts it through resumeBgm.
            final boolean enabled = sharedPreferences.getBoolean("MUSIC_SWITCH", true);
            sharedPreferences.edit().putBoolean("MUSIC_SWITCH", !enabled).apply();
            if (enabled) {
                SoundSettings.music = false;
                pauseBgm();
                stopBgm();
            }
            else {
                SoundSettings.music = true;
                playBackground(context, R.raw.swamp);
                resumeBgm();
            }
        }
    }

    /**
     * Insertion sort of keys by counts in descending order, swapping both arrays in step, and
     * both are changed in place. The strict ">" keeps equal counts in their input order. counts
     * must be at least as long as keys.
     */
    public static int[] sortPairs(final int[] keys, final int[] counts) {
        // For example, keys {3,5,9} with counts {1,4,2} become keys {5,9,3} and counts {4,2,1}.
        // Only keys are returned; the sorted counts stay in the caller's array.
        for (int i = 1; i < keys.length; ++i) {
            for (int j = i; j > 0 && counts[j] > counts[j - 1]; --j) {
                final int n = keys[j];
                keys[j] = keys[j - 1];
                keys[j - 1] = n;
                final int n2 = counts[j];
                counts[j] = counts[j - 1];
                counts[j - 1] = n2;
            }
        }
        return keys;
    }

    public static void toggleQuotes(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Same pattern as the other toggles: default on, flipped, stored, and mirrored into
            // SoundSettings.quotes.
            final boolean enabled = sharedPreferences.getBoolean("QUOTES_SWITCH", true);
            sharedPreferences.edit().putBoolean("QUOTES_SWITCH", !enabled).apply();
            SoundSettings.quotes = !enabled;
        }
    }

    public static int[] getPrizeRow(final Context context, final int cardId) {
        if (context == null) {
            return null;
        }
        final int[][] prizeMap = getPrizeMap(context);
        final int[] array = new int[20];
        // Copies the row without its key, so values start at index 0 and unused slots stay 0.
        // Returns null if the map is unreadable or has no row for cardId.
        if (prizeMap != null) {
            for (int length = prizeMap.length, i = 0; i < length; ++i) {
                if (cardId == prizeMap[i][0]) {
                    // For example, a stored row "12:3:7" gives {3, 7, 0, ...}. The row's 20 slots
                    // fill indices 0 to 18, so the last index is always 0.
                    for (int length2 = prizeMap[i].length, j = 1; j < length2; ++j) {
                        array[j - 1] = prizeMap[i][j];
                    }
                    return array;
                }
            }
        }
        return null;
    }

    public static void toggleScratchEffect(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final boolean enabled = sharedPreferences.getBoolean("SCRATCH_EFFECT_SWITCH", true);
            sharedPreferences.edit().putBoolean("SCRATCH_EFFECT_SWITCH", !enabled).apply();
            SoundSettings.scratchEffect = !enabled;
        }
    }

    public static long getGiftRemaining(final Context context) {
        if (context == null) {
            return 0L;
        }
        // 900000 ms is fifteen minutes, counted from the timestamp that setGiftTimestamp stores.
        final long giftTimestamp = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getLong("GIFT_TIMESTAMP", 0L);
        final long elapsed = System.currentTimeMillis() - giftTimestamp;
        // A timestamp in the future, as after the clock is set back, reports the full wait.
        if (elapsed < 0L) {
            return 900000L;
        }
        final long remaining = 900000L - elapsed;
        // Once fifteen minutes have passed, the result is 0. It is also 0 when no timestamp was
        // ever stored, since the default of 0 makes the elapsed time huge. For example, a
        // timestamp five minutes old gives 600000.
        if (remaining > 0L && remaining <= 900000L) {
            return remaining;
        }
        return 0L;
    }

    public static void toggleSound(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final boolean enabled = sharedPreferences.getBoolean("SOUND_SWITCH", true);
            sharedPreferences.edit().putBoolean("SOUND_SWITCH", !enabled).apply();
            SoundSettings.soundEnabled = !enabled;
        }
    }

    public static boolean isAutoMarkOn(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences != null && sharedPreferences.getBoolean("AUTO_MARK_SWITCH", true);
    }

    public static void toggleVibration(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Unlike the other switches this one defaults to off, so the first toggle turns
            // vibration on.
            final boolean enabled = sharedPreferences.getBoolean("VIBRATION_SWITCH", false);
            sharedPreferences.edit().putBoolean("VIBRATION_SWITCH", !enabled).apply();
            SoundSettings.vibrateOn = !enabled;
        }
    }

    public static boolean isScratchEffectOn(final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        return sharedPreferences != null && sharedPreferences.getBoolean("SCRATCH_EFFECT_SWITCH", true);
    }

    public static void updateMissionLogin(final Context context) {
        if (context == null) {
            return;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        final long lastTimestamp = sharedPreferences.getLong("MISSION_LOGIN_LAST_TIMESTAMP", 0L);
        // Uses the stored stats day, not FormatStrings.getToday directly. It matches today only
        // once getTodayDate has seeded it or resetTodayStatsIfNeeded or updateTodayStats has moved
        // it forward.
        final long todayDate = getTodayDate(context);
        final int continuousDays = sharedPreferences.getInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1);
        // Exactly 86400000 ms after the last recorded day extends the streak by 1, and the same
        // day changes nothing. Any other gap restarts the streak at 1 and clears the claimed
        // count.
        if (todayDate - lastTimestamp == 86400000L) {
            sharedPreferences.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", continuousDays + 1).apply();
        }
        else if (todayDate != lastTimestamp) {
            sharedPreferences.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS", 1).apply();
            sharedPreferences.edit().putInt("MISSION_LOGIN_CONTINUOUS_DAYS_CLAIMED", 0).apply();
        }
        // The last day is written in every case, so a second call on the same day keeps the
        // streak.
        sharedPreferences.edit().putLong("MISSION_LOGIN_LAST_TIMESTAMP", todayDate).apply();
    }

    public static boolean isLoginRewardDue(final Context context) {
        if (context == null) {
            // A null context counts as due.
            return true;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // Reads with 0 as the default, unlike isNewLoginDay.
        final long lastLogin = sharedPreferences.getLong("LAST_LOGIN_DAY_TIMESTAMP", 0L);
        if (lastLogin == 0L) {
            // Seeds the stored day for later readers, but the comparison below still uses the 0
            // just read. On this first call, the result is therefore whether today's value is
            // above 0.
            setLastLoginDay(context, FormatStrings.getDefaultLoginDay());
        }
        return FormatStrings.getToday() > lastLogin;
    }

    public static void recordPrize(final Context context, final int cardId, final int prizeIndex) {
        if (context == null) {
            return;
        }
        // A null from getPrizeMap, caused by an empty or malformed stored map, is treated as no
        // rows, so the map written back then holds only this card's row.
        int[][] prizeMap = getPrizeMap(context);
        boolean found = false;
        int length;
        int[][] array;
        if (prizeMap != null) {
            length = prizeMap.length;
            int row = 0;
            while (true) {
                array = prizeMap;
                if (row >= length) {
                    break;
                }
                // The card's row is scanned from slot 1. A slot already holding prizeIndex returns
                // without writing, and the first 0 slot takes prizeIndex. A row whose 19 value
                // slots are all full is left as is but still written back.
                if (cardId == prizeMap[row][0]) {
                    int slot = 1;
                    final int length2 = prizeMap[row].length;
                    while (true) {
                        array = prizeMap;
                        if (slot >= length2) {
                            break;
                        }
                        if (prizeMap[row][slot] == prizeIndex) {
                            return;
                        }
                        if (prizeMap[row][slot] == 0) {
                            prizeMap[row][slot] = prizeIndex;
                            break;
                        }
                        ++slot;
                    }
                    found = true;
                    break;
                }
                ++row;
            }
        }
        else {
            array = prizeMap;
            length = 0;
        }
        int[][] array2;
        if (!found) {
            // A card without a row gets a new row {cardId, prizeIndex}, appended after copies of
            // the existing rows.
            array2 = new int[length + 1][20];
            array2[length][0] = cardId;
            array2[length][1] = prizeIndex;
            final int[][] array3 = array2;
            for (int i = 0; i < length; ++i) {
                for (int length3 = prizeMap[i].length, j = 0; j < length3; ++j) {
                    array3[i][j] = prizeMap[i][j];
                }
            }
            ++length;
        }
        else {
            array2 = array;
        }
        final StringBuffer sb = new StringBuffer();
        for (int k = 0; k < length; ++k) {
            // Each row is written up to its first 0 after the key, with rows joined by ";" and
            // values by ":", so a 0 inside a row ends that row. For example, "12:3" with (12, 7)
            // becomes "12:3:7", and then (40, 2) makes it "12:3:7;40:2".
            for (int length4 = array2[k].length, l = 0; l < length4 && (array2[k][l] != 0 || l == 0); ++l) {
                if (k != 0 && l == 0) {
                    sb.append(";");
                }
                else if (l != 0) {
                    sb.append(":");
                }
                sb.append(array2[k][l]);
            }
        }
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putString("PRIZE_MAP", sb.toString()).apply();
    }

    public static boolean hasPhoneAspect(final Context context) {
        if (context == null) {
            return false;
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        final float width = displayMetrics.widthPixels;
        final float height = displayMetrics.heightPixels;
        // True when width over height is between 0.7 and 1.4 inclusive: portrait needs at least
        // 0.7 and landscape at most 1.4. For example, 1080 by 1920 gives 0.5625, which is false,
        // while 1536 by 2048 gives 0.75, which is true.
        return (width <= height && width / height >= 0.7f) || (width >= height && width / height <= 1.4f);
    }

    public static void resetTodayStatsIfNeeded(final Context context) {
        // getTodayDate seeds itself on first read, so on a fresh install the two days match and
        // nothing resets. On a new day, the four daily counters go to 0 and the stored day moves
        // to today.
        if (FormatStrings.getToday() != getTodayDate(context)) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("STATS_TODAY_TOP_PRIZE", 0).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_TOTAL_TICKETS", 0).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", 0).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_WIN_PRIZE", 0).apply();
            setTodayDate(context, FormatStrings.getToday());
        }
    }

    public static boolean isHolidaySeason(final Context context) {
        if (context == null) {
            return false;
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(System.currentTimeMillis()));
        // Calendar.MONTH is zero-based, hence the + 1. True for all of December and for January 1
        // to 14.
        final int month = instance.get(Calendar.MONTH) + 1;
        final int day = instance.get(Calendar.DAY_OF_MONTH);
        return month == 12 || (month == 1 && day < 15);
    }

    public static void updateTodayStats(final Context context, final int topPrize, final int tickets, final int spend, final int winPrize) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        // On the stored day, the top prize is kept as a maximum and the other three values are
        // added to. On any other day, all four are replaced by this call's values and the day is
        // updated, so the first play of a new day starts fresh totals even without
        // resetTodayStatsIfNeeded.
        if (FormatStrings.getToday() == getTodayDate(context)) {
            if (topPrize > sharedPreferences.getInt("STATS_TODAY_TOP_PRIZE", 0)) {
                sharedPreferences.edit().putInt("STATS_TODAY_TOP_PRIZE", topPrize).apply();
            }
            final int todayTickets = sharedPreferences.getInt("STATS_TODAY_TOTAL_TICKETS", 0);
            sharedPreferences.edit().putInt("STATS_TODAY_TOTAL_TICKETS", todayTickets + tickets).apply();
            final int todaySpend = sharedPreferences.getInt("STATS_TODAY_SPEND_ON_TICKETS", 0);
            sharedPreferences.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", todaySpend + spend).apply();
            final int todayWin = sharedPreferences.getInt("STATS_TODAY_WIN_PRIZE", 0);
            sharedPreferences.edit().putInt("STATS_TODAY_WIN_PRIZE", todayWin + winPrize).apply();
        }
        else {
            sharedPreferences.edit().putInt("STATS_TODAY_TOP_PRIZE", topPrize).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_TOTAL_TICKETS", tickets).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_SPEND_ON_TICKETS", spend).apply();
            sharedPreferences.edit().putInt("STATS_TODAY_WIN_PRIZE", winPrize).apply();
            setTodayDate(context, FormatStrings.getToday());
        }
    }

    public static int getLocaleCode() {
        final String string = Locale.getDefault().toString();
        try {
            // Only the default locale's string prefix is checked: any locale string starting with
            // "fr" gives 5553, and all others give 5550. getMyCardMap and getMyCardValue use this
            // to pick their default deck.
            if (string.startsWith("fr")) {
                return 5553;
            }
        }
        catch (Exception ex) {}
        return 5550;
    }

    public static void setGiftTimestamp(final Context context) {
        if (context == null) {
            return;
        }
        // Stores wall-clock milliseconds, so getGiftRemaining counts its fifteen minutes from this
        // moment.
        context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit().putLong("GIFT_TIMESTAMP", System.currentTimeMillis()).apply();
    }

    public static int getLoginDays(final Context context, final boolean b) {
        if (context == null) {
            return 0;
        }
        final int loginDays = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getInt("LOGIN_DAYS", 0);
        // With b set, a count of exactly 20 is reported as 20; otherwise 20 or more reads as 0, so
        // callers see 0 to 19 unless they ask for the full cycle.
        if (b && loginDays == 20) {
            return 20;
        }
        if (loginDays >= 20) {
            return 0;
        }
        return loginDays;
    }

    public static long getMoney(final Context context) {
        if (context == null) {
            return 0L;
        }
        // The default "0a;0b;0c;-1" decodes to -1, so a player with no stored money reads -1,
        // whereas addMoney starts a missing balance from 0.
        return decodeMoney(context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).getString("MONEY", "0a;0b;0c;-1"));
    }

    public static HashMap<Integer, Integer> getMyCardMap(final Context context) {
        if (context == null) {
            return null;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // The default deck is chosen by getLocaleCode, and the 5553 variant carries one more
            // key:count pair; it holds only card ids CardRegistry has. This default must match the one in getMyCardValue.
            final String string = sharedPreferences.getString("MYCARD", (getLocaleCode() == 5553) ? "3:3:5:2:109:2:85:2:6:2:7:2:13:2:115:3:86:3:87:3:97:1:99:1:107:1:100:1:104:1:101:1:102:1:106:1:90:1" : "3:3:5:2:109:2:85:2:6:2:7:2:13:2:115:3:86:3:87:3:97:1:99:1:107:1:100:1:104:1:101:1:102:1:106:1");
            if (string == null) {
                return null;
            }
            final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
            // Tokens are read two at a time as id then count. An odd trailing token is ignored, an
            // empty stored string gives an empty map, and a repeated id keeps its last count.
            final String[] split = string.split(":");
            for (int n = split.length / 2, i = 0; i < n; ++i) {
                hashMap.put(Integer.valueOf(split[i * 2]), Integer.valueOf(split[i * 2 + 1]));
            }
            return hashMap;
        }
        return null;
    }

    public static int[] getMyCardArrays(final Context context) {
        final HashMap<Integer, Integer> myCardMap = getMyCardMap(context);
        if (myCardMap == null) {
            return null;
        }
        // Both arrays are sized to the map, which getMyCardMap builds fresh, so removing entries
        // while copying changes no stored state.
        final int[] array = new int[myCardMap.size()];
        final int[] array2 = new int[myCardMap.size()];
        int n = 0;
        final Iterator<Map.Entry<Integer, Integer>> iterator = myCardMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Integer, Integer> entry = iterator.next();
            array[n] = entry.getKey();
            array2[n] = entry.getValue();
            ++n;
            iterator.remove();
        }
        // Sorts ids by count, highest first, and returns only the ids; equal counts keep the
        // HashMap's iteration order.
        sortPairs(array, array2);
        return array;
    }

    public static int getMyCardValue(final Context context, final int cardId) {
        if (context == null) {
            return 0;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Same default string as in getMyCardMap.
            final String string = sharedPreferences.getString("MYCARD", (getLocaleCode() == 5553) ? "3:3:5:2:109:2:85:2:6:2:7:2:13:2:115:3:86:3:87:3:97:1:99:1:107:1:100:1:104:1:101:1:102:1:106:1:90:1" : "3:3:5:2:109:2:85:2:6:2:7:2:13:2:115:3:86:3:87:3:97:1:99:1:107:1:100:1:104:1:101:1:102:1:106:1");
            if (string == null) {
                return 0;
            }
            final String[] split = string.split(":");
            // Scans the raw pairs rather than building a map, so a repeated id returns its first
            // count here; an absent id returns 0.
            for (int n2 = split.length / 2, i = 0; i < n2; ++i) {
                if (cardId == Integer.valueOf(split[i * 2])) {
                    return Integer.valueOf(split[i * 2 + 1]);
                }
            }
        }
        return 0;
    }

    public static int[] mapValues(final HashMap<Integer, Integer> hashMap, final int[] array) {
        if (hashMap == null || array == null) {
            return null;
        }
        final int length = array.length;
        final int[] array2 = new int[length];
        for (int i = 0; i < length; ++i) {
            // Every element of array must be a key in the map; for a missing key, get returns null
            // and unboxing throws NullPointerException.
            array2[i] = hashMap.get(array[i]);
        }
        return array2;
    }

    public static long getTicketsBalance(final Context context, final int ticketType) {
        if (context == null) {
            return 0L;
        }
        final SharedPreferences sharedPreferences = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
        String s = null;
        // Codes other than the two below decode to 0 and read nothing from storage.
        switch (ticketType) {
            default: {
                s = "0a;0b;0c;0";
                break;
            }
            case 7772: {
                s = sharedPreferences.getString("SUPER_TICKETS", "0a;0b;0c;0");
                break;
            }
            case 7771: {
                s = sharedPreferences.getString("LUCKY_TICKETS", "0a;0b;0c;0");
                break;
            }
        }
        return decodeMoney(s);
    }

    /**
     * n must have an entry in CardRegistry.cardPriceMap(); a missing entry unboxes null in the
     * switch and throws NullPointerException.
     */
    public static int getRewardCardCount(final int n) {
        // Maps the price of card n (from CardRegistry.cardPriceMap()) to the number of free cards
        // it rewards: the dearer the card, the fewer. Unknown prices fall back to 3, as 2000 does.
        switch (CardRegistry.cardPriceMap().get(n)) {
            default: {
                return 3;
            }
            case 3000: {
                return 2;
            }
            case 2000: {
                return 3;
            }
            case 1000: {
                return 5;
            }
            case 777: {
                return 7;
            }
            case 500: {
                return 10;
            }
            case 300: {
                return 15;
            }
            case 200: {
                return 20;
            }
            case 100: {
                return 30;
            }
        }
    }

    public static Vibrator initVibrator(final Context context) {
        // Stores the service in the shared field and returns it; a null context throws.
        return GameUtils.vibrator = (Vibrator)context.getSystemService("vibrator");
    }

    public static int loadSound(final Context context, final int soundRes) {
        // load returns before decoding finishes, and soundLoaded turns true later through the
        // listener set at class load. The returned id is also kept in soundId, and every sample is
        // loaded with priority 1.
        return GameUtils.soundId = GameUtils.soundPool.load(context, soundRes, 1);
    }
}
