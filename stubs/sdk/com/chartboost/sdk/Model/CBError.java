/* Stand-in for the Chartboost SDK, which is not served here: only what the library calls. */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        INTERNAL,
        SESSION_NOT_STARTED
    }
}
