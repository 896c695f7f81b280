// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd extends FullScreenAd {
    /**
     * The ad unit id and request are ignored; the SDK sends them to fetch the ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    /** The blank ad is watched to its end, so the reward listener hears of a blank reward. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showBlank(activity, () -> listener.onUserEarnedReward(RewardItem.BLANK));
    }
}
