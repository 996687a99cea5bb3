/*
 * Copies an image picked through a content Uri into the app's content directory as "<uid>.jpg". It
 * scales that copy down when it is wider than Photo.MAX_WIDTH, writes a "<uid>tmb.jpg" thumbnail
 * at Photo.THUMB_WIDTH and stores both paths on the contact's photo. A non-cancelable progress
 * dialog is shown before the background work and dismissed after it. The result is null on
 * success, or an error message otherwise.
 */
package net.brivabex.fakecalllib.dirmedia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;

import net.brivabex.fakecalllib.R;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.io.FileWriter;
import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.graphic.BitmapUtil;
import net.brivabex.graphic.Size;
import net.brivabex.io.FileUtil;
import net.brivabex.telephony.TelephonyInfo;
import net.brivabex.util.Log;

public class CreatePhotoAsynTask extends AsyncTask<Intent, Void, String> {
    static final String TAG = CreatePhotoAsynTask.class.getSimpleName();
    /**
     * Created in onPreExecute, then dismissed and cleared in onPostExecute.
     */
    ProgressDialog pgProcessPhotoDialog;
    Context context;
    Contact contact;

    public CreatePhotoAsynTask(Context context, Contact contact) {
        this.context = context;
        this.contact = contact;
    }

    @Override
    protected void onPreExecute() {
        pgProcessPhotoDialog = new ProgressDialog(context);
        pgProcessPhotoDialog.setIndeterminate(true);

        pgProcessPhotoDialog.setTitle(context.getString(R.string.updating_contact));
        pgProcessPhotoDialog.setMessage(context.getString(R.string.please_wait));
        pgProcessPhotoDialog.setCancelable(false);
        pgProcessPhotoDialog.show();
    }

    @Override
    public String doInBackground(Intent... params) {
        // Stays null unless an exception is caught, so null signals success.
        String result = null;
        InputStream ins = null;
        try {
            Photo photo = contact.getActivePhoto();
            // An existing active photo is reused, so its uid and files are overwritten. A new
            // photo gets a uid of IMEI + "p" + current millis, for example "<imei>p1700000000000",
            // and is added to the contact once its files are written.
            if (photo == null) {
                photo = new Photo();
                photo.setDate(System.currentTimeMillis());
                photo.setUid(TelephonyInfo.getInfo(context, TelephonyInfo.TELEPHONY_INFO.IMEI) + "p" + System.currentTimeMillis());
            }

            Uri selectedImageURI = params[0].getData();
            File fileDir = new File(DataStore.getDirContent(context) + File.separator + photo.getUid() + ".jpg");
            ins = context.getContentResolver().openInputStream(selectedImageURI);
            // The original bytes are copied first, and every later size read and decode works on
            // the copy.
            new FileWriter().write(ins, fileDir);

            // From here on the Uri points at the local copy rather than the provider.
            selectedImageURI = Uri.parse(fileDir.getAbsolutePath());
            Size size = BitmapUtil.getSize(context, selectedImageURI);

            Log.i(TAG, "Get selected image " + size);
            // An image no wider than MAX_WIDTH is kept exactly as copied.
            if (size.getWidth() > Photo.MAX_WIDTH) {

                Bitmap bitmapResized = BitmapUtil.getBitmapScaledDownFixedWidth(context, selectedImageURI, Photo.MAX_WIDTH);
                Log.i(TAG, "new bitmap dimension " + bitmapResized.getWidth() + " " + bitmapResized.getHeight());

                // Overwrites the copy in place, so the main file becomes the scaled version.
                FileUtil.writeToFile(bitmapResized, fileDir);

            }
            File fileDirThumb = new File(DataStore.getDirContent(context) + File.separator + photo.getUid() + "tmb.jpg");
            // Decodes from the possibly scaled copy, not from the picked source.
            Bitmap bitmapResized = BitmapUtil.getBitmapScaledDownFixedWidth(context, selectedImageURI, Photo.THUMB_WIDTH);
            FileUtil.writeToFile(bitmapResized, fileDirThumb);

            // Paths are set only after both files were written. A failure earlier leaves the
            // photo's previous paths in place, and adds no new photo.
            photo.setFilePath(fileDir.getAbsolutePath());
            photo.setFilePathThumb(fileDirThumb.getAbsolutePath());
            contact.addPhoto(photo);

        } catch (Exception e) {
            // Prefixing "" turns a null message into the text "null", so a failure never yields a
            // null result.
            result = "" + e.getMessage();
            Log.e(TAG, "Read image failed:" + e.getMessage(), e);

        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                }
            }
        }
        System.gc();
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The result is ignored here; the only effect is closing the dialog.
        pgProcessPhotoDialog.dismiss();
        pgProcessPhotoDialog = null;
    }
}
