package net.brivabex.util;

import android.content.Context;

import net.brivabex.R;
import net.brivabex.os.BuildInfo;

public class ResourceLibUtil {

    /**
     * The library's server for the current BuildInfo.buildType: the release or test production
     * address, or the local host with its port.
     */
    public static String getHostUrl(Context context) {
        switch (BuildInfo.buildType) {
            case testLocal:
                // Host and port are separate resources joined with a colon.
                return context.getString(R.string.app_server_lib_local) + ":"
                        + context.getString(R.string.app_server_lib_port);
            case testProduction:
                return context.getString(R.string.app_server_lib_test);
            // Any other build type, release included, gets the release server.
            default:
                return context.getString(R.string.app_server_lib);
        }
    }
}
