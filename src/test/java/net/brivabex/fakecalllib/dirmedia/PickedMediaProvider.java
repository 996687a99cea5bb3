/*
 * Lets tests hand out content URIs for picked media without a real gallery. uri builds the
 * address, query answers with at most one row holding a size and an absolute path, openFile opens
 * the file read only, and getType maps the extension. folder must be set before any URI is
 * resolved, and sizes lets a test report a size for a name whose file need not exist.
 */
package net.brivabex.fakecalllib.dirmedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the gallery in the tests: content://picked/NAME is the file NAME in {@link #folder}, with
 * its type from the extension and its size from {@link #sizes} or the file; it has no row for
 * a name in neither.
 */
public class PickedMediaProvider extends ContentProvider {
    public static final String AUTHORITY = "picked";
    public static File folder;
    /**
     * Keyed by the last path segment. Nothing here clears it, so an entry stays until a test
     * removes it.
     */
    static final Map<String, Long> sizes = new HashMap<>();

    public static Uri uri(String name) {
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    private static File file(Uri uri) {
        return new File(folder, uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".3gp")) return "video/3gpp";
        if (name.endsWith(".avi")) return "video/x-msvideo";
        if (name.endsWith(".png")) return "image/png";
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE, MediaStore.Images.Media.DATA});
        Long size = sizes.get(uri.getLastPathSegment());
        // A size from the map gives a row even without a file. With no entry, the file must exist,
        // and otherwise the cursor comes back empty.
        if (size != null || file(uri).exists()) {
            cursor.addRow(new Object[]{size != null ? size : file(uri).length(), file(uri).getAbsolutePath()});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // mode is ignored, so even a write request is opened read only; a missing file throws
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
