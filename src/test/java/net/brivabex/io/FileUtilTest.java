/*
 * Checks that FileUtil writes a bitmap into a folder tree it must create. It also turns a file
 * URI, or a content URI from PickedMediaProvider, into a file path, giving null when the provider
 * has no row.
 */
package net.brivabex.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import net.brivabex.fakecalllib.dirmedia.PickedMediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aBitmapIsWrittenIntoAFolderItCreates() throws Exception {
        // Neither a nor b exists yet.
        File dir = new File(tmp.getRoot(), "a/b");
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        assertTrue(FileUtil.writeToFile(bitmap, dir.getPath(), "x.jpg"));
        assertTrue(new File(dir, "x.jpg").length() > 0);
    }

    @Test
    public void aUriResolvesToItsFileOrToTheProvidersPath() throws Exception {
        File file = tmp.newFile("clip.mp4");
        // A file URI must map straight to its own path, with no provider involved.
        assertEquals(file.getPath(), FileUtil.getFilePath(RuntimeEnvironment.getApplication(), Uri.fromFile(file)));

        PickedMediaProvider.folder = tmp.newFolder("gallery");
        Robolectric.setupContentProvider(PickedMediaProvider.class, PickedMediaProvider.AUTHORITY);
        new File(PickedMediaProvider.folder, "other.mp4").createNewFile();
        assertEquals(new File(PickedMediaProvider.folder, "other.mp4").getAbsolutePath(),
                FileUtil.getFilePath(RuntimeEnvironment.getApplication(), PickedMediaProvider.uri("other.mp4")));
        // No file and no size entry give an empty cursor, which getFilePath must turn into null.
        assertNull(FileUtil.getFilePath(RuntimeEnvironment.getApplication(), PickedMediaProvider.uri("gone.mp4")));
    }
}
