// Stand-in for Firebase Auth's GoogleAuthProvider (not served): wraps a Google account's ID token in a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The access token is ignored, unlike the real provider, which keeps both tokens.
        return new AuthCredential(idToken);
    }
}
