/*
 * Keeps a local SQLite file named "dailyquestions" with three tables: daily exam questions,
 * notifications and per-section records. Each table has insert, list-all and delete or clear
 * methods, and sections can also be updated by _id and looked up by their sec value. The list
 * methods read rows with select * and map cursor columns by position, so they depend on the column
 * order written in onCreate. All methods use the one connection managed by the helper, and the
 * list and clear-all methods close it when they finish.
 */
package com.app.learnbuddy.learningapp.Mocktest.Dailyexam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.learnbuddy.learningapp.Mocktest.Section_model.Section_model;
import com.app.learnbuddy.learningapp.Notification.Notificatiion_model;

import java.util.ArrayList;
import java.util.List;

public class DailyDatabase extends SQLiteOpenHelper {
    /**
     * No CursorFactory is passed, so default cursors are used; the file is created or upgraded on
     * the first getReadableDatabase or getWritableDatabase call, not here.
     */
    public DailyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices holding an older file, which
     * drops and rebuilds all three tables, so stored rows are lost.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "dailyquestions";
    /**
     * The CREATE statements in onCreate spell these names out as literals, so a renamed constant
     * must be renamed there too, or inserts will name a column that does not exist.
     */
    private static final String TABLE_QUESTION = "testquestions";
    private static final String TABLE_NOTIFICATION = "testnotification";
    private static final String TABLE_SECTION = "testsection";
    private static final String COLUMN_NOTIFTITLE = "notiftitle";
    private static final String COLUMN_NOTIFBODY = "notifbody";
    private static final String COLUMN_SUBID = "sub_id";
    private static final String COLUMN_SECID = "sec";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_ANSSTATUS = "ans_status";
    private static final String COLUMN_SUBJECTID = "subject_id";
    /**
     * _id is the INTEGER PRIMARY KEY of every table, which aliases SQLite's rowid;
     * deleteNotification and updateSection match rows by it.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_QUESID = "ques_id";
    private static final String COLUMN_QUESTION = "mockquestion";
    private static final String COLUMN_ANSWER = "mockanswer";
    private static final String COLUMN_CHOICEA = "mockchoicea";
    private static final String COLUMN_CHOICEB = "mockchoiceb";
    private static final String COLUMN_CHOICEC = "mockchoicec";
    private static final String COLUMN_CHOICED = "mockchoiced";
    private static final String COLUMN_QIMAGE = "question_image";
    private static final String COLUMN_SECTIONID = "section_id";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the positions listquestion reads: 0 _id, 1 question, 2 image, 3
        // answer, 4 to 7 choices a to d, 8 section_id, 9 sub_id. Every column but _id is TEXT.
        db.execSQL("CREATE	TABLE testquestions(_id INTEGER PRIMARY KEY,mockquestion TEXT,question_image TEXT,mockanswer TEXT,mockchoicea TEXT,mockchoiceb TEXT,mockchoicec TEXT,mockchoiced TEXT ,section_id TEXT ,sub_id TEXT )");
        db.execSQL("CREATE	TABLE testnotification(_id INTEGER PRIMARY KEY,notiftitle TEXT,notifbody TEXT )");
        // Positions read by listsection and findSection: 0 _id, 1 sec, 2 ques_id, 3 time, 4
        // ans_status, 5 subject_id. sec has no UNIQUE constraint, so rows may share a value.
        db.execSQL("CREATE	TABLE testsection(_id INTEGER PRIMARY KEY,sec TEXT,ques_id TEXT,time TEXT,ans_status TEXT,subject_id TEXT )");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Both version numbers are ignored: any upgrade discards all data and onCreate rebuilds
        // the empty schema.
        db.execSQL("DROP TABLE IF EXISTS testquestions");
        db.execSQL("DROP TABLE IF EXISTS testnotification");
        db.execSQL("DROP TABLE IF EXISTS testsection");
        onCreate(db);
    }

    /**
     * Returns every stored question in cursor order, or an empty list for an empty table. The _id
     * is read as text and parsed back to int; it is never null because an INTEGER PRIMARY KEY
     * always holds a rowid.
     */
    public List<DailyQuestion> listquestion() {
        String sql = "select * from testquestions";
        SQLiteDatabase db = this.getReadableDatabase();
        List<DailyQuestion> storedQuestion = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int qusid = Integer.parseInt(cursor.getString(0));
                    String question = cursor.getString(1);
                    String qimage = cursor.getString(2);
                    String answer = cursor.getString(3);
                    String choicea = cursor.getString(4);
                    String choiceb = cursor.getString(5);
                    String choicec = cursor.getString(6);
                    String choiced = cursor.getString(7);
                    String secID = cursor.getString(8);
                    String subid = cursor.getString(9);
                    storedQuestion.add(new DailyQuestion(qusid, question, qimage, answer, choicea, choiceb, choicec, choiced,secID,subid));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        cursor.close();
        db.close();
        return storedQuestion;
    }

    /**
     * _id is left out, so the question's own id is not stored and SQLite assigns the next rowid;
     * three inserts into an empty table come back from listquestion with ids 1, 2 and 3.
     */
    public void insertquestions(DailyQuestion dailyQuestion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_QUESTION, dailyQuestion.getQuestion());
        contentValues.put(COLUMN_QIMAGE, dailyQuestion.getQ_image());
        contentValues.put(COLUMN_ANSWER, dailyQuestion.getAnswer());
        contentValues.put(COLUMN_CHOICEA, dailyQuestion.getChoicea());
        contentValues.put(COLUMN_CHOICEB, dailyQuestion.getChoiceb());
        contentValues.put(COLUMN_CHOICEC, dailyQuestion.getChoicec());
        contentValues.put(COLUMN_CHOICED, dailyQuestion.getChoiced());
        contentValues.put(COLUMN_SECTIONID,dailyQuestion.getSectionid());
        contentValues.put(COLUMN_SUBID,dailyQuestion.getSubid());

        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_QUESTION, null, contentValues);
    }

    /**
     * Clears only testquestions; notifications and sections stay.
     */
    public void deleteall() {
        String sql = "delete from testquestions";
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Builds each notification from positions 0 to 2 (id, title, body); an empty table gives an
     * empty list.
     */
    public List<Notificatiion_model> listnotification() {
        String sql = "select * from testnotification";
        SQLiteDatabase db = this.getReadableDatabase();
        List<Notificatiion_model> notifications = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int id = Integer.parseInt(cursor.getString(0));
                    String title = cursor.getString(1);
                    String body = cursor.getString(2);
                    notifications.add(new Notificatiion_model(id, title, body));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        cursor.close();
        db.close();
        return notifications;
    }

    /**
     * _id is assigned by SQLite, so the model's id is not stored; that generated _id is what
     * listnotification returns and deleteNotification expects.
     */
    public void insertNotification(Notificatiion_model notification) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_NOTIFTITLE, notification.getNotif_title());
        contentValues.put(COLUMN_NOTIFBODY, notification.getNotif_body());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_NOTIFICATION, null, contentValues);
    }


    /**
     * Deletes the row whose _id equals id; an id with no row changes nothing.
     */
    public void deleteNotification(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTIFICATION, COLUMN_ID	+ " = ?",
                new String[]{String.valueOf(id)});

    }


    /**
     * Returns every section row, mapped by the positions set in onCreate, or an empty list.
     */
    public List<Section_model> listsection() {
        String sql = "select * from testsection";
        SQLiteDatabase db = this.getReadableDatabase();
        List<Section_model> sections = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    int id= Integer.parseInt(cursor.getString(0));
                    String sec = cursor.getString(1);
                    String ques_id = cursor.getString(2);
                    String time = cursor.getString(3);
                    String status = cursor.getString(4);
                    String subject_id = cursor.getString(5);
                    sections.add(new Section_model(id,sec, ques_id, time, status, subject_id));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        cursor.close();
        db.close();
        return sections;
    }

    /**
     * _id is left to SQLite here; section.getId() is used only by updateSection to find the row.
     */
    public void insertSection(Section_model section) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SECID, section.getSec());
        contentValues.put(COLUMN_QUESID, section.getQues_id());
        contentValues.put(COLUMN_TIME, section.getTime());
        contentValues.put(COLUMN_ANSSTATUS, section.getAns_status());
        contentValues.put(COLUMN_SUBJECTID,section.getSubject_id());
        SQLiteDatabase db = this.getWritableDatabase();
        db.insert(TABLE_SECTION, null, contentValues);
    }

    /**
     * Overwrites all five data columns of the row whose _id equals section.getId(); if no row has
     * that id nothing is written and no row is added.
     */
    public void updateSection(Section_model section) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_SECID, section.getSec());
        contentValues.put(COLUMN_QUESID, section.getQues_id());
        contentValues.put(COLUMN_TIME, section.getTime());
        contentValues.put(COLUMN_ANSSTATUS, section.getAns_status());
        contentValues.put(COLUMN_SUBJECTID,section.getSubject_id());
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_SECTION, contentValues, COLUMN_ID	+ " = ?",
                new String[]{String.valueOf(section.getId())});
    }
    /**
     * The sec value is bound as a parameter, so quotes in it need no escaping. Returns a model
     * from the first row the cursor yields, or null when nothing matches; further rows with the
     * same sec are ignored.
     */
    public Section_model findSection(String sec) {
        // a null section never matches any row
        if (sec == null) {
            return null;
        }
        String query = "Select * FROM " + TABLE_SECTION + " WHERE " + COLUMN_SECID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{sec});
        Section_model section = null;
        if (cursor.moveToFirst()) {
            int id = Integer.parseInt(cursor.getString(0));
            String sec_value = cursor.getString(1);
            String ques_id = cursor.getString(2);
            String time = cursor.getString(3);
            String ans_status = cursor.getString(4);
            String subject_id=cursor.getString(5);
            section = new Section_model(id, sec_value, ques_id, time,ans_status,subject_id);
        }
        cursor.close();
        return section;
    }

    /**
     * Clears only testsection.
     */
    public void deleteallsection() {
        String sql = "delete from testsection";
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL(sql);
        db.close();
    }
}
