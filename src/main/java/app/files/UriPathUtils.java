/*
 * Resolves an Android Uri to a filesystem path string, either by copying the Uri's content into
 * the app's external cache or by working out a path from the Uri itself. getFilePath tries
 * copyUriToCache first and falls back to getDocumentPath when the copy yields null or empty.
 * getDocumentPath picks a branch from the document authority or the scheme, and several branches
 * read one column of the first row through queryDataColumn and put a decoded prefix before the
 * result. Most lookup failures are logged and turned into a null result rather than thrown.
 */
package app.files;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.strings.StringDecoder;

import app.util.CacheUtils;

public class UriPathUtils {
    /**
     * Returns the one projected column from the first row, or null when the cursor is null or
     * empty or any exception is thrown (including a missing column in getColumnIndexOrThrow); the
     * cursor is closed in finally on every path.
     */
    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        String[] projection = { StringDecoder.decode("LGQVdGE=", "testflag") };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode("LGQVdGE=", "testflag"));
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }


    /** The prefix and the path, or null when no path was found. */
    private static String prefixed(String prefix, String path) {
        return path == null ? null : prefix + path;
    }

    /**
     * res stays null unless a branch sets it, so an unknown document authority or an unmatched
     * scheme gives null; below KitKat the document checks are skipped and only the scheme branches
     * apply.
     */
    @SuppressLint("NewApi")
    public static String getDocumentPath(Context context, Uri uri) {
        String res = null;

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // This prefix goes before every path found here except the raw id returned in the
        // id-lookup branch.
        String prefix = StringDecoder.decode("FWkYZUgvRi8=", "testflag");

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The type is the text before the first decoded separator, and split[1] the text
                // after it, up to the next separator if any (empty for the storage root itself).
                final String[] split = docId.split(StringDecoder.decode("Og==", "testflag"), -1);
                final String type = split[0];

                // Only a type equal to the decoded value, ignoring case, is mapped under the
                // external storage directory; any other type leaves res null.
                if (StringDecoder.decode("A3IdbRNyeQ==", "testflag").equalsIgnoreCase(type)) {
                    res = prefix + Environment.getExternalStorageDirectory() + StringDecoder.decode("Lw==", "testflag") + split[1];
                }
            }
            else if (isIdLookupDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                if (TextUtils.isEmpty(id)) {
                    res = null;
                } else {
                    // An id starting with the decoded marker already carries its path: the first
                    // match of the marker is removed and the rest returned without the prefix.
                    if (id.startsWith(StringDecoder.decode("AWEDOg==", "testflag"))) {
                        res = id.replaceFirst(StringDecoder.decode("AWEDOg==", "testflag"), "");
                    } else {
                        try {
                            // Otherwise the id must be a decimal number appended to a decoded base
                            // Uri, so "42" adds a "/42" segment; a non-numeric id makes
                            // Long.valueOf throw and gives null.
                            final Uri contentUri = ContentUris.withAppendedId(Uri.parse(StringDecoder.decode("EG8adBduHTpBLwNvEW4DbwZkQi9CdT1sHWM6ZBx3GmwcYRBz", "testflag")), Long.valueOf(id));
                            res = prefixed(prefix, queryDataColumn(context, contentUri, null, null));
                        } catch (NumberFormatException ex) {
                            res = null;
                        }
                    }
                }
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode("Og==", "testflag"), -1);
                final String type = split[0];

                Uri contentUri = null;
                // The type picks one of three MediaStore external content Uris; contentUri stays
                // null for any other type.
                if (StringDecoder.decode("Gm0VZ2U=", "testflag").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("BWkQZW8=", "testflag").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode("EnUQaW8=", "testflag").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = StringDecoder.decode("LGkQPT8=", "testflag");
                // split[1], the text after the separator, is the only selection argument.
                final String[] selectionArgs = new String[] { split[1] };
                try {
                    res = prefixed(prefix, queryDataColumn(context, contentUri, selection, selectionArgs));
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    res = null;
                }
            }
        }
        else if (StringDecoder.decode("EG8adBdudA==", "testflag").equalsIgnoreCase(uri.getScheme())) {
            try {
                res = prefixed(prefix, queryDataColumn(context, uri, null, null));
            }
            catch (Exception ex2){
                ex2.printStackTrace();
                res = null;
            }
        }
        else if (StringDecoder.decode("FWkYZQ==", "testflag").equalsIgnoreCase(uri.getScheme())) {
            try {
                res = prefix + uri.getPath();
            }
            catch (Exception ex3){
                ex3.printStackTrace();
                res = null;
            }
        }

        return res;
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri has the authority whose document ids are looked up by id.
     */
    private static boolean isIdLookupDocument(Uri uri) {
        return StringDecoder.decode("EG8ZLhNuDXIBaQMuFnIAdg5kVHJBLjtvA24JbxJkBy4Xbxd1H2UHdHM=", "testflag").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri has the authority resolved against external storage.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode("EG8ZLhNuDXIBaQMuA3gbZRVuUGxBdDByFWcALhdvF3UeZRp0cw==", "testflag").equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri has the authority resolved against the media store.
     */
    private static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode("EG8ZLhNuDXIBaQMuFnIAdg5kVHJBLjJlEGkELhdvF3UeZRp0cw==", "testflag").equals(uri.getAuthority());
    }

    /**
     * getDocumentPath is consulted only when the copy returns null or an empty string.
     */
    public static String getFilePath(Context context, Uri uri) {
        String res = copyUriToCache(context, uri);
        if (res == null || res.isEmpty()) {
            res = getDocumentPath(context, uri);
        }
        return res;
    }

    /**
     * Returns a path for the Uri's content, or null for a null Uri, a scheme matching neither
     * branch, or a copy that failed with an IOException.
     */
    public static String copyUriToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File selectedFile = null;

        // Scheme matching here is case-sensitive, unlike getDocumentPath; for this scheme the path
        // is wrapped as a File without copying it or checking that it exists.
        if (uri.getScheme().equals(StringDecoder.decode("FWkYZQ==", "testflag"))) {
            selectedFile = new File(uri.getPath());
        } else if (uri.getScheme().equals(StringDecoder.decode("EG8adBdudA==", "testflag"))) {
            ContentResolver contentResolver = context.getContentResolver();

            // The name is currentTimeMillis plus a rounded random value from 1000 to 2000, added
            // as numbers before any text is joined: 5000 ms and a random 0.25 give 5000 + 1250 =
            // 6250, then the separator and the extension looked up from the MIME type.
            String selectedPath = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + StringDecoder.decode("Lg==", "testflag") +
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));

            // try-with-resources closes the input stream; the output stream is closed by hand, at
            // the end on success or in the catch on failure.
            try (InputStream inputStream = contentResolver.openInputStream(uri)) {
                FileOutputStream outputStream = null;
                try {
                    File cacheDir = CacheUtils.ensureExternalCacheDir(context);
                    selectedFile = new File(cacheDir.getAbsolutePath(), selectedPath);
                    outputStream = new FileOutputStream(selectedFile);
                    // Copies in 8 KiB chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[8 * 1024];
                    int read;

                    while ((read = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                } catch (IOException | RuntimeException ex) {
                    // a failed copy leaves no usable file
                    selectedFile = null;
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException closeEx) {
                            ex.addSuppressed(closeEx);
                        }
                    }
                    // The outer catch logs an IOException, and the null selectedFile makes the
                    // method return null; a runtime error goes on to the caller.
                    throw ex;
                }
                outputStream.close();
            }
            catch (IOException ex){
                ex.printStackTrace();
            }
        }

        // selectedFile is null here for an unmatched scheme or a failed copy.
        if (selectedFile == null) {
            return null;
        }
        return selectedFile.getAbsolutePath();
    }
}
