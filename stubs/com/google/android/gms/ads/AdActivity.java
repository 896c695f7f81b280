// Stand-in for Google Mobile Ads (not served): only the members the app calls; loads answer at once with a blank ad, no request leaves the machine.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The SDK's full-screen ad activity: showing a blank ad opens it over the app, and the ad's dismissal finishes it. */
public class AdActivity extends Activity {
    private static boolean showing;
    private static AdActivity current;

    static void open(Activity from) {
        showing = true;
        from.startActivity(new Intent(from, AdActivity.class));
    }

    static void close() {
        showing = false;
        if (current != null) current.finish();
        current = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android may bring it up after the blank ad was already dismissed: it closes at once then.
        if (showing) current = this;
        else finish();
    }
}
