// Stand-in for Google UMP, the User Messaging Platform consent SDK (not served): only the members the app calls; the consent form loads at once, shows nothing and reports its dismissal; no request leaves the machine.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {
    ConsentForm() {}

    /** Shows nothing: the blank form is dismissed at once (on the main thread), with no error; consent is then obtained. */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UserMessagingPlatform.getConsentInformation(activity).setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            listener.onConsentFormDismissed(null);
        });
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
