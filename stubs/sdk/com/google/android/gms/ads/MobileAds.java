/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what the library calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new ad on every call, unlike the Ads SDK, which hands out one shared instance.
        return new StandInRewardedVideoAd();
    }

    /**
     * A load with an ad unit succeeds at once, one without fails as an invalid request; showing a
     * loaded ad opens it, rewards one "reward" and closes it.
     */
    static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(String adUnitId, AdRequest request) {
            loaded = adUnitId != null;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewarded(new RewardItem() {
                    public String getType() {
                        return "reward";
                    }

                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        }
    }
}
