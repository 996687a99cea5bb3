/*
 * Extends Volley's JsonObjectRequest only to replace its headers with ones HeaderFactory builds
 * from the stored context.
 */
package net.brivabex.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import net.brivabex.http.HeaderFactory;

import org.json.JSONObject;

/**
 * A Volley JSON object request that sends HeaderFactory's user agent and device info headers.
 */
public class CustomJsonObjectRequest extends JsonObjectRequest {
    private final Context context;

    public CustomJsonObjectRequest(Context context, int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The user agent map is the base and the device info entries are added to it, so on a
        // shared key the device info value wins. The map HeaderFactory returns is changed in place
        // and must allow that.
        Map<String, String> headers = HeaderFactory.createCustomUserAgent(context);
        headers.putAll(HeaderFactory.createCustomDeviceInfo(context));
        return headers;
    }
}
