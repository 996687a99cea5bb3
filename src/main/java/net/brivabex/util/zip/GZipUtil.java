/*
 * Gzip-compresses a string's UTF-8 bytes in memory, returning null rather than throwing when
 * compression fails.
 */
package net.brivabex.util.zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import net.brivabex.util.Log;

public class GZipUtil {
	public byte[] compress(String text) throws IOException {
		byte[] compressedBytes = null;
		ByteArrayOutputStream bos = null;
		GZIPOutputStream gOut = null;
		try {
			bos = new ByteArrayOutputStream();
			// Buffer size is the string length, so an empty string throws here and the method
			// returns null.
			gOut = new GZIPOutputStream(bos, text.length());
			gOut.write(text.getBytes("utf-8"));
			// finish() writes the remaining deflated data and the gzip trailer
			gOut.finish();
			gOut.flush();
			compressedBytes = bos.toByteArray();
		} catch (Exception e) {
			Log.e(GZipUtil.class.getSimpleName(), "zip error:" + e.getMessage(), e);
		} finally {
			if (bos != null) {
				bos.close();
			}
			if (gOut != null) {
				gOut.close();
			}
		}

		// Stays null when any step in the try block failed.
		return compressedBytes;
	}
}
