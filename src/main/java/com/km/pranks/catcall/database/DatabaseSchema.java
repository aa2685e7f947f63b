/*
 * Holds the table's CREATE statement and the table and column names shared by the helper, mapper
 * and store. The column order in the statement (id, hours, minutes, date, path, position, flag) is
 * the index order ScheduleStore uses when reading cursors by number.
 */
package com.km.pranks.catcall.database;

public class DatabaseSchema {

    public static String createTableSql = "CREATE TABLE IF NOT EXISTS  santaCallTable(id INTEGER PRIMARY KEY,hours int,minutes int," +
            "date varchar[50],path varchar[200],position int,flag int) ;";

    public static final String SANTA_CALL_TABLE = "santaCallTable";
    public static final String HOURS = "hours";
    public static final String MINUTES = "minutes";
    public static final String DATE = "date";
    public static final String PATH = "path";
    public static final String POSITION = "position";
    public static final String FLAG = "flag";
}
