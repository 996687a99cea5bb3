/*
 * Callbacks shared by all mediation networks for a reward, a closed video and a load failure.
 */
package net.brivabex.ads;

import net.brivabex.ads.mediation.AdsMediationNetwork;

public interface RewardedVideoListener {
    void onRewardedVideo(AdsMediationNetwork adNetwork, Object reward);
    void onRewardedVideoClosed();
    void onRewardedVideoFailedToLoad(int errorCode, String error);
}
