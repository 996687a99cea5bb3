/*
 * Contract for reading and storing, per Context, whether the user has premium status.
 */
package net.brivabex.app;

import android.content.Context;

public interface FreemiumApplication {
	boolean isUserPremium(Context context);
	void setUserPremium(Context context, boolean isUserPremium);
}
