// Stand-in for Firebase Auth's FirebaseAuth (not served): holds the current user in memory. Nobody is signed in until a
// caller signs one in: signInWithCredential makes the credential's user current at once (one uid per ID token, which
// is not checked), updateCurrentUser sets a given user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> updateCurrentUser(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(null);
    }

    public Task<Void> signInWithCredential(AuthCredential credential) {
        // A real sign-in gets the uid from the server; here it is a name-based UUID of the token
        // text, so one token always yields one uid.
        final String uid = UUID.nameUUIDFromBytes(String.valueOf(credential.idToken).getBytes(StandardCharsets.UTF_8)).toString();
        return updateCurrentUser(new FirebaseUser() {
            @Override
            public String getUid() {
                return uid;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
