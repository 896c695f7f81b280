// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
