/*
 * Serves rewarded videos through the AppLovin SDK's incentivized interstitial. The constructor
 * creates the interstitial for the activity and initializes the SDK. loadAds preloads an ad and
 * reports a failed fetch to the listener, while isLoaded and showRewardedVideo ask the
 * interstitial whether an ad is ready. Showing attaches anonymous listeners that forward a
 * verified reward and the hiding of the ad to the base class helpers; every other event is only
 * logged.
 */
package net.brivabex.ads.mediation;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import net.brivabex.util.Log;

public class AppLovin extends AdsMediationNetwork {

    /**
     * The activity passed to show(), kept from the constructor.
     */
    private Activity context;

    private AppLovinIncentivizedInterstitial rewardedAdLovin;

    public AppLovin(Activity context) {
        this.context = context;
        this.rewardedAdLovin = AppLovinIncentivizedInterstitial.create(context);
        TAG = "adHelper:Rwv-alovin";

        AppLovinSdk.initializeSdk(context);
        setAdNetwork(AdNetwork.applovin);
    }

    public void loadAds() {
        Log.d(TAG, "\t**[applovin] loadAds " + rewardedAdLovin);

        // A successful fetch is only logged; readiness is read later from isAdReadyToDisplay.
        rewardedAdLovin.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Log.d(TAG, "\t**[applovin] adReceived " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.d(TAG, "\t**[applovin] failedToReceiveAd " + errorCode);
                // A failed fetch reaches the listener with AppLovin's error code and a fixed
                // message.
                onRewardedLoadFailedImpl(errorCode, "failed to received ad");
            }
        });
    }

    public boolean isLoaded() {
        return rewardedAdLovin != null ? rewardedAdLovin.isAdReadyToDisplay() : false;
    }

    public void showRewardedVideo() {
        // When no ad is ready, nothing is shown, so no close or reward callback follows.
        if (rewardedAdLovin != null && rewardedAdLovin.isAdReadyToDisplay()) {
            rewardedAdLovin.show(context, new AppLovinAdRewardListener() {
                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                    Log.d(TAG, "\t**[applovin] userRewardVerified " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                    onRewardedVideoSuccessImpl(AppLovin.this, appLovinAd);
                }

                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                    Log.d(TAG, "\t**[applovin] userOverQuota " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                    Log.d(TAG, "\t**[applovin] userRewardRejected " + appLovinAd);
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
                    Log.d(TAG, "\t**[applovin] validationRequestFailed " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }

                @Override
                public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    Log.d(TAG, "\t**[applovin] userDeclinedToViewAd " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    Log.d(TAG, "\t**[applovin] videoPlaybackBegan " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    Log.d(TAG, "\t**[applovin] videoPlaybackEnded " + percentViewed + " " + fullyWatched + " " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    Log.d(TAG, "\t**[applovin] adDisplayed " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    Log.d(TAG, "\t**[applovin] adHidden " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                    onRewardedVideoClosedImpl();
                }
            }, new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                    Log.d(TAG, "\t**[applovin] adClicked " + appLovinAd.getType() + appLovinAd.getAdIdNumber());
                }
            });
        }
    }

    public String getName() {
        return "AppLovin";
    }
}
