// Stand-in for Google UMP, the User Messaging Platform consent SDK (not served): only the members the app calls; the consent form loads at once, shows nothing and reports its dismissal; no request leaves the machine.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static final class Builder {
        /**
         * Ignores the settings, which the SDK's parameters carry.
         */
        public Builder setConsentDebugSettings(ConsentDebugSettings settings) { return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
