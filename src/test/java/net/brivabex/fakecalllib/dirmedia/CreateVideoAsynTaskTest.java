/*
 * Robolectric tests of CreateVideoAsynTask, which copies a picked video into DataStore's content
 * directory, writes a JPEG thumbnail from a frame of the copy, and makes it the contact's only
 * video. They also cover its mime and size checks and VideoMetadataRetriever. The retriever shadow
 * answers only for metadata registered against a source, but the task picks the copy's name.
 * importVideo therefore feeds the task through a pipe and registers metadata for the copy once it
 * appears, before writing the bytes.
 */
package net.brivabex.fakecalllib.dirmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Video;
import net.brivabex.fakecalllib.persist.DataStore;
import net.brivabex.media.VideoMetadataRetriever;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoAsynTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainLibActivity activity;
    /**
     * DataStore's content directory, where copies and thumbnails are expected.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        PickedMediaProvider.folder = tmp.getRoot();
        // sizes is static, so it is cleared to keep sizes set by an earlier test from leaking in.
        PickedMediaProvider.sizes.clear();
        Robolectric.setupContentProvider(PickedMediaProvider.class, PickedMediaProvider.AUTHORITY);
        dir = new File(DataStore.getDirContent(activity));
        dir.mkdirs();
    }

    /**
     * Executes the task on a picked video whose bytes are held back until the copy's file exists,
     * so that the retriever's shadow can be given that file's metadata and frame first.
     */
    private String importVideo(Contact contact, Uri picked, Bitmap frame) throws Exception {
        // The pipe stays empty until the test writes, so the task's read blocks after it has
        // created the copy file.
        PipedOutputStream out = new PipedOutputStream();
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new PipedInputStream(out));
        // The names already in dir let the loop below spot the single file the task creates.
        Set<String> before = new HashSet<>(Arrays.asList(dir.list()));
        CreateVideoAsynTask task = new CreateVideoAsynTask(activity, contact);
        task.execute(new Intent().setData(picked));
        File copy = null;
        // Polls up to 1000 rounds of 10 ms for a new name in dir; this is the copy, opened while
        // the task still waits on the empty pipe.
        for (int i = 0; i < 1000 && copy == null; i++) {
            Thread.sleep(10);
            for (String name : dir.list()) {
                if (!before.contains(name)) copy = new File(dir, name);
            }
        }
        assertNotNull("the copy was never opened", copy);
        // The metadata is registered under the copy's path, giving a 3000 ms duration and a
        // 320x240 frame at 3,000,000 µs, the same 3 s point.
        ShadowMediaMetadataRetriever.addMetadata(copy.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000"); // ms
        ShadowMediaMetadataRetriever.addFrame(copy.getAbsolutePath(), 3_000_000L, frame);
        // Writes 200 KiB; closing the pipe then gives the task end of stream so its copy can
        // finish.
        out.write(new byte[200 * 1024]);
        out.close();
        String result = task.get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void aPickedVideoIsCopiedWithItsThumbnailAndReplacesTheContactsVideos() throws Exception {
        Contact contact = new Contact();
        contact.setUid("c1");
        Video old = new Video();
        old.setUid("old");
        contact.addVideo(old);

        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A null result means the import succeeded.
        assertNull(importVideo(contact, PickedMediaProvider.uri("clip.mp4"), frame));

        // The old video is replaced, not kept alongside the new one.
        assertEquals(1, contact.sizeVideo());
        Video video = contact.getVideos().get(0);
        assertEquals("mp4", video.getMime());
        File copy = new File(video.getFilePath());
        assertEquals(new File(dir, video.getUid() + ".mp4"), copy);
        // The copy holds every byte sent through the pipe, 204800.
        assertEquals(200 * 1024, copy.length());
        File thumb = new File(video.getPhotoThumb().getFilePath());
        assertEquals(new File(dir, video.getUid() + "tmb.jpg"), thumb);
        // The thumbnail keeps the frame's 320x240 size.
        Bitmap written = BitmapFactory.decodeFile(thumb.getPath());
        assertEquals(320, written.getWidth());
        assertEquals(240, written.getHeight());
    }

    @Test
    public void onlyMp4And3gpOfAFittingSizeAreAccepted() throws Exception {
        CreateVideoAsynTask task = new CreateVideoAsynTask(activity, new Contact());
        // Of the four picks, only the .mp4 and .3gp ones are accepted as a valid type.
        assertTrue(task.isValidMimType(new Intent().setData(PickedMediaProvider.uri("a.mp4"))));
        assertTrue(task.isValidMimType(new Intent().setData(PickedMediaProvider.uri("a.3gp"))));
        assertFalse(task.isValidMimType(new Intent().setData(PickedMediaProvider.uri("a.avi"))));
        assertFalse(task.isValidMimType(new Intent().setData(PickedMediaProvider.uri("a.bin"))));

        // Sizes in bytes: 102399 is rejected, 102400 is accepted, and 150 MiB + 1 = 157286401 is
        // rejected as too large.
        PickedMediaProvider.sizes.put("small.mp4", 100 * 1024L - 1);
        PickedMediaProvider.sizes.put("fits.mp4", 100 * 1024L);
        PickedMediaProvider.sizes.put("large.mp4", 150 * 1024 * 1024L + 1);
        assertFalse(new CreateVideoAsynTask(activity, new Contact())
                .isValidSize(new Intent().setData(PickedMediaProvider.uri("small.mp4"))));
        assertTrue(new CreateVideoAsynTask(activity, new Contact())
                .isValidSize(new Intent().setData(PickedMediaProvider.uri("fits.mp4"))));
        assertFalse(new CreateVideoAsynTask(activity, new Contact())
                .isValidSize(new Intent().setData(PickedMediaProvider.uri("large.mp4"))));
        // A pick with no entry in sizes is also rejected.
        assertFalse(new CreateVideoAsynTask(activity, new Contact())
                .isValidSize(new Intent().setData(PickedMediaProvider.uri("gone.mp4"))));
    }

    @Test
    public void aFailedCopyLeavesTheContactsVideos() throws Exception {
        Contact contact = new Contact();
        Video old = new Video();
        old.setUid("old");
        contact.addVideo(old);
        CreateVideoAsynTask task = new CreateVideoAsynTask(activity, contact);
        // missing.mp4 is never served, so the copy fails and the result is an error text starting
        // 'Video processing failed:'.
        task.execute(new Intent().setData(PickedMediaProvider.uri("missing.mp4")));
        String result = task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result.startsWith("Video processing failed:"));
        assertEquals(1, contact.sizeVideo());
        // The same old Video object remains, so a failure leaves the contact's list as it was.
        assertSame(old, contact.getVideos().get(0));
    }

    @Test
    public void theRetrieverGivesSizeRotationAndFrames() throws Exception {
        Uri uri = PickedMediaProvider.uri("clip.mp4");
        // Metadata here is keyed by the URI's DataSource rather than by a file path, since this
        // retriever is built from the URI.
        DataSource source = DataSource.toDataSource(activity, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(source, 2_000_000L, frame);

        VideoMetadataRetriever retriever = new VideoMetadataRetriever(activity, uri);
        assertEquals(640, retriever.getWidth());
        assertEquals(480, retriever.getHeigth());
        // Rotation comes back as the raw metadata string, '90'.
        assertEquals("90", retriever.getVideoRotation());
        // Asking at the registered time, 2,000,000 µs, returns the 64x48 frame.
        Bitmap got = retriever.getFrameAtTime(2_000_000L);
        assertEquals(64, got.getWidth());
        assertEquals(48, got.getHeight());
    }
}
