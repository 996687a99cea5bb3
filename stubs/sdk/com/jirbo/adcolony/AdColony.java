/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the configured zones and the listeners; pause and resume are logged under "AdColony".
 */
public class AdColony {
    static final Set<String> zones = new HashSet<String>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones.addAll(Arrays.asList(zoneIds));
    }

    public static void setDeviceID(String deviceId) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void removeV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.removeIf(registered -> registered == listener);
    }

    /**
     * Dropped here, so no availability change ever arrives; AdColony registers it.
     */
    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
    }

    public static void pause() {
        Log.i("AdColony", "pause");
    }

    public static void resume(Activity activity) {
        Log.i("AdColony", "resume");
    }
}
