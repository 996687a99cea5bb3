/*
 * Sends an error report through LogSender and checks on a local LibServer that exactly one POST
 * arrives at the log path. The post must carry the message and exception in a JSON "log" field and
 * the custom user agent header.
 */
package net.brivabex.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;

import net.brivabex.R;
import net.brivabex.os.BuildInfo;
import net.brivabex.stubserver.LibServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogSenderTest {

    @Test
    public void reportWithExceptionReachesTheLibraryServer() throws Exception {
        BuildInfo.buildType = BuildInfo.type.testLocal;
        Application app = RuntimeEnvironment.getApplication();
        String path = "/" + app.getString(R.string.log_url);
        // The server listens on the port named by the app_server_lib_port resource and closes at
        // the end of the try block.
        try (LibServer server = new LibServer(Integer.parseInt(app.getString(R.string.app_server_lib_port)))) {
            server.keepPostsAt(path);
            LogSender.r(app, "call screen failed", new IllegalStateException("no contact"));
            List<String> posted = server.posted(path);
            // The report may arrive after LogSender.r returns, so the test polls up to 300 times
            // at 50 ms before counting posts.
            for (int i = 0; i < 300 && posted.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, posted.size());
            String log = new JSONObject(posted.get(0)).getString("log");
            assertTrue(log, log.startsWith("call screen failed\njava.lang.IllegalStateException: no contact\n"));
            assertTrue(server.lastPostHeaders.get("x-user-agent").startsWith("Android; "));
        }
    }
}
