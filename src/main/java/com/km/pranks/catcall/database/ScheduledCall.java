/*
 * A plain holder for one row of the schedule table: database id, hour and minute, date text,
 * recorded file path, sound position and on/off flag. ScheduleStore fills it from a cursor,
 * ContentValuesMapper writes it back without the id, and ScheduleAdapter displays it.
 */
package com.km.pranks.catcall.database;

public class ScheduledCall {

    private int id;
    private  int hours;
    private  int minutes;
    private String date;
    private String path;
    /**
     * Indexes SoundCatalog's arrays; -1 selects the recording at path.
     */
    private int position;
    /**
     * ScheduleAdapter shows the switch on only when this is 1.
     */
    private int flag;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDate() {
        return date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }
}
