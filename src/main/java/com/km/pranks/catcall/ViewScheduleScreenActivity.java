/*
 * Lists the stored scheduled calls, reloaded from ScheduleStore on every onResume; an empty list
 * shows a toast and closes the screen. Each row's toggle calls onScheduleToggled. Turning it on
 * writes flag=1 and sets an alarm again from the stored time, on the stored date unless that date
 * has passed. Turning it off writes flag=0 and cancels the matching broadcast to
 * FakeCallReceiver. The row id serves as the alarm request code, and the one calendar field is
 * shared: toggling sets its date, then scheduleAlarm changes its time.
 */
package com.km.pranks.catcall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.pranks.catcall.adapter.ScheduleAdapter;
import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.database.ScheduledCall;
import com.km.pranks.catcall.fakeringing.FakeCallReceiver;
import com.km.pranks.catcall.util.CallScheduler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewScheduleScreenActivity extends AppCompatActivity implements ScheduleAdapter.ToggleListener {

    ListView scheduleList;
    ScheduleAdapter adapter;
    private ScheduleStore scheduleStore;
    private Calendar calendar;
    private List<ScheduledCall> scheduledCalls;
    private Toolbar toolbar;

    /**
     * If hour:min is earlier than the calendar's current hour and minute, the time is set and
     * compared with now. A time at or before now moves forward one day plus 1 ms. For example, at
     * 10:00 a request for 09:30 is set for 09:30 tomorrow. Otherwise the time is set on the
     * calendar's date with no check against now. requestCode is passed on so a later cancel can
     * match it.
     */
    private void scheduleAlarm(int hour, int min, int position, String path, int requestCode) {
        if (hour <= this.calendar.get(Calendar.HOUR_OF_DAY) && (hour < this.calendar.get(Calendar.HOUR_OF_DAY) || min < this.calendar.get(Calendar.MINUTE))) {
            Calendar currentCalendar = Calendar.getInstance();
            this.calendar.set(Calendar.HOUR_OF_DAY, hour);
            this.calendar.set(Calendar.MINUTE, min);
            this.calendar.set(Calendar.SECOND, 0);

            // A time that has already passed is moved to the next day
            long alarmTime;
            if (this.calendar.getTimeInMillis() <= currentCalendar.getTimeInMillis()) {
                alarmTime = this.calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1;
            } else {
                alarmTime = this.calendar.getTimeInMillis();
            }

            this.calendar.setTimeInMillis(alarmTime);

            CallScheduler.schedule(this,this.calendar.getTimeInMillis(),position,path, requestCode);
        } else {
            this.calendar.set(Calendar.HOUR_OF_DAY, hour);
            this.calendar.set(Calendar.MINUTE, min);
            this.calendar.set(Calendar.SECOND, 0);
            CallScheduler.schedule(this,this.calendar.getTimeInMillis(),position,path, requestCode);
        }
    }

    private void loadSchedules() {

        // Replaces the list on every resume, so rows added in ScheduleScreenActivity appear on
        // return.
        scheduledCalls = scheduleStore.getAllCalls();

    }
    private void closeWithTransition() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    @Override
    public void onScheduleToggled(int id, boolean isChecked, ScheduledCall call) {

        if (isChecked) {
            scheduleStore.execSql("UPDATE " + "santaCallTable" + " SET " + "flag" + "=1" + " WHERE " + "id" + "=" + id);
            String date = call.getDate();
            // If parsing fails, the calendar keeps its previous date and scheduling still goes
            // ahead.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MMM-dd");
            try {
                Date parsedDate = format.parse(date);
                // scheduleAlarm checks the time against the calendar's, so it starts from now; a
                // stored date still ahead replaces today, a passed one does not.
                this.calendar.setTimeInMillis(System.currentTimeMillis());
                if (parsedDate.after(this.calendar.getTime()))
                    this.calendar.setTime(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.scheduleAlarm(call.getHours(),call.getMinutes(),call.getPosition(),call.getPath(),id);
        } else {
            scheduleStore.execSql("UPDATE " + "santaCallTable" + " SET " + "flag" + "=0" + " WHERE " + "id" + "=" + id);
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(this, FakeCallReceiver.class);
            intent.putExtra(getString(R.string.position), call.getPosition());
            intent.putExtra(getString(R.string.recoredFilePath), call.getPath());
            // FLAG_CANCEL_CURRENT with the same request code and target gives the PendingIntent
            // that AlarmManager.cancel uses to remove the alarm.
            am.cancel(PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    /**
     * Opens the editor without a result; the new entry is picked up by loadSchedules in onResume.
     */
    public void addSchedule(View view){
        Intent addIntent = new Intent(this, ScheduleScreenActivity.class);
        startActivity(addIntent);
    }

    @Override
    public void onBackPressed() {

        // The ad is shown only when AdManager reports it ready. The screen closes either way.
        if (AdManager.isAdReady(getApplication()))
        {         AdManager.showAd();
}
        closeWithTransition();
    }
    private AdView adView=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_schedule_screen);
        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.view_schedules);
        scheduleList = (ListView) findViewById(R.id.listViewForScheduledCall);
        // The store and calendar must be set here, before onResume first loads the list and before
        // any toggle.
        scheduleStore = ScheduleStore.getInstance(this);
        calendar = Calendar.getInstance();
        if (AdManager.isAdReady(getApplication()))
        {         AdManager.showAd();
}
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen with the same fade as back.
        if (item.getItemId() == android.R.id.home) {
            closeWithTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSchedules();
        if (adView != null) {
            adView.resume();
        }

        // With no entries the screen closes right away, after a toast asking the user to create
        // one.
        if (scheduledCalls.size() > 0) {

            adapter = new ScheduleAdapter(this, scheduledCalls, this);
            scheduleList.setAdapter(adapter);
        } else {
            Toast.makeText(this, R.string.please_create_schedule_call, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

}
