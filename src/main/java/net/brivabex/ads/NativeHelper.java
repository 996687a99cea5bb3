/*
 * Does for a NativeExpressAdView what BannerHelper does for a banner: it reads a remote-config
 * flag, hides the view for premium users or when the flag is off, and loads an ad when the view is
 * shown. It reuses the inherited context, config, key and test ids. reloadAd issues a fresh
 * request for the stored view or a given one without rechecking config or premium status.
 */
package net.brivabex.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import net.brivabex.app.FreemiumApplication;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.util.Log;

public class NativeHelper extends BannerHelper {
    /**
     * Separate from the inherited AdView field, which this class never sets; reloadAd() uses this
     * one, so initNativeAdView must run first or it is null.
     */
    private NativeExpressAdView adView;

    public NativeHelper(Context context, RemoteConfig remoteConfig) {
        super(context, remoteConfig);
        // Overwrites the inherited tag so this helper's logs can be told apart from the banner
        // helper's.
        TAG = "HD:adN-Helper";
    }

    /**
     * Same rule as the banner: visible and loaded only when the flag is true and the user is not
     * premium.
     */
    public NativeHelper initNativeAdView(NativeExpressAdView adView, int resKey, boolean def) {
        this.adView = adView;
        this.adView.setAdListener(this);
        remoteKey = context.getString(resKey);
        boolean showAd = remoteConfig.getBoolean(remoteKey, def);
        showAd &= !((FreemiumApplication) context.getApplicationContext())
                .isUserPremium(context);
        adView.setVisibility(showAd ? View.VISIBLE : View.GONE);

        if (showAd) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (testDeviceIds != null) {
                for (String id : testDeviceIds) builder.addTestDevice(id);
            }

            adView.loadAd(builder.build());
        }

        Log.i(TAG, (showAd ? "\tshow ad" : "\tnot show ad") + " of " + remoteKey);
        return this;
    }

    public NativeHelper initNativeAdView(NativeExpressAdView adView, int resKey,
            int defIntBoolean) {
        boolean val = context.getResources().getBoolean(defIntBoolean);
        return initNativeAdView(adView, resKey, val);
    }

    public void reloadAd() {
        reloadAd(this.adView);
    }

    /**
     * Works on any view passed in, even one never set up through initNativeAdView.
     */
    public void reloadAd(NativeExpressAdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (testDeviceIds != null) {
            for (String id : testDeviceIds) builder.addTestDevice(id);
        }

        adView.loadAd(builder.build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String cause = "";
        // Unlisted codes log with an empty cause.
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

        Log.e(TAG, remoteKey + " not load[" + errorCode + "] " + cause);
    }

    @Override
    public void onAdLoaded() {
        Log.i(TAG, remoteKey + " ad loaded");
    }

}
