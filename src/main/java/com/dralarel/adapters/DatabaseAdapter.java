/*
 * Keeps a history of opened files in a SQLite table, recentDetails, inside SoloPDF.db, with name,
 * path, size and date stored as text. insertData removes any row whose path matches, ignoring
 * case, then inserts the new row so it gets the highest _id. getAllData reads back rows for the
 * ten most recent distinct names. Most methods take a connection from the helper directly.
 * insertData's final insert instead goes through open and close, which manage the shared database
 * field.
 */
package com.dralarel.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralarel.models.PDFDetails;

import java.util.ArrayList;

public class DatabaseAdapter {

    private static final String DATABASE_NAME = "SoloPDF.db";

    private static final String KEY_FILENAME = "fileName";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_FILEDATE = "fileDate";

    Context context;

    private SQLiteDatabase database;

    private final DatabaseOpenHelper databaseOpenHelper;

    public DatabaseAdapter(Context context) {
        this.context = context;

        // Schema version 1: onCreate builds the table only when the database file is first
        // created, and onUpgrade does nothing.
        databaseOpenHelper = new DatabaseOpenHelper(context, DATABASE_NAME, null, 1);
    }

    public void open() throws SQLException {
        // Sets the shared field that insertData's insert uses; close acts only on that field, not
        // on connections fetched elsewhere.
        database = databaseOpenHelper.getWritableDatabase();
    }

    public void close() {
        if (database != null)
            database.close();
    }

    public void insertData(String fileName, String filePath, String fileSize, String fileDate) {
        // Every row is scanned to find an earlier entry for the same path.
        String selectQuery = "SELECT  * FROM  recentDetails";
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // remove any earlier row with the same file path
        if (cursor.moveToFirst()) {
            do {
                // Column 2 is filePath, following the create order (_id, fileName, filePath,
                // fileSize, fileDate). The check ignores case, so "/Docs/A.pdf" removes an earlier
                // "/docs/a.pdf" row.
                if (cursor.getString(2).equalsIgnoreCase(filePath)) {
                    db.delete("recentDetails", "_id = ?", new String[]{cursor.getString(0)});
                }
            } while (cursor.moveToNext());
        }

        db.close();
        cursor.close();
        ContentValues mContentValues = new ContentValues();
        //insert values
        mContentValues.put(KEY_FILENAME, fileName);
        mContentValues.put(KEY_FILEPATH, filePath);
        mContentValues.put(KEY_FILESIZE, fileSize);
        mContentValues.put(KEY_FILEDATE, fileDate);
        open();
        // Because the old row was deleted first, a reopened path comes back with a new, higher
        // _id. SQLiteDatabase.insert returns -1 rather than throwing if a constraint fails.
        database.insert("recentDetails", null, mContentValues);
        close();
    }

    /**
     * Deletes the single row with this _id; if none matches, nothing changes.
     */
    public void deleteContact(String id) {
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        db.delete("recentDetails", "_id = ?", new String[]{id});
        db.close();
    }

    public int dbLength() {
        String selectQuery = "SELECT  * FROM  recentDetails";
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Counts every stored row, not just the ten names getAllData limits to.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public ArrayList<PDFDetails> getAllData() {
        ArrayList<PDFDetails> recentList = new ArrayList<>();
        // Rows come back for the 10 most recently opened distinct file names. Every row with one
        // of those names is returned.
        String selectQuery = "SELECT * FROM recentDetails where fileName in (select distinct fileName from recentDetails ORDER BY _id DESC LIMIT 10)";
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        // The outer query has no ORDER BY, so the order of the returned rows is left to SQLite.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding it to list
        if (cursor.moveToFirst()) {
            do {
                PDFDetails mPdfDetails = new PDFDetails();
                // Column indexes follow the create order, so index 0 is _id and index 4 is
                // fileDate.
                mPdfDetails.setFileId(cursor.getString(0));
                mPdfDetails.setFileName(cursor.getString(1));
                mPdfDetails.setFilePath(cursor.getString(2));
                mPdfDetails.setFileSize(cursor.getString(3));
                mPdfDetails.setFileDate(cursor.getString(4));
                recentList.add(mPdfDetails);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return recentList;
    }

    private class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // filePath is UNIQUE, so inserting an existing path would fail; insertData deletes the
            // matching row first to avoid this.
            String createQuery = "CREATE TABLE recentDetails" +
                    "(_id integer primary key autoincrement," +
                    "fileName TEXT, filePath TEXT UNIQUE ," +
                    "fileSize TEXT,fileDate TEXT);";

            db.execSQL(createQuery);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
