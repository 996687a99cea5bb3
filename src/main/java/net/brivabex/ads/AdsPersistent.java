/*
 * Stores ad-timing values in the app's default shared preferences so they survive restarts: the
 * time an interstitial was last shown, the interstitial frequency cap in minutes, and the time a
 * promote ad was last opened. InterstitialHelper reads the first two to decide whether enough time
 * has passed, and it records the show time when an interstitial opens.
 */
package net.brivabex.ads;

import android.content.Context;
import android.preference.PreferenceManager;

public class AdsPersistent {
    static final String PREF_FULLADS_CAPPING = "pref_capping_ads_full";
    static final String PREF_INTERSTITIAL_TIME_SHOW = "pref_ads_full";
    static final String PREF_PROMOTEADS_CAPPING = "pref_capping_ads_pmt";

    /**
     * Times later than the current clock are dropped, so a stored value never lies in the future
     * and the elapsed period computed from it cannot go negative.
     */
    public static void setLastTimeInterstitialAdsShow(Context context, long lastTimeShown) {
        if (lastTimeShown > System.currentTimeMillis()) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_INTERSTITIAL_TIME_SHOW, lastTimeShown).commit();
    }

    public static long getLastTimeInterstitialAdsShow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(PREF_INTERSTITIAL_TIME_SHOW, 0L);
    }

    public static void setFrequencyCappingFullAds(Context context, long freqCappingMinute) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_FULLADS_CAPPING, freqCappingMinute).commit();
    }

    public static long getFrequencyCappingFullAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_FULLADS_CAPPING,
                10L);
    }

    public static void setLastTimeAdPromoteOpen(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(PREF_PROMOTEADS_CAPPING, System.currentTimeMillis()).commit();
    }

    public static long getLastTimeAdPromoteOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                PREF_PROMOTEADS_CAPPING, 0L);
    }
}
