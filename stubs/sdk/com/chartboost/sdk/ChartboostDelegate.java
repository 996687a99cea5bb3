/* Stand-in for the Chartboost SDK, which is not served here: only what the library calls. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public class ChartboostDelegate {
    public void didInitialize() {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didCloseRewardedVideo(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didClickRewardedVideo(String location) {
    }
}
