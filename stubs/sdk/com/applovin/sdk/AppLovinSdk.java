/* Stand-in for the AppLovin SDK, which is not served here: only what the library calls. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /**
     * Does nothing here, unlike AppLovin, which starts initializing its SDK.
     */
    public static void initializeSdk(Context context) {
    }
}
