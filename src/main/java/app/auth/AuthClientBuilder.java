/*
 * Builds the auth API client for the Play services API machinery, returning an AuthClientImpl
 * wired to the given context, looper, settings and both connection listeners.
 */
package app.auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import app.auth.internal.AuthClientImpl;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        AuthOptions opts = (AuthOptions) options;
        // The options AuthClientImpl receives come from the ClientSettings through createOptions,
        // not from the options object passed in.
        return new AuthClientImpl(context, looper, true, settings,
                AuthClientImpl.createOptions(settings),
                connectionCallbacks, connectionFailedListener);
    }
}
