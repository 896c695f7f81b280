// Stand-in for Firebase Storage's FirebaseStorage (not served): a bucket kept as a folder on this machine. The folder is
// the system property "firebase.storage.root" when set, else "firebase-storage" under the default FirebaseApp's files
// dir, else under java.io.tmpdir (the app's cache dir on a device).
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private long maxOperationRetryTimeMillis = 120000;

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public void setMaxOperationRetryTimeMillis(long millis) {
        // Only stored: every operation here completes at once and none is ever retried.
        maxOperationRetryTimeMillis = millis;
    }

    public long getMaxOperationRetryTimeMillis() {
        return maxOperationRetryTimeMillis;
    }

    File getRoot() {
        String root = System.getProperty("firebase.storage.root");
        if (root != null) {
            return new File(root);
        }
        try {
            return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
        } catch (IllegalStateException e) {
            return new File(System.getProperty("java.io.tmpdir"), "firebase-storage");
        }
    }
}
