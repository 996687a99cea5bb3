/*
 * Defines the shared shape of a rewarded video network: subclasses load, report readiness and show
 * an ad, and route their SDK events through three protected helpers to one RewardedVideoListener.
 * Identity comes from the AdNetwork value, which each subclass sets in its constructor and which
 * toString and equals use.
 */
package net.brivabex.ads.mediation;

import net.brivabex.ads.RewardedVideoListener;
import net.brivabex.util.Log;

public abstract class AdsMediationNetwork {

    public enum AdNetwork {
        admob,
        applovin,
        adcolony,
        chartboost,
        inmobi,
        unity
    }

    /**
     * Package-private log tag; each subclass overwrites it in its constructor, so the helpers
     * below log under that network's tag.
     */
    String TAG = "adHelper:base";

    /**
     * Protected so subclasses can read it while building requests; null when never set.
     */
    protected String[] testDeviceIds;
    private String adUnitId;
    private AdNetwork adNetwork;
    private String appId;
    private String zoneId;

    /**
     * May be null, in which case the helpers below only log and the event is dropped.
     */
    protected RewardedVideoListener listener;

    /**
     * Does nothing by default; subclasses override it to start fetching an ad.
     */
    public void loadAds() {

    }

    /**
     * Called when the activity is destroyed; the default does nothing.
     */
    public void onDestroy() {

    }

    public abstract boolean isLoaded();

    public abstract void showRewardedVideo();

    public void setTestDeviceIds(String[] deviceIds) {
        this.testDeviceIds = deviceIds;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdNetwork(AdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    public AdNetwork getAdNetwork() {
        return adNetwork;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public RewardedVideoListener getRewardedVideoListener() {
        return listener;
    }

    protected void onRewardedLoadFailedImpl(int code, String message) {
        Log.d(TAG, "\tonRewardedLoadFailedImpl " + code + " " + message);
        if (listener != null) listener.onRewardedVideoFailedToLoad(code, message);
    }

    /**
     * rewardedItem is whatever the network reports: a RewardItem, an AdColonyV4VCReward, an
     * AppLovinAd or an Integer amount, so listeners must test its type.
     */
    protected void onRewardedVideoSuccessImpl(AdsMediationNetwork network, Object rewardedItem) {
        Log.d(TAG, "\tonRewardedVideoSuccess " + network + rewardedItem);
        if (listener != null) listener.onRewardedVideo(network, rewardedItem);
    }

    protected void onRewardedVideoClosedImpl() {
        Log.d(TAG, "\tonRewardedVideoClosedImpl");
        if (listener != null) listener.onRewardedVideoClosed();
    }

    public String getName() {
        return "AdsMediationNetwork";
    }

    public String toString() {
        return this.adNetwork.toString();
    }

    /**
     * Two instances are equal when they hold the same AdNetwork value, whatever their ids.
     */
    public boolean equals(Object obj) {
        return this.adNetwork.equals(((AdsMediationNetwork)obj).adNetwork);
    }
}
