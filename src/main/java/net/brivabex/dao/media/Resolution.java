/*
 * Holds a width and height in pixels. It can be built from a camera size, a JSON object or JSON
 * text, and is written back as JSON with the same two keys or as text such as "1280x720".
 */
package net.brivabex.dao.media;

import android.hardware.Camera;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Resolution {

    private int width;
    private int height;

    /**
     * Leaves both sides at 0.
     */
    public Resolution() {
    }

    /**
     * Both keys are required; getInt throws JSONException when either key is missing or not
     * numeric.
     */
    public Resolution(JSONObject json) throws JSONException {
        width = json.getInt("width");
        height = json.getInt("height");
    }

    public Resolution(Camera.Size s) {
        setWidth(s.width);
        setHeight(s.height);
    }

    public Resolution(String json) throws JSONException {
        this(new JSONObject(json));
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("width", width);
            json.put("height", height);
        } catch (Exception e) {
            Log.e("HD", "Resolution to json parsing error", e);
        }

        return json;
    }

    /**
     * Returns null instead of throwing when the conversion fails.
     */
    public String toJsonString() {
        String s = null;
        try {
            s = toJson().toString();
        } catch (Exception e) {
            Log.e("HD", "Resolution to json parsing error", e);
        }
        return s;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

}
