/*
 * Robolectric tests of RemoteConfigFragment, a debug screen that fetches a remote config from the
 * url in its arguments and lists its keys, values and fetch time. show() attaches the fragment to
 * a fresh activity with commitNow, so its view exists at once. The fetch runs on the screen's own
 * thread and posts its results to the main looper. Tests therefore idle the looper while polling,
 * or only sleep when they must look at the screen before the posted update runs. Local LibServer
 * instances, or a silent socket for the timeout case, stand behind the url.
 */
package net.brivabex.fakecalllib.debughelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.R;
import net.brivabex.remoteconfig.RemoteConfig;
import net.brivabex.stubserver.LibServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFragmentTest {

    /**
     * commitNow runs the transaction synchronously, so getView is non-null as soon as this
     * returns.
     */
    static RemoteConfigFragment show(String url) {
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        RemoteConfigFragment fragment = new RemoteConfigFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper while the screen's own thread works, until done or 20 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Idling the looper each round lets callbacks the screen posted run, which is what lets
        // done become true.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the screen's own thread without running the main looper, until done or 20 s. */
    static void sleepUntil(BooleanSupplier done) throws InterruptedException {
        // Because the looper is not idled, anything the screen posted stays queued, so a test can
        // inspect the screen between a fetch and its update.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenListsTheFetchedKeysValuesAndFetchTime() throws Exception {
        try (LibServer server = new LibServer(0)) {
            // A key whose value is null is expected to be listed with '-' as its value.
            server.serve("/rc.json", "{\"title\":\"hello\",\"none\":null}".getBytes("UTF-8"));
            RemoteConfigFragment fragment = show(server.url("/rc.json"));
            // The label text from before the fetch is captured so the wait ends as soon as it
            // changes.
            String before = text(fragment.getView(), R.id.textViewRmcUpdated);
            idleUntil(() -> !before.equals(text(fragment.getView(), R.id.textViewRmcUpdated)));

            // getInstance with the same url is expected to return the config the screen fetched,
            // so its fetch time is the one formatted as HH:mm:ss.
            long fetched = RemoteConfig.getInstance(fragment.getActivity(), server.url("/rc.json"))
                    .getFetchTimeMillis();
            assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(fetched)),
                    text(fragment.getView(), R.id.textViewRmcUpdated));
            ListView list = (ListView) fragment.getView().findViewById(R.id.listViewRemoteConfig);
            ListAdapter adapter = list.getAdapter();
            // Both keys are listed, including the one whose value is null.
            assertEquals(2, adapter.getCount());
            for (int i = 0; i < 2; i++) {
                View row = adapter.getView(i, null, list);
                String key = text(row, R.id.textViewRmcKey);
                assertEquals(key.equals("title") ? "hello" : "-", text(row, R.id.textViewRmcValue));
            }
        }
    }

    @Test
    public void theListKeepsItsRowsUntilTheScreenHandsItTheFetchedConfig() throws Exception {
        try (LibServer server = new LibServer(0)) {
            String url = server.url("/rc.json");
            server.serve("/rc.json", "{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}".getBytes("UTF-8"));
            RemoteConfig config = RemoteConfig.getInstance(RuntimeEnvironment.getApplication(), url);
            // A first fetch fills the config with three keys; the server is then switched to a
            // two-key answer.
            config.fetch();
            sleepUntil(() -> config.getFetchTimeMillis() != 0);
            server.serve("/rc.json", "{\"a\":\"x\",\"b\":\"y\"}".getBytes("UTF-8"));

            RemoteConfigFragment fragment = show(url);
            long cached = config.getFetchTimeMillis();
            // Waits for the screen's own refetch to finish without running the main looper, so its
            // posted update is still pending.
            sleepUntil(() -> config.getFetchTimeMillis() != cached);
            ListView list = (ListView) fragment.getView().findViewById(R.id.listViewRemoteConfig);
            list.layout(0, 0, 480, 800); // before the main looper runs what the screen posted
            // The freshly laid-out list still shows the three cached rows, with c's value 3 in the
            // third row.
            assertEquals(3, list.getChildCount());
            assertEquals("3", text(list.getChildAt(2), R.id.textViewRmcValue));

            // Once the posted update runs, the adapter holds the two fetched keys, and a's value
            // is x.
            idleUntil(() -> list.getAdapter().getCount() == 2);
            assertEquals("x", text(list.getAdapter().getView(0, null, list), R.id.textViewRmcValue));
        }
    }

    @Test
    public void aFetchWithNoAnswerShowsTheTimeout() throws Exception {
        // The socket is bound with a backlog of 1 but never accepts or answers, so the fetch waits
        // until it times out.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            show("http://127.0.0.1:" + silent.getLocalPort() + "/rc.json");
            assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the screen is not held up
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The timeout is reported as an alert dialog titled 'timeout'.
            assertEquals("timeout", shadowOf(dialog).getTitle().toString());
        }
    }

    @Test
    public void aMissingUrlIsRefused() {
        try {
            // setArguments is expected to throw IllegalArgumentException as soon as it is given a
            // bundle with no url.
            new RemoteConfigFragment().setArguments(new Bundle());
            fail("no url was taken");
        } catch (IllegalArgumentException expected) {
        }
    }
}
