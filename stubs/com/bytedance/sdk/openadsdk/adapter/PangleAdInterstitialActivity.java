// Stand-in for Pangle's interstitial ad activity (Pangle SDK, not served): an empty Activity, named only in instanceof checks.
package com.bytedance.sdk.openadsdk.adapter;

public class PangleAdInterstitialActivity extends android.app.Activity {
}
