/*
 * Fans out rewarded-video work across a list of mediation networks kept in insertion order:
 * loading asks every network to load, showing uses the first one that reports loaded, and one
 * listener is shared by all of them. The Activity lifecycle hooks forward to the Chartboost or
 * AdColony SDK only when a network of that kind has been added. They cast the constructor context
 * to Activity, so it must be one in that case.
 */
package net.brivabex.ads;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColony;

import java.util.ArrayList;
import java.util.List;

import net.brivabex.ads.mediation.AdsMediationNetwork;

public class RewardedVideoHelper {
    private Context context;
    final String TAG = "HD:adV-Helper";

    private RewardedVideoListener listener;

    private List<AdsMediationNetwork> adsMediationNetworks;

    private String[] testDeviceIds;

    public RewardedVideoHelper(Context context) {
        this.context = context;
        adsMediationNetworks = new ArrayList<>();
    }

    public void setTestDeviceIds(String[] testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    /**
     * Duplicates, judged by equals, are ignored; a new network gets the current listener, so
     * adding networks and setting the listener may happen in either order.
     */
    public void addMediation(AdsMediationNetwork adsMedNetwork) {
        if (!adsMediationNetworks.contains(adsMedNetwork)) {
            adsMediationNetworks.add(adsMedNetwork);
            adsMedNetwork.setRewardedVideoListener(listener);
        }
    }

    /**
     * Throws if no network was added; test ids are pushed to each network right before it loads,
     * so they must be set before this call.
     */
    public RewardedVideoHelper loadRewardedVideoAd() {
        if (adsMediationNetworks.isEmpty()) {
            throw new IllegalArgumentException("no mediation network.");
        }

        for (AdsMediationNetwork adsMedNetwork : adsMediationNetworks) {
            adsMedNetwork.setTestDeviceIds(testDeviceIds);
            adsMedNetwork.loadAds();
        }
        return this;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
        for (AdsMediationNetwork adNetwork : adsMediationNetworks) {
            adNetwork.setRewardedVideoListener(listener);
        }
    }

    /**
     * True if any network is loaded; false for an empty list.
     */
    public boolean isLoaded() {
        boolean loaded = false;
        for (AdsMediationNetwork adsMedNetwork : adsMediationNetworks) {
            loaded |= adsMedNetwork.isLoaded();
        }
        return loaded;
    }

    /**
     * Only the first loaded network in addition order shows; nothing happens when none is loaded.
     */
    public void showRewardedVideo() {
        for (AdsMediationNetwork adsMedNetwork : adsMediationNetworks) {
            if (adsMedNetwork.isLoaded()) {
                adsMedNetwork.showRewardedVideo();
                break;
            }
        }
    }

    public void onActivityStart() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onStart((Activity) context);
        }
    }

    /**
     * Compares each network's getAdNetwork() value with equals and stops at the first match.
     */
    public boolean isContainsAdNetwork(AdsMediationNetwork.AdNetwork adNetwork) {
        boolean contains = false;
        for (AdsMediationNetwork adsMediationNetwork : adsMediationNetworks) {
            if (adNetwork.equals(adsMediationNetwork.getAdNetwork())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public void onActivityCreate() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onCreate((Activity) context);
        }
    }

    /**
     * Only one SDK is paused: Chartboost when present, otherwise AdColony.
     */
    public void onActivityPause() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onPause((Activity) context);
        } else if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.adcolony)) {
            AdColony.pause();
        }
    }

    public void onActivityResume() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onResume((Activity) context);
        } else if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.adcolony)) {
            AdColony.resume((Activity) context);
        }
    }

    public void onActivityStop() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onStop((Activity) context);
        }
    }

    /**
     * Chartboost's destroy hook runs before each network's own onDestroy.
     */
    public void onActivityDestroy() {
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            Chartboost.onDestroy((Activity) context);
        }
        for (AdsMediationNetwork adsMedNetwork : adsMediationNetworks) {
            adsMedNetwork.onDestroy();
        }
    }

    /**
     * Returns false unless Chartboost is present and reports that it handled the back press.
     */
    public boolean onActivityBackPressed() {
        boolean consumed = false;
        if (isContainsAdNetwork(AdsMediationNetwork.AdNetwork.chartboost)) {
            consumed = Chartboost.onBackPressed();
        }
        return consumed;
    }
}
