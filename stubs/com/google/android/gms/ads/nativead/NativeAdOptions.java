// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE = 2;

    public static final class Builder {
        /**
         * Each setter ignores its argument, whereas the SDK's builder keeps it in the built
         * options.
         */
        public Builder setRequestMultipleImages(boolean b) { return this; }
        public Builder setReturnUrlsForImageAssets(boolean b) { return this; }
        public Builder setAdChoicesPlacement(int placement) { return this; }
        public Builder setMediaAspectRatio(int ratio) { return this; }
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
