package app.scratch2;

/**
 * The settings in force in this process. Lobby.onResume loads them from USER_DATA and
 * GameUtils.toggleX changes the stored and the loaded value together; the defaults are those of
 * the stored switches.
 */
public class SoundSettings {
    public static boolean soundEnabled = true;
    public static boolean music = true;
    public static boolean vibrateOn = false;
    public static boolean quotes = true;
    public static boolean scratchEffect = true;
    public static boolean autoMark = true;
    public static int littleMaryPlays;
    public static long lobbyStartTime;
}
