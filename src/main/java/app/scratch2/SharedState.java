/*
 * Process-wide static mutable values with no synchronization or initialization here.
 */
package app.scratch2;

public class SharedState {
    public static float scale;

    public static boolean newPlayer;
    public static int lossCount;
}
