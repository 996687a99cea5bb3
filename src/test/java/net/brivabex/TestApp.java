package net.brivabex;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.brivabex.app.FreemiumApplication;
import net.brivabex.app.Queable;
import net.brivabex.fakecalllib.MainLibApplication;

/**
 * The caller's Application, as an app writes it: it owns the Volley queue and the premium state,
 * which only a test's own call sets.
 */
public class TestApp extends MainLibApplication implements FreemiumApplication, Queable {
    private RequestQueue requestQueue;
    private boolean premium;

    @Override
    public boolean isUserPremium(Context context) {
        // False until a test calls setUserPremium; kept only in this object.
        return premium;
    }

    @Override
    public void setUserPremium(Context context, boolean isUserPremium) {
        premium = isUserPremium;
    }

    @Override
    public <T> void addToQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    @Override
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
