/*
 * Keeps one JSON object per URL string in a synchronized static map and answers typed lookups from
 * whichever object is current. The constructor restores the stored JSON and time, fetch replaces
 * both only once a download parses, and each getter reads the volatile field once into a local, so
 * a single call sees one config even if a fetch lands during it.
 */
package net.brivabex.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.brivabex.util.Log;

import org.json.JSONObject;

/**
 * A JSON config fetched from a URL, one instance per URL. The last config fetched and its fetch
 * time are kept in shared preferences, so they are there before the next fetch.
 */
public class RemoteConfig {
    static final String TAG = "HD:RemoteConfig";
    static final String PREFS = "remote_config";
    /**
     * Preference keys are the URL followed by these suffixes, so several URLs can share one
     * preferences file without clashing.
     */
    static final String KEY_JSON = ":json";
    static final String KEY_TIME = ":time";

    /**
     * Only touched inside the synchronized getInstance; the context passed on the first call for a
     * URL is the one used, and contexts passed on later calls for that URL are ignored.
     */
    private static final Map<String, RemoteConfig> instances = new HashMap<String, RemoteConfig>();

    private final SharedPreferences preferences;
    private final String url;
    private volatile JSONObject jsonConfig;
    private volatile long fetchTimeMillis;

    public static synchronized RemoteConfig getInstance(Context context, String url) {
        RemoteConfig remoteConfig = instances.get(url);
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig(context, url);
            instances.put(url, remoteConfig);
        }
        return remoteConfig;
    }

    private RemoteConfig(Context context, String url) {
        this.url = url;
        // Preferences come from the application context, and the passed context itself is not
        // stored in the instance.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With nothing stored, the fetch time is 0 and the config stays null, so every getter
        // returns its default until a fetch succeeds.
        fetchTimeMillis = preferences.getLong(url + KEY_TIME, 0L);
        String json = preferences.getString(url + KEY_JSON, null);
        try {
            // A stored string that no longer parses is logged and leaves jsonConfig null rather
            // than failing the constructor.
            jsonConfig = (json == null) ? null : new JSONObject(json);
        } catch (Exception e) {
            Log.e(TAG, "kept config unreadable", e);
        }
    }

    /**
     * Downloads the JSON object at the url on a thread of its own; on success it is kept and the
     * fetch time set, on failure the old config and time stay.
     */
    public void fetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON object, such as an array or an HTML page, throws
                    // here and lands in the catch below, which keeps the old config and time.
                    JSONObject json = new JSONObject(download());
                    long now = System.currentTimeMillis();
                    // commit blocks this background thread until the write is stored, and only
                    // then are the in-memory fields swapped.
                    preferences.edit().putString(url + KEY_JSON, json.toString())
                            .putLong(url + KEY_TIME, now).commit();
                    jsonConfig = json;
                    fetchTimeMillis = now;
                    Log.i(TAG, "fetched " + url);
                } catch (Exception e) {
                    Log.e(TAG, "fetch " + url + " failed", e);
                }
            }
        }).start();
    }

    private String download() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 fails the fetch, so the old config stays.
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
            }
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    public JSONObject getJsonConfig() {
        return jsonConfig;
    }

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public String getString(String key, String def) {
        JSONObject json = jsonConfig;
        // An absent key or a JSON null gives def; a present value of another type is converted by
        // optString, so 5 comes back as "5".
        return (json == null || json.isNull(key)) ? def : json.optString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        JSONObject json = jsonConfig;
        // optBoolean accepts a boolean or the string "true" or "false" in any case; any other
        // value gives def.
        return (json == null || json.isNull(key)) ? def : json.optBoolean(key, def);
    }
}
