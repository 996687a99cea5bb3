package net.brivabex.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import net.brivabex.util.Log;

public class WIFIMod {

    /**
     * The MAC address of the Wi-Fi interface, or null where it can't be read.
     */
    public static String getMACAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // A missing service or connection info throws here and ends as null below.
            return wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.e("HD:wifi", "no mac address: " + e.getMessage());
            return null;
        }
    }
}
