/*
 * Keeps a recent-PDF list in the SQLite table recentDetails, which the inner helper creates on
 * first use. insertData first removes any earlier row for the same path, then inserts, so
 * reopening a file gives it a new, higher _id; getAllData uses those ids to pick the newest ten
 * names and maps rows to PDFDetails by column position. Most methods take a handle straight from
 * the helper rather than through open(), and the helper hands out one shared connection, so
 * closing it in one method closes it for all until it is fetched again.
 */
package com.zennedor.pdfreader.data;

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
    /**
     * These keys are table column names, so they must match the CREATE TABLE statement in
     * onCreate.
     */
    private static final String KEY_FILENAME = "fileName";
    private static final String KEY_FILEPATH = "filePath";
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_FILEDATE = "fileDate";
    Context context;

    private final DatabaseOpenHelper databaseOpenHelper;
    private SQLiteDatabase database;

    public DatabaseAdapter(Context context) {
        this.context = context;
        // Version 1 with the default cursor factory; onCreate runs only when the database file
        // does not exist yet.
        databaseOpenHelper = new DatabaseOpenHelper(context, DATABASE_NAME, null, 1);
    }

    //To open the database
    public void open() throws SQLException {

        // close() closes only this field; handles fetched directly in other methods are closed
        // there or left open.
        database = databaseOpenHelper.getWritableDatabase();
    }

    //To close database
    public void close() {

        if (database != null) {
            database.close();
        }
    }

    // Inserting data in the table
    public void insertData(String fileName, String filePath, String fileSize, String fileDate) {

        String selectQuery = "SELECT  * FROM  recentDetails";

        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Column 2 is filePath. Matching ignores case, so a stored "/docs/a.pdf" is also removed
        // for "/docs/A.pdf"; deleting first also keeps the UNIQUE filePath constraint from
        // rejecting the insert below.
        if (cursor.moveToFirst()) {
            do {
                String singlePdf = cursor.getString(2);
                if (singlePdf.equalsIgnoreCase(filePath)) {
                    db.delete("recentDetails", "_id = ?", new String[]{cursor.getString(0)});
                }
            } while (cursor.moveToNext());

        }
        // This closes the helper's shared connection, which is why open() must fetch a fresh one
        // before the insert.
        db.close();
        cursor.close();

        ContentValues mContentValues = new ContentValues();
        mContentValues.put(KEY_FILENAME, fileName);
        mContentValues.put(KEY_FILEPATH, filePath);
        mContentValues.put(KEY_FILESIZE, fileSize);
        mContentValues.put(KEY_FILEDATE, fileDate);
        open();
        database.insert("recentDetails", null, mContentValues);
        close();
    }

    public void removeAll()
    {
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        // A null where clause deletes every row; this handle is left open.
        db.delete("recentDetails", null, null);
    }

    public void deleteRecent(String mId) {
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        // mId is the _id as text; an id with no matching row deletes nothing.
        db.delete("recentDetails", "_id = ?",
                new String[]{mId});
        db.close();
    }

    /**
     * Returns the number of rows in the recent list table
     */
    public int dbLength() {
        // Counts every row, which can exceed what getAllData returns, since that keeps only the
        // ten newest names.
        String selectQuery = "SELECT  * FROM  recentDetails";
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int mCount = cursor.getCount();
        cursor.close();
        return mCount;
    }

    // Getting All recent pdfs
    public ArrayList<PDFDetails> getAllData() {
        ArrayList<PDFDetails> recentList = new ArrayList<PDFDetails>();
        // The subquery picks the 10 most recently opened distinct file names, and every row with
        // one of those names is returned. Two paths sharing a name can therefore make the list
        // longer than 10.
        String selectQuery = "SELECT * FROM recentDetails where fileName in (select distinct fileName from recentDetails ORDER BY _id DESC LIMIT 10)";


        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Indices follow the column order in onCreate: _id, fileName, filePath, fileSize,
        // fileDate.
        if (cursor.moveToFirst()) {
            do {
                PDFDetails mPdfDetails = new PDFDetails();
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


    // Database Helper Class
    private class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        //Method to create table
        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT makes each new _id larger than any earlier one, which the newest-first
            // ordering in getAllData relies on.
            String CREATE_RECENT_DETAILS = "CREATE TABLE recentDetails("
                    + "_id integer primary key autoincrement,"
                    + "fileName TEXT, filePath TEXT UNIQUE ,fileSize TEXT,fileDate TEXT);";
            db.execSQL(CREATE_RECENT_DETAILS);
        }

        //Method to upgrade database
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        }
    }

}
