/*
 * Callbacks through which AdPromoteHelper reports load results and dialog events; failures carry
 * one of the STATUS codes.
 */
package net.brivabex.ads.promote;

public interface AdPromoteListener {
	static final int STATUS_NOT_INITIALIZE = 0;
	static final int STATUS_SUCCESS 	   = 1;
	static final int STATUS_INTERNAL_FAILED= 2;
	static final int STATUS_NETWORK_FAILED = 3;
	static final int STATUS_REMOTE_CONTENT_FAILED = 4;

	void onAdLoaded(AdPromote adpromote);
    void onAdFailedToLoad(int status);
    void onAdOpened();
    void onAdClosed();
}
