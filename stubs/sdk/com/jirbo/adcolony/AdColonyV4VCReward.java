/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final boolean success;
    private final String name;
    private final int amount;

    /** success is false for a video that was skipped or aborted. */
    public AdColonyV4VCReward(boolean success, String name, int amount) {
        this.success = success;
        this.name = name;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    @Override
    public String toString() {
        return amount + " " + name;
    }
}
