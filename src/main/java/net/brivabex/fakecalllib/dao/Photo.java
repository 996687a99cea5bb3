/*
 * Describes one picture: its uid, a remote URI, local file and thumbnail paths, a date, an active
 * flag and a raw id. It converts to and from JSON using the same key names in both directions,
 * with active stored as 0 or 1. clone copies every field. Photo keeps Object's reference equality,
 * which Contact.addPhoto relies on when it checks for duplicates.
 */
package net.brivabex.fakecalllib.dao;

import java.io.Serializable;

import net.brivabex.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable, Cloneable {
    private static final long serialVersionUID = -6607466745025211020L;
    public static final int THUMB_WIDTH = 400;
    public static final int MAX_WIDTH = 1600;
    public static final String THUMB_PREFIX = "tmb";

    private String uid;
    private String remoteUri;
    private String filePath;
    private String fileThumbPath;
    private long date;
    private boolean active;
    /**
     * Stored as an int and always written to JSON, including the default 0.
     */
    private int raw;

    public Photo() {
    }

    /**
     * Every key is optional. "active" is read as an integer and only 1 means true, which matches
     * what toJson writes.
     */
    public Photo(JSONObject json) throws JSONException {
        if (!json.isNull("uid")) {
            setUid(json.getString("uid"));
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
        // The key is "fileThumbPath", the same one toJson writes, although the setter is named
        // setFilePathThumb.
        if (!json.isNull("fileThumbPath")) {
            setFilePathThumb(json.getString("fileThumbPath"));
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRaw(int id) {
        this.raw = id;
    }

    public void setFilePathThumb(String path) {
        this.fileThumbPath = path;
    }

    public String getFilePathThumb() {
        return fileThumbPath;
    }

    /**
     * Null strings and dates of zero or less are left out. active (as 1 or 0) and raw are always
     * present, so feeding the output back to the JSON constructor restores every field.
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
            if (fileThumbPath != null)
                json.put("fileThumbPath", fileThumbPath);
            if (date > 0)
                json.put("date", date);
            json.put("active", (active) ? 1 : 0);
            json.put("raw", raw);
        } catch (Exception e) {
            Log.e("fcalllib:Photo", e.getMessage());
        }
        return json;
    }

    public int getRaw() {
        return raw;
    }

    /**
     * Builds a new Photo field by field rather than calling super.clone. It is protected, and
     * Contact.clone can reach it because both classes share a package.
     */
    @Override
    protected Photo clone() throws CloneNotSupportedException {
        Photo photo = new Photo();
        photo.uid = (uid == null) ? null : new String(uid);
        photo.remoteUri = (remoteUri == null) ? null : new String(remoteUri);
        photo.filePath = (filePath == null) ? null : new String(filePath);
        photo.fileThumbPath = (fileThumbPath != null) ? new String(fileThumbPath) : null;
        photo.date = date;
        photo.active = active;
        photo.raw = raw;
        return photo;
    }
}
