/*
 * onSizeChanged fits a square rect inside the view, onDraw paints the track, the filled part and
 * the thumb from progress, and onTouchEvent maps each down or move to an angle. setProgress and
 * drags share updateProgress, which clamps the value, tells the listener whether the user caused
 * it and redraws. The listener's start and stop calls bracket a drag, and its progress changes
 * come in between.
 */
package net.brivabex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar bent into an arc: it draws the arc, the progress along it and a thumb at its end, and
 * turns a drag on the arc into a progress from 0 to 100.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * Progress runs from 0 to MAX; at SWEEP_ANGLE / MAX that is 3 degrees of arc per step.
     */
    static final int MAX = 100;
    // the arc starts this many degrees clockwise from the top and sweeps clockwise
    static final float START_ANGLE = 30;
    /**
     * Leaves a 60 degree gap centred on the top, from 330 round to 30 degrees.
     */
    static final float SWEEP_ANGLE = 300;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * 8dp in pixels, 24 at density 3: the track is drawn at half this width, the progress at the
     * full width, and the thumb uses it as its radius.
     */
    private final float strokeWidth;
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth / 2);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.rgb(0x29, 0xB6, 0xF6));
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int newProgress, boolean fromUser) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100; the listener is called even
        // when the value does not change.
        progress = Math.max(0, Math.min(MAX, newProgress));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diameter is the smaller padded side less two stroke widths, leaving room for the
        // thumb. For a 300x400 view with no padding and 24 px strokes it is 252, and the square is
        // centred in the whole view at left 24 and top 74.
        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()) - 2 * strokeWidth;
        float left = (w - diameter) / 2;
        float top = (h - diameter) / 2;
        arcRect.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Canvas angles count clockwise from three o'clock; the arc's count from the top.
        float start = START_ANGLE - 90;
        // Filled sweep in degrees: progress 50 gives 150.
        float sweep = SWEEP_ANGLE * progress / MAX;
        canvas.drawArc(arcRect, start, SWEEP_ANGLE, false, arcPaint);
        canvas.drawArc(arcRect, start, sweep, false, progressPaint);
        // The thumb sits at the end of the filled sweep; cos and sin of the canvas angle place it
        // on the arc's circle.
        double thumbAngle = Math.toRadians(start + sweep);
        canvas.drawCircle(arcRect.centerX() + (float) (arcRect.width() / 2 * Math.cos(thumbAngle)),
                arcRect.centerY() + (float) (arcRect.height() / 2 * Math.sin(thumbAngle)),
                strokeWidth, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // The start call comes before the first progress update of the drag.
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every action, including ones not handled, keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    /**
     * A touch in the gap between the arc's ends leaves the progress as it is.
     */
    private void updateOnTouch(MotionEvent event) {
        // atan2 of the offset right and the offset up from the view centre measures the touch
        // angle clockwise from the top, in -180 to 180; a point straight below the centre gives
        // 180. Only the angle counts, not the distance from the centre.
        double fromTop = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                getHeight() / 2f - event.getY()));
        // Shifted to degrees past the arc's start and wrapped into 0 to 360: 180 gives 150, while
        // a touch straight up gives 330, which lies past the sweep.
        double onArc = (fromTop - START_ANGLE + 360) % 360;
        if (onArc <= SWEEP_ANGLE) {
            // 150 degrees gives round(150 * 100 / 300) = 50, and a touch at the arc's end, 330
            // from the top, gives 300 and so 100.
            updateProgress((int) Math.round(onArc * MAX / SWEEP_ANGLE), true);
        }
    }
}
