package app.auth.internal;

/** Receiver of the auth client's results, registered through AuthClientApi.setCallbacks. */
public interface AuthCallbacks {
}
