package app.auth;

import com.google.android.gms.common.api.Api;

/** The options StubClientBuilder expects; it holds nothing. */
final class AuthInternalOptions implements Api.ApiOptions {
}
