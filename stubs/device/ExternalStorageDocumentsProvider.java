/*
 * Stands in for the device's external-storage documents provider (authority
 * "com.android.externalstorage.documents") when the app runs under Robolectric: the Storage Access
 * Framework view of the emulated external storage that the status saver lists, reads and deletes
 * through (DocumentFile, DocumentsContract). Document ids are "primary:" plus the path relative to
 * the storage root, as on a device. It is a plain ContentProvider that answers the document and
 * tree URIs itself, because Robolectric queries providers in the pre-O form, which the framework's
 * DocumentsProvider refuses. Registered by the start and by tests, never by the manifest.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** The documents provider over Environment.getExternalStorageDirectory(). */
public class ExternalStorageDocumentsProvider extends ContentProvider {
    /** The authority the app's document URIs use. */
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private static final String[] DOCUMENT_COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    /** Nothing to set up: documents are read from the storage on each call. */
    @Override
    public boolean onCreate() {
        return true;
    }

    /** The file a document id names, when it exists. */
    private static File file(String documentId) throws FileNotFoundException {
        File file = new File(Environment.getExternalStorageDirectory(), documentId.replaceFirst("^primary:", ""));
        if (!documentId.startsWith("primary:") || !file.exists()) {
            throw new FileNotFoundException(documentId);
        }
        return file;
    }

    /** The document id of a file under the storage root. */
    private static String documentId(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = file.getAbsolutePath();
        return "primary:" + (path.length() > root.length() ? path.substring(root.length() + 1) : "");
    }

    /** Adds one document row for a file; columns outside the cursor's projection are left out. */
    private static void addRow(MatrixCursor cursor, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = file.isDirectory() ? Document.MIME_TYPE_DIR
                : " mp4 3gp mkv webm avi mov ".contains(" " + extension + " ") ? "video/" + extension
                : " jpg jpeg png gif webp bmp ".contains(" " + extension + " ") ? "image/" + (extension.equals("jpg") ? "jpeg" : extension)
                : "application/octet-stream";
        int flags = Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE
                | (file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0);
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, documentId(file)).add(Document.COLUMN_MIME_TYPE, mime)
                .add(Document.COLUMN_DISPLAY_NAME, name).add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, flags).add(Document.COLUMN_SIZE, file.length());
    }

    /**
     * The document id a URI names: .../document/&lt;id&gt; or .../tree/&lt;id&gt;/document/&lt;id&gt;
     * (which must lie in the tree); null for other URIs.
     */
    private static String documentIdOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 4 && segments.get(0).equals("tree") && segments.get(2).equals("document")) {
            String tree = segments.get(1);
            String id = segments.get(3);
            return id.equals(tree) || id.startsWith(tree.endsWith(":") ? tree : tree + "/") ? id : null;
        }
        return segments.size() >= 2 && segments.get(0).equals("document") ? segments.get(1) : null;
    }

    /** One row for a document URI; one row per child for a .../children URI. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = documentIdOf(uri);
        if (documentId == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : DOCUMENT_COLUMNS);
        try {
            File file = file(documentId);
            if (uri.getLastPathSegment().equals("children") && uri.getPathSegments().size() % 2 == 1) {
                File[] children = file.listFiles();
                for (File child : children == null ? new File[0] : children) {
                    addRow(cursor, child);
                }
            } else {
                addRow(cursor, file);
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    /** The document's MIME type. */
    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{Document.COLUMN_MIME_TYPE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Opens the document's file for reading or writing. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String documentId = documentIdOf(uri);
        if (documentId == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    /** Answers DocumentsContract.deleteDocument: deletes the file (or folder tree) behind EXTRA_URI. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("android:deleteDocument".equals(method)) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String documentId = documentIdOf(uri);
            try {
                if (documentId == null || !delete(file(documentId))) {
                    throw new IllegalStateException("Failed to delete " + uri);
                }
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return null;
        }
        return super.call(method, arg, extras);
    }

    /** Deletes a file, or a folder with everything in it. */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Documents are made by copying files into the storage, not through this provider. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /** Deleting goes through call("android:deleteDocument"). */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Documents have no columns to change. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
