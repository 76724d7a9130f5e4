/*
 * Stores media records in one SQLite table. Each row holds a MediaModel's data text, an
 * identifying string kept in copied_data, a creation timestamp and four 0/1 flags. Rows are
 * inserted once, later marked downloaded by that identifying string, and read back through list
 * and count queries that filter on the flags. Each list and count query closes the database after
 * reading, and the next call reopens it through getReadableDatabase or getWritableDatabase.
 */
package com.syrorel.fb.video.videodownloader.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.syrorel.fb.video.videodownloader.model.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 6;

    // Database Name
    private static final String DATABASE_NAME = "instadownloader";

    // Table names
    private static final String TABLE_CHECKIN_IMAGES = "media_tb";

    // Table Name Columns names
    private static final String KEY_ID = "id";
    /**
     * Filled from MediaModel.data; geAllHistory parses it with Gson into a whole MediaModel, while
     * the other list reads copy it as a plain string.
     */
    private static final String KEY_CHECKIN = "checkin";
    /**
     * Written from MediaModel.id on insert but read back into MediaModel.path; isCheckInPath and
     * updateCheckInImageStatusOnline use it as the lookup key.
     */
    private static final String KEY_COPIED_DATA = "copied_data";
    /**
     * Holds text from getDateTime in yyyy-MM-dd HH:mm:ss form.
     */
    private static final String KEY_CREATED_AT = "created_at";
    /**
     * Each of the four flag columns stores 1 for true and 0 for false and defaults to 0; reads
     * treat any value other than 1 as false.
     */
    private static final String KEY_IS_PROFILE = "isProfile";
    private static final String KEY_IS_DOWNLOAD = "isDownload";
    private static final String KEY_IS_FETCH = "isFetch";
    private static final String KEY_IS_POST = "isPost";


    // Table create statements

    // Checkin images table create statement
    private static final String CREATE_TABLE_IMAGES = "CREATE TABLE " + TABLE_CHECKIN_IMAGES + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CHECKIN + " TEXT,"
            + KEY_COPIED_DATA + " TEXT,"
            + KEY_CREATED_AT + " DATETIME," + KEY_IS_PROFILE + " INTEGER DEFAULT 0,"
            + KEY_IS_FETCH + " INTEGER DEFAULT 0,"
            + KEY_IS_DOWNLOAD + " INTEGER DEFAULT 0," + KEY_IS_POST + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Opening a database file with a lower stored version than 6 runs onUpgrade.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_IMAGES);
    }

    /**
     * Any upgrade drops the table, losing every stored row, then rebuilds it empty through
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHECKIN_IMAGES);
        // create new tables
        onCreate(db);

    }

    /*
     * Creating a media row
     */
    public long createCheckinImages(MediaModel mediaModel) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();


        values.put(KEY_CHECKIN, mediaModel.data);
        values.put(KEY_COPIED_DATA, mediaModel.id);
        // Booleans are stored as 1 or 0 to match the flag columns.
        values.put(KEY_IS_DOWNLOAD, mediaModel.isDownloaded ? 1 : 0);
        values.put(KEY_IS_FETCH, mediaModel.isFetch ? 1 : 0);
        values.put(KEY_IS_PROFILE, mediaModel.isProfile ? 1 : 0);
        values.put(KEY_IS_POST, mediaModel.isPost ? 1 : 0);


        values.put(KEY_CREATED_AT, getDateTime());

        // insert row
        long rowId = db.insert(TABLE_CHECKIN_IMAGES, null, values);
        // SQLiteDatabase.insert returns -1 when the insert fails, so callers get -1 rather than an
        // exception.
        L.m("inserted=>" + rowId);
        return rowId;
    }

    /*
     * get all not yet downloaded rows, parsed from their stored JSON
     */
    public ArrayList<MediaModel> geAllHistory() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MediaModel> imageModellist = new ArrayList<MediaModel>();
        // Each row is rebuilt only from the JSON in checkin, so the flag columns, copied_data and
        // created_at are not read here.
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isDownload=0";

        Log.e(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        // An empty result makes moveToFirst false and yields an empty list.
        if (c != null && c.moveToFirst()) {
            do {


                // Gson returns null for a null checkin value, so such a row adds a null entry to
                // the list.
                Gson gson = new Gson();
                MediaModel mediaModel = gson.fromJson(c.getString(c.getColumnIndex(KEY_CHECKIN)), MediaModel.class);

                imageModellist.add(mediaModel);

            } while (c.moveToNext());
        }

        c.close();
        // Closing here means the next helper call opens a fresh database connection.
        closeDB();
        return imageModellist;
    }

    public ArrayList<MediaModel> geAllFetch() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MediaModel> imageModellist = new ArrayList<MediaModel>();
        // Downloaded rows are rebuilt column by column; copied_data comes back in path and
        // created_at is not read.
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isDownload=1";

        Log.e(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {


                MediaModel mediaModel = new MediaModel();
                mediaModel.data = c.getString(c.getColumnIndex(KEY_CHECKIN));
                mediaModel.isPost = c.getInt(c.getColumnIndex(KEY_IS_POST)) == 1 ? true : false;
                mediaModel.isProfile = c.getInt(c.getColumnIndex(KEY_IS_PROFILE)) == 1 ? true : false;
                mediaModel.isDownloaded = c.getInt(c.getColumnIndex(KEY_IS_DOWNLOAD)) == 1 ? true : false;
                mediaModel.isFetch = c.getInt(c.getColumnIndex(KEY_IS_FETCH)) == 1 ? true : false;
                mediaModel.path = c.getString(c.getColumnIndex(KEY_COPIED_DATA));

                imageModellist.add(mediaModel);

            } while (c.moveToNext());
        }

        c.close();
        closeDB();
        return imageModellist;
    }

    public ArrayList<MediaModel> geAllNotfication() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MediaModel> imageModellist = new ArrayList<MediaModel>();
        // Selects rows never fetched, whatever their download flag; among the column-by-column
        // reads only this one fills createdAt.
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isFetch=0";

        Log.e(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {


                MediaModel mediaModel = new MediaModel();
                mediaModel.data = c.getString(c.getColumnIndex(KEY_CHECKIN));
                mediaModel.isPost = c.getInt(c.getColumnIndex(KEY_IS_POST)) == 1 ? true : false;
                mediaModel.isProfile = c.getInt(c.getColumnIndex(KEY_IS_PROFILE)) == 1 ? true : false;
                mediaModel.isDownloaded = c.getInt(c.getColumnIndex(KEY_IS_DOWNLOAD)) == 1 ? true : false;
                mediaModel.isFetch = c.getInt(c.getColumnIndex(KEY_IS_FETCH)) == 1 ? true : false;
                mediaModel.createdAt = c.getString(c.getColumnIndex(KEY_CREATED_AT));
                mediaModel.path = c.getString(c.getColumnIndex(KEY_COPIED_DATA));

                imageModellist.add(mediaModel);

            } while (c.moveToNext());
        }

        c.close();
        closeDB();
        return imageModellist;
    }

    public ArrayList<MediaModel> geAllProfile() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MediaModel> imageModellist = new ArrayList<MediaModel>();
        // Fetched profile rows; unlike geAllFetch, path is left unset.
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isFetch=1 and isProfile=1";

        Log.e(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {


                MediaModel mediaModel = new MediaModel();
                mediaModel.data = c.getString(c.getColumnIndex(KEY_CHECKIN));
                mediaModel.isPost = c.getInt(c.getColumnIndex(KEY_IS_POST)) == 1 ? true : false;
                mediaModel.isProfile = c.getInt(c.getColumnIndex(KEY_IS_PROFILE)) == 1 ? true : false;
                mediaModel.isDownloaded = c.getInt(c.getColumnIndex(KEY_IS_DOWNLOAD)) == 1 ? true : false;
                mediaModel.isFetch = c.getInt(c.getColumnIndex(KEY_IS_FETCH)) == 1 ? true : false;

                imageModellist.add(mediaModel);

            } while (c.moveToNext());
        }

        c.close();
        closeDB();
        return imageModellist;
    }

    public ArrayList<MediaModel> geAllPost() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<MediaModel> imageModellist = new ArrayList<MediaModel>();
        // Fetched post rows; a row flagged as both profile and post appears in this list and in
        // geAllProfile.
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isFetch=1 and isPost=1";

        Log.e(LOG, selectQuery);
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {


                MediaModel mediaModel = new MediaModel();
                mediaModel.data = c.getString(c.getColumnIndex(KEY_CHECKIN));
                mediaModel.isPost = c.getInt(c.getColumnIndex(KEY_IS_POST)) == 1 ? true : false;
                mediaModel.isProfile = c.getInt(c.getColumnIndex(KEY_IS_PROFILE)) == 1 ? true : false;
                mediaModel.isDownloaded = c.getInt(c.getColumnIndex(KEY_IS_DOWNLOAD)) == 1 ? true : false;
                mediaModel.isFetch = c.getInt(c.getColumnIndex(KEY_IS_FETCH)) == 1 ? true : false;

                imageModellist.add(mediaModel);

            } while (c.moveToNext());
        }

        c.close();
        closeDB();
        return imageModellist;
    }

    /**
     * Binds the argument as a parameter; String.valueOf turns a null path into the text "null",
     * and any match count above zero, duplicates included, gives true.
     */
    public boolean isCheckInPath(String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where " + KEY_COPIED_DATA + "=?";

        Log.e(LOG, selectQuery);
        // The cursor is closed; the database stays open, unlike the list queries.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(path)});
        int count = c.getCount();
        c.close();

        if (count > 0) {
            return true;
        }
        return false;


    }

    /*
     * Marking a row as downloaded
     */
    public long updateCheckInImageStatusOnline(String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();


        values.put(KEY_IS_DOWNLOAD, 1);


        // Matches on copied_data, so every row sharing that value is marked; the result is the
        // number of rows changed, 0 when none match.
        long updatedRows = db.update(TABLE_CHECKIN_IMAGES, values, KEY_COPIED_DATA + "=?", new String[]{String.valueOf(name)});

        L.m("updateCheckinStatusOnline=>row update=>" + updatedRows);
        return updatedRows;
    }


    /**
     * getReadableDatabase reopens the database if it is closed, so the method ends with the
     * connection closed whether or not it was open.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between threads; it
     * uses the device's default time zone.
     */
    public String getDateTime() {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        java.util.Date date = new java.util.Date();
        return dateFormat.format(date);
    }

    /**
     * Date-only form of the same pattern, with no time part.
     */
    public String getDateTime(java.util.Date date) {
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Removes every row without closing the database; since id has no AUTOINCREMENT, new ids
     * restart at 1 after the table is emptied.
     */
    public void deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_CHECKIN_IMAGES, null, null);
    }





    /*
     * Deleting a row by id
     */
    public long deleteCheckInFromId(String checkinId) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is passed as text, but the INTEGER column's affinity makes "5" match id 5; as the
        // primary key it removes at most one row.
        return db.delete(TABLE_CHECKIN_IMAGES, KEY_ID + "=?", new String[]{String.valueOf(checkinId)});


    }


    /*
     * get last inserted row id, or an empty string if there is none.
     */
    public String getLastInsertedId() {
        String lastId = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // Sorting by id descending with limit 1 reads only the highest id, returned as a string.
        String query = "SELECT id from " + TABLE_CHECKIN_IMAGES + " order by id DESC limit 1";
        Cursor c = db.rawQuery(query, null);
        if (c != null && c.moveToFirst()) {
            lastId = c.getString(c.getColumnIndex(KEY_ID));
        }
        // The database is left open here, unlike in the count queries.
        if (c != null) {
            c.close();
        }
        return lastId;
    }


    /**
     * Counts downloaded rows, the same filter as geAllFetch, by loading them and taking the
     * cursor's row count.
     */
    public int getAllsCount() {
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isDownload=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        closeDB();
        return cnt;
    }

    /**
     * Same filter as geAllProfile, counted through the cursor.
     */
    public int getAllProfileCount() {
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isFetch=1 and isProfile=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        closeDB();
        return cnt;
    }

    /**
     * Same filter as geAllPost, counted through the cursor.
     */
    public int getAllPostCount() {
        String selectQuery = "SELECT * FROM " + TABLE_CHECKIN_IMAGES + " where isFetch=1 and isPost=1";
        Cursor cursor = this.getReadableDatabase().rawQuery(selectQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        closeDB();
        return cnt;
    }
}
