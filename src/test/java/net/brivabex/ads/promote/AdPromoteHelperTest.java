/*
 * Robolectric tests of AdPromoteHelper against a local LibServer. The server answers the promote
 * URL and serves three 300x200 PNG ads named one, two and three, each tied to a com.example
 * package. Before each test, the helper's static appInstance is reset, the testLocal build type is
 * set, and init runs before a helper is created; tearDown restores the release build type. Loading
 * finishes off the test thread, so load() polls the main looper until the listener records an
 * event. The tests then check the chosen ad, the request headers, the shown dialog, the store
 * intent and the failure statuses.
 */
package net.brivabex.ads.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.brivabex.R;
import net.brivabex.ads.AdsPersistent;
import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.os.BuildInfo;
import net.brivabex.stubserver.LibServer;
import net.brivabex.views.TransparentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPromoteHelperTest {
    private Application app;
    private LibServer server;
    /**
     * Listener callbacks in arrival order; load() and the assertions index into this list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The last ad given to onAdLoaded, kept so a test can inspect its bitmap.
     */
    private AdPromote loaded;
    private AdPromoteHelper helper;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static appInstance by reflection means no instance left by an
        // earlier test carries into this one.
        Field holder = AdPromoteHelper.class.getDeclaredField("appInstance");
        holder.setAccessible(true);
        holder.set(null, null); // a new process
        BuildInfo.buildType = BuildInfo.type.testLocal;
        app = RuntimeEnvironment.getApplication();
        server = new LibServer(Integer.parseInt(app.getString(R.string.app_server_lib_port)));
        server.answerPromoteAt("/" + app.getString(R.string.ad_promote_url));
        // Each ad gets its own image path, so the helper must fetch the image the promote answer
        // points at; the 300-pixel width is checked later.
        for (String n : new String[]{"one", "two", "three"}) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
            server.serve("/img/" + n + ".png", png.toByteArray());
            server.promote(n, "com.example." + n, "/img/" + n + ".png");
        }
        AdPromoteHelper.init(app);
        helper = new AdPromoteHelper();
        helper.setAdPromoteListener(new AdPromoteListener() {
            public void onAdLoaded(AdPromote ad) {
                loaded = ad;
                events.add("loaded " + ad.playstoreId);
            }

            public void onAdFailedToLoad(int status) {
                events.add("failed " + status);
            }

            public void onAdOpened() {
                events.add("opened");
            }

            public void onAdClosed() {
                events.add("closed");
            }
        });
    }

    @After
    public void tearDown() {
        server.close();
        // BuildInfo.buildType is static, so it is put back to release to keep the test build type
        // from reaching other tests.
        BuildInfo.buildType = BuildInfo.type.release;
    }

    /** Loads and runs the main looper until the listener hears of it. */
    private String load() throws InterruptedException {
        // Drains work already queued on the main looper, so events from earlier steps are counted
        // in before and not taken as this load's result.
        shadowOf(Looper.getMainLooper()).idle();
        int before = events.size();
        helper.loadAd();
        // Polls up to 1000 rounds of 10 ms, about 10 s, idling the main looper each round so any
        // result posted there is delivered.
        for (int i = 0; i < 1000 && events.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns the first event after the load, or 'nothing' on timeout, so a failed equality
        // assertion shows what happened.
        return events.size() > before ? events.get(before) : "nothing";
    }

    @Test
    public void anAdIsLoadedShownAndClickedThroughToTheStore() throws Exception {
        // Before any load, show returns null.
        assertNull(helper.show(Robolectric.buildActivity(MainLibActivity.class).setup().get()));
        assertEquals("loaded com.example.one", load());
        assertTrue(helper.isLoaded());
        assertEquals(300, loaded.bitmap.getWidth());
        // The load request is expected to carry a user agent beginning 'Android; ' plus uuid and
        // iv headers.
        assertTrue(server.lastPostHeaders.get("x-user-agent").startsWith("Android; "));
        assertNotNull(server.lastPostHeaders.get("x-uuid"));
        assertNotNull(server.lastPostHeaders.get("x-iv"));

        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        TransparentDialog dialog = helper.show(activity);
        // Idles the main looper so work posted by show runs before the dialog and events are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals("opened", events.get(1));
        // Opening the ad records a positive open time in AdsPersistent.
        assertTrue(AdsPersistent.getLastTimeAdPromoteOpen(app) > 0);

        dialog.findViewById(net.brivabex.R.id.imageViewGooglePlayStore).performClick();
        assertEquals("closed", events.get(2));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.one", store.getDataString());
    }

    @Test
    public void theCloseViewOnlyCloses() throws Exception {
        load();
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        TransparentDialog dialog = helper.show(activity);
        // The close view dismisses the dialog and reports closed without starting any activity.
        dialog.findViewById(net.brivabex.R.id.imageViewClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("closed", events.get(events.size() - 1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aShownAdIsNotPickedAgainWhileOthersRemain() throws Exception {
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        // An ad that has been shown is skipped by the next load, so loads with shows in between
        // give one, then two, then three, in the server's order.
        assertEquals("loaded com.example.one", load());
        helper.show(activity).dismiss();
        assertEquals("loaded com.example.two", load());
        helper.show(activity).dismiss();
        assertEquals("loaded com.example.three", load());
    }

    @Test
    public void anAdPickedAgainComesWithALiveBitmap() throws Exception {
        // With no show in between, the same ad is picked again, and its bitmap must not have been
        // recycled by the second load.
        assertEquals("loaded com.example.one", load());
        assertEquals("loaded com.example.one", load());
        assertFalse(loaded.bitmap.isRecycled());
    }

    @Test
    public void installedAppsAreNotPromoted() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.one";
        // Marking com.example.one as installed makes the helper skip it and load two.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals("loaded com.example.two", load());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        String path = "/" + app.getString(R.string.ad_promote_url);
        // With the promote answer switched off, the path serves an ad carrying only an id, which
        // is expected to give STATUS_INTERNAL_FAILED.
        server.answerPromoteAt(null);
        server.serve(path, "{\"ads\":[{\"id\":\"1\"}]}".getBytes("UTF-8"));
        assertEquals("failed " + AdPromoteListener.STATUS_INTERNAL_FAILED, load());

        // With the server closed, the request cannot connect, which is expected to give
        // STATUS_NETWORK_FAILED.
        server.close();
        assertEquals("failed " + AdPromoteListener.STATUS_NETWORK_FAILED, load());
    }
}
