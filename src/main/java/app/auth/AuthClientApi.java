/*
 * Client contract the auth builders return: set callbacks, get a connected notice with an account
 * accessor and session flag, disconnect, release.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

import app.auth.internal.AuthCallbacks;

public interface AuthClientApi extends Api.Client {
    void setCallbacks(AuthCallbacks callback);

    void notifyConnected(IAccountAccessor gmsApiKey, boolean sessionActive);

    void disconnect();

    void release();
}
