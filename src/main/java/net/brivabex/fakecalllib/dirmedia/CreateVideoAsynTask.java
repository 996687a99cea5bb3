/*
 * Copies a video picked through a content Uri into the app's content directory, named by a
 * generated uid and an extension taken from the provider's MIME type. It then stores the video,
 * together with a thumbnail photo returned by FileWriter, as the contact's only video. A
 * non-cancelable progress dialog covers the background work. isValidMimType and isValidSize check
 * a picked video through the content resolver. The size they read is cached in fileSize for the
 * rest of this task's life.
 */
package net.brivabex.fakecalllib.dirmedia;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;

import net.brivabex.fakecalllib.R;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.dao.Video;
import net.brivabex.fakecalllib.io.FileWriter;
import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.telephony.TelephonyInfo;

public class CreateVideoAsynTask extends AsyncTask<Intent, Void, String> {
    static final String TAG = CreateVideoAsynTask.class.getSimpleName();
    /**
     * -1 means unknown; getFileSize queries again as long as this is zero or less.
     */
    private long fileSize = -1;
    ProgressDialog pgProcessVideoDialog;
    Context context;
    Contact contact;

    public CreateVideoAsynTask(Context context, Contact contact){
        this.context = context;
        this.contact = contact;
    }

    @Override
    protected void onPreExecute() {
        pgProcessVideoDialog = new ProgressDialog(context);
        pgProcessVideoDialog.setIndeterminate(true);

        pgProcessVideoDialog.setTitle(context.getString(R.string.video_processing));
        pgProcessVideoDialog.setMessage(context.getString(R.string.please_wait));
        pgProcessVideoDialog.setCancelable(false);
        pgProcessVideoDialog.show();
    }

    @Override
    protected String doInBackground(Intent... params) {
        String result = null;
        InputStream ins = null;
        try {
            Video video = new Video();
            Uri selectedVideoURI = params[0].getData();
            ins = context.getContentResolver().openInputStream(selectedVideoURI);

            video.setDate(System.currentTimeMillis());
            // The uid is the IMEI plus "v" plus the current milliseconds, which keeps it apart
            // from photo uids that use "p".
            video.setUid(TelephonyInfo.getInfo(context.getApplicationContext(), TelephonyInfo.TELEPHONY_INFO.IMEI)+"v"+System.currentTimeMillis());
            {
                // Maps the provider MIME type to an extension, for example video/mp4 to "mp4".
                // That extension is stored as the video's mime and also used as the file suffix.
                ContentResolver cr = context.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getExtensionFromMimeType(cr.getType(selectedVideoURI));
                video.setMime(type);
            }

            File fileDir = new File(DataStore.getDirContent(context) + File.separator+ video.getUid()+"."+video.getMime());

            // Writes the video to fileDir and returns the Photo used as its thumbnail.
            Photo photoThumb = new FileWriter().write(context, ins, fileDir, video);
            video.setPhotoThumb(photoThumb);
            video.setFilePath(fileDir.getAbsolutePath());

            // The contact keeps a single video. The old ones are removed only after the copy above
            // has succeeded.
            contact.removeAllVideo();
            contact.addVideo(video);

        }catch (Exception e){
            // The message carries both the exception text and its stack trace.
            result = "Video processing failed:"+e.getMessage()+"\n"+Log.getStackTraceString(e)+"\n";
            net.brivabex.util.Log.e(TAG, result, e);
        }finally{
            if(ins!=null){
                try{
                    ins.close();
                }catch (Exception e){}
            }
        }
        return result;
    }

    /**
     * Only mp4 and 3gp extensions are accepted (newer platforms give "3gpp" for video/3gpp). An
     * unknown type makes the lookup throw, which is caught and yields false.
     */
    public boolean isValidMimType(Intent data){
        boolean valid = false;
        try{
            Uri selectedVideoURI = data.getData();
            ContentResolver cr = context.getContentResolver();
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getExtensionFromMimeType(cr.getType(selectedVideoURI));
            switch (type.toLowerCase()){
                case "mp4":
                case "3gp":
                case "3gpp":
                    valid = true;
                    break;
            }
        }catch (Exception e)
        {
            net.brivabex.util.Log.e(TAG, "get mime error "+e.getMessage(), e);

        }

        return valid;
    }
    public boolean isValidSize(Intent data){
        boolean valid = false;
        data.getData();
        fileSize = getFileSize(data);
        net.brivabex.util.Log.d(TAG, "selected video size "+fileSize);

        // Both bounds are inclusive. The single & still evaluates both comparisons, with the same
        // result as &&.
        if (fileSize <= DataStore.VIDEO_SIZE_LIMITED & fileSize>=DataStore.VIDEO_SIZE_MIN){
            valid = true;
        }

        return valid;
    }
    /**
     * The size comes from the provider's OpenableColumns.SIZE column of the first row; with no
     * row or no such column it stays unknown. The result is cached in fileSize for later calls on
     * this task.
     */
    public long getFileSize(Intent data){
        if(fileSize<=0){
            Uri selectedVideoURI = data.getData();
            // Only the first row's size column is read, if present; otherwise fileSize stays at
            // its previous value.
            Cursor returnCursor = context.getContentResolver().query(selectedVideoURI, null, null, null, null);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            if (sizeIndex >= 0 && returnCursor.moveToFirst()) {
                fileSize = returnCursor.getLong(sizeIndex);
            }
            returnCursor.close();
        }
        return fileSize;
    }
    @Override
    protected void onPostExecute(String result) {
        // Closes the dialog whether or not processing failed; the result is not used.
        pgProcessVideoDialog.dismiss();
        pgProcessVideoDialog = null;
    }
}
