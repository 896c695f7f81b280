package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.f_2.b_2;
import com.google.android.gms.common.api.f_2.c_2;
import com.google.android.gms.common.internal.d_2;

import app.auth.internal.AuthClientImpl;

/**
 * Registered builder whose every call ends in an exception.
 */
final class StubClientBuilder extends a_2.a_3 {
    @Override
    public final a_2.f_2 buildClient(Context context, Looper looper, d_2 settings, Object apiOptions, b_2 connectionCallbacks, c_2 connectionFailedListener) {
        // An options object of the wrong type fails here with ClassCastException, before the throw
        // below.
        AuthInternalOptions options = (AuthInternalOptions) apiOptions;
        int flag = AuthClientImpl.configFlag;
        // Building a client this way is not supported; it always fails.
        throw null;
    }
}
