package com.km.pranks.catcall.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.km.pranks.catcall.R;
import com.km.pranks.catcall.fakeringing.FakeCallReceiver;

/**
 * Sets the alarm that later broadcasts to FakeCallReceiver. The intent and request code are built
 * the same way as in ViewScheduleScreenActivity, so its cancel finds this alarm.
 */
public class CallScheduler {

    public static void schedule(Context context, long timeInMillis, int position, String path, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, FakeCallReceiver.class);
        intent.putExtra(context.getString(R.string.position), position);
        intent.putExtra(context.getString(R.string.recoredFilePath), path);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19 a plain set may be delayed, so the call is set exactly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
        }
    }
}
