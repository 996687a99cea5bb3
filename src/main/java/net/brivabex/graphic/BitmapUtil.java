package net.brivabex.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * A Uri with no scheme or the file scheme is a file; any other goes through the content
     * resolver.
     */
    static InputStream open(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            // A Uri without a scheme keeps the whole string as its path, so a bare file path opens
            // here.
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * The size of the image, read from its header without decoding the pixels.
     */
    public static Size getSize(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled and no pixel memory is taken; an unreadable image
        // leaves both at -1.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * The image scaled down to the given width, keeping its aspect; an image no wider is returned
     * as it is.
     */
    public static Bitmap getBitmapScaledDownFixedWidth(Context context, Uri uri, int width)
            throws IOException {
        Size size = getSize(context, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decode at the smallest power of two that keeps the image at least as wide as asked
        options.inSampleSize = 1;
        // E.g. 4000 wide and 1000 asked: 2000 and 1000 pass, 500 fails, so the sample size is 4
        // and the decode is 1000 wide.
        while (size.getWidth() / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // The stream is opened again because the bounds pass has already consumed the first one.
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        if (bitmap.getWidth() <= width) {
            return bitmap;
        }
        // Height follows the same ratio and is at least 1, e.g. 1000x750 scaled to 600 wide gives
        // 450.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can hand back its source, and recycling that would return a dead
        // bitmap.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Downloads and decodes the image at the URL; throws when it cannot be had.
     */
    public static Bitmap getBitmap(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200 throws, so a 204 or a redirect that was not followed counts as a
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("cannot decode " + url);
            }
            return bitmap;
        } finally {
            // Runs on success and on every throw.
            connection.disconnect();
        }
    }
}
