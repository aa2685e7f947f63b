package com.km.pranks.catcall.util;

import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Labels for the time, its separate AM/PM part and the month, shared by the schedule screen and
 * the schedules list.
 */
public class TimeFormatter {

    /**
     * Short month name of a zero-based month, as "MMM" gives it; for example 3 gives "Apr".
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols().getShortMonths()[month];
    }

    /**
     * For example 19:05 gives "07:05" in 12-hour form with padHour, "7:05" without, and "19:05" in
     * 24-hour form; midnight and noon are 12 in 12-hour form.
     */
    public static String formatTime(int hourOfDay, int minute, boolean is24Hour, boolean padHour) {
        int hour = is24Hour ? hourOfDay : (hourOfDay % 12 == 0 ? 12 : hourOfDay % 12);
        return String.format(Locale.US, padHour ? "%02d:%02d" : "%d:%02d", hour, minute);
    }

    /**
     * "AM" before noon and "PM" from noon on, or in lower case; the minute does not change it.
     */
    public static String formatAmPm(int hourOfDay, int minute, boolean upperCase) {
        String amPm = hourOfDay < 12 ? "AM" : "PM";
        return upperCase ? amPm : amPm.toLowerCase(Locale.US);
    }

    /**
     * Extra reveal radius of 8dp, so the circle's edge clears the image's corners.
     */
    public static float getRevealOffset(View view) {
        return 8 * view.getResources().getDisplayMetrics().density;
    }
}
