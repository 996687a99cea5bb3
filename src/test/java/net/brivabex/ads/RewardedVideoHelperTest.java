/*
 * Robolectric tests that drive RewardedVideoHelper through its mediation networks on a fresh
 * MainLibActivity. The listener set up before each test records every callback as a string in
 * heard, and the tests compare that exact sequence after load, show or activity-hook calls. The
 * tests also check isLoaded and count log lines under the AdColony and Chartboost tags. Networks
 * are expected to be shown in the order they were added.
 */
package net.brivabex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.ArrayList;
import java.util.List;

import net.brivabex.ads.mediation.AdColony;
import net.brivabex.ads.mediation.Admob;
import net.brivabex.ads.mediation.AdsMediationNetwork;
import net.brivabex.ads.mediation.AppLovin;
import net.brivabex.ads.mediation.Chartboost;
import net.brivabex.fakecalllib.MainLibActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoHelperTest {
    private MainLibActivity activity;
    private RewardedVideoHelper helper;
    /**
     * Collects callbacks for one test; it is cleared between shows so each assertion sees only
     * what one show produced.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the helper is built on a
        // live activity.
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        helper = new RewardedVideoHelper(activity);
        helper.setRewardedVideoListener(new RewardedVideoListener() {
            public void onRewardedVideo(AdsMediationNetwork adNetwork, Object reward) {
                // A RewardItem is reduced to its amount, giving strings such as 'reward admob 1';
                // any other reward object is appended as it prints.
                heard.add("reward " + adNetwork + " " + (reward instanceof RewardItem
                        ? ((RewardItem) reward).getAmount() : reward));
            }

            public void onRewardedVideoClosed() {
                heard.add("closed");
            }

            public void onRewardedVideoFailedToLoad(int errorCode, String error) {
                heard.add("failed " + errorCode);
            }
        });
    }

    @Test
    public void eachNetworkLoadsAndTheFirstLoadedShowsWithItsReward() {
        // With no network added, loading is expected to throw IllegalArgumentException rather than
        // quietly do nothing.
        try {
            helper.loadRewardedVideoAd();
            fail("loaded with no network");
        } catch (IllegalArgumentException expected) {
        }
        Admob admob = new Admob(activity, "app");
        admob.setAdUnitId("unit");
        helper.addMediation(admob);
        AdColony adColony = new AdColony(activity, "app", "zone", "unit");
        helper.addMediation(adColony);
        AppLovin appLovin = new AppLovin(activity);
        helper.addMediation(appLovin);
        Chartboost chartboost = new Chartboost(activity, "app", "signature");
        helper.addMediation(chartboost);
        // A single load call is expected to load every added network, not only the first.
        helper.loadRewardedVideoAd();
        assertTrue(helper.isLoaded());
        for (AdsMediationNetwork network : new AdsMediationNetwork[]{admob, adColony, appLovin, chartboost}) {
            assertTrue(network.getName(), network.isLoaded());
        }

        // The first show goes to Admob, the network added first, and is expected to report a
        // reward of amount 1 followed by a close.
        helper.showRewardedVideo();
        assertEquals("[reward admob 1, closed]", heard.toString());
        heard.clear();
        helper.showRewardedVideo();
        assertEquals("[reward adcolony 1, closed]", heard.toString());
        heard.clear();
        helper.showRewardedVideo(); // AdColony's own video is still ready
        assertEquals("[reward adcolony 1 reward, closed]", heard.toString());
        heard.clear();
        // A reward callback whose first argument is false must not reach the listener.
        adColony.onAdColonyV4VCReward(new AdColonyV4VCReward(false, "reward", 1)); // skipped
        assertEquals("[]", heard.toString());
    }

    @Test
    public void aFailedLoadReachesTheListener() {
        helper.addMediation(new Admob(activity, "app")); // no ad unit
        helper.loadRewardedVideoAd();
        // The invalid-request code from the Admob load is expected to reach
        // onRewardedVideoFailedToLoad unchanged, and nothing counts as loaded.
        assertEquals("[failed " + AdRequest.ERROR_CODE_INVALID_REQUEST + "]", heard.toString());
        assertFalse(helper.isLoaded());
    }

    @Test
    public void theActivityHooksReachChartboostOrElseAdColony() {
        helper.addMediation(new AdColony(activity, "app", "zone", "unit"));
        helper.onActivityPause();
        helper.onActivityResume();
        helper.onActivityStart();
        // Of the pause, resume and start calls made with only AdColony present, exactly two are
        // expected to log under the AdColony tag.
        assertEquals(2, ShadowLog.getLogsForTag("AdColony").size());

        // Once Chartboost is added, each of the seven hooks below, back press included, is
        // expected to log under Chartboost, while the AdColony count stays at 2.
        helper.addMediation(new Chartboost(activity, "app", "signature"));
        helper.onActivityCreate();
        helper.onActivityStart();
        helper.onActivityPause();
        helper.onActivityResume();
        helper.onActivityStop();
        helper.onActivityDestroy();
        new AdColonyV4VCAd("zone").show(); // another screen's video
        // A video shown outside the helper must not reach this helper's listener.
        assertEquals("[]", heard.toString());
        // With Chartboost present, back press is not consumed.
        assertFalse(helper.onActivityBackPressed());
        assertEquals(7, ShadowLog.getLogsForTag("Chartboost").size());
        assertEquals(2, ShadowLog.getLogsForTag("AdColony").size());
    }
}
