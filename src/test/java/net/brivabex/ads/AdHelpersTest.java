/*
 * Serves a flags JSON from a local LibServer and fetches it into a RemoteConfig. Against it, the
 * test checks that banner, native and interstitial helpers show and load an ad only when the flag
 * named by a string resource is on and the user is not premium. CountingAdView records loadAd
 * calls so loads can be asserted. Premium state lives on TestApp and is switched partway through a
 * test, and the interstitial case also drives the capping through the show time AdsPersistent
 * stores.
 */
package net.brivabex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import net.brivabex.TestApp;
import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.remoteconfig.RemoteConfigTest;
import net.brivabex.stubserver.LibServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The remote flags: "OK" (android.R.string.ok) is on, "Cancel" is off, "Copy" is not set.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    /**
     * Flags are looked up by the string of the resource id, so these ids name the keys in the
     * served JSON.
     */
    static final int ON = android.R.string.ok;
    static final int OFF = android.R.string.cancel;
    static final int UNSET = android.R.string.copy;
    /**
     * Bool resources given as the fallback when a flag is unset; the tests need the first to hold
     * true and the second false.
     */
    static final int TRUE_RES = android.support.v7.appcompat.R.bool.abc_config_actionMenuItemAllCaps;
    static final int FALSE_RES = android.support.v7.appcompat.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent;

    private LibServer server;
    private RemoteConfig config;
    private MainLibActivity activity;

    static class CountingAdView extends NativeExpressAdView {
        int loads;

        CountingAdView(Context context) {
            super(context);
        }

        @Override
        public void loadAd(AdRequest request) {
            // Counts every call, then still loads through NativeExpressAdView.
            loads++;
            super.loadAd(request);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LibServer(0);
        server.serve("/flags.json", "{\"OK\":true,\"Cancel\":false}".getBytes("UTF-8"));
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        // The tests read the flags right after fetchAndWait, so it has to leave the fetched JSON
        // in place before any helper asks.
        config = RemoteConfig.getInstance(activity, server.url("/flags.json"));
        RemoteConfigTest.fetchAndWait(config);
    }

    @After
    public void tearDown() {
        // Each test gets its own server, closed here.
        server.close();
    }

    private CountingAdView banner(int key, boolean def) {
        CountingAdView view = new CountingAdView(activity);
        new BannerHelper(activity, config).initBannerAdView(view, key, def);
        return view;
    }

    @Test
    public void aBannerShowsAndLoadsOnlyWhenTheFlagIsOnForAUserNotPremium() {
        // Flag on with a false default: the flag decides, so the view stays visible and loads
        // once.
        CountingAdView shown = banner(ON, false);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1, shown.loads);

        // Flag off overrides a true default: the view is gone and never loads.
        CountingAdView off = banner(OFF, true);
        assertEquals(View.GONE, off.getVisibility());
        assertEquals(0, off.loads);

        CountingAdView byResource = new CountingAdView(activity);
        // With the flag unset, this overload takes its default from a bool resource; the true one
        // leads to a load.
        new BannerHelper(activity, config).initBannerAdView(byResource, UNSET, TRUE_RES);
        assertEquals(1, byResource.loads);
        new BannerHelper(activity, config).initBannerAdView(byResource, UNSET, FALSE_RES);
        // The same view is reused, and a false resource default hides it.
        assertEquals(View.GONE, byResource.getVisibility());

        ((TestApp) activity.getApplication()).setUserPremium(activity, true);
        // A premium user gets no banner even with the flag on.
        CountingAdView premium = banner(ON, true);
        assertEquals(View.GONE, premium.getVisibility());
        assertEquals(0, premium.loads);
    }

    @Test
    public void aNativeAdShowsLoadsAndReloadsWithTheSameGates() {
        CountingAdView view = new CountingAdView(activity);
        NativeHelper helper = new NativeHelper(activity, config).initNativeAdView(view, ON, false);
        assertEquals(View.VISIBLE, view.getVisibility());
        // reloadAd loads once more, so the view counts two loads.
        helper.reloadAd();
        assertEquals(2, view.loads);

        CountingAdView off = new CountingAdView(activity);
        new NativeHelper(activity, config).initNativeAdView(off, UNSET, FALSE_RES);
        assertEquals(View.GONE, off.getVisibility());
        assertEquals(0, off.loads);

        ((TestApp) activity.getApplication()).setUserPremium(activity, true);
        CountingAdView premium = new CountingAdView(activity);
        new NativeHelper(activity, config).initNativeAdView(premium, ON, true);
        assertEquals(View.GONE, premium.getVisibility());
    }

    @Test
    public void anInterstitialShowsOnlyPastTheCappingUnlessBypassed() {
        InterstitialAd ad = new InterstitialAd(activity);
        InterstitialHelper helper = new InterstitialHelper(activity, ad, config);
        helper.loadInterstitialAd();
        // Flag off: nothing is shown, and the loaded ad stays loaded.
        assertFalse(helper.showAd(OFF, TRUE_RES));
        assertTrue(ad.isLoaded());

        assertTrue(helper.showAd(ON, FALSE_RES));
        // isLoaded turning false is how the test sees that the ad was shown.
        assertFalse(ad.isLoaded()); // shown
        // A show stores its time, which later shows are measured against.
        long opened = AdsPersistent.getLastTimeInterstitialAdsShow(activity);
        assertTrue(opened > 0);

        helper.loadInterstitialAd();
        // A second show right after the first is refused by the capping.
        assertFalse(helper.showAd(ON, FALSE_RES)); // within the 10 minutes
        assertTrue(ad.isLoaded());
        // Moving the stored time back 11 minutes, 660000 ms, puts it outside the 10 minute window,
        // so the next show goes through.
        AdsPersistent.setLastTimeInterstitialAdsShow(activity, opened - 11 * 60 * 1000);
        assertTrue(helper.showAd(ON, FALSE_RES));
        assertFalse(ad.isLoaded());

        helper.loadInterstitialAd();
        helper.setBypassFrequencyCapping(true);
        ((TestApp) activity.getApplication()).setUserPremium(activity, true);
        helper.showAd(ON, FALSE_RES);
        // Premium blocks the show even with bypass on.
        assertTrue(ad.isLoaded()); // never to a premium user
        ((TestApp) activity.getApplication()).setUserPremium(activity, false);
        helper.showAd(ON, FALSE_RES);
        // Once the user is not premium again, the bypass lets the ad show although the last show
        // was moments ago.
        assertFalse(ad.isLoaded()); // within the capping, but bypassed
    }
}
