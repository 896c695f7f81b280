// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** A blank native ad: empty texts, no icon, no rating, blank media. */
public class NativeAd {
    private OnPaidEventListener onPaidEventListener;
    private final MediaContent mediaContent = () -> 0f;

    public String getHeadline() { return ""; }
    public String getBody() { return ""; }
    public String getCallToAction() { return ""; }
    public Image getIcon() { return null; }
    public Double getStarRating() { return null; }
    public MediaContent getMediaContent() { return mediaContent; }
    public ResponseInfo getResponseInfo() { return new ResponseInfo(); }
    /**
     * The listener is only stored and never called, whereas the SDK calls it when the ad earns
     * money.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }
    public void destroy() { onPaidEventListener = null; }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
