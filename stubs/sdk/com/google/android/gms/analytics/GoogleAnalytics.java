/* Stand-in for Google Analytics, which is not served here: only what the library calls. */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The config resource is ignored here, unlike Analytics.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
