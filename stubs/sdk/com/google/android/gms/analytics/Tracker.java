/* Stand-in for Google Analytics, which is not served here: only what the library calls. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Logs each hit it is sent, under the tag "Tracker", with the screen name set at the time.
 */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Nothing leaves the device here, unlike Analytics.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> sent = new TreeMap<String, String>(hit);
        sent.put("screen", screenName);
        Log.i("Tracker", "hit " + sent);
    }
}
