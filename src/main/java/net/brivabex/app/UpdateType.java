/*
 * Update urgency: general lets the user close the update dialog, while critical offers only the
 * update button and blocks cancelling.
 */
package net.brivabex.app;

public enum UpdateType {
	general,
	critical
}
