/*
 * Keeps contacts and call logs in SQLite, plus a few preference values and the external directory
 * where user media is written. Each contact row holds the whole contact as JSON keyed by uid.
 * addContactOrUpdate upserts a row and, when the contact is active, clears the active flag on
 * every other row. getContacts and getContact read rows back, and getContacts flags the first
 * result active in memory when no row is active. silentDeleteFiles collects every media path the
 * contacts refer to and deletes other files in the content directory on a background thread. The
 * asset methods seed or refresh contacts from a JSON array through addContactOrUpdate.
 */
package net.brivabex.fakecalllib.persist;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.brivabex.fakecalllib.MainLibActivity;
import net.brivabex.fakecalllib.MainLibApplication;
import net.brivabex.fakecalllib.Source;
import net.brivabex.fakecalllib.dao.CallLog;
import net.brivabex.fakecalllib.dao.Contact;
import net.brivabex.fakecalllib.dao.Photo;
import net.brivabex.fakecalllib.dao.Video;
import net.brivabex.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStore extends DatabaseHelper {
    /**
     * Used as the LIMIT of the call-log query, so getCallLogs returns at most 30 rows.
     */
    final int MAX_LOGS = 30;
    static final String TAG = "fcalllib:DB";
    static final String PREF_SCHEDULE_TIME = "pref_time";
    static final String PREF_WALKTHROUGH = "pref_walk";
    static final String PREF_PERIOD_CHECK_UPDATE = "pref_checkupdate_period";
    static final String PREF_ADS_COUNT = "pref_ads_count";

    /**
     * dbName and dbVersion are string resource ids; the version string is parsed as an int and
     * throws NumberFormatException if it is not numeric. checkAccess runs after the database
     * helper is set up, so a wrong context still fails construction with IllegalAccessError.
     */
    public DataStore(Context context, int dbName, int dbVersion) {
        super(context, context.getString(dbName),
                Integer.parseInt(context.getString(dbVersion)));
        checkAccess(context);
    }

    /* directory for save user image, video */
    static String dirContent;

    /**
     * The path is worked out once and cached in the static dirContent, shared by every caller, so
     * ctx only matters on the first successful call. On a release string containing 4.4 it is
     * external storage/Android/data/<package>/.videocall, otherwise external
     * storage/<package>.videocall, and the directory is created when absent. If an exception is
     * thrown the field is left null, the error is logged, null is returned and the next call tries
     * again.
     */
    public final static String getDirContent(Context ctx) {
        if (dirContent == null) {
            try {

                // contains matches any release string with 4.4 in it, such as 4.4.2.
                if ((Build.VERSION.RELEASE+"").toLowerCase().contains("4.4")) {
                    // on KitKat use the app's directory under Android/data
                    dirContent = Environment.getExternalStorageDirectory() + File.separator + "/Android/data/" + ctx.getPackageName() + File.separator
                            + ".videocall";
                } else {
                    dirContent = Environment.getExternalStorageDirectory() + File.separator + ctx.getPackageName() + ".videocall";
                }
                File file = new File(dirContent);
                if (file.exists() == false) {
                    file.mkdirs();
                }

            } catch (Exception e) {
                Log.e("fcalllib", "write dirs failed", e);
            }
        }
        Log.i(TAG, "dir to write content " + dirContent);
        return dirContent;
    }

    /**
     * Passes only when ctx is a MainLibActivity or MainLibApplication, subclasses included; any
     * other context is logged and rejected with IllegalAccessError. The single & evaluates both
     * instanceof checks.
     */
    void checkAccess(Context ctx) {
        boolean e = !(ctx instanceof MainLibActivity);
        e = e & !(ctx instanceof MainLibApplication);
        if (e) {
            Log.e("DatabaseHelper", "Not call from Main " + ctx.toString());
            throw new java.lang.IllegalAccessError("");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder schemaContactBuilder = new StringBuilder();
        // The contact table stores the serialized contact in the contact column and the active
        // flag as 1 or 0; dates are written as epoch milliseconds.
        schemaContactBuilder.append("create table if not exists "
                + TABLE.contact.toString()
                + "(uid TEXT PRIMARY KEY NOT NULL, contact TEXT, source TEXT, active INTEGER, created_date DATETIME, updated_date DATETIME)");

        StringBuilder schemaCallLogBuilder = new StringBuilder();
        schemaCallLogBuilder
                .append("create table if not exists "
                        + TABLE.calllog.toString()
                        + "(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, cid INTEGER, cname TEXT, cnumber TEXT, type TEXT, created_date DATETIME)");

        String schemaContact = schemaContactBuilder.toString();
        String schemaCallLog = schemaCallLogBuilder.toString();

        // A failing statement is only logged, so a database can open without one or both tables
        // and later queries on them will throw or be caught by their callers.
        try {
            db.execSQL(schemaContact);
            db.execSQL(schemaCallLog);
            Log.d("DatabaseHelper", "create table success");
        } catch (Exception e) {
            Log.e("DatabaseHelper", "create db using " + schemaContact + "\n and " + schemaCallLog, e);
        }
    }

    /**
     * No migration runs on a version change; existing tables and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * delete contact form database
     * contact, photos, videos will still in disk
     */
    public int delete(Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, 0 when no row has the contact's uid.
        return db.delete(TABLE.contact.toString(), COLUMN_CONTACT_UID + "=?", new String[]{contact.getUid()});
    }

    /**
     * synchronized on this instance so the exists-check and the following insert or update cannot
     * interleave with another call on the same object. The return value differs by branch: an
     * insert gives the new row id (or -1 if the insert fails), an update gives the count of rows
     * changed, normally 1.
     */
    public synchronized long addContactOrUpdate(Contact contact, Source source) {
        SQLiteDatabase db = this.getWritableDatabase();

        // find item exist of not
        long nextId;
        String query = "select *  from " + TABLE.contact.toString() + " where " + COLUMN_CONTACT_UID
                + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{contact.getUid()});
        boolean isExist = false;
        // Only presence matters; the cursor is read to the end and closed.
        while (cursor.moveToNext()) {
            isExist = true; // exist
        }
        cursor.close();
        // for insert or update
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CONTACT_UID, contact.getUid());
        cv.put(COLUMN_CONTACT_CONTACT, contact.toJson().toString());
        cv.put(COLUMN_CONTACT_SOURCE, source.toString());
        cv.put(COLUMN_CONTACT_ACTIVE, contact.isActive() ? 1 : 0);

        long currentDate = System.currentTimeMillis();
        if (!isExist) {
            // created_date is set only on insert, so an update keeps the first creation time and
            // only moves updated_date.
            cv.put(COLUMN_CONTACT_CREATED, currentDate);
            cv.put(COLUMN_CONTACT_UPATED, currentDate);

            nextId = db.insert(TABLE.contact.toString(), null, cv);
            Log.i(TAG, "insert " + nextId);
        } else {
            cv.put(COLUMN_CONTACT_UPATED, currentDate);
            String whereClause = COLUMN_CONTACT_UID + "=?";
            nextId = db.update(TABLE.contact.toString(), cv, whereClause,
                    new String[]{contact.getUid()});
            Log.i(TAG, "update " + nextId);
        }
        Log.i(TAG, contact.toJson().toString());

        // an active contact makes all others inactive
        cv.clear();
        cv.put(COLUMN_CONTACT_ACTIVE, 0);
        if (contact.isActive()) {
            int row = db.update(TABLE.contact.toString(), cv, COLUMN_CONTACT_UID + "!=?", new String[]{contact.getUid()});
            Log.i(TAG, row + " row updated to inactive");
        }

        return nextId;
    }

    /**
     * get current active one
     */
    public Contact getContact() {
        Contact contact = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // If several rows are marked active, the loop keeps the last one read.
            cursor = db.rawQuery("select * from " + TABLE.contact.toString() + " where "
                    + COLUMN_CONTACT_ACTIVE + "=?", new String[]{"1"});
            while (cursor.moveToNext()) {
                contact = new Contact(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, "get active contact", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // default to the first one
        if (contact == null) {
            // Falls back to the first stored contact; with an empty table there is none.
            List<Contact> contacts = getContacts(null);
            // getContacts returns rows in database order and flags the first one active in memory
            // only, so the fallback does not change any stored row.
            contact = contacts.isEmpty() ? null : contacts.get(0);
        }
        return contact;
    }

    /**
     * Get all contacts history
     */
    public List<Contact> getContacts(String orderBy) {
        return getContacts(null, null, orderBy);
    }

    /**
     * clause holds column names joined as equality tests: {uid, source} becomes uid=? AND
     * source=?, and whereArg must give one value per name in the same order. A null clause reads
     * every row. A query error is logged and whatever was read so far, possibly an empty list, is
     * returned.
     */
    public List<Contact> getContacts(String[] clause, String[] whereArg, String orderBy) {
        List<Contact> res = new ArrayList<Contact>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String whereClause = null;
        if (clause != null) {
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < clause.length; i++) {
                sBuilder.append(clause[i]).append("=?");
                if (i < clause.length - 1) {
                    sBuilder.append(" AND ");
                }
            }
            whereClause = sBuilder.toString();
        }
        try {
            cursor = db.query(TABLE.contact.toString(), null, whereClause, whereArg, null, null,
                    orderBy);
            while (cursor.moveToNext()) {
                Contact ct = new Contact(cursor);
                res.add(ct);
            }
        } catch (Exception e) {
            Log.e(TAG, "get all contact: cursor=" + cursor + " order=" + orderBy, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        boolean isActive = false;
        for (Contact ct : res) {
            if (ct.isActive()) {
                isActive = true;
                break;
            }
        }
        // Guarantees callers see one active contact when the list is not empty; the flag set here
        // is not written to the database.
        if (!isActive && res.size() > 0) {
            res.get(0).setActive(true);
        }

        return res;
    }

    /**
     * Delete the files under dirContent that no contact refers to
     */
    public void silentDeleteFiles() {
        final HashSet<String> files = new HashSet<String>();
        List<Contact> contacts = getContacts(null);
        for (Contact ct : contacts) {
            List<Photo> photos = ct.getPhotos();
            for (Photo photo : photos) {
                String fpath = photo.getFilePath();
                if (fpath != null) {
                    files.add(fpath);
                }
                fpath = photo.getFilePathThumb();
                if (fpath != null) {
                    files.add(fpath);
                }
            }

            List<Video> videos = ct.getVideos();
            for (Video vid : videos) {
                String fpath = vid.getFilePath();
                if (fpath != null) {
                    files.add(fpath);
                }
                Photo photoThumb = vid.getPhotoThumb();
                if (photoThumb != null) {
                    fpath = photoThumb.getFilePath();
                    if (fpath != null) {
                        files.add(fpath);
                    }
                    fpath = photoThumb.getFilePathThumb();
                    if (fpath != null) {
                        files.add(fpath);
                    }
                }
            }
        }

        // The HashSet is filled before start and only read afterwards, which is why the thread can
        // use it without locking.
        Thread delThread = new Thread() {
            @Override
            public void run() {
                // delete media in dirs
                File dirMedia = new File(getDirContent(context));
                if (dirMedia.exists()) {
                    File[] listMedia = dirMedia.listFiles();
                    if (listMedia != null) {
                        for (File media : listMedia) {
                            if (!files.contains(media.getAbsolutePath()) && media.isFile()) {
                                media.delete();
                                Log.d(TAG, "deleted " + media.getAbsolutePath());
                            }
                        }

                    }

                }
            }
        };
        delThread.start();
    }

    /** saving settings */
    public static int getTimerPeriod(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 5 when no value has been stored.
        return spf.getInt(PREF_SCHEDULE_TIME, 5);
    }

    public static void setTimerPeriod(Context context, int time) {
        // Clamps the stored value to 0..1800000: -3 is saved as 0 and 2,000,000 as 1,800,000.
        if (time < 0) {
            time = 0;
        } else if (time > 1800000) {
            time = 1800000;
        }
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the value is on disk when this returns.
        spf.edit().putInt(PREF_SCHEDULE_TIME, time).commit();
    }

    public static boolean isWalkthroughDisplayed(Context context) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        return spf.getBoolean(PREF_WALKTHROUGH, false);
    }

    public static void setWalkthrpughDisplayed(Context context, boolean displayed) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        spf.edit().putBoolean(PREF_WALKTHROUGH, displayed).commit();
    }

    public static void setLastCheckForUpdate(Context context, long time) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putLong(PREF_PERIOD_CHECK_UPDATE, time).commit();
    }

    public static long getLastCheckForUpdate(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 when no check has ever been recorded.
        return pref.getLong(PREF_PERIOD_CHECK_UPDATE, 0);
    }

    /* request count for ads */
    public static int addAdsRequestCount(Context context, int numAdd) {
        // A negative stored count is treated as 0, and the absolute value of numAdd is added, so
        // the count never goes down: stored 3 with numAdd -2 saves and returns 5.
        int numCurrent = getAdsRequestCount(context);
        if (numCurrent < 0) {
            numCurrent = 0;
        }
        numCurrent = numCurrent + Math.abs(numAdd);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().putInt(PREF_ADS_COUNT, numCurrent).commit();
        return numCurrent;
    }

    public static int getAdsRequestCount(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(PREF_ADS_COUNT, 0);
    }

    /**
     * Rows come newest first by created_date, with the higher id first among equal dates. Every
     * column is read as a string, and the type column is not read. A query failure propagates,
     * while the cursor is always closed once opened.
     */
    public List<CallLog> getCallLogs() {
        List<CallLog> cds = new ArrayList<CallLog>();
        SQLiteDatabase db = this.getReadableDatabase();
        // newest first, at most MAX_LOGS rows
        Cursor cursor = db.query(TABLE.calllog.toString(), null, null, null, null, null,
                COLUMN_CLOG_CREATED + " DESC, " + COLUMN_CLOG_ID + " DESC", String.valueOf(MAX_LOGS));
        try {
            while (cursor.moveToNext()) {
                CallLog log = new CallLog();
                log.uid = cursor.getString(cursor.getColumnIndex(COLUMN_CLOG_ID));
                log.contactID = cursor.getString(cursor.getColumnIndex(COLUMN_CLOG_CONTACT_ID));
                log.contactName = cursor.getString(cursor.getColumnIndex(COLUMN_CLOG_CONTACT_NAME));
                log.contactNumber = cursor.getString(cursor.getColumnIndex(COLUMN_CLOG_CONTACT_NUMBER));
                log.time = cursor.getString(cursor.getColumnIndex(COLUMN_CLOG_CREATED));
                cds.add(log);
            }
        } finally {
            cursor.close();
        }
        return cds;
    }

    /**
     * Keeping track of recently Contact & incoming/outgoing call
     */

    public static final String COLUMN_CLOG_ID = "id";
    /**
     * These names must match the calllog schema in onCreate; the call-log and contact created
     * columns share the name created_date but belong to different tables.
     */
    public static final String COLUMN_CLOG_CONTACT_ID = "cid";
    public static final String COLUMN_CLOG_CONTACT_NAME = "cname";
    public static final String COLUMN_CLOG_CONTACT_NUMBER = "cnumber";
    public static final String COLUMN_CLOG_TYPE = "type";
    public static final String COLUMN_CLOG_CREATED = "created_date";

    // contact data
    public static final String COLUMN_CONTACT_UID = "uid";
    public static final String COLUMN_CONTACT_CONTACT = "contact";
    public static final String COLUMN_CONTACT_SOURCE = "source";
    public static final String COLUMN_CONTACT_ACTIVE = "active";
    public static final String COLUMN_CONTACT_CREATED = "created_date";
    public static final String COLUMN_CONTACT_UPATED = "updated_date";

    /**
     * Both limits are in bytes: 150 MB is 157,286,400 and 100 KB is 102,400.
     */
    public static final long VIDEO_SIZE_LIMITED = 150 * 1024 * 1024; // 150MB max
    public static final long VIDEO_SIZE_MIN = 100 * 1024; // 100KB min

    /**
     * Constant names double as table names through toString, so renaming one changes the SQL table
     * it points at.
     */
    enum TABLE {
        contact,
        calllog
    }

    /* init data from asset */
    public boolean isContactFromAssetInit() {
        int count = 0;
        StringBuilder query = new StringBuilder();
        Cursor cursor = null;
        try {
            query.append("select count(").append(COLUMN_CONTACT_UID).append(") as count  from "
                    + TABLE.contact.toString() + " where " + COLUMN_CONTACT_SOURCE + "=? "
                    + " group by " + COLUMN_CONTACT_SOURCE);

            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(query.toString(), new String[]{Source.asset.toString()});
            while (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } catch (Exception e) {
            Log.e(TAG, "count asset error using " + query,
                    e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return count == 4;
    }

    /**
     * Each JSON object must carry uid, name, number, rawAudio, rawPhoto and rawVideo; a missing
     * key throws JSONException after earlier entries have already been saved. Photo and video uids
     * are the contact uid prefixed with p and v. Because each contact goes through
     * addContactOrUpdate, running this again updates rows rather than duplicating them. The final
     * read is used only to log the count.
     */
    public void initContactsFromAsset(Context context, JSONArray jsonArr) throws IOException, JSONException {
        checkAccess(context);
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject json = jsonArr.getJSONObject(i);

            Contact ct = new Contact();
            ct.setUid(json.getString("uid"));
            ct.setSource(Source.asset);
            ct.setName(json.getString("name"));
            ct.setNumber(json.getString("number"));
            ct.setRawAudio(json.getInt("rawAudio"));

            Photo photo = new Photo();
            photo.setUid("p" + json.getString("uid")); // prefix
            photo.setRaw(json.getInt("rawPhoto"));
            ct.addPhoto(photo);

            Video video = new Video();
            video.setUid("v" + json.getString("uid"));
            video.setRaw(json.getInt("rawVideo"));
            ct.addVideo(video);

            addContactOrUpdate(ct, Source.asset);
        }
        List<Contact> contacts = getContacts(null, null, null);
        Log.d(TAG, "inserted asset contact= " + contacts.size());
    }

    public void resetContactsFromAsset(Context context, JSONArray jsonArr) throws IOException,
            JSONException {
        checkAccess(context);
        String[] clause = new String[]{COLUMN_CONTACT_UID, COLUMN_CONTACT_SOURCE};
        String[] whereArg = null;
        for (int i = 0; i < jsonArr.length(); i++) {
            JSONObject json = jsonArr.getJSONObject(i);

            whereArg = new String[]{json.getString("uid"), Source.asset.toString()};
            // The lookup must find a row for this uid with source asset; an empty result makes
            // get(0) throw IndexOutOfBoundsException before anything is saved for that entry.
            List<Contact> contacts = getContacts(clause, whereArg, null);
            Contact ct = contacts.get(0);
            // Name and number stay as stored; only the audio, photo and video are replaced from
            // the JSON.
            ct.setRawAudio(json.getInt("rawAudio"));

            ct.removeAllPhoto();
            ct.removeAllVideo();
            Photo photo = new Photo();
            photo.setUid("p" + json.getString("uid")); // prefix
            photo.setRaw(json.getInt("rawPhoto"));
            ct.addPhoto(photo);

            Video video = new Video();
            video.setUid("v" + json.getString("uid"));
            video.setRaw(json.getInt("rawVideo"));
            ct.addVideo(video);

            // The contact came from getContacts, which calls setActive(true) on a lone inactive
            // result, and addContactOrUpdate saves whatever isActive reports; an active save also
            // sets every other row inactive.
            addContactOrUpdate(ct, Source.asset);
        }
    }


}
