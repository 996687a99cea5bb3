/* Stand-in for the AppLovin SDK, which is not served here: only what the library calls. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
