// Stand-in for Firebase Auth's FirebaseUser (not served): a signed-in user, known by its uid.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();
}
