/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
