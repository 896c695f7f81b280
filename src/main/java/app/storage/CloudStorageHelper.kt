/*
 * Runs Firebase Cloud Storage operations on the default storage instance: deleting, downloading,
 * reading metadata of and uploading files. Each method resolves the remote path as a child of the
 * storage root, starts an asynchronous task and attaches the caller's success and failure
 * listeners, so results arrive only through those listeners and nothing is returned. The download,
 * metadata and upload methods set the maximum retry time on the shared instance before starting,
 * so that setting carries over to any later operation on it, including deletes.
 */
package app.storage

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.File
import java.util.LinkedHashMap
import app.strings.StringDecoder

object CloudStorageHelper {

    private val TAG = StringDecoder.decode("NWkGZRBhGmUmZQtwA3I=", "testflag")

    /**
     * Removes only the remote object; no local file is touched, and the outcome is reported
     * through the given listeners.
     */
    fun deleteFile(
        remotePath: String,
        successListener: OnSuccessListener<Void?>,
        failureListener: OnFailureListener
    ) {
        val storage: FirebaseStorage
        val storageRef: StorageReference
        val desertRef: StorageReference
        val deleteTask: Task<Void>
        storage = FirebaseStorage.getInstance()
        storageRef = storage.reference
        desertRef = storageRef.child(remotePath)
        deleteTask = desertRef.delete()
        deleteTask.addOnSuccessListener(successListener).addOnFailureListener(failureListener)
    }

    /**
     * Download a file from Cloud Storage.
     *
     * @param remotePath Remote path to file to download.
     * @param localPath  Local path where downloaded file should be stored.
     */
    fun downloadFile(
        remotePath: String,
        localPath: String, successListener: OnSuccessListener<FileDownloadTask.TaskSnapshot?>,
        failureListener: OnFailureListener
    ) {
        // Delete local file in case it exists
        val localFile: File = File(localPath)
        // The old local copy is removed before the download starts, so if the download then fails,
        // no earlier copy remains at localPath.
        if (localFile.exists()) {
            localFile.delete()
        }
        val storage: FirebaseStorage
        val storageRef: StorageReference
        val fileRef: StorageReference
        val downloadTask: FileDownloadTask
        storage = FirebaseStorage.getInstance()
        // 10000 ms means the operation keeps retrying for up to 10 seconds before failing.
        storage.setMaxOperationRetryTimeMillis(10000)
        storageRef = storage.reference
        fileRef = storageRef.child(remotePath)
        downloadTask = fileRef.getFile(localFile)
        downloadTask.addOnSuccessListener(successListener).addOnFailureListener(failureListener)
    }

    fun fetchMetadata(
        remotePath: String,
        successListener: OnSuccessListener<StorageMetadata?>,
        failureListener: OnFailureListener
    ) {
        val storage: FirebaseStorage
        val storageRef: StorageReference
        val forestRef: StorageReference
        val downloadTask: Task<StorageMetadata>
        storage = FirebaseStorage.getInstance()
        // Metadata lookups get a longer window, 15000 ms or 15 seconds, than uploads and
        // downloads.
        storage.setMaxOperationRetryTimeMillis(15000)
        storageRef = storage.reference
        forestRef = storageRef.child(remotePath)
        // Only the object's metadata is requested; no file content is downloaded, whatever the
        // variable is called.
        downloadTask = forestRef.metadata
        downloadTask.addOnSuccessListener(successListener).addOnFailureListener(failureListener)
    }

    /**
     * Upload a file to Cloud Storage.
     *
     * @param remotePath Remote path to file where file should be stored.
     * @param localPath  Local path where file to upload to is stored.
     */
    fun uploadFile(
        remotePath: String,
        localPath: String,
        successListener: OnSuccessListener<UploadTask.TaskSnapshot?>,
        failureListener: OnFailureListener,
        metaData: Map<String, String> = LinkedHashMap<String, String>()
    ) {
        val localFile: File = File(localPath)
        val storage: FirebaseStorage
        val storageRef: StorageReference
        val fileRef: StorageReference
        val uploadTask: UploadTask
        storage = FirebaseStorage.getInstance()
        storage.setMaxOperationRetryTimeMillis(10000)
        storageRef = storage.reference

        // Metadata
        val metadata: StorageMetadata.Builder = StorageMetadata.Builder()
        // Each map entry becomes one custom metadata key and value. With the default empty map, no
        // custom metadata is set.
        for (entry in metaData.entries) {
            metadata.setCustomMetadata(entry.key, entry.value)
        }
        fileRef = storageRef.child(remotePath)
        // The local file is read through a file Uri and stored at remotePath along with the built
        // metadata.
        uploadTask = fileRef.putFile(
            Uri.fromFile(localFile),
            metadata.build()
        )
        uploadTask.addOnSuccessListener(successListener)
            .addOnFailureListener(failureListener)
    }
}
