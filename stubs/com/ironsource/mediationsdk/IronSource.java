// Stand-in for ironSource / LevelPlay rewarded video (the SDK is not served here): a video is available once init
// has run; showing one tells the listener set by setLevelPlayRewardedVideoListener, on the main thread, that it
// opened, rewarded and closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    private static boolean initialized;
    private static LevelPlayRewardedVideoListener listener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = true;
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    public static void showRewardedVideo(String placementName) {
        if (!initialized) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            LevelPlayRewardedVideoListener l = listener;
            if (l != null) {
                AdInfo adInfo = new AdInfo();
                l.onAdOpened(adInfo);
                l.onAdRewarded(new Placement(), adInfo);
                l.onAdClosed(adInfo);
            }
        });
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener l) {
        listener = l;
    }

    public static void removeRewardedVideoListener() {
        listener = null;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
