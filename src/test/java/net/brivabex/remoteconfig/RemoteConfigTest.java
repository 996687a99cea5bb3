/*
 * Checks RemoteConfig against a local LibServer serving a JSON file. It covers one instance per
 * URL, defaults before and after a fetch, a failed fetch keeping the previous values, and kept
 * values coming back in a new instance. fetchAndWait is the shared helper that starts a fetch and
 * waits for it to end either way. The server starts before each test and closes after it.
 */
package net.brivabex.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.Map;

import net.brivabex.stubserver.LibServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private LibServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        server = new LibServer(0);
        // The served JSON has only ads_on and title, so every other key read in the tests must
        // fall back to its default.
        server.serve("/config.json", "{\"ads_on\":true,\"title\":\"hello\"}".getBytes("UTF-8"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Fetches and waits until the fetch time moves or a failure is logged. */
    public static void fetchAndWait(RemoteConfig config) throws InterruptedException {
        long before = config.getFetchTimeMillis();
        int failures = ShadowLog.getLogsForTag(RemoteConfig.TAG).size();
        config.fetch();
        for (int i = 0; i < 500 && config.getFetchTimeMillis() == before
                && ShadowLog.getLogsForTag(RemoteConfig.TAG).size() == failures; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aFetchedConfigIsReadWithDefaultsForWhatItLacks() throws Exception {
        RemoteConfig config = RemoteConfig.getInstance(context, server.url("/config.json"));
        // The same URL gives the same object, and another URL gives a new one.
        assertSame(config, RemoteConfig.getInstance(context, server.url("/config.json")));
        assertNotSame(config, RemoteConfig.getInstance(context, server.url("/other.json")));
        // Before any fetch there is no JSON, and every getter returns its default.
        assertNull(config.getJsonConfig());
        assertFalse(config.getBoolean("ads_on", false));
        assertEquals("def", config.getString("title", "def"));

        fetchAndWait(config);
        assertTrue(config.getFetchTimeMillis() > 0);
        assertTrue(config.getBoolean("ads_on", false));
        assertEquals("hello", config.getString("title", "def"));
        assertTrue(config.getBoolean("missing", true));
        assertEquals("def", config.getString("missing", "def"));
    }

    @Test
    public void aFailedFetchKeepsTheOldConfigWhichOutlivesTheInstance() throws Exception {
        RemoteConfig config = RemoteConfig.getInstance(context, server.url("/config.json"));
        fetchAndWait(config);
        long fetched = config.getFetchTimeMillis();

        // Invalid JSON makes the next fetch fail.
        server.serve("/config.json", "not json".getBytes("UTF-8"));
        fetchAndWait(config);
        assertEquals(fetched, config.getFetchTimeMillis());
        assertEquals("hello", config.getString("title", "def"));

        // a new process: the instance is made again from what was kept
        Field instances = RemoteConfig.class.getDeclaredField("instances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        // No fetch happens here, yet the old fetch time and title are present, so they were kept
        // outside the instance map.
        RemoteConfig again = RemoteConfig.getInstance(context, server.url("/config.json"));
        assertNotSame(config, again);
        assertEquals(fetched, again.getFetchTimeMillis());
        assertEquals("hello", again.getString("title", "def"));
    }
}
