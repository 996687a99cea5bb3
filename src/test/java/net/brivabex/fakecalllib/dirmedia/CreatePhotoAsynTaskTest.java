/*
 * Robolectric tests of CreatePhotoAsynTask, which makes an image picked through a content URI into
 * a contact's active photo plus a thumbnail in DataStore's content directory. PickedMediaProvider
 * serves the picks from a temporary folder. task.get() waits for the background result, which is
 * null on success and non-null on error. Idling the main looper afterwards runs the task's
 * main-thread completion, which closes the progress dialog.
 */
package net.brivabex.fakecalllib.dirmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.graphic.BitmapUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreatePhotoAsynTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainLibActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        // Files written into tmp are served by the provider under PickedMediaProvider.uri(name).
        PickedMediaProvider.folder = tmp.getRoot();
        Robolectric.setupContentProvider(PickedMediaProvider.class, PickedMediaProvider.AUTHORITY);
        // Creates the content directory where the task's photo and thumbnail are expected to
        // appear.
        new File(DataStore.getDirContent(activity)).mkdirs();
    }

    @Test
    public void aPickedImageBecomesTheContactsPhotoWithAThumbnail() throws Exception {
        // A 2000x1000 pick is expected to come out as a 1600x800 photo and a 400x200 thumbnail,
        // both keeping the 2:1 ratio.
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("pick.png"));
        Contact contact = new Contact();
        contact.setUid("c1");

        CreatePhotoAsynTask task = new CreatePhotoAsynTask(activity, contact);
        task.execute(new Intent().setData(PickedMediaProvider.uri("pick.png")));
        // The progress dialog is already showing right after execute, before the work finishes.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Updating contact", shadowOf(dialog).getTitle().toString());
        assertTrue(dialog.isShowing());
        assertNull(task.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        Photo photo = contact.getActivePhoto();
        assertNotNull(photo);
        File image = new File(photo.getFilePath());
        File thumb = new File(photo.getFilePathThumb());
        // Both files are named from the photo's uid, with 'tmb' added for the thumbnail.
        assertEquals(new File(DataStore.getDirContent(activity), photo.getUid() + ".jpg"), image);
        assertEquals(new File(DataStore.getDirContent(activity), photo.getUid() + "tmb.jpg"), thumb);
        assertEquals("1600x800", BitmapUtil.getSize(activity, Uri.fromFile(image)).toString());
        assertEquals("400x200", BitmapUtil.getSize(activity, Uri.fromFile(thumb)).toString());
    }

    @Test
    public void anUnreadablePickGivesAnErrorAndLeavesThePaths() throws Exception {
        Contact contact = new Contact();
        Photo photo = new Photo();
        photo.setUid("p1");
        photo.setActive(true);
        photo.setFilePath("/kept.jpg");
        photo.setFilePathThumb("/kepttmb.jpg");
        contact.addPhoto(photo);

        CreatePhotoAsynTask task = new CreatePhotoAsynTask(activity, contact);
        // The missing file cannot be read, so get returns a non-null error result.
        task.execute(new Intent().setData(PickedMediaProvider.uri("missing.png")));
        assertNotNull(task.get());
        shadowOf(Looper.getMainLooper()).idle();
        // After the failure, the existing active photo keeps both of its paths.
        assertEquals("/kept.jpg", photo.getFilePath());
        assertEquals("/kepttmb.jpg", photo.getFilePathThumb());
    }
}
