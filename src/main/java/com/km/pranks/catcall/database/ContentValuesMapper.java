/*
 * Converts a ScheduledCall into a ContentValues map keyed by the schema's column names, for
 * ScheduleStore.insert. Only the santaCallTable name gets fields, with case ignored; any other
 * table name returns an empty map.
 */
package com.km.pranks.catcall.database;

import android.content.ContentValues;

public class ContentValuesMapper {

    /**
     * Shared by toContentValues and putFields; each conversion replaces it with a fresh map before
     * filling it.
     */
    private static ContentValues values;

    public static ContentValues toContentValues(String tableName, Object content) {
        values = new ContentValues();
        if (tableName.equalsIgnoreCase(DatabaseSchema.SANTA_CALL_TABLE))
            putFields((ScheduledCall) content);
        return values;
    }

    /**
     * The id is left out, so the table's INTEGER PRIMARY KEY gives the new row its id on insert.
     */
    private static void putFields(ScheduledCall content) {
        values.put(DatabaseSchema.HOURS, content.getHours());
        values.put(DatabaseSchema.MINUTES, content.getMinutes());
        values.put(DatabaseSchema.DATE, content.getDate());
        values.put(DatabaseSchema.PATH, content.getPath());
        values.put(DatabaseSchema.POSITION, content.getPosition());
        values.put(DatabaseSchema.FLAG, content.getFlag());
    }
}
