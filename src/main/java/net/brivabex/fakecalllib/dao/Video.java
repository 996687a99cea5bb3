/*
 * Describes one video clip: its uid, a remote URI, a file path, a MIME type, a date, an active
 * flag, a raw id and an optional thumbnail Photo. The thumbnail is nested under the JSON key
 * "photo". The JSON constructor and toJson use the same keys, so a clip survives a round trip.
 * Equality and hashing use only the uid, which lets Contact drop and remove videos by uid. clone
 * copies the thumbnail as well.
 */
package net.brivabex.fakecalllib.dao;

import java.io.Serializable;

import net.brivabex.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Serializable, Cloneable {
    private static final long serialVersionUID = 5856553090220460230L;

    private String uid;
    private String remoteUri;
    private String filePath;
    private String mime;
    private long date;
    private boolean active;
    /**
     * Optional thumbnail, serialized as a nested JSON object under "photo".
     */
    private Photo photoThumb;
    private int raw;

    public Video() {

    }

    /**
     * Every key is optional. "active" is read as an integer where only 1 means true, and a nested
     * "photo" object is parsed with the Photo JSON constructor.
     */
    public Video(JSONObject json) throws JSONException {
        if (!json.isNull("uid")) {
            setUid(json.getString("uid"));
        }
        if (!json.isNull("mime")) {
            setMime(json.getString("mime"));
        }
        if (!json.isNull("remoteUri")) {
            setRemoteUri(json.getString("remoteUri"));
        }
        if (!json.isNull("filePath")) {
            setFilePath(json.getString("filePath"));
        }
        if (!json.isNull("date")) {
            setDate(json.getLong("date"));
        }
        if (!json.isNull("active")) {
            setActive(json.getInt("active") == 1);
        }
        if (!json.isNull("raw")) {
            setRaw(json.getInt("raw"));
        }
        if (!json.isNull("photo")) {
            setPhotoThumb(new Photo(json.getJSONObject("photo")));
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(String uri) {
        this.remoteUri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    /**
     * Two videos are equal when their uid strings match, which Contact.addVideo and removeVideo
     * depend on.
     */
    @Override
    public boolean equals(Object o) {
        return uid.equals(((Video) o).uid);
    }

    /**
     * Hashes only the uid, in line with equals, and gives 0 when the uid is null.
     */
    @Override
    public int hashCode() {
        return (uid == null) ? 0 : uid.hashCode();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPhotoThumb(Photo photo) {
        this.photoThumb = photo;
    }

    public Photo getPhotoThumb() {
        return photoThumb;
    }

    public void setRaw(int id) {
        this.raw = id;
    }

    public int getRaw() {
        return raw;
    }

    /**
     * The thumbnail is cloned as well, so changing the copy's thumbnail leaves the original
     * untouched.
     */
    @Override
    protected Video clone() throws CloneNotSupportedException {
        Video video = new Video();
        video.uid = (uid == null) ? null : new String(uid);
        video.raw = raw;
        video.remoteUri = (remoteUri == null) ? null : new String(remoteUri);
        video.filePath = (filePath == null) ? null : new String(filePath);
        video.date = date;
        video.mime = (mime == null) ? null : new String(mime);
        video.active = active;
        video.photoThumb = (photoThumb != null) ? photoThumb.clone() : null;
        return video;
    }

    /**
     * Null strings and dates of zero or less are left out, while active (as 1 or 0) and raw are
     * always written. The thumbnail is nested with Photo.toJson under the key that the constructor
     * reads back.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (uid != null)
                json.put("uid", uid);
            if (remoteUri != null)
                json.put("remoteUri", remoteUri);
            if (filePath != null)
                json.put("filePath", filePath);
            if (date > 0)
                json.put("date", date);
            if (mime != null)
                json.put("mime", mime);
            json.put("active", (active) ? 1 : 0);
            json.put("raw", raw);
            if (photoThumb != null)
                json.put("photo", photoThumb.toJson());
        } catch (Exception e) {
            Log.e("fcalllib:video", e.getMessage());
        }
        return json;
    }
}
