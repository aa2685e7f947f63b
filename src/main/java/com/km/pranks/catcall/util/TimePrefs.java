package com.km.pranks.catcall.util;

import android.content.Context;

/**
 * Keeps the last saved schedule time in the app's shared preferences.
 */
public class TimePrefs {

    private static final String PREFS_NAME = "TimePrefs";

    public static void saveHour(Context context, int hour) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("hour", hour).apply();
    }

    public static void saveMinute(Context context, int minute) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("minute", minute).apply();
    }
}
