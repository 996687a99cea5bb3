/*
 * Shows a centered, untitled, non-cancelable dialog in the TransparentProgressDialog style, with
 * content inflated from the given layout resource.
 */
package net.brivabex.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.brivabex.R;

public class TransparentDialog extends Dialog {
	protected Context context;

	public TransparentDialog(Context context, int layoutResourceId) {
		super(context, R.style.TransparentProgressDialog);
		// Must precede addContentView; requesting a window feature after content is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(lp);
		setTitle(null);
		// The back key cannot dismiss it.
		setCancelable(false);
		setOnCancelListener(null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// With no parent, the layout root's own params are ignored; the full-width, wrap-height
		// params above apply.
		View dialogView = layoutInflater.inflate(layoutResourceId, null, false);
		addContentView(dialogView, layoutParams);
	}
}
