// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
