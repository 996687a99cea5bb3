/*
 * Serves rewarded videos from AdColony by two routes at once: a MobileAds rewarded video routed
 * through the AdColony mediation adapter, and a direct AdColony V4VC ad for the same zone. The
 * constructor configures the static AdColony SDK and registers this object as a listener. loadAds
 * requests the MobileAds ad and builds a fresh V4VC ad, and it must run before isLoaded or
 * showRewardedVideo, because both read that V4VC ad. Rewards and closes from either route reach
 * the one RewardedVideoListener through the base class helpers.
 */
package net.brivabex.ads.mediation;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import net.brivabex.app.Application;
import net.brivabex.os.Device;
import net.brivabex.util.Log;

public class AdColony extends AdsMediationNetwork implements
        RewardedVideoAdListener, AdColonyV4VCListener, AdColonyAdListener, AdColonyAdAvailabilityListener {

    private Context context;
    /**
     * Zone and ad unit live in these private fields, apart from the base class zoneId and
     * adUnitId, so getZoneId and getAdUnitId do not return them.
     */
    private String zoneId;
    private String adsUnitId;

    private RewardedVideoAd rewardedVideoAd;
    private AdColonyV4VCAd rewardedV4VC;

    public AdColony(Activity context, String applicationId, String zoneId, String adsUnitId) {
        this.zoneId = zoneId;
        this.adsUnitId = adsUnitId;
        TAG = "adHelper:Rwv-clony";

        // Gives AdColony the app's versionCode and store; for example, versionCode 42 yields
        // "version:42,store:google".
        String options = "version:" + Application.fromContext(context).versionCode + ",store:google";
        com.jirbo.adcolony.AdColony.configure(context, options, applicationId, zoneId);
        com.jirbo.adcolony.AdColony.setDeviceID(Device.fromContext(context).getDeviceId());
        // The listeners are registered on static AdColony state until onDestroy takes them off.
        com.jirbo.adcolony.AdColony.addV4VCListener(this);
        com.jirbo.adcolony.AdColony.addAdAvailabilityListener(this);

        // On the MobileAds route, the rewarded video instance reports its load, reward and close
        // events back to this object.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);

        setAdNetwork(AdNetwork.adcolony);
    }

    public void loadAds() {
        // These builder settings are static calls that build() reads below, so they must come
        // before the request is built; both popups are turned off.
        AdColonyBundleBuilder.setShowPostPopup(false);
        AdColonyBundleBuilder.setShowPrePopup(false);
        AdColonyBundleBuilder.setZoneId(zoneId);

        AdRequest rewardedVideoRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                .build();
        this.rewardedVideoAd.loadAd(adsUnitId, rewardedVideoRequest);

        // Each call replaces the V4VC ad with a new one for the zone; with this object as its
        // listener, a finished attempt arrives in onAdColonyAdAttemptFinished.
        this.rewardedV4VC = new AdColonyV4VCAd(zoneId);
        this.rewardedV4VC.withListener(this);

        Log.d.printf(TAG, "\t**[adcolony] loadAds name:%s amount:%d remaining:%d viewPerRewarded:%d ",
                rewardedV4VC.getRewardName(),
                rewardedV4VC.getRewardAmount(),
                rewardedV4VC.getRemainingViewsUntilReward(),
                rewardedV4VC.getViewsPerReward());
    }

    public boolean isLoaded() {
        Log.d.printf(TAG, "\t**[adcolony] is ready=%b name:%s amount:%d remaining:%d viewPerRewarded:%d ",
                rewardedV4VC.isReady(),
                rewardedV4VC.getRewardName(),
                rewardedV4VC.getRewardAmount(),
                rewardedV4VC.getRemainingViewsUntilReward(),
                rewardedV4VC.getViewsPerReward());

        // Ready if either route has an ad; the non-short-circuit | evaluates both sides, so the
        // V4VC ad must already exist even when the MobileAds ad is loaded.
        return rewardedVideoAd.isLoaded() | rewardedV4VC.isReady();
    }

    public void showRewardedVideo() {
        // The MobileAds ad takes priority, and the V4VC ad is shown only when that one is not
        // loaded; if neither is ready, nothing is shown and no callback follows.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            return;
        }

        if (rewardedV4VC.isReady())
            rewardedV4VC.show();
    }

    public String getName() {
        return "AdColony";
    }

    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "\t**[adcolony] onRewardedVideoAdClosed");
        onRewardedVideoClosedImpl();
    }

    public void onRewardedVideoStarted() {
        Log.d(TAG, "\t**[adcolony] onRewardedVideoStarted");
    }

    /**
     * Only the MobileAds route reports load failures here, passing its error code with a null
     * message.
     */
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.e(TAG, "\t**[adcolony] onRewardedVideoAdFailedToLoad ERROR! " + errorCode);
        onRewardedLoadFailedImpl(errorCode, null);
    }

    /**
     * The listener receives this network and the MobileAds RewardItem.
     */
    public void onRewarded(RewardItem rewardItem) {
        Log.d(TAG, "\t**[adcolony] onRewardedVideo " + rewardItem);
        onRewardedVideoSuccessImpl(this, rewardItem);
    }

    public void onRewardedVideoAdLoaded() {
        Log.d(TAG, "\t**[adcolony] onRewardedVideoAdLoaded");
    }

    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "\t**[adcolony] onRewardedVideoAdOpened");
    }

    public void onRewardedVideoAdLeftApplication() {
        Log.d(TAG, "\t**[adcolony] onRewardedVideoAdLeftApplication");
    }

    /**
     * A V4VC reward is reported with the AdColonyV4VCReward object as the item, whereas MobileAds
     * rewards come in as a RewardItem. Listeners must therefore handle both types. A skipped or
     * aborted video gives no reward.
     */
    public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
        Log.d(TAG, "\t**[adcolony] onAdColonyV4VCReward " + adColonyV4VCReward);
        if (adColonyV4VCReward.success())
            onRewardedVideoSuccessImpl(this, adColonyV4VCReward);
    }

    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        Log.d(TAG, "\t**[adcolony] onAdColonyAdStarted " + adColonyAd);
    }

    /**
     * A finished V4VC attempt, watched or not, reports a close to the listener; any reward arrives
     * separately through onAdColonyV4VCReward.
     */
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        Log.d(TAG, "\t**[adcolony] onAdColonyAdAttemptFinished " + adColonyAd);
        onRewardedVideoClosedImpl();
    }

    @Override
    public void onDestroy() {
        // Removes the two static listeners added in the constructor; the listener set on
        // rewardedVideoAd is left in place.
        com.jirbo.adcolony.AdColony.removeV4VCListener(this);
        com.jirbo.adcolony.AdColony.removeAdAvailabilityListener(this);
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean b, String s) {
        Log.d(TAG, "\t**[adcolony] onAdColonyAdAvailabilityChange " + b + " " + s);
    }
}
