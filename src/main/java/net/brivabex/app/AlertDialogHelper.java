/*
 * Builds and shows themed AlertDialog windows for plain messages, exit prompts and update offers.
 * Each method wraps the given context in a ContextThemeWrapper using the static theme and adds
 * icon, title and message only when present. It then attaches buttons and returns the dialog
 * already shown. Update buttons call GooglePlayUtil.openAppInstore with the context alone.
 */
package net.brivabex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;

import net.brivabex.util.GooglePlayUtil;

public class AlertDialogHelper {
	public static final int THEME_DEFAULT = android.R.style.Theme_Holo_Dialog;
	/**
	 * Mutable and shared, so a change applies to every dialog built afterwards by any method here.
	 */
	public static int theme = THEME_DEFAULT;
	
	/**
	 * Null or empty icon, title and message are skipped; the close button, when it has text, only
	 * dismisses.
	 */
	public static AlertDialog show(final Context context, Drawable icon, String title, String message, String closeText)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        if (icon != null) builder.setIcon(icon);
        if (title != null && !title.isEmpty()) builder.setTitle(title);
        if (message != null &&!message.isEmpty()) builder.setMessage(message); 
        // Both branches make the dialog cancelable, so the back key closes it with or without a
        // button.
        if (closeText != null && !closeText.isEmpty())
        {
        	builder.setCancelable(true);
            builder.setNeutralButton(closeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                	dialogInterface.dismiss();
                }
            });
        }
        else
        {
        	builder.setCancelable(true);
        }
        return builder.show();
	}
	
	/**
	 * The close text goes on the positive button and the update text on the negative one; the
	 * update button calls openAppInstore.
	 */
	public static AlertDialog showWithUpdateOption(final Context context, Drawable icon, String title, String message, String closeText, String updateText)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        if (icon != null) builder.setIcon(icon);
        if (title != null && !title.isEmpty()) builder.setTitle(title);
        if (message != null &&!message.isEmpty()) builder.setMessage(message); 
        if (closeText != null && !closeText.isEmpty())
        {
        	builder.setCancelable(true);
            builder.setPositiveButton(closeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                	dialogInterface.dismiss();
                }
            });
        }
        else
        {
        	builder.setCancelable(true);
        }
        builder.setNegativeButton(updateText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	GooglePlayUtil.openAppInstore(context);
            }
        });
        return builder.show();
	}
	
	/**
	 * Not cancelable, so its single button is the only way out. The context must be an Activity,
	 * since the click casts it in order to finish it.
	 */
	public static AlertDialog showToExit(final Context context, Drawable icon, String title, String message, String closeText)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
        if (icon != null) builder.setIcon(icon);
        if (title != null && !title.isEmpty()) builder.setTitle(title);
        if (message != null &&!message.isEmpty()) builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNeutralButton(closeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            	((Activity)context).finish();
            }
        });
        return builder.show();
	}
	
	/**
	 * title and message must not be null, because isEmpty is called on them directly; the app icon
	 * appears only with a nonempty title.
	 */
	public static AlertDialog showUpdateAvailable(final Context context, String title, String message, String updateText, String closeText, Application application)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, theme));
		
		if (!title.isEmpty())
		{
			builder.setIcon(context.getApplicationInfo().icon);
			builder.setTitle(title);
		}
		
		if (!message.isEmpty())
		{
			builder.setMessage(message); 
		}
			
		// updateType is never null for Application.fromContext, but may be for a JSON-built
		// Application; a missing one is offered as a general update.
		switch (application.updateType == null ? UpdateType.general : application.updateType)
		{
		// A general update can be declined: close dismisses, and update opens the store.
		case general:
		{
			builder.setCancelable(true);
			builder.setNegativeButton(closeText, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int i) {
	                
	            	dialogInterface.dismiss();
	            }
	        });
			builder.setPositiveButton(updateText, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int i) {
	                
	            	GooglePlayUtil.openAppInstore(context);
	            }
	        });
			break;
		}
		// Critical offers no close button and blocks cancelling, so the update button is the only
		// way to leave the dialog.
		case critical:
		{
			builder.setPositiveButton(updateText, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogInterface, int i) {
	            	GooglePlayUtil.openAppInstore(context);
	            }
	        });
			
			builder.setCancelable(false);
			
			break;
		}
		}
		
		return builder.show();
	}
}
