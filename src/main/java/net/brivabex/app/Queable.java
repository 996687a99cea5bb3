/*
 * Accepts Volley requests for queuing and exposes a RequestQueue; AdPromoteHelper casts its stored
 * context to this type.
 */
package net.brivabex.app;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public interface Queable {
	<T> void addToQueue(Request<T> request);
	RequestQueue getRequestQueue();
}
