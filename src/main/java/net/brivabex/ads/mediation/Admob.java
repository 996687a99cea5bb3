/*
 * Serves rewarded videos directly from the Google Mobile Ads SDK. The constructor stores the
 * application id, initializes MobileAds with it and registers this object on the shared rewarded
 * video instance. loadAds then requests an ad for the base class ad unit id, which must be set
 * through setAdUnitId beforehand. Load failures, rewards and closes are passed on through the base
 * class helpers, and the other events are only logged.
 */
package net.brivabex.ads.mediation;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import net.brivabex.util.Log;

public class Admob extends AdsMediationNetwork implements RewardedVideoAdListener {

    private Context context;
    private RewardedVideoAd rewardedVideoAd;

    public Admob(Context context, String applicationId) {
        this.context = context;
        TAG = "adHelper:Rwv-admob";

        setAppId(applicationId);
        setAdNetwork(AdNetwork.admob);

        MobileAds.initialize(context, applicationId);

        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    public void loadAds() {
        // Test device ids are optional; if setTestDeviceIds was never called, the request is built
        // without any.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (testDeviceIds != null) {
            for (String deviceId : testDeviceIds) {
                adRequestBuilder.addTestDevice(deviceId);
            }
        }
        AdRequest adRequest = adRequestBuilder.build();
        // Uses the ad unit id held by the base class, which stays null until setAdUnitId is
        // called.
        rewardedVideoAd.loadAd(getAdUnitId(), adRequest);
        Log.d(TAG, "\t**[admob] loadAds " + rewardedVideoAd);
    }

    public boolean isLoaded() {
        return rewardedVideoAd.isLoaded();
    }

    public void showRewardedVideo() {
        // Showing is skipped silently when no ad is loaded, so callers check isLoaded first if
        // they need to know.
        if (rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
    }

    public String getName() {
        return "AdMob";
    }

    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "\t**[admob] onRewardedVideoAdClosed");
        onRewardedVideoClosedImpl();
    }

    public void onRewardedVideoStarted() {
        Log.d(TAG, "\t**[admob] onRewardedVideoStarted");
    }

    /**
     * The message is null because only a numeric error code comes with this event.
     */
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e(TAG, "\t**[admob] onRewardedVideoAdFailedToLoad ERROR! " + errorCode);
        onRewardedLoadFailedImpl(errorCode, null);
    }

    public void onRewarded(RewardItem rewardItem) {
        Log.d(TAG, "\t**[admob] onRewardedVideo " + rewardItem);
        onRewardedVideoSuccessImpl(this, rewardItem);
    }

    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "\t**[admob] onRewardedVideoAdLoaded");
    }

    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "\t**[admob] onRewardedVideoAdOpened");
    }

    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "\t**[admob] onRewardedVideoAdLeftApplication");
    }
}
