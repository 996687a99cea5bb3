/*
 * Reads one telephony value, chosen by the enum, through TelephonyManager, and turns an exception,
 * a null or an empty string into null.
 */
package net.brivabex.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.brivabex.util.Log;

public class TelephonyInfo {

    public enum TELEPHONY_INFO {
        IMEI,
        IMSI,
        OPERATOR_NAME
    }

    /**
     * The value the phone gives, or null where it has none or won't say (no permission, no SIM).
     */
    public static String getInfo(Context context, TELEPHONY_INFO info) {
        String value = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each constant maps to one TelephonyManager getter; a missing permission shows up as
            // an exception, which the catch below logs.
            switch (info) {
                case IMEI:
                    value = tm.getDeviceId();
                    break;
                case IMSI:
                    value = tm.getSubscriberId();
                    break;
                case OPERATOR_NAME:
                    value = tm.getNetworkOperatorName();
                    break;
            }
        } catch (Exception e) {
            Log.e("HD:telephony", "no " + info + ": " + e.getMessage());
        }
        // An empty operator name, as with no network, is reported the same as an absent one.
        return (value == null || value.isEmpty()) ? null : value;
    }
}
