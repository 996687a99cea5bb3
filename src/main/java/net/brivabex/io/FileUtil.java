package net.brivabex.io;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.brivabex.util.Log;

/**
 * Static helpers for resolving Uris to paths and saving bitmaps.
 */
public class FileUtil {


    /**
     * Returns the Uri path when a file exists there; otherwise asks MediaStore for its DATA
     * column. Returns null when the query gives no cursor, no row or no such column.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        String uriPath = uri.getPath();
        File f = new File(uriPath);
        if (f.exists()) {
            filePath = uriPath;
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * If dir is not exist, this function will create it
     *
     * @param bitmap
     * @param dir
     * @param filename
     * @return success or failed
     * @throws java.io.IOException
     */
    public static boolean writeToFile(Bitmap bitmap, String dir, String filename) throws IOException {
        boolean success = false;
        try {
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                // The mkdirs result is ignored; if the directory can't be made, the write fails
                // and throws.
                dirFile.mkdirs();
            }
            File file = new File(dir + File.separator + filename);
            success = writeToFile(bitmap, file);
        } catch (Exception e) {
            Log.e("FileUtil", "save bitmap to file failed " + dir + " " + filename, e);
            throw new IOException(e);
        }
        return success;
    }


    /**
     * @param bitmap
     * @param file
     * @return success or failed
     * @throws java.io.IOException
     */
    public static boolean writeToFile(Bitmap bitmap, File file) throws IOException {
        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // Only set once compress and flush return; a failure before that throws.
            success = true;
        } catch (Exception e) {
            Log.e("FileUtil", "save bitmap to file failed " + file.getAbsolutePath(), e);
            throw new IOException(e);
        } finally {
            // out stays null if the stream could not be opened, so close is only tried after a
            // successful open.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return success;
    }
}
