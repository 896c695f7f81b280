// Stand-in for Google Fit's Fitness entry point (play-services-fitness is not served): hands out the history client.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {
    private Fitness() {
    }

    /**
     * Ignores both arguments, unlike the SDK, which binds the client to the account.
     */
    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }
}
