/* Stand-in for the AppLovin SDK, which is not served here: only what the library calls. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

/**
 * A preload succeeds at once; showing the ad displays it, plays it
 * whole, verifies the reward and hides it.
 */
public class AppLovinIncentivizedInterstitial {
    private static long nextAdId = 1;
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(AppLovinAdLoadListener listener) {
        final long id = nextAdId++;
        ad = new AppLovinAd() {
            public String getType() {
                return "VIDEO";
            }

            public long getAdIdNumber() {
                return id;
            }
        };
        // The listener runs inside preload on the caller's thread, so an ad is always ready on
        // return. The AppLovin SDK loads over the network, reports later and may fail.
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        displayListener.adDisplayed(shown);
        playbackListener.videoPlaybackBegan(shown);
        playbackListener.videoPlaybackEnded(shown, 100, true);
        rewardListener.userRewardVerified(shown, new HashMap<String, String>());
        displayListener.adHidden(shown);
    }
}
