/*
 * Robolectric test that drives the timer dialog's arc with synthetic touches and checks the label,
 * the saved timer period and that the dialog closes by itself. The stored period must show before
 * any touch; the touches then go through the middle, the start, the gap and the end of the arc.
 */
package elnovik.jojo.siwacall.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import elnovik.jojo.siwacall.R;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.persist.DataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransparentTimerDialogTest {

    /** A touch on the arc's circle at the given angle, clockwise from the top. */
    static void touch(View arc, int action, double degreesFromTop) {
        // Points lie on a circle of a third of the smaller side around the view centre; sin gives
        // the offset to the right, and minus cos gives the offset up in screen coordinates, where
        // y grows downward.
        double r = Math.min(arc.getWidth(), arc.getHeight()) / 3.0;
        float x = (float) (arc.getWidth() / 2.0 + r * Math.sin(Math.toRadians(degreesFromTop)));
        float y = (float) (arc.getHeight() / 2.0 - r * Math.cos(Math.toRadians(degreesFromTop)));
        long now = SystemClock.uptimeMillis();
        // The event goes through dispatchTouchEvent like a real touch, with metastate 0.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void dragOnTheArcSetsShowsAndSavesTheTimer() {
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        DataStore.setTimerPeriod(activity, 90);
        TransparentTimerDialog dialog = new TransparentTimerDialog(activity);
        dialog.show();
        // Runs the pending main-thread work so the arc has a size and the label its first text.
        shadowOf(Looper.getMainLooper()).idle();
        View arc = dialog.findViewById(R.id.seekArc);
        TextView text = (TextView) dialog.findViewById(R.id.seekArcProgress);
        assertTrue(arc.getWidth() > 0);
        // The stored 90 seconds is shown as minutes and seconds before any touch.
        assertEquals("1:30", text.getText().toString());

        // the arc starts 30 degrees right of the top and sweeps 300 degrees: the bottom is 50
        touch(arc, MotionEvent.ACTION_DOWN, 180);
        assertEquals("0:50", text.getText().toString());
        touch(arc, MotionEvent.ACTION_MOVE, 30);
        // The arc's start, 30 degrees, is progress 0, which the label shows as NOW instead of
        // 0:00.
        assertEquals("NOW", text.getText().toString());
        touch(arc, MotionEvent.ACTION_MOVE, 0); // the gap between the ends changes nothing
        assertEquals("NOW", text.getText().toString());
        touch(arc, MotionEvent.ACTION_MOVE, 330);
        // 330 degrees is the arc's end, progress 100, shown as 1:40, so the label reads the
        // progress as seconds.
        assertEquals("1:40", text.getText().toString());
        touch(arc, MotionEvent.ACTION_UP, 330);

        // Lifting the finger saves the last progress as the timer period.
        assertEquals(100, DataStore.getTimerPeriod(activity));
        assertTrue(dialog.isShowing());
        // The dialog stays open until the main looper has run 500 ms of delayed work after the
        // lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(dialog.isShowing());
    }
}
