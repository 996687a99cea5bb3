/*
 * Checks that GZipUtil output is standard gzip of the text, with null for empty text. It also
 * checks that a Resolution parses and prints width and height JSON, and that a TransparentDialog
 * shows a given layout with no title bar.
 */
package net.brivabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Window;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import net.brivabex.dao.media.Resolution;
import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.util.zip.GZipUtil;
import net.brivabex.views.TransparentDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void gzipBytesDecompressToTheTextAndEmptyTextGivesNull() throws Exception {
        byte[] zipped = new GZipUtil().compress("hello hello hello");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            // Decompressing with the JDK's GZIPInputStream checks that the bytes are standard
            // gzip, not only that GZipUtil can read them back; transferTo needs Java 9 or later.
            in.transferTo(out);
        }
        assertEquals("hello hello hello", out.toString("UTF-8"));
        // Empty input gives null, not an empty array.
        assertNull(new GZipUtil().compress(""));
    }

    @Test
    public void aResolutionGoesToAndFromJson() throws Exception {
        Resolution resolution = new Resolution("{\"width\":640,\"height\":480}");
        assertEquals("640x480", resolution.toString());
        // The JSON must come back byte for byte, with width before height.
        assertEquals("{\"width\":640,\"height\":480}", resolution.toJsonString());
    }

    @Test
    public void aTransparentDialogShowsItsLayoutWithoutATitle() {
        MainLibActivity activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        TransparentDialog dialog = new TransparentDialog(activity, R.layout.fragment_adpopup);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Finding the close image view shows that the fragment_adpopup layout became the dialog's
        // content.
        assertNotNull(dialog.findViewById(R.id.imageViewClose));
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }
}
