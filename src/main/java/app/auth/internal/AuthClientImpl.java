/*
 * A GmsClient subclass that connects to a service identified by AuthClientApi's class name and
 * passes the stored options bundle as the service request's extra arguments. The client id given
 * to GmsClient is read from the static configFlag when the constructor runs. Callbacks are set
 * through setCallbacks, and release drops them and then disconnects.
 */
package app.auth.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import app.auth.AuthClientApi;

/** The auth API client over play-services-base's GmsClient; it keeps its callbacks and options. */
public class AuthClientImpl extends GmsClient<IInterface> implements AuthClientApi {
    /** The client id the GmsClient is created with. */
    public static int configFlag = 44;

    /**
     * Fixed at construction; requiresSignIn() reports this value to the GmsClient framework.
     */
    private final boolean requiresSignIn;
    /**
     * Held as passed in, not copied, so later changes to the bundle change what
     * getGetServiceRequestExtraArgs returns.
     */
    private final Bundle options;
    private AuthCallbacks callbacks;

    public AuthClientImpl(Context context, Looper looper, boolean requiresSignIn, ClientSettings settings, Bundle options,
                          ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // configFlag is read at this point, so changing it affects only clients built afterwards.
        super(context, looper, configFlag, settings, connectionCallbacks, connectionFailedListener);
        this.requiresSignIn = requiresSignIn;
        this.options = options;
    }

    /** The options bundle for a client built from settings: empty, as the settings carry none for this API. */
    public static Bundle createOptions(ClientSettings settings) {
        // The settings argument is not read; every call returns a new, empty bundle.
        return new Bundle();
    }

    @Override
    public void setCallbacks(AuthCallbacks callback) {
        this.callbacks = callback;
    }

    @Override
    public void notifyConnected(IAccountAccessor gmsApiKey, boolean sessionActive) {
    }

    @Override
    public void release() {
        // The callbacks are dropped before the disconnect, so this client no longer holds the
        // registered receiver after release.
        callbacks = null;
        disconnect();
    }

    @Override
    public boolean requiresSignIn() {
        return requiresSignIn;
    }

    @Override
    protected Bundle getGetServiceRequestExtraArgs() {
        return options;
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return null;
    }

    @Override
    protected String getServiceDescriptor() {
        // The descriptor and the start action are the same string: AuthClientApi's fully qualified
        // class name.
        return AuthClientApi.class.getName();
    }

    @Override
    protected String getStartServiceAction() {
        return AuthClientApi.class.getName();
    }
}
