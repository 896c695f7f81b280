// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
