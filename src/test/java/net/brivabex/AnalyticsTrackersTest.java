/*
 * Tests that screens, events and exceptions reach a tracker, whose hits are read back from
 * Robolectric's log under the tag Tracker. It also tests that nothing is sent before initialize
 * and that a second initialize is refused. Each test starts from a cleared singleton.
 */
package net.brivabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackersTest {
    private Context app;

    @Before
    public void newProcess() throws Exception {
        // Clearing the static field by reflection puts every test back in the uninitialized state;
        // the field name has to match the one AnalyticsTrackers declares.
        Field instance = AnalyticsTrackers.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    /** What reached the tracker. */
    static List<String> hits() {
        List<String> hits = new ArrayList<>();
        // Each log line under the Tracker tag is one hit, kept in the order logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void screensEventsAndExceptionsReachTheTracker() {
        AnalyticsTrackers.initialize(app, 0);
        AnalyticsTrackers.sendScreenAnalytic("home");
        AnalyticsTrackers.sendEventAnalytic("home", "call", "start");
        // The int overload resolves resource ids to their strings, taking them as screen, category
        // and action, so ok, cancel and copy appear as OK, Cancel and Copy.
        AnalyticsTrackers.sendEventAnalytic(android.R.string.ok, android.R.string.cancel, android.R.string.copy);
        AnalyticsTrackers.sendExceptionAnalytic(android.R.string.ok, "boom", true, new IllegalStateException("bad"));

        List<String> hits = hits();
        assertEquals(4, hits.size());
        // The expected strings list the hit's keys in alphabetical order.
        assertEquals("hit {screen=home, type=screenview}", hits.get(0));
        assertEquals("hit {action=start, category=call, screen=home, type=event}", hits.get(1));
        assertEquals("hit {action=Copy, category=Cancel, screen=OK, type=event}", hits.get(2));
        // Only the start and end of the exception hit are checked; the description joins the
        // message, a colon and the exception's toString.
        assertTrue(hits.get(3).startsWith("hit {description=boom:java.lang.IllegalStateException: bad"));
        assertTrue(hits.get(3).endsWith("fatal=true, screen=OK, type=exception}"));
    }

    @Test
    public void beforeInitializeNothingIsSentAndASecondInitializeIsRefused() {
        AnalyticsTrackers.sendScreenAnalytic("home");
        AnalyticsTrackers.sendEventAnalytic("home", "call", "start");
        assertEquals(0, hits().size());
        // Each call made before initialize leaves one line under AnalyticsTrackers.TAG instead of
        // a hit.
        assertEquals(2, ShadowLog.getLogsForTag(AnalyticsTrackers.TAG).size());

        AnalyticsTrackers.initialize(app, 0);
        try {
            // A second initialize must throw IllegalStateException; the empty catch is the passing
            // case.
            AnalyticsTrackers.initialize(app, 0);
            fail("initialized twice");
        } catch (IllegalStateException expected) {
        }
    }
}
