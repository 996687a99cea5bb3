/*
 * Fetches promoted apps from a server, keeps them in a shared list, picks one not yet shown,
 * downloads its image and shows it in a dialog. init must run before loadAd, because the static
 * AppHolder carries the context, the collected ads and the package names already shown, and every
 * helper instance shares it. loadAd posts the shown names, merges the response into the list,
 * picks this instance's ad, fetches its bitmap off the UI thread and reports through
 * AdPromoteListener. show then marks the ad as shown and builds the dialog. Each helper holds one
 * current ad, which destroy releases.
 */
package net.brivabex.ads.promote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import net.brivabex.R;
import net.brivabex.ads.AdsPersistent;
import net.brivabex.app.Application;
import net.brivabex.app.Queable;
import net.brivabex.graphic.BitmapUtil;
import net.brivabex.os.Device;
import net.brivabex.util.DateFormatUtil;
import net.brivabex.util.GooglePlayUtil;
import net.brivabex.util.Log;
import net.brivabex.util.ResourceLibUtil;
import net.brivabex.views.TransparentDialog;
import net.brivabex.volley.CustomJsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPromoteHelper {
	
    /**
     * State shared by all helpers: ads collected across responses, deduplicated by
     * AdPromote.equals, and package names already shown. Both lists are created on first use.
     */
    static class AppHolder {
    	Application application;
    	Device device;
    	Context context;
    	
    	List<AdPromote> adRemotePromotes;
    	List<String> shownAdIds;
    	
    	/**
    	 * Appends only if no entry with the same playstoreId exists, so an ad returned by several
    	 * responses keeps its first object.
    	 */
    	void add(AdPromote ad)
    	{
    		if (adRemotePromotes == null)
    		{
    			adRemotePromotes = new ArrayList<AdPromote>();
    		}
    		
    		if (!adRemotePromotes.contains(ad))
    		{
    			adRemotePromotes.add(ad);
    		}
    	}
    	
    	/**
    	 * show passes the playstoreId here, not the ad id, and repeats are ignored, so the list
    	 * acts as a set of packages already displayed.
    	 */
    	void adShown(String id)
    	{
    		if (shownAdIds == null)
    		{
    			shownAdIds = new ArrayList<String>();
    		}
    		
    		if (!shownAdIds.contains(id))
    		{
    			shownAdIds.add(id);
    		}
    	}
    }
    
    private static AppHolder appInstance;

    /**
     * Only the first call stores anything; later calls, even with another context, keep the first
     * one, which loadAd later casts to Queable.
     */
    public static void init(Context context)
    {
    	if (appInstance == null)
    	{
    		appInstance = new AppHolder();
    		appInstance.application = Application.fromContext(context);
    		appInstance.device = Device.fromContext(context);
    		appInstance.context = context;
    	}
    }
    
	/**
	 * Ad chosen by the last loadAd of this instance; isLoaded also needs its bitmap.
	 */
	private AdPromote adPromote;
	private AdPromoteListener listener;
	
	public void setAdPromoteListener(AdPromoteListener newlistener)
	{
		listener = newlistener;
	}
	
	public void loadAd()
	{
		Log.d("HD", "loading ad " + DateFormatUtil.format(System.currentTimeMillis(), "HH:mm:ss"));
		
		try 
		{
            // appInstance is used here before any null check, so without init this throws and the
            // outer catch only logs it, with no listener call.
            String url = ResourceLibUtil.getHostUrl(appInstance.context);
            url += "/" + appInstance.context.getString(R.string.ad_promote_url);

            JSONObject jParams = new JSONObject();
            
            // Sends the shown package names under "ads" so the server can leave them out; the key
            // is omitted while nothing has been shown.
            if (appInstance != null && appInstance.shownAdIds != null)
            {
	            JSONArray jArray = new JSONArray();
	            for (String tmp: appInstance.shownAdIds)
	            {
	            	jArray.put(tmp);
	            }
	            
	            if (jArray.length() > 0)
	            {
	            	jParams.put("ads", jArray);
	            }
            }
            
            CustomJsonObjectRequest jsonObjectRequest = new CustomJsonObjectRequest(appInstance.context,  Request.Method.POST, url, jParams,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        	Log.d("HD", "ads response<" + response);
                            
                        	try
                        	{
                        		// A response without "ads" changes nothing: the current ad is kept
                        		// and no listener is called.
                        		if (!response.isNull("ads"))
                        		{
                        			// Recycles and drops the current ad before picking again, so
                        			// adPromote is null when the selection loop runs.
                        			destroy();
                        			
	                        		JSONArray jAds = response.getJSONArray("ads");
	                        		
	                        		for (int cnt = 0 ; cnt < jAds.length(); cnt++)
	                        		{
	                        			JSONObject jAdPromote = jAds.getJSONObject(cnt);
	                        			
	                        			AdPromote tmpPromote = new AdPromote();
	                        			tmpPromote.id = jAdPromote.getString("id");
	                        			tmpPromote.playstoreId = jAdPromote.getString("packageName");
	                        			// The image field carries the URL in Base64, decoded to a
	                        			// string here.
	                        			tmpPromote.bitmapUrl = new String(Base64.decode(jAdPromote.getString("image") , Base64.DEFAULT));
	                        			
	                        			//if app installed don't add
	                        			if (!GooglePlayUtil.isInstalled(appInstance.context, tmpPromote.playstoreId))
	                        			{
	                        				// Installed apps are filtered only when added, so an
	                        				// app already in the list stays there even if it is
	                        				// installed later.
	                        				appInstance.add(tmpPromote);
	                        			}
	                        		}
	                        		
		                        	// The shared list also keeps ads from earlier responses, so
		                        	// the pick may come from a previous load.
		                        	if (appInstance.adRemotePromotes != null)
		                    		{
		                    			if (!appInstance.adRemotePromotes.isEmpty())
		                    			{
		                    				boolean isLoopAll = true;
		                    				
		                    				for (AdPromote candidate : appInstance.adRemotePromotes)
		                    				{
		                    					// The first candidate not shown yet is taken.
		                    					if ((adPromote == null || (!candidate.playstoreId.equals(adPromote.playstoreId)))
		                    							&& (appInstance.shownAdIds == null || !appInstance.shownAdIds.contains(candidate.playstoreId)))
		                    					{
		                    						adPromote = candidate;
		                    						isLoopAll = false;
		                    						break;
		                    					}
		                    				}
		                    				
		                    				// every candidate was skipped, start over with the shown list
		                    				if (isLoopAll)
		                    				{
		                    					// adPromote is still null here, so this response
		                    					// yields no ad and no listener call. Example: with
		                    					// list [A, B] and both shown, both are skipped, the
		                    					// shown list is cleared, and the next loadAd sends
		                    					// no "ads" key and can pick A again.
		                    					appInstance.shownAdIds = null;
		                    				}
		                    			}
		                    			else
		                    			{
		                    				listenerImpl(AdPromoteListener.STATUS_REMOTE_CONTENT_FAILED);
		                    			}
		                    		}
		                        	
		                        	// Null when no ad has ever been collected or every candidate
		                        	// was already shown.
		                        	if (adPromote != null)
	                        		{
		                        		Log.i("HD", "ad bitmap " + adPromote.bitmap);
		                        		
	                        			// A bitmap already set on this shared object, for example
	                        			// by another helper, is reused without downloading.
	                        			if (adPromote.bitmap == null)
	                        			{
	                        				// The download runs off the UI thread; its outcome
	                        				// comes back as the task result, so the listener is
	                        				// called on the UI thread in onPostExecute.
	                        				new AsyncTask<Void, Void, Object>()
		                        	    	{
		                        	    		@Override
		                        	    		protected Object doInBackground(Void... params) {
		                        	    			Exception tmpException = null;
		                        	    			
		                        	    			try 
		                        	    			{
		                        	    				Log.d("HD", "getting bitmap " + adPromote.bitmapUrl);
		                        	    				adPromote.bitmap = BitmapUtil.getBitmap(appInstance.context, adPromote.bitmapUrl);
		                        	    			} 
		                        	    			catch (Exception e) 
		                        	    			{
		                        	    				Log.e("HD", "getting bitmap error", e);
		                        	    				tmpException = e;
		                        	    			}
		                        	    			
		                        	    			// Null means the download worked; otherwise the
		                        	    			// caught exception.
		                        	    			return tmpException;
		                        	    		}
		                        	    		
		                        	    		@Override
		                        	    		protected void onPostExecute(Object result)
		                        	    		{
		                        	    			if (result instanceof Exception)
		                        	    			{
		                        	    				listenerImpl(AdPromoteListener.STATUS_NETWORK_FAILED);
		                        	    			}
		                        	    			else
		                        	    			{
		                        	    				onAdLoadedImpl(adPromote);
		                        	    			}
		                        	    		}
		                        	    	}.execute();
	                        			}
	                        			else
	                        			{
	                        				onAdLoadedImpl(adPromote);
	                        			}
	                        		}
                        		}
                        	}
                        	catch (Exception e)
                        	{
                        		Log.e("HD", "parsing ad failed ", e);
                        		// A missing or malformed field in any ad aborts the whole parse;
                        		// ads added before the failure stay in the shared list.
                        		listenerImpl(AdPromoteListener.STATUS_INTERNAL_FAILED);
                        	}
                        }
                    }, 
                    new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Log.e("HD", "load ad failed", volleyError);
							// Transport and HTTP errors from Volley map to the network status.
							listenerImpl(AdPromoteListener.STATUS_NETWORK_FAILED);
						}
                    });  
            
            ((Queable)appInstance.context).addToQueue(jsonObjectRequest);
            
		} catch (Exception e) {
			// Failures while building or queuing the request, including a stored context that is
			// not a Queable, are only logged and the listener hears nothing.
			Log.e("HD", "load ad error", e);
		}
	}
	
	/**
	 * Reports a failure status if a listener is set; without one the failure is dropped.
	 */
	void listenerImpl(int statuscode)
	{
		if (listener != null)
		{
			listener.onAdFailedToLoad(statuscode);
		}
	}
	
	void onAdLoadedImpl(AdPromote adPromote)
	{
		if (listener != null)
		{
			listener.onAdLoaded(adPromote);
		}
	}
	
	/**
	 * True only after the image download succeeded; until then show returns null.
	 */
	public boolean isLoaded()
	{
		return adPromote != null && adPromote.bitmap != null;
	}
	
	public TransparentDialog show(final Activity context)
	{
		if (isLoaded() == false)
		{
			return null;
		}
		else
		{
			try
			{
				// Marked as shown before the dialog is built, so even a display that fails keeps
				// this package out of the next pick.
				appInstance.adShown(adPromote.playstoreId);
				
		        final TransparentDialog dialog = new TransparentDialog(context, R.layout.fragment_adpopup);
		        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewAd);
		        imageView.setImageBitmap(adPromote.bitmap);
		
		        dialog.setOnShowListener(new DialogInterface.OnShowListener() 
		        {
		            @Override public void onShow(DialogInterface dialogInterface) 
		            {
		                if (listener != null)
		        		{
		        			listener.onAdOpened();
		        		}
		                // Stores the open time through the context kept by init, not the Activity
		                // passed to show.
		                AdsPersistent.setLastTimeAdPromoteOpen(appInstance.context);
		            }
		        });
		
		        dialog.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() 
		        {
		            @Override public void onClick(View v) 
		            {
		            	if (listener != null)
		        		{
		        			listener.onAdClosed();
		        		}
		                dialog.dismiss();
		            }
		        });
		        
		        // Tapping the image or the store icon closes the dialog and opens the store page
		        // for the ad's package; the close icon only closes.
		        dialog.findViewById(R.id.imageViewAd).setOnClickListener(new View.OnClickListener() 
		        {
		            @Override public void onClick(View v) 
		            {
		            	if (listener != null)
		        		{
		        			listener.onAdClosed();
		        		}
		                dialog.dismiss();
		                GooglePlayUtil.openAppInstore(context, adPromote.playstoreId);
		            }
		        });
		        
		        dialog.findViewById(R.id.imageViewGooglePlayStore).setOnClickListener(new View.OnClickListener() 
		        {
		            @Override public void onClick(View v) 
		            {
		            	if (listener != null)
		        		{
		        			listener.onAdClosed();
		        		}
		                dialog.dismiss();
		                GooglePlayUtil.openAppInstore(context, adPromote.playstoreId);
		            }
		        });
		
		        dialog.show();
		        
		        return dialog;
			}
			catch (Exception e)
			{
				// An error while building the dialog ends in a null return, the same result as an
				// unloaded ad.
				Log.e("HD", "display ad promote erroe", e);
			}
		}
		
		return null;
	}
	
	/**
	 * Recycles the bitmap, so a dialog still showing it must be closed first. The ad stays in the
	 * shared list, so its bitmap is dropped and downloaded again when it is picked again.
	 */
	public void destroy()
	{
		if (adPromote != null && adPromote.bitmap != null)
		{
			adPromote.bitmap.recycle();
			adPromote.bitmap = null;
		}
		
		adPromote = null;
	}
}
