/*
 * Copies a stream into a file and, for videos, also makes a JPEG thumbnail. The two-argument write
 * only copies bytes. The video write copies the bytes, then opens the written file with
 * MediaMetadataRetriever, grabs one frame and saves it under DataStore.getDirContent, returning a
 * Photo that points at the thumbnail. Any failure is logged and rethrown as IOException, and the
 * output streams are closed in finally; the input stream is left for the caller to close.
 */
package net.brivabex.fakecalllib.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.dao.Video;
import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.util.Log;

public class FileWriter {

	public void write(InputStream input, File file) throws IOException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buf = new byte[1024];

			int read;
			while ((read = input.read(buf)) != -1) {
				fos.write(buf, 0, read);
			}
			fos.flush();
		} catch (Exception e) {
			Log.e(FileWriter.class.getSimpleName(),
					"write image failed:" + e.getMessage(), e);
			throw new IOException(e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	public Photo write(Context ctx, InputStream input, File file, Video videoCall)
			throws IOException {
		FileOutputStream fos = null;
		FileOutputStream fosThumb = null;
		MediaMetadataRetriever retriever = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];

			int read;
			while ((read = input.read(buf)) != -1) {
				fos.write(buf, 0, read);
				fos.flush();
			}
			fos.flush();

			// create thumbnail for video
			Photo photoThumb = new Photo();
			photoThumb.setDate(System.currentTimeMillis());
			// The thumbnail uid is the video uid plus tmb, and the same uid names its .jpg file in
			// the content directory.
			photoThumb.setUid(videoCall.getUid() + "tmb");
			retriever = new MediaMetadataRetriever();
			retriever.setDataSource(file.getAbsolutePath());
			// The duration is given in milliseconds and taken here in whole seconds.
			int duration = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			if (duration > 10) {
				duration = 10;
			}
			// getFrameAtTime takes microseconds, so the frame sits at the whole-second duration
			// capped at 10 s: a 25,000 ms video gives 10 and a frame at 10,000,000 µs, a 4,500 ms
			// one gives 4, and anything under 1 s gives 0, the first frame.
			Bitmap image = retriever.getFrameAtTime(1000000 * duration);

			File fileThumb = new File(DataStore.getDirContent(ctx) + File.separator
					+ photoThumb.getUid() + ".jpg");
			fosThumb = new FileOutputStream(fileThumb);
			image.compress(Bitmap.CompressFormat.JPEG, 90, fosThumb);
			fosThumb.flush();
			photoThumb.setFilePath(fileThumb.getAbsolutePath());
			return photoThumb;
		} catch (Exception e) {
			Log.e(FileWriter.class.getSimpleName(), "write video:" + e.getMessage(),
					e);
			throw new IOException(e);
		} finally {
			if (fos != null) {
				fos.close();
			}
			if (fosThumb != null) {
				fosThumb.close();
			}
			if (retriever != null) {
				retriever.release();
			}
		}
	}
}
