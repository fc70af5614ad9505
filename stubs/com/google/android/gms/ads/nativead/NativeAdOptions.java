// Stand-in for Google Mobile Ads' NativeAdOptions (the SDK is not served here): options that no ad ever uses.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static final int ADCHOICES_BOTTOM_RIGHT = 2;

    public static class Builder {

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
