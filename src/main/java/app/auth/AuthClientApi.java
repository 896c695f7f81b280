package app.auth;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.internal.j_2;

import app.auth.internal.AuthCallbacks;

/**
 * Client interface for the auth API, adding callback registration and connection lifecycle calls.
 */
public interface AuthClientApi extends a_2.f_2 {
    void setCallbacks(AuthCallbacks callback);

    void notifyConnected(j_2 gmsApiKey, boolean sessionActive);

    void disconnect();

    void release();
}
