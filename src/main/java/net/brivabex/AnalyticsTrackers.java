/*
 * Keeps one process-wide holder of Google Analytics trackers. initialize must be called exactly
 * once, with a tracker configuration resource id, before getInstance. get then creates one tracker
 * per Target on first request and caches it. The static send helpers take the APP tracker, set its
 * screen name, and send a screen, event or exception hit. They log any exception and swallow it.
 */
package net.brivabex;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import net.brivabex.util.Log;

/**
 * Manage analytics tracker instances
 */
public final class AnalyticsTrackers {
    static final String TAG = "HD:GoogleAnalytic";
    public enum Target {
        APP,
    }

    private static AnalyticsTrackers sInstance;
    
    /**
     * Resource id passed to newTracker when the APP tracker is first built.
     */
    private final int mApp_tracker;

    /**
     * Filled lazily by get and accessed only inside its synchronized block on this instance.
     */
    private final Map<Target, Tracker> mTrackers = new HashMap<Target, Tracker>();
    private final Context mContext;


    /**
     * A second call throws rather than replacing the instance, so trackers already cached and
     * handed out stay the ones in use.
     */
    public static synchronized void initialize(Context context, int app_tracker) {
        if (sInstance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        sInstance = new AnalyticsTrackers(context, app_tracker);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return sInstance;
    }

    /**
     * Don't instantiate directly - use {@link #getInstance()} instead.
     */
    private AnalyticsTrackers(Context context, int app_tracker) {
        // Holding the application context keeps this static singleton from referencing a
        // shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        mApp_tracker = app_tracker;
    }

    public synchronized Tracker get(Target target) {
        // On the first request for a target, a tracker is created and stored; later calls return
        // that same tracker object.
        if (!mTrackers.containsKey(target)) {
            Tracker tracker;

            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(mContext).newTracker(mApp_tracker);
                    mTrackers.put(target, tracker);
                    break;
                // No current enum constant reaches this branch; a constant added without a case
                // would throw here.
                default:
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }
        }

        return mTrackers.get(target);
    }
    

    public static void sendScreenAnalytic(String screenName){
        try{
            // When nothing is initialized, getInstance throws IllegalStateException, the catch
            // below logs it, and no hit is sent.
            if(sInstance == null){
                AnalyticsTrackers.getInstance();
            }
  
            Tracker tracker = sInstance.get(AnalyticsTrackers.Target.APP);
            // The screen name is set on the shared tracker, so it stays attached to later hits
            // until another call changes it.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
              
            Log.d(TAG, "send analytic:" + screenName);
        }catch (Exception e) {
               Log.e(TAG, "send analytic error " + e.getMessage(), e);
        }           
    }
    
    public static void sendEventAnalytic(String screen, String category, final String event){
        try{
            if(sInstance == null){
                AnalyticsTrackers.getInstance();
            }
  
            Tracker tracker = sInstance.get(AnalyticsTrackers.Target.APP);
            tracker.setScreenName(screen);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(event)
                    .build());
              
            Log.d(TAG, "send analytic event: " + category + ",\t" + event);

        }catch (Exception e) {
            Log.e(TAG, "send analytic error " + e.getMessage(), e);
        }           
    }
    /**
     * Resolves the three string resource ids through the stored context, then delegates to the
     * String overload.
     */
    public static void sendEventAnalytic(int screen, int category, final int event){
    	sendEventAnalytic(sInstance.mContext.getString(screen), sInstance.mContext.getString(category), sInstance.mContext.getString(event));	
    }

    public static void sendExceptionAnalytic(int screen, String message, boolean fatal, Throwable t){
        try{
            if(sInstance == null){
                AnalyticsTrackers.getInstance();
            }
  
            Tracker tracker = sInstance.get(AnalyticsTrackers.Target.APP);
            tracker.setScreenName(sInstance.mContext.getString(screen));
            // The description is the message, a colon, and the full stack trace text of t.
            tracker.send(new HitBuilders.ExceptionBuilder()
                .setFatal(fatal)
                .setDescription(message+":" + android.util.Log.getStackTraceString(t))
                .build());
              
            Log.d(TAG, "send analytic error: " + message + ",\t" + android.util.Log.getStackTraceString(t));

        }catch (Exception e) {
            Log.e(TAG, "send analytic error " + e.getMessage(), e);
        } 
    }
}
