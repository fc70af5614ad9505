/*
 * Sorts the running Android version into level 2 (API 21+) or level 1, once at class load.
 */
package compat;

import android.os.Build;

public class BuildCompat {

    public static int apiLevel;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            apiLevel = 2;

        } else {
            apiLevel = 1;
        }
    }

}
