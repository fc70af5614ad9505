// Stand-in for Google Mobile Ads' AdSize (the SDK is not served here): a banner size that no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
