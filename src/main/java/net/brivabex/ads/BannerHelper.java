/*
 * Decides from a remote-config flag and the user's premium status whether a banner AdView is
 * shown, hides it otherwise, and starts loading an ad when it is shown. It also acts as the view's
 * listener and logs load results under the config key. Test device ids must be set before
 * initBannerAdView for them to reach the request.
 */
package net.brivabex.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.brivabex.app.FreemiumApplication;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.util.Log;

public class BannerHelper extends AdListener {
    protected Context context;
    protected RemoteConfig remoteConfig;
    protected String remoteKey;
    protected AdView adView;
    /**
     * Not final, so a subclass can replace it in its constructor to log under its own tag.
     */
    String TAG = "HD:adB-Helper";
    protected String[] testDeviceIds;

    public BannerHelper(Context context, RemoteConfig remoteConfig) {
        this.context = context;
        this.remoteConfig = remoteConfig;
    }

    public void setTestDeviceIds(String[] testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public BannerHelper initBannerAdView(AdView adView, int resKey, int defBooleanResourceId) {
        boolean defVal = context.getResources().getBoolean(defBooleanResourceId);
        return initBannerAdView(adView, resKey, defVal);
    }

    /**
     * The ad shows only when the config flag (falling back to def) is true and the user is not
     * premium; a premium user always gets a GONE view and no request. The listener is attached
     * even when the view is hidden.
     */
    public BannerHelper initBannerAdView(AdView adView, int resKey, boolean def) {
        this.adView = adView;
        this.remoteKey = context.getString(resKey);
        boolean showAd = remoteConfig.getBoolean(this.remoteKey, def);
        showAd &= !((FreemiumApplication) context.getApplicationContext())
                .isUserPremium(context);
        adView.setVisibility(showAd ? View.VISIBLE : View.GONE);
        adView.setAdListener(this);

        if (showAd) {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (testDeviceIds != null) {
                for (String id : testDeviceIds) builder.addTestDevice(id);
            }

            Log.i(TAG, "\tload ad...");
            adView.loadAd(builder.build());
        }

        Log.i(TAG, (showAd ? "\tshow ad" : "\tnot show ad") + " of " + this.remoteKey);
        return this;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        Log.e(TAG, this.remoteKey + " not load:" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.i(TAG, this.remoteKey + " ad loaded");
    }

}
