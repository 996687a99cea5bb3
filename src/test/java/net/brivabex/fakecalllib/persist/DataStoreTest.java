/*
 * Exercises DataStore against a real SQLite database inside a Robolectric activity. It covers
 * contacts saved and read back with their photos and videos, the single active contact, filtered
 * and ordered queries, bundled contacts loaded and reset from a JSON array, removal of
 * unreferenced media files, the capped call log and the static settings getters and setters. Each
 * test builds a fresh activity and store in openFromActivity, and Robolectric gives every test an
 * empty data directory, so no test sees rows left by another. Some tests write rows straight
 * through getWritableDatabase to reach states the public methods would not make.
 */
package net.brivabex.fakecalllib.persist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.brivabex.ads.AdsPersistent;
import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.R;
import net.brivabex.fakecalllib.Source;
import net.brivabex.fakecalllib.dao.CallLog;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.dao.Video;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private MainLibActivity activity;
    private DataStore store;

    @Before
    public void openFromActivity() {
        // setup() takes the activity through create, start and resume, so the store gets a fully
        // started activity as its context.
        activity = Robolectric.buildActivity(MainLibActivity.class).setup().get();
        // Name and version are passed as string resource ids, not as values.
        store = new DataStore(activity, R.string.database_name, R.string.database_version);
    }

    /**
     * The number is built from the uid, so "c1" gives "555-c1", as the first test checks.
     */
    static Contact contact(String uid, String name, boolean active) {
        Contact contact = new Contact();
        contact.setUid(uid);
        contact.setName(name);
        contact.setNumber("555-" + uid);
        contact.setActive(active);
        return contact;
    }

    @Test
    public void savedContactIsReadBackAsTheActiveOneWithItsMedia() {
        Contact saved = contact("c1", "Ann", true);
        Photo photo = new Photo();
        photo.setUid("p1");
        photo.setFilePath("/media/p1.jpg");
        photo.setFilePathThumb("/media/p1tmb.jpg");
        saved.addPhoto(photo);
        Video video = new Video();
        video.setUid("v1");
        video.setMime("mp4");
        video.setFilePath("/media/v1.mp4");
        saved.addVideo(video);
        store.addContactOrUpdate(saved, Source.user);
        saved.setName("Anna");
        // Saving the same uid again must update the row: afterwards there is one contact, with the
        // new name.
        store.addContactOrUpdate(saved, Source.user);

        Contact active = store.getContact();
        assertEquals(1, store.getContacts(null).size());
        assertEquals("c1", active.getUid());
        assertEquals("Anna", active.getName());
        assertEquals("555-c1", active.getNumber());
        // The source is never set on the Contact here, only passed to addContactOrUpdate, yet it
        // is read back.
        assertEquals(Source.user, active.getSource());
        assertTrue(active.isActive());
        assertEquals("/media/p1tmb.jpg", active.getPhotos().get(0).getFilePathThumb());
        assertEquals("mp4", active.getVideos().get(0).getMime());
        assertEquals("/media/v1.mp4", active.getVideos().get(0).getFilePath());
    }

    @Test
    public void aContactWhoseVideosWereRemovedIsClonedAndSavedWithItsPhotos() throws Exception {
        Contact saved = contact("c1", "Ann", true);
        Photo photo = new Photo();
        photo.setUid("p1");
        saved.addPhoto(photo);
        saved.removeAllVideo();
        // The clone is saved, not the original, so clone must carry the photo list.
        store.addContactOrUpdate(saved.clone(), Source.user);
        assertEquals("p1", store.getContact().getPhotos().get(0).getUid());
    }

    @Test
    public void onlyOneContactStaysActiveAndTheFirstStandsInWhenNoneIs() {
        // An empty database has no active contact and nothing to fall back on, so getContact gives
        // null.
        assertNull(store.getContact());
        store.addContactOrUpdate(contact("a", "Ann", true), Source.user);
        // Saving a second active contact must clear the first one's flag.
        store.addContactOrUpdate(contact("b", "Bob", true), Source.user);
        assertEquals("b", store.getContact().getUid());
        // The two arrays pair a column with a value; the flag is matched as the text "1".
        List<Contact> active = store.getContacts(new String[]{DataStore.COLUMN_CONTACT_ACTIVE},
                new String[]{"1"}, null);
        assertEquals(1, active.size());

        // Once no contact is active, getContact falls back to "a", which comes first both by uid
        // and by insertion.
        store.addContactOrUpdate(contact("b", "Bob", false), Source.user);
        assertEquals("a", store.getContact().getUid());
    }

    @Test
    public void contactsAreFilteredOrderedAndDeleted() {
        store.addContactOrUpdate(contact("a", "Cid", false), Source.user);
        store.addContactOrUpdate(contact("b", "Ann", false), Source.asset);
        store.addContactOrUpdate(contact("c", "Bob", false), Source.user);

        // The single string is used as the sort order, so "uid DESC" must give c, b, a.
        List<Contact> byUid = store.getContacts("uid DESC");
        assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(byUid.get(0).getUid(),
                byUid.get(1).getUid(), byUid.get(2).getUid()));
        // Source is matched by its name, so the asset contact "b" is left out, and the third
        // argument sorts by uid.
        List<Contact> users = store.getContacts(new String[]{DataStore.COLUMN_CONTACT_SOURCE},
                new String[]{"user"}, "uid");
        assertEquals(2, users.size());
        assertEquals("a", users.get(0).getUid());

        // delete returns the number of rows it removed.
        assertEquals(1, store.delete(users.get(0)));
        assertEquals(2, store.getContacts(null).size());
    }

    @Test
    public void otherContextsAreRefused() {
        try {
            // A ContextWrapper around the activity is refused with IllegalAccessError, while the
            // activity and the Application below are both accepted.
            new DataStore(new ContextWrapper(activity), R.string.database_name, R.string.database_version);
            fail("a plain context opened the store");
        } catch (IllegalAccessError expected) {
        }
        new DataStore(RuntimeEnvironment.getApplication(), R.string.database_name, R.string.database_version);
    }

    @Test
    public void aStoredContactCarryingActiveInItsJsonIsNotRead() {
        store.addContactOrUpdate(contact("a", "Ann", false), Source.user);
        ContentValues cv = new ContentValues();
        cv.put(DataStore.COLUMN_CONTACT_UID, "x");
        cv.put(DataStore.COLUMN_CONTACT_CONTACT, "{\"uid\":\"x\",\"active\":1}");
        cv.put(DataStore.COLUMN_CONTACT_SOURCE, "user");
        cv.put(DataStore.COLUMN_CONTACT_ACTIVE, 0);
        // The row is written straight into the table, bypassing addContactOrUpdate. Its active
        // column is 0, yet the test expects it to be skipped when read because its JSON carries
        // the "active" key.
        store.getWritableDatabase().insert("contact", null, cv);

        List<Contact> contacts = store.getContacts("uid");
        assertEquals(1, contacts.size());
        assertEquals("a", contacts.get(0).getUid());
    }

    /**
     * Builds count entries s1, s2 and so on. Entry i gets rawAudio 100+i, rawPhoto 200+i and
     * rawVideo 300+i, so s2 has 102, 202 and 302.
     */
    static JSONArray bundled(int count) throws Exception {
        JSONArray array = new JSONArray();
        for (int i = 1; i <= count; i++) {
            array.put(new JSONObject().put("uid", "s" + i).put("name", "Star " + i).put("number", "10" + i)
                    .put("rawAudio", 100 + i).put("rawPhoto", 200 + i).put("rawVideo", 300 + i));
        }
        return array;
    }

    @Test
    public void bundledContactsAreLoadedCheckedAndReset() throws Exception {
        store.initContactsFromAsset(activity, bundled(3));
        // The check is expected to fail after three entries and to pass once four are loaded.
        assertFalse(store.isContactFromAssetInit());
        store.initContactsFromAsset(activity, bundled(4));
        assertTrue(store.isContactFromAssetInit());

        Contact star = store.getContacts(new String[]{"uid"}, new String[]{"s2"}, null).get(0);
        assertEquals(Source.asset, star.getSource());
        assertEquals(102, star.getRawAudio());
        // The bundled photo's uid is the contact uid with a "p" in front, and its raw id is the
        // rawPhoto value.
        assertEquals("ps2", star.getPhotos().get(0).getUid());
        assertEquals(202, star.getPhotos().get(0).getRaw());
        assertEquals(302, star.getVideos().get(0).getRaw());

        star.removeAllPhoto();
        Photo picked = new Photo();
        picked.setUid("user-photo");
        picked.setFilePath("/media/user.jpg");
        star.addPhoto(picked);
        star.setRawAudio(0);
        // The user's photo and the cleared audio are saved under Source.asset, as an edited
        // bundled contact would be.
        store.addContactOrUpdate(star, Source.asset);

        // The reset must throw those edits away, bringing back one photo, the bundled raw ids and
        // the bundled name.
        store.resetContactsFromAsset(activity, bundled(4));
        Contact reset = store.getContacts(new String[]{"uid"}, new String[]{"s2"}, null).get(0);
        assertEquals(1, reset.sizePhoto());
        assertEquals("ps2", reset.getPhotos().get(0).getUid());
        assertEquals(202, reset.getPhotos().get(0).getRaw());
        assertEquals(102, reset.getRawAudio());
        assertEquals("Star 2", reset.getName());
    }

    @Test
    public void cleanUpDeletesOnlyFilesNoContactUses() throws Exception {
        File dir = new File(DataStore.getDirContent(activity));
        dir.mkdirs();
        File photo = new File(dir, "used.jpg");
        File thumb = new File(dir, "usedtmb.jpg");
        File videoThumb = new File(dir, "videotmb.jpg");
        File unused = new File(dir, "unused.jpg");
        for (File f : new File[]{photo, thumb, videoThumb, unused}) {
            // createNewFile gives false for a file that already exists, so an existing file is
            // accepted too.
            assertTrue(f.createNewFile() || f.exists());
        }
        Contact contact = contact("a", "Ann", true);
        Photo p = new Photo();
        p.setUid("p");
        p.setFilePath(photo.getAbsolutePath());
        p.setFilePathThumb(thumb.getAbsolutePath());
        contact.addPhoto(p);
        Video v = new Video();
        v.setUid("v");
        Photo vThumb = new Photo();
        vThumb.setUid("vt");
        vThumb.setFilePath(videoThumb.getAbsolutePath());
        // The video's thumbnail is a Photo whose path is a kept file, so the cleanup must look
        // inside videos as well.
        v.setPhotoThumb(vThumb);
        contact.addVideo(v);
        store.addContactOrUpdate(contact, Source.user);

        store.silentDeleteFiles();
        // Deletion may finish after silentDeleteFiles returns, so the test polls up to 500 times
        // at 20 ms, ten seconds in all.
        for (int i = 0; i < 500 && unused.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(unused.exists());
        assertTrue(photo.exists());
        assertTrue(thumb.exists());
        assertTrue(videoThumb.exists());
    }

    @Test
    public void callLogsComeNewestFirstAndAtMostMaxLogs() {
        SQLiteDatabase db = store.getWritableDatabase();
        for (int i = 1; i <= 35; i++) {
            ContentValues cv = new ContentValues();
            cv.put(DataStore.COLUMN_CLOG_CONTACT_ID, i);
            cv.put(DataStore.COLUMN_CLOG_CONTACT_NAME, "name" + i);
            cv.put(DataStore.COLUMN_CLOG_CONTACT_NUMBER, "num" + i);
            cv.put(DataStore.COLUMN_CLOG_TYPE, "voice");
            // 7 and 36 share no factor, so i from 1 to 35 gives 35 distinct times from 1000 to
            // 35000. For example, i=1 gives 7000, and i=5 gives 35000, the newest.
            cv.put(DataStore.COLUMN_CLOG_CREATED, 1000L * ((i * 7) % 36));
            db.insert("calllog", null, cv);
        }

        List<CallLog> logs = store.getCallLogs();
        // Of 35 rows, only 30 come back.
        assertEquals(30, logs.size());
        CallLog newest = logs.get(0);
        assertEquals("5", newest.contactID); // 5 * 7 % 36 = 35, the latest time
        assertEquals("name5", newest.contactName);
        assertEquals("num5", newest.contactNumber);
        assertEquals("35000", newest.time);
        assertEquals("5", newest.uid);
        for (int i = 1; i < logs.size(); i++) {
            // Strictly decreasing times prove newest-first order with no repeats.
            assertTrue(Long.parseLong(logs.get(i - 1).time) > Long.parseLong(logs.get(i).time));
        }
    }

    @Test
    public void settingsAreKept() {
        // The default period is 5, and stored values are clamped to 0 to 1800000, so -4 reads back
        // as 0 and 1800001 as 1800000.
        assertEquals(5, DataStore.getTimerPeriod(activity));
        DataStore.setTimerPeriod(activity, 90);
        assertEquals(90, DataStore.getTimerPeriod(activity));
        DataStore.setTimerPeriod(activity, -4);
        assertEquals(0, DataStore.getTimerPeriod(activity));
        DataStore.setTimerPeriod(activity, 1800001);
        assertEquals(1800000, DataStore.getTimerPeriod(activity));

        DataStore.setWalkthrpughDisplayed(activity, true);
        assertTrue(DataStore.isWalkthroughDisplayed(activity));
        DataStore.setWalkthrpughDisplayed(activity, false);
        assertFalse(DataStore.isWalkthroughDisplayed(activity));

        DataStore.setLastCheckForUpdate(activity, 1234L);
        assertEquals(1234L, DataStore.getLastCheckForUpdate(activity));

        assertEquals(3, DataStore.addAdsRequestCount(activity, 3));
        assertEquals(5, DataStore.addAdsRequestCount(activity, -2));
        assertEquals(5, DataStore.getAdsRequestCount(activity));
    }

    @Test
    public void adCappingTimesAreKept() {
        // Full-ad capping defaults to 10 when nothing is stored.
        assertEquals(10L, AdsPersistent.getFrequencyCappingFullAds(activity));
        AdsPersistent.setFrequencyCappingFullAds(activity, 3L);
        assertEquals(3L, AdsPersistent.getFrequencyCappingFullAds(activity));

        long past = System.currentTimeMillis() - 1000;
        AdsPersistent.setLastTimeInterstitialAdsShow(activity, past);
        // A time in the future is ignored, so the earlier past value stays.
        AdsPersistent.setLastTimeInterstitialAdsShow(activity, System.currentTimeMillis() + 60000);
        assertEquals(past, AdsPersistent.getLastTimeInterstitialAdsShow(activity));

        assertEquals(0L, AdsPersistent.getLastTimeAdPromoteOpen(activity));
        // This setter takes no time, yet it must record one above zero, the default.
        AdsPersistent.setLastTimeAdPromoteOpen(activity);
        assertTrue(AdsPersistent.getLastTimeAdPromoteOpen(activity) > 0);
    }

    @Test
    public void aCloneKeepsTheCount() throws Exception {
        Contact contact = contact("a", "Ann", true);
        contact.setCount(7);
        Contact copy = contact.clone();
        assertEquals(7, copy.getCount());
    }
}
