package app.storage

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import app.strings.StringDecoder

object StoragePaths {

    val SUFFIX_PRIMARY = StringDecoder.decode("F2USaQYuGW8HbhNz", "testflag")
    val SUFFIX_BACKUP = StringDecoder.decode("F2USaQYuG2EaZQ==", "testflag")
    val SUFFIX_TEMP = StringDecoder.decode("F2USaQYuGnkAYw==", "testflag")

    /**
     * Get Cloud Storage path for specified cache type (Firebase).
     *
     * @param type Type of cache file where path should be created for.
     * @return Path to remote file in Cloud Storage for specified cache type.
     */
    fun remotePath(type: CacheType): String {


        // With no Firebase user, the same fallback value that CacheFiles uses as a signed-out uid
        // is returned instead of a user path.
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if(firebaseUser == null){
            return StringDecoder.decode("F2USYQdsdA==", "testflag")
        }
        // CacheType suffix
        val suffix: String
        // The when is exhaustive over CacheType, so a new type needs a branch here and in
        // localPath.
        suffix = when (type) {
            CacheType.POINTS -> StringDecoder.decode("XGQRZht0R3ABaQl0cw==", "testflag")
            CacheType.APPENDED -> StringDecoder.decode("XGQRZht0R3MXbmM=", "testflag")
            CacheType.RATE_RECORD -> StringDecoder.decode("XGQRZht0R3IPdGU=", "testflag")
        }


        // Create path
        return StringDecoder.decode("XGIVYxl1GS8=", "testflag") + firebaseUser.uid + suffix
    }

    /**
     * Get local caching path for specified cache type.
     *
     * @param context
     * @param type
     * @return Path to local file in cache for specified cache type.
     */
    fun localPath(context: Context, type: CacheType): String {
        // CacheType suffix
        val suffix: String
        // These suffixes match remotePath, so a type's local and remote file names stay aligned.
        suffix = when (type) {
            CacheType.POINTS -> StringDecoder.decode("XGQRZht0R3ABaQl0cw==", "testflag")
            CacheType.APPENDED -> StringDecoder.decode("XGQRZht0R3MXbmM=", "testflag")
            CacheType.RATE_RECORD -> StringDecoder.decode("XGQRZht0R3IPdGU=", "testflag")
        }


        // Create path
        return CacheFiles.getUserCacheDir(context) + suffix
    }



}
