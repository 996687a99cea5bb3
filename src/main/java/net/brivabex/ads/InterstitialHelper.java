/*
 * Wraps one InterstitialAd, registers itself as its listener, and gates each show on a
 * remote-config flag, a frequency cap read from AdsPersistent, the user's premium status and
 * whether an ad is loaded. Callers set the ad unit id, call loadInterstitialAd, then call showAd
 * at a display point. onAdOpened stores the open time that the next showAd compares against the
 * cap. An open must come before a close, or onAdClosed throws.
 */
package net.brivabex.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.brivabex.app.FreemiumApplication;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.util.Log;

public class InterstitialHelper extends AdListener {
    private Context context;
    private RemoteConfig remoteConfig;
    private InterstitialAd interstitialAd;
    private String[] testDeviceIds;
    static final String TAG = "HD:adI-Helper";
    /**
     * Set on the first open and never cleared; onAdClosed requires it.
     */
    private boolean adOpenSuperCalled;
    /**
     * When true, showAd skips the elapsed-time check but still requires a loaded ad and a
     * non-premium user.
     */
    private boolean bypassFrequencyCapping;

    public InterstitialHelper(Context context, InterstitialAd interstitialAd, RemoteConfig remoteConfig) {
        this.context = context;
        this.remoteConfig = remoteConfig;
        this.interstitialAd = interstitialAd;
        interstitialAd.setAdListener(this);
    }

    public void setInterstitialAdId(String id) {
        this.interstitialAd.setAdUnitId(id);
    }

    /**
     * Returns false when the config flag is off or the cap has not passed; once the cap has passed
     * it returns true whether or not show() actually ran. Example: a cap of 10 minutes gives
     * 600000 ms, so with the last show 5 minutes ago (300000 ms) no ad is shown and false is
     * returned. With no stored show time the period counts from 0, so the first call passes the
     * default 10-minute cap.
     */
    public boolean showAd(int remoteKey, int defBoolResVal) {
        String key = context.getString(remoteKey);
        boolean remoteVal = remoteConfig.getBoolean(key, context.getResources().getBoolean(defBoolResVal));
        boolean showAd = remoteVal;

        Log.i(TAG, "\t" + (remoteVal ? "show ad" : "not show ad") + " by config \"" + key + "\"");

        if (remoteVal) {
            long lastTimeOpened = AdsPersistent.getLastTimeInterstitialAdsShow(context);
            long freqCappingMinute = AdsPersistent.getFrequencyCappingFullAds(context);
            Log.i(TAG, "\tad capping " + freqCappingMinute + "min.");
            boolean isPremium = ((FreemiumApplication) context.getApplicationContext())
                    .isUserPremium(context);
            long openedPeriod = System.currentTimeMillis() - lastTimeOpened;

            if (bypassFrequencyCapping || openedPeriod > freqCappingMinute * 60 * 1000) {
                Log.i(TAG, "\tcapping is over, show ad " + (openedPeriod / 60000) + "min.");
                if (interstitialAd != null && interstitialAd.isLoaded() && !isPremium) {
                    showAd = true;
                    interstitialAd.show();
                }
            } else {
                Log.i(TAG, "\tno ad, too short " + (openedPeriod / 60000) + "min.");
                showAd = false;
            }
        }

        return showAd;
    }

    public void setBypassFrequencyCapping(boolean bypassFrequencyCapping) {
        this.bypassFrequencyCapping = bypassFrequencyCapping;
    }

    public void setTestDeviceIds(String[] testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    @Override
    public void onAdOpened() {
        adOpenSuperCalled = true;
        // Recording the time here rather than in showAd means only an actual open starts the
        // capping period.
        AdsPersistent.setLastTimeInterstitialAdsShow(context, System.currentTimeMillis());
        Log.i(TAG, "\tonAdOpened " + interstitialAd);
    }

    @Override
    public void onAdClosed() {
        if (!adOpenSuperCalled) {
            throw new IllegalStateException("super.onAdOpened is not called.");
        }
        Log.i(TAG, "\tonAdClosed " + interstitialAd);
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, "onAdLoaded " + interstitialAd);
    }

    public InterstitialHelper loadInterstitialAd() {
        Log.i(TAG, "\tload new ad... (is loaded:" + interstitialAd.isLoaded() + ")");
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceIds != null) for (String id : testDeviceIds) builder.addTestDevice(id);
        interstitialAd.loadAd(builder.build());
        return this;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String cause = "";
        // Codes outside these four leave the cause empty; the failure is only logged and no reload
        // is started.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                cause = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                cause = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                cause = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                cause = "ERROR_CODE_NO_FILL";
                break;
        }

        Log.i(TAG, "\tonAdFailedToLoad " + errorCode + ":" + cause);
    }

    @Override
    public void onAdLeftApplication() {
        Log.i(TAG, "\tonAdLeftApplication");
    }

}
