// Stand-in for Firebase Storage's StorageReference (not served): a path in the stand-in's folder. Upload, download,
// metadata and delete copy, read and remove real files there (custom metadata in a ".metadata" file beside the object)
// and return tasks that are already complete.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Only one leading slash is dropped, while the real child also collapses repeated slashes
        // and rejects an empty name, which gives a trailing slash here.
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    private File objectFile() {
        return new File(storage.getRoot(), path);
    }

    private File metadataFile() {
        return new File(storage.getRoot(), path + ".metadata");
    }

    private static StorageException notFound(String path) {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: /" + path);
    }

    public Task<Void> delete() {
        File file = objectFile();
        if (!file.isFile()) {
            return Tasks.forException(notFound(path));
        }
        file.delete();
        metadataFile().delete();
        return Tasks.forResult(null);
    }

    public FileDownloadTask getFile(File destination) {
        File file = objectFile();
        if (!file.isFile()) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(notFound(path)));
        }
        try {
            copy(file, destination);
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, e.toString())));
        }
        return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot(file.length())));
    }

    public Task<StorageMetadata> getMetadata() {
        File file = objectFile();
        if (!file.isFile()) {
            return Tasks.forException(notFound(path));
        }
        try {
            return Tasks.forResult(readMetadata(file));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.toString()));
        }
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        File file = objectFile();
        try {
            // The URI's path is read as a local file, so a content URI, which the real putFile
            // accepts, fails here with ERROR_UNKNOWN.
            copy(new File(uri.getPath()), file);
            Properties properties = new Properties();
            for (String key : metadata.getCustomMetadataKeys()) {
                properties.setProperty(key, metadata.getCustomMetadata(key));
            }
            try (OutputStream out = new FileOutputStream(metadataFile())) {
                properties.store(out, null);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(readMetadata(file))));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, e.toString())));
        }
    }

    private StorageMetadata readMetadata(File file) throws IOException {
        StorageMetadata metadata = new StorageMetadata();
        metadata.path = path;
        metadata.sizeBytes = file.length();
        metadata.updatedTimeMillis = file.lastModified();
        File metaFile = metadataFile();
        if (metaFile.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(metaFile)) {
                properties.load(in);
            }
            for (String key : properties.stringPropertyNames()) {
                metadata.custom.put(key, properties.getProperty(key));
            }
        }
        return metadata;
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
