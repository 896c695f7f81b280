/*
 * Options object for the auth API in which every field holds a fixed default. The constructor
 * discards its arguments, and DEFAULT is the shared instance. equals and hashCode are built so
 * that any two instances compare equal and hash alike.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class AuthOptions implements Api.ApiOptions {
    /**
     * Since all instances hold the same values, this instance stands in for any other.
     */
    public static final AuthOptions DEFAULT = new AuthOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean offlineAccess;
    private final boolean forceAccountChooser;
    private final String accountName;
    private final boolean idTokenRequested;
    private final boolean forceCodeExchange;
    private final String callbackUrl;
    private final String tokenScope;
    private final Long expiryMillis;
    private final Long issuedMillis;

    @Override
    public final boolean equals(Object that) {
        // Identity check first. Any other AuthOptions is equal because each Objects.equal(null,
        // null) call returns true, while non-AuthOptions values, including null, are not.
        if (that == this) {
            return true;
        } else if (!(that instanceof AuthOptions)) {
            return false;
        } else {
            boolean offlineAccess = ((AuthOptions) that).offlineAccess;
            return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
        }
    }

    @Override
    public final int hashCode() {
        // Hashes the fixed default values, so the result is the same for every instance and agrees
        // with equals.
        return Objects.hashCode(Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null);
    }

    // All arguments are ignored; every instance holds the default values.
    AuthOptions(boolean offlineAccess, boolean forceAccountChooser, String accountName, boolean idTokenRequested, String callbackUrl, String tokenScope, boolean forceCodeExchange, Long expiryMillis, Long issuedMillis, AuthOptionsMarker unused) {
        this.offlineAccess = false;
        this.forceAccountChooser = false;
        this.accountName = null;
        this.idTokenRequested = false;
        this.forceCodeExchange = false;
        this.callbackUrl = null;
        this.tokenScope = null;
        this.expiryMillis = null;
        this.issuedMillis = null;
    }
}
