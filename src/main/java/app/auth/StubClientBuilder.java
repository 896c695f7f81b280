/*
 * Client builder for AuthInternalOptions that never produces a client: buildClient casts the
 * options, reads AuthClientImpl.configFlag and then throws.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import app.auth.internal.AuthClientImpl;

final class StubClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object apiOptions, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // Options of another type fail here with ClassCastException; otherwise throw null raises a
        // NullPointerException, so the method never returns.
        AuthInternalOptions options = (AuthInternalOptions) apiOptions;
        int flag = AuthClientImpl.configFlag;
        // Building a client this way is not supported; it always fails.
        throw null;
    }
}
