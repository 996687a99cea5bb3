/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    private final String name;
    private final int amount;

    AdColonyV4VCReward(String name, int amount) {
        this.name = name;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + name;
    }
}
