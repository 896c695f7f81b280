// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandIn.post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Gives null until a configuration is set in this stub, while Google Mobile Ads returns a
     * default configuration.
     */
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
