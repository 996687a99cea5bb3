/*
 * Serves rewarded videos through the Chartboost SDK, which is driven by static calls keyed on a
 * location name. The constructor starts the SDK and installs an inner delegate. loadAds asks
 * Chartboost to cache a rewarded video for the location, and isLoaded and showRewardedVideo check
 * whether one is cached. The delegate forwards completion, load failure and close to the base
 * class helpers and logs the rest.
 */
package net.brivabex.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import net.brivabex.util.Log;

public class Chartboost extends AdsMediationNetwork {

    /**
     * Public and static, so every instance and any caller share one location; changing it changes
     * which cached video the calls below use.
     */
    public static String location = "Main Menu";
    private Context context;

    private boolean didFailed;

    public Chartboost(Activity context, String appId, String signature) {
        this.context = context;
        TAG = "adHelper:Rwv-cboos";

        com.chartboost.sdk.Chartboost.startWithAppId(context, appId, signature);
        com.chartboost.sdk.Chartboost.setDelegate(new ChartboostDelegateImpl());
        setAdNetwork(AdNetwork.chartboost);
    }

    public void loadAds() {
        didFailed = true;
        com.chartboost.sdk.Chartboost.cacheRewardedVideo(location);
        Log.d(TAG, "\t**[chartboost] loadAds " + location);
    }

    public boolean isLoaded() {
        boolean hasVideo = com.chartboost.sdk.Chartboost.hasRewardedVideo(location);
        Log.i(TAG, "\t**[chartboost] " + (hasVideo ? "has video" : "no video load"));
        return hasVideo;
    }

    public void showRewardedVideo() {
        // Nothing is shown when no video is cached for the location, and no callback follows.
        if (com.chartboost.sdk.Chartboost.hasRewardedVideo(location))
            com.chartboost.sdk.Chartboost.showRewardedVideo(location);
    }

    public String getName() {
        return "Chartboost";
    }

    /**
     * Each override calls super first and then logs; only the close, complete and failed-load
     * events are passed on.
     */
    class ChartboostDelegateImpl extends ChartboostDelegate {

        @Override
        public void didCloseRewardedVideo(String location) {
            super.didCloseRewardedVideo(location);
            Log.i(TAG, "\t**[chartboost] didCloseRewardedVideo");
            onRewardedVideoClosedImpl();
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
            Log.i(TAG, "\t**[chartboost] didDismissRewardedVideo");
        }

        @Override
        public void didClickRewardedVideo(String location) {
            super.didClickRewardedVideo(location);
            Log.i(TAG, "\t**[chartboost] didClickRewardedVideo");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            super.didDisplayRewardedVideo(location);
            didFailed = false;
            Log.i(TAG, "\t**[chartboost] didDisplayRewardedVideo");
        }

        @Override
        public void didInitialize() {
            super.didInitialize();
            Log.i(TAG, "\t**[chartboost] didInitialize");
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            Log.i(TAG, "\t**[chartboost] didCompleteRewardedVideo " + location + " " + reward);
            // The reward amount is boxed to an Integer and passed as the reward item.
            onRewardedVideoSuccessImpl(Chartboost.this, reward);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            didFailed = true;
            Log.e(TAG, "\t**[chartboost] didFailToLoadRewardedVideo " + error.toString());
            // The listener receives the error's enum ordinal as the code and the location as the
            // message; for example, a failure at "Main Menu" arrives with the message "Main Menu".
            onRewardedLoadFailedImpl(error.ordinal(), location);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            didFailed = false;
            Log.i(TAG, "\t**[chartboost] didCacheRewardedVideo");
        }

    }
}
