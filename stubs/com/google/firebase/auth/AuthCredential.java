// Stand-in for Firebase Auth's AuthCredential (not served): what GoogleAuthProvider makes from a Google ID token,
// for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
