/*
 * Robolectric tests of the dialogs built by AlertDialogHelper on a fresh MainLibActivity. They
 * check which buttons are visible, whether a dialog can be cancelled, and what a button click
 * does. The click helper idles the main looper after each click so posted work runs before the
 * assertions. Update buttons are expected to start STORE, the market page of this app's package.
 */
package net.brivabex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import net.brivabex.fakecalllib.MainLibActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogHelperTest {
    static final String STORE = "market://details?id=net.brivabex.fakecalllib";
    private MainLibActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(AlertDialog dialog, int which) {
        // A button counts as shown only when it is VISIBLE; a dialog built with null text for a
        // button leaves that button hidden.
        return dialog.getButton(which).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aMessageHasACloseButtonOnlyWhenItsTextIsGiven() {
        AlertDialog closable = AlertDialogHelper.show(activity, null, "Title", "Message", "Close");
        assertEquals("Message", shadowOf(closable).getMessage().toString());
        click(closable, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(closable.isShowing());

        assertFalse(shows(AlertDialogHelper.show(activity, null, "Title", "Message", null),
                DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void updateButtonsOpenThisAppsStorePage() {
        // In the update-option dialog, the update action is on the negative button.
        AlertDialog offer = AlertDialogHelper.showWithUpdateOption(activity, null, "T", "M", "Close", "Update");
        click(offer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        // The app's own entry, taken from the context, is expected to give a general offer that
        // can be cancelled, with Close on the negative button and Update on the positive one.
        AlertDialog general = AlertDialogHelper.showUpdateAvailable(activity, "T", "M", "Update", "Close",
                Application.fromContext(activity));
        assertTrue(shows(general, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shadowOf(general).isCancelable());
        click(general, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUpdateOfNoKnownTypeIsOfferedAsAGeneralOne() throws Exception {
        // An updateType that is not recognised falls back to the general offer and keeps the
        // negative button.
        Application unknown = new Application(new JSONObject().put("updateType", "soon"));
        AlertDialog update = AlertDialogHelper.showUpdateAvailable(activity, "T", "M", "Update", "Close", unknown);
        assertTrue(shows(update, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void aCriticalUpdateAndAnExitCannotBeCancelled() throws Exception {
        // A critical update hides the close button and cannot be cancelled, leaving only the
        // update choice.
        Application critical = new Application(new JSONObject().put("updateType", "critical"));
        AlertDialog update = AlertDialogHelper.showUpdateAvailable(activity, "T", "M", "Update", "Close", critical);
        assertFalse(shows(update, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(shadowOf(update).isCancelable());

        // The exit dialog cannot be cancelled either, and its neutral button finishes the
        // activity.
        AlertDialog exit = AlertDialogHelper.showToExit(activity, null, "T", "M", "Exit");
        assertFalse(shadowOf(exit).isCancelable());
        click(exit, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }
}
