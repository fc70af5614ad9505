/*
 * Keeps process-wide state in static fields: the Firebase analytics instance set in onCreate,
 * flags and timestamps that other screens read and write, the counter view's size, and one cached
 * interstitial ad. loadInterstitialAd starts a load only when no ad is cached and none is loading.
 * getInterstitialAd hands the cached ad out and empties the slot, so each loaded ad goes to one
 * caller. getTracker creates one analytics tracker per key on first request.
 */
package com.fendefen.guaguahappy_classic;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class GuaGuaApplication extends Application {
    public static FirebaseAnalytics analytics;
    // Set after 15 minutes away from the scratch room or the battle field; Launcher clears it.
    public static boolean adPending;
    public static long lastLeaveTime;
    // The cross-promotion dialog was already shown in this process.
    public static boolean promoDialogShown;
    public static long lastAdShownTime;
    public static int counterViewWidth;
    public static int counterViewHeight;
    private static InterstitialAd interstitialAd;
    private static boolean interstitialLoading;
    private final HashMap<TrackerKey, Tracker> trackers = new HashMap<>();

    public enum TrackerKey {
        APP_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // analytics stays null until the Application is created.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Synchronized so two threads cannot both find the key missing and each create a tracker for
     * it.
     */
    public synchronized Tracker getTracker(TrackerKey key) {
        if (!trackers.containsKey(key)) {
            trackers.put(key, GoogleAnalytics.getInstance(this).newTracker(""));
        }
        return trackers.get(key);
    }

    public static void loadInterstitialAd(Context context) {
        // With an ad cached or a request outstanding, repeated calls add no extra requests.
        if (interstitialAd != null || interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        InterstitialAd.load(context, "", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialLoading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The flag is cleared on failure as well, so a later call can try again.
                interstitialLoading = false;
            }
        });
    }

    // An interstitial is shown once: the caller that takes it shows it, the next resume loads another.
    public static InterstitialAd getInterstitialAd(Context context) {
        // Read then clear: a second call returns null until another load completes.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        return ad;
    }
}
