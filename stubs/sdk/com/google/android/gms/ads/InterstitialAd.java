/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what the library calls. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A load succeeds at once; showing a loaded ad opens it, then closes it.
 */
public final class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Ignored here; the Ads SDK throws on loadAd without it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
