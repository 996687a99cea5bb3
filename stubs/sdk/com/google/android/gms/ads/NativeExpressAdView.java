/* Stand-in for the Google Mobile Ads SDK, which is not served here: only what the library calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends AdView only here; in the Ads SDK both are separate views.
 */
public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
