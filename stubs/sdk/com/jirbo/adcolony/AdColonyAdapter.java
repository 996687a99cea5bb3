/* Stand-in for the AdColony SDK, which is not served here: only what the library calls. */
package com.jirbo.adcolony;

/**
 * Names the mediation adapter that the network extras are for.
 */
public class AdColonyAdapter {
}
