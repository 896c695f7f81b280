// Stand-in for AppLovin's full-screen ad activity (AppLovin SDK, not served): an empty Activity, named only in instanceof checks.
package com.applovin.adview;

public class AppLovinFullscreenActivity extends android.app.Activity {
}
