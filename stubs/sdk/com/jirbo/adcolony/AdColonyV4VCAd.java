/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

/**
 * Ready when its zone was configured; showing it starts, rewards each V4VC listener with one
 * "reward" for the whole view and finishes.
 */
public class AdColonyV4VCAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public String getRewardName() {
        return "reward";
    }

    public int getRewardAmount() {
        return 1;
    }

    public int getRemainingViewsUntilReward() {
        return 1;
    }

    public int getViewsPerReward() {
        return 1;
    }

    public boolean isReady() {
        // Configured is enough here; AdColony also needs a video fetched for the zone.
        return AdColony.zones.contains(zoneId);
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        if (listener != null) {
            listener.onAdColonyAdStarted(this);
        }
        for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
            v4vcListener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, getRewardName(), getRewardAmount()));
        }
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
