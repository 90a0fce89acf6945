/*
 * Keeps a local SQLite record of videos saved for offline viewing, one row per video with text
 * columns for path, image, title and thumbnail plus an integer key. SQLiteOpenHelper calls
 * onCreate on the first open and onUpgrade when the stored schema version is older than
 * DATABASE_VERSION. Callers add a row once a saved file is ready, test for a title, list every
 * row, look a row up by path or title, or delete one by key.
 */
package com.app.learnbuddy.learningapp.Subject.Videoplay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    private static final int DATABASE_VERSION = 5;
    // Database Name
    private static final String DATABASE_NAME = "offlinevideo";
    // Table Name
    private static final String TABLE_VIDEO = "offlinevideos";
    // Table columns
    private static final String COLUMN_ID = "_id";
    /**
     * listVideo reads columns by position, so the order in onCreate (key, path, image, title,
     * thumbnail as 0 to 4) must stay in step with it.
     */
    private static final String COLUMN_VIDEOPATH = "videopath";
    private static final String COLUMN_VIDEOIMG = "videoimg";
    private static final String COLUMN_VIDEOTITLE = "videotitle";
    private static final String COLUMN_VIDEOTUMB = "videotumb";

    private static final Object FILE_DIR = "LearnBuddy";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so an insert that omits it gets
     * the next key automatically.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create videos table
        db.execSQL("CREATE\tTABLE " + TABLE_VIDEO + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + COLUMN_VIDEOPATH + " TEXT," +
                COLUMN_VIDEOIMG + " TEXT," +
                COLUMN_VIDEOTITLE + " TEXT," +
                COLUMN_VIDEOTUMB + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops rather than migrates, so every saved video row is lost on a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);
        // create fresh videos table
        this.onCreate(db);
    }

    /**
     * Reads every row, in the order SQLite returns them, into a new list; an empty table gives an
     * empty list, not null.
     */
    public List<VideoL> listVideo() {
        String sql = "select * from " + TABLE_VIDEO;
        SQLiteDatabase db = this.getReadableDatabase();
        List<VideoL> storeVideos = new ArrayList<>();

        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = Integer.parseInt(cursor.getString(0));
                    String videopath = cursor.getString(1);
                    String videoimg = cursor.getString(2);
                    String video_title = cursor.getString(3);
                    String videotumb = cursor.getString(4);
                    storeVideos.add(new VideoL(id, videopath, videoimg, video_title, videotumb));
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        cursor.close();
        db.close();
        return storeVideos;
    }

    /**
     * True when at least one row has exactly this title; the match is the SQL = operator on text,
     * so case and spaces must agree.
     */
    public boolean hasObject(String title) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectString = "SELECT * FROM " + TABLE_VIDEO + " WHERE " + COLUMN_VIDEOTITLE + " =?";

        // Add the String you are searching by here.
        // Put it in an array to avoid an unrecognized token error
        Cursor cursor = db.rawQuery(selectString, new String[]{title});

        boolean hasObject = false;
        // A successful moveToFirst alone sets the result; the loop only counts rows after the
        // first for the log, so three matching rows log 2.
        if (cursor.moveToFirst()) {

            hasObject = true;

            //region if you had multiple records to check for, use this region.

            int count = 0;

            while (cursor.moveToNext()) {

                count++;
            }
            Log.d("Records of sqlite", String.format("%d records found", count));
            //endregion
        }
        cursor.close();
        db.close();
        return hasObject;
    }

    /**
     * The key is left out of the values so SQLite assigns it; the row id returned by insert is not
     * used.
     */
    public void insertOfflineVideos(VideoL videoL) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_VIDEOPATH, videoL.getVideopath());
        values.put(COLUMN_VIDEOIMG, videoL.getVideoimg());
        values.put(COLUMN_VIDEOTITLE, videoL.getVideotitle());
        values.put(COLUMN_VIDEOTUMB, videoL.getVideotumb());


        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_VIDEO,
                null,
                values);
    }

    /**
     * Returns the stored path equal to videoPath, bound through the ? placeholder, or the text No
     * video when no row matches; with several matches the last row read is returned, and it equals
     * the input.
     */
    public String selectOfflineVideo(String videoPath) {
        Log.i("videoPath:", "select VideoPath from tbl_offlinevideos where VideoPath=" + videoPath);
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select * from tbl_offlinevideos where VideoPath=" + videoPath;
        Cursor cursor = db.query(TABLE_VIDEO, new String[]{COLUMN_VIDEOPATH}, COLUMN_VIDEOPATH + "=?", new String[]{videoPath}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                videoPath=cursor.getString(0);
                Log.i("VideoName:", videoPath);
            } while (cursor.moveToNext());
        } else
            videoPath="No video";
        cursor.close();
        db.close();
        return videoPath;
    }

    /**
     * Builds a VideoL from the first row whose title matches, using the four-value constructor
     * without the key, and returns null when none match.
     */
    VideoL searchOfflineVideo(String title) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor =
                db.query(TABLE_VIDEO,
                        new String[]{COLUMN_VIDEOPATH, COLUMN_VIDEOIMG, COLUMN_VIDEOTITLE, COLUMN_VIDEOTUMB},
                        COLUMN_VIDEOTITLE + "=?",
                        new String[]{title}, null, null, null, null);
        VideoL videoL;
        if (cursor.moveToFirst()) {
            videoL = new VideoL(cursor.getString(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3));
        } else {
            videoL = null;
        }
        cursor.close();
        return videoL;
    }

    /**
     * Deletes the row with this key; an id with no row deletes nothing.
     */
    public void deleteOfflineVideo(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_VIDEO,
                COLUMN_ID + "\t= ?",
                new String[]{String.valueOf(id)});
        db.close();
    }
}
