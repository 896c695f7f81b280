package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.f_2.b_2;
import com.google.android.gms.common.api.f_2.c_2;
import com.google.android.gms.common.internal.d_2;

import app.auth.internal.AuthClientImpl;

/**
 * Client options come from the settings argument, not from the options argument.
 */
final class AuthClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.f_2 buildClient(Context context, Looper looper, d_2 settings, Object options, b_2 connectionCallbacks, c_2 connectionFailedListener) {
        // An options object that is not an AuthOptions throws ClassCastException here, before any
        // client is built.
        AuthOptions opts = (AuthOptions) options;
        return new AuthClientImpl(context, looper, true, settings,
                AuthClientImpl.createOptions(settings),
                connectionCallbacks, connectionFailedListener);
    }
}
