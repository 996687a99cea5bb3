/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

import android.os.Bundle;

public class AdColonyBundleBuilder {
    private static final Bundle bundle = new Bundle();

    public static void setShowPostPopup(boolean show) {
        bundle.putBoolean("show_post_popup", show);
    }

    public static void setShowPrePopup(boolean show) {
        bundle.putBoolean("show_pre_popup", show);
    }

    public static void setZoneId(String zoneId) {
        bundle.putString("zone_id", zoneId);
    }

    public static Bundle build() {
        return new Bundle(bundle);
    }
}
