/*
 * Sends messages to a remote log endpoint without blocking or throwing back to the caller. Both r
 * overloads reduce their input to one string, and sendLog wraps it as a JSON object under the key
 * "log" in a POST request. Callers need a Context whose application context implements Queable.
 */
package net.brivabex.log;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.brivabex.R;
import net.brivabex.app.Queable;
import net.brivabex.util.ResourceLibUtil;
import net.brivabex.volley.CustomJsonObjectRequest;

import org.json.JSONObject;

/**
 * The r overloads build a message and hand it to sendLog, which posts it to the library's server
 * through the application's Volley queue; the answer is ignored and a failure is only logged.
 */
public class LogSender {

    public static void r(Context context, String msg) {
        sendLog(context, msg);
    }

    /**
     * A null Throwable sends msg unchanged; otherwise the stack trace is appended after a newline.
     */
    public static void r(Context context, String msg, Throwable e) {
        String m = msg;
        if (e != null) {
            m = m + "\n" + Log.getStackTraceString(e);
        }
        sendLog(context, m);
    }

    private static void sendLog(Context context, String msg) {
        try {
            // The endpoint is the host URL, then a slash, then the log_url string resource.
            String url = ResourceLibUtil.getHostUrl(context);
            url += "/" + context.getString(R.string.log_url);

            JSONObject jParams = new JSONObject();
            jParams.put("log", msg);

            CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(context, Request.Method.POST, url, jParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            net.brivabex.util.Log.e("HD", "send log failed", volleyError);
                        }
                    });

            ((Queable) context.getApplicationContext()).addToQueue(jsonObjectRequest);
        } catch (Exception e) {
            net.brivabex.util.Log.e("HD", "send log error", e);
        }
    }

}
