/*
 * Ad readiness is taken directly from the enabled state of the fallback consent configuration held
 * by ConfigStore.
 */
package ads;

import android.content.Context;

import app.consent.ConfigStore;
import app.consent.ConsentConfig;

import app.strings.StringDecoder;

public class AdAvailability {
    private static final String TAG = StringDecoder.decode("HHARbi1hDV8CYRR0OXMHb3c=", "testflag");

    public static boolean isReady(Context context) {
        ConsentConfig config = ConfigStore.INSTANCE.getFallbackConfig(context);
        return config.isEnabled();
    }
}
