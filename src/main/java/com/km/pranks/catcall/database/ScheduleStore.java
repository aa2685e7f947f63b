/*
 * A process-wide singleton around one writable database that is opened by the first getInstance
 * call. It inserts ScheduledCall rows through ContentValuesMapper and reads them back into objects
 * by column index. Every query runs as raw SQL on that one connection.
 */
package com.km.pranks.catcall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ScheduleStore {

    /**
     * Created lazily by getInstance without locking. Later calls ignore their context and return
     * the first instance.
     */
    private static ScheduleStore instance;
    private Context context;
    private SQLiteDatabase database;

    private ScheduleStore(Context context) {
        Log.i("DatabaseHandler", "In ctr");
        this.context = context;
        // Opens santaCall.db at version 1. Getting the writable database here runs onCreate on the
        // first launch, so the table exists before any query.
        DatabaseHelper databaseHelper = new DatabaseHelper(this.context, "santaCall.db", null, 1);
        database = databaseHelper.getWritableDatabase();
    }

    public static ScheduleStore getInstance(Context context) {

        if (instance == null) {
            Log.i("DatabaseHandler", "Database handler is null");
            instance = new ScheduleStore(context);
        }
        return instance;
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
     */
    public long insert(String tableName, Object content, String nullColumnHack) {

        ContentValues contentValues = ContentValuesMapper.toContentValues(tableName, content);
        return database.insert(tableName, nullColumnHack, contentValues);


    }

    public List<ScheduledCall> getAllCalls() {
        List<ScheduledCall> scheduledCallList = new ArrayList<ScheduledCall>();

        ScheduledCall scheduledCall = null;
        // Rows come newest first by id. With select *, indexes 0 to 6 below follow the CREATE
        // statement's column order.
        final Cursor cursor = instance.runQuery("select * from " + DatabaseSchema.SANTA_CALL_TABLE + " ORDER BY id DESC");
        cursor.moveToFirst();

        // An empty table gives a count of 0, so the loop is skipped and an empty list is returned.
        for (int i = 0; i < cursor.getCount(); i++) {
            scheduledCall = new ScheduledCall();
            scheduledCall.setId(cursor.getInt(0));
            scheduledCall.setHours(cursor.getInt(1));
            scheduledCall.setMinutes(cursor.getInt(2));
            scheduledCall.setDate(cursor.getString(3));
            scheduledCall.setPath(cursor.getString(4));
            scheduledCall.setPosition(cursor.getInt(5));
            scheduledCall.setFlag(cursor.getInt(6));
            scheduledCallList.add(scheduledCall);
            cursor.moveToNext();
        }
        cursor.close();
        return scheduledCallList;
    }

    public void execSql(String sql) {
        database.execSQL(sql);
    }

    /**
     * The query has no ORDER BY, so "last" means the last row the query returns. On an empty table
     * the cursor has no row, and getInt cannot read one.
     */
    public int getLastId() {

        final Cursor cursor = instance.runQuery("select * from " + DatabaseSchema.SANTA_CALL_TABLE);
        cursor.moveToLast();

        int id = cursor.getInt(0);

        cursor.close();
        return id;
    }


    /**
     * Logs the SQL text and runs it with no bind arguments; the caller must close the returned
     * cursor.
     */
    public Cursor runQuery(String query) {
        Log.i("DatabaseHandler", query);
        return database.rawQuery(query, null);
    }


}
