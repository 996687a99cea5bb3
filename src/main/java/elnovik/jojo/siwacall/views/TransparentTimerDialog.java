/*
 * Builds a centered, non-cancelable dialog around an inflated seek arc and a label, seeding the
 * arc from the stored timer period. While the arc moves, the anonymous listener keeps seekProgress
 * and the label in step. When the user lifts their finger, the listener persists seekProgress
 * through DataStore and schedules the dialog's own dismissal half a second later.
 */
package elnovik.jojo.siwacall.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import elnovik.jojo.siwacall.R;

import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.util.TimerFormat;
import net.brivabex.views.SeekArc;

/**
 * Modal dialog for picking a timer value on a seek arc; the value is read from and saved back to
 * DataStore's timer period.
 */
public class TransparentTimerDialog extends Dialog {
	
	protected Context context;
	
	private SeekArc mSeekArc;
    private TextView mSeekArcProgress;
	
    /**
     * Last progress the arc reported; it starts at the stored period, so a release with no
     * movement saves the value unchanged.
     */
    private int seekProgress;
    
	public TransparentTimerDialog (Context context){
		super(context, R.style.TransparentProgressDialog);
		this.context = context;
		
		// Read before the arc's progress is set below, so the arc opens on the saved period.
		this.seekProgress = DataStore.getTimerPeriod(context);
		
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
	    wlmp.gravity = Gravity.CENTER_HORIZONTAL;
	    getWindow().setAttributes(wlmp);

		setTitle(null);
		// With cancelling off, the code here closes the dialog only through the delayed dismiss
		// after a touch release.
		setCancelable(false);
		setOnCancelListener(null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LayoutInflater inflater= LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.fragment_timer, null, false);
		mSeekArc = (SeekArc) v.findViewById(R.id.seekArc);
		mSeekArcProgress = (TextView) v.findViewById(R.id.seekArcProgress);
		
        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            	// The value saved is the one onProgressChanged last stored, which is also the
            	// value the label shows.
            	DataStore.setTimerPeriod(getContext(), seekProgress);

            	// close the dialog shortly after the user releases the arc
            	mSeekArcProgress.postDelayed(new Runnable(){

					@Override
					public void run() {
						dismiss();
					}
            		
            	}, 500);
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
            	seekProgress = progress;
                
                String text;
                // Zero gets the fixed word, for example progress 0 shows "NOW"; any other value is
                // rendered by TimerFormat.format.
                if(progress == 0){
                	text = "NOW";
                }else{
                	text = TimerFormat.format(progress);
                }
                mSeekArcProgress.setText(text);
            }
        });
        mSeekArc.setProgress(seekProgress);       	
		
		// The content is added at full width and wrapped height.
		this.addContentView(v, params);
	}

}
