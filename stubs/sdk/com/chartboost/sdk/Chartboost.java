/* Stand-in for the Chartboost SDK, which is not served here: only what the library calls. */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Caching a rewarded video succeeds at once once the SDK was started, and fails before; showing a
 * cached one displays it, completes it with a reward of 1 and closes it. The activity hooks are
 * logged under "Chartboost".
 */
public class Chartboost {
    private static boolean started;
    private static ChartboostDelegate delegate = new ChartboostDelegate();
    private static final Set<String> cached = new HashSet<String>();

    /**
     * The app id and signature are ignored here, while Chartboost uses them to start a session
     * with its servers.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
        delegate.didInitialize();
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void cacheRewardedVideo(String location) {
        if (!started) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
            return;
        }
        cached.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cached.remove(location)) {
            return;
        }
        delegate.didDisplayRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, 1);
        delegate.didCloseRewardedVideo(location);
        delegate.didDismissRewardedVideo(location);
    }

    public static void onCreate(Activity activity) {
        Log.i("Chartboost", "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i("Chartboost", "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i("Chartboost", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("Chartboost", "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i("Chartboost", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i("Chartboost", "onDestroy");
    }

    /**
     * No ad stays on screen here, so there is nothing for the back key to close.
     */
    public static boolean onBackPressed() {
        Log.i("Chartboost", "onBackPressed");
        return false;
    }
}
