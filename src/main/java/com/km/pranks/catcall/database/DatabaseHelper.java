/*
 * Opens the app's SQLite database and creates the single schedule table when the file is first
 * created. The read and write accessors only log before delegating to SQLiteOpenHelper. onUpgrade
 * is empty, so raising the version leaves the existing table unchanged.
 */
package com.km.pranks.catcall.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored; null makes SQLite use its default cursors.
        super(context, name, null, version);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        Log.i("DatabaseHelper", "In getReadableDatabase method");
        return super.getReadableDatabase();
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        Log.i("DatabaseHelper", "In getWritableDatabase method");
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DatabaseHelper", "OnCreate");
        // Runs only when the database file is new, from the first getReadableDatabase or
        // getWritableDatabase call.
        db.execSQL(DatabaseSchema.createTableSql);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
