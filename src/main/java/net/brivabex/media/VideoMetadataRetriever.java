/*
 * Wraps one MediaMetadataRetriever bound to a video source at construction, either a Uri or a raw
 * resource, and answers rotation, size and frame queries against it. Errors from opening the
 * source propagate out of the constructors, while failed width and height reads turn into 0.
 */
package net.brivabex.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import net.brivabex.util.Log;

public class VideoMetadataRetriever {

    /**
     * Set once per instance; every query reads from this same retriever.
     */
    MediaMetadataRetriever mmr;

    public VideoMetadataRetriever(Context context, Uri path){
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(context, path);
    }

    public VideoMetadataRetriever(Context context, int resId){
        mmr = new MediaMetadataRetriever();
        // Raw resources can sit inside the APK, so the source is given as descriptor, offset and
        // length rather than a path.
        // The retriever keeps a copy of the descriptor, so this one is closed.
        AssetFileDescriptor asf = context.getResources().openRawResourceFd(resId);
        mmr.setDataSource(asf.getFileDescriptor(), asf.getStartOffset(), asf.getLength());
        try{
            asf.close();
        }catch (Exception e){}
    }

    /**
     * Returns the rotation as the raw metadata string, or null when the source has none.
     */
    public String getVideoRotation(){
        return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    /**
     * A missing or non-numeric width makes parseInt throw, so 0 is returned; getHeigth works the
     * same way.
     */
    public int getWidth(){
        int r = 0;
        try{
            r = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }catch (Exception e){}
        return r;
    }

    public int getHeigth(){
        int r = 0;
        try{
            r = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        }catch (Exception e){}
        return r;
    }


    public Bitmap getFrameAtTime(long microSeconds){
        // CLOSEST_SYNC returns the sync frame nearest the given time, so the frame may not fall
        // exactly at microSeconds; the result is null when no frame can be taken.
        Bitmap bitmap = mmr.getFrameAtTime(microSeconds, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        Log.d.printf("HD:VideoMeta", "get bitmap at %d %s", microSeconds, bitmap == null ? "NULL" : bitmap.toString());
        return bitmap;
    }
}
