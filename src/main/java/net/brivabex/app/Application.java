/*
 * Describes an app and its update metadata. It is built either from the running package through
 * fromContext or from a server JSON object, and toJson turns it back into JSON.
 */
package net.brivabex.app;

import android.content.Context;
import android.content.pm.PackageManager;

import net.brivabex.util.Log;

import org.json.JSONObject;

public class Application {
	public final static String CUSTOM_X_USER_AGENT = "x-user-agent";
	
	public UpdateType updateType;
	public String releaseNote;
	public String platform;
	
	public String name;
	public String packageName;
	public String versionCode;
	public String versionName;
	public long updatedDate;

	/**
	 * Only fromContext calls this, and it is the only path that presets updateType to general.
	 */
	private Application()
	{
		updateType = UpdateType.general;
	}
	
	/**
	 * Absent or unknown values leave fields null, including updateType, and updatedDate is never
	 * read, so it stays 0. An exception is logged and keeps the fields set so far.
	 */
	public Application(JSONObject jApp)
	{
		try
		{
			if (jApp.isNull("updateType") == false)
	        {
	        	if (UpdateType.general.toString().equals(jApp.getString("updateType")))
	        	{
	        		updateType = UpdateType.general;
	        	}
	        	else if (UpdateType.critical.toString().equals(jApp.getString("updateType")))
	        	{
	        		updateType = UpdateType.critical;
	        	}
	        }
	        if (jApp.isNull("releaseNote") == false)
	        {
	        	releaseNote = jApp.getString("releaseNote");
	        }
	        if (jApp.isNull("name") == false)
	        {
	        	name = jApp.getString("name");
	        }
	        if (jApp.isNull("packageName") == false)
	        {
	        	packageName = jApp.getString("packageName");
	        }
	        if (jApp.isNull("platform") == false)
	        {
	        	platform = jApp.getString("platform");
	        }
	        if (jApp.isNull("versionCode") == false)
	        {
	        	versionCode = jApp.getString("versionCode");
	        }
	        if (jApp.isNull("versionName") == false)
	        {
	        	versionName = jApp.getString("versionName");
	        }
		}
		catch (Exception e)
		{
			Log.e("HD", "parsing Application error", e);
		}
	}
	
	/**
	 * A null releaseNote is sent as an empty string. A null updateType throws inside the try, so
	 * the result then lacks updateType and updatedDate.
	 */
	public JSONObject toJson()
	{
		JSONObject jParams = new JSONObject();
		try
		{
			jParams.put("name", name);
			jParams.put("packageName", packageName);
			jParams.put("platform", platform);
			jParams.put("versionName", versionName);
			jParams.put("versionCode", versionCode);
			jParams.put("releaseNote", releaseNote == null ? "" : releaseNote);
			jParams.put("updateType", updateType.toString());
			jParams.put("updatedDate", updatedDate);
		}
		catch (Exception e)
		{
			Log.e("HD", "parsing Application to json error", e);
		}
		
		return jParams;
	}
	 
	public static Application fromContext(Context context)
	{
		Application application = new Application();
		application.packageName =  context.getPackageName();
		application.platform = "Android";
		// Takes the text after the last dot, so "org.sample.notes" gives "notes"; with no dot,
		// lastIndexOf returns -1 and the whole name is kept.
		application.name = application.packageName.substring(application.packageName.lastIndexOf(".")+1);
		
		try 
		{
			PackageManager pk = context.getPackageManager();  
			// Concatenation turns a null versionName into the text "null"; a failing lookup is
			// logged and leaves any field not yet set null.
			application.versionCode = "" + pk.getPackageInfo(application.packageName, 0).versionCode;
			application.versionName = "" + pk.getPackageInfo(application.packageName, 0).versionName;
	    } 
		catch (Exception e) 
		{
			Log.e("HD", e.getMessage(), e);
	    }  
		
		return application;
	}
}
