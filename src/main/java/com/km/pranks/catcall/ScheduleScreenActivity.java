/*
 * Lets the user pick a date, a time and a sound, then stores the call and schedules it. onCreate
 * sets the shared calendar to ten minutes from now and fills selectedHour, selectedMinute and
 * scheduleDate from it. onDateSet changes the calendar's date and scheduleDate, onTimeSet changes
 * only the selected hour and minute, and onActivityResult for request 101 fills soundPosition or
 * soundFilePath. onClickSave needs a sound, rejects a date and time already stored, inserts the
 * call and passes its id to scheduleNotification, which sets the calendar's time, hands the moment
 * to CallScheduler and closes the screen.
 */
package com.km.pranks.catcall;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.database.ScheduledCall;
import com.km.pranks.catcall.util.CallScheduler;
import com.km.pranks.catcall.util.DateFormats;
import com.km.pranks.catcall.util.TimeFormatter;
import com.km.pranks.catcall.util.TimePrefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleScreenActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {


  private LinearLayout timeLayout, dateLayout;
  private TextView timeTextView, dateTextView, amPmTextView;

  /**
   * Date key of the schedule in the yyyy-MMM-dd form; onClickSave compares it as a string with
   * stored dates, so both places that set it must keep the same pattern.
   */
  String scheduleDate;
  private String soundFilePath;
  /**
   * These stay -1 only until onCreate fills them with the default time.
   */
  private int selectedHour = -1, selectedMinute = -1;
  /**
   * -1 means no listed sound was chosen; together with a null soundFilePath it blocks saving.
   */
  private int soundPosition = -1;
  /**
   * Shared by every step: its date part holds the chosen day, and scheduleNotification sets its
   * time part to the call time just before scheduling.
   */
  private Calendar calendar;
  private ScheduleStore scheduleDatabase;
  private String day,month,year;

  private AdView adView = null;





    /**
     * Schedules the call at the given time on the selected date, moved to the next day when it is
     * not in the future.
     *
     * @param hour hour of day of the call
     * @param min minute of the call
     * @param soundPath path of a recorded sound, or null
     * @param notificationId id of the stored schedule
     */
  private void scheduleNotification(int hour, int min, String soundPath,int notificationId) {

    // Taken when the chosen time is earlier than the time of day held by calendar, which after
    // onCreate is ten minutes past the opening time. Example: opened at 14:20, calendar holds
    // 14:30; picking 14:25 enters here (same hour, 25 < 30), while 14:40 goes to the else branch.
    if (hour <= calendar.get(Calendar.HOUR_OF_DAY) &&
        (hour < calendar.get(Calendar.HOUR_OF_DAY) || min < calendar.get(Calendar.MINUTE))) {
      //not schedule for today, schedule for tommorow since time is gone
      Calendar currentCalendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, min);
      calendar.set(Calendar.SECOND, 0);
      // A moment at or before the current clock moves forward one day plus one millisecond, since
      // INTERVAL_DAY is 86,400,000 ms. For example, 14:25 today checked at 14:28 becomes 14:25
      // tomorrow; on a later chosen date the moment is already ahead and stays as it is.
      if (calendar.getTimeInMillis() <= currentCalendar.getTimeInMillis()) {
        calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1);
      }
      // The sound index comes from the soundPosition field and the path from the parameter; the id
      // ties the alarm to the row just stored.
      CallScheduler.schedule(ScheduleScreenActivity.this,
          calendar.getTimeInMillis(), soundPosition, soundPath,notificationId);
      if(AdManager.isInterstitialLoaded(getApplication())) {
        AdManager.showInterstitial();
      }
      closeScreen();
    }
    else {
      // The chosen date is today or later, so only a time that has passed today since the screen
      // opened is moved to the next day.
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, min);
      calendar.set(Calendar.SECOND, 0);
      // The same one-day shift as the other branch, checked against the current clock.
      if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
        calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1);
      }
      CallScheduler.schedule(ScheduleScreenActivity.this,
          calendar.getTimeInMillis(), soundPosition, soundPath,notificationId);
      if(AdManager.isInterstitialLoaded(getApplication())) {
        AdManager.showInterstitial();
      }
      closeScreen();
    }
  }

    /**
     * This will return the schedule list from the database.
     *
     * @return all stored schedules
     */
    private List<ScheduledCall> getSchedules() {
        return scheduleDatabase.getAllCalls();
    }


  private void closeScreen() {
    finish();
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }



  @Override
  public void onDateSet(DatePickerDialog view, int year, int month, int day) {
    // The label is built from the month name and the day, padded to two digits as "MMM dd" shows
    // it on open.
    String returnDate = TimeFormatter.getMonthName(month) + " " + String.format("%02d", day);
    dateTextView.setText(returnDate);

    SimpleDateFormat targetDateFormat = DateFormats.create("yyyy-MMM-dd");
    // Only the date fields change, and the time fields are left for scheduleNotification to
    // overwrite. The month stays in the 0-based form the picker was opened with from
    // Calendar.MONTH.
    calendar.set(Calendar.DAY_OF_MONTH, day);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.YEAR, year);
    scheduleDate = targetDateFormat.format(calendar.getTime());
  }

  @Override
  public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
    // Only the fields change here; calendar receives the time in scheduleNotification, so a time
    // picked before a date still applies.
    selectedHour = hourOfDay;
    selectedMinute = minute;
    timeTextView.setText(TimeFormatter.formatTime(hourOfDay, minute, false, true));
    amPmTextView.setText(TimeFormatter.formatAmPm(hourOfDay, minute, true));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 101 matches the request started by onClickSoundSelection; a cancelled result or missing data
    // leaves the earlier choice in place.
    if (requestCode == 101) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // Extras are keyed by string resources; a missing position gives -1 and a missing path
          // gives null.
          soundPosition = data.getIntExtra(getString(R.string.position), -1);
          soundFilePath = data.getStringExtra(getString(R.string.recoredFilePath));
        }
      }
    }
  }

  @Override
  public void onBackPressed(){
    if(AdManager.isInterstitialLoaded(getApplication())) {
      AdManager.showInterstitial();
    }
    super.onBackPressed();
    closeScreen();

  }
  public void onClickBackButton(View v) {
    if(AdManager.isInterstitialLoaded(getApplication())) {
      AdManager.showInterstitial();
    }
    closeScreen();
  }


  public void onClickSave(View v) {
    // At least one of a listed sound or a recorded path must be set.
    if (soundPosition != -1 || soundFilePath != null) {
      // The hour and minute are written to TimePrefs before the duplicate check, so they are saved
      // even when the save is then refused.
      TimePrefs.saveHour(ScheduleScreenActivity.this, selectedHour);
      TimePrefs.saveMinute(ScheduleScreenActivity.this, selectedMinute);
      //this is to avoid duplicate schedules
      List<ScheduledCall> schedulesList = getSchedules();
      boolean isAlreadyScheduled = false;
      for (int i = 0; i < schedulesList.size(); i++) {
        String scheduledDate = schedulesList.get(i).getDate();
        int scheduledHour, scheduledMinute;
        scheduledHour = schedulesList.get(i).getHours();
        scheduledMinute = schedulesList.get(i).getMinutes();
        // A duplicate is a stored call with the same date string and the same hour and minute; the
        // sound is not compared, and the loop stops at the first match.
        if (scheduledDate.equals(scheduleDate) && (selectedHour == scheduledHour && selectedMinute == scheduledMinute)) {
          isAlreadyScheduled = true;
          break;
        }
      }
      if (isAlreadyScheduled) {
        Toast.makeText(ScheduleScreenActivity.this, R.string.already_scheduled, Toast.LENGTH_SHORT).show();
        return;
      }
      ScheduledCall scheduledCall = new ScheduledCall();
      scheduledCall.setPosition(soundPosition);
      scheduledCall.setMinutes(selectedMinute);
      scheduledCall.setHours(selectedHour);
      scheduledCall.setDate(scheduleDate);
      scheduledCall.setPath(soundFilePath);
      scheduledCall.setFlag(1);
      scheduleDatabase.insert("santaCallTable", scheduledCall, null);
      // The id is read from getLastId right after the insert and passed on as the notification id
      // for the new row.
      int id = scheduleDatabase.getLastId();
      scheduleNotification(selectedHour, selectedMinute, soundFilePath,id);

    }
    else {
      Toast.makeText(ScheduleScreenActivity.this, R.string.please_select_sound,
          Toast.LENGTH_SHORT).show();
    }
  }

  public void onClickSoundSelection(View clickAdd) {

    Intent intent = new Intent(ScheduleScreenActivity.this, SoundSelectionActivity.class);
    // 101 is the request code onActivityResult checks.
    startActivityForResult(intent, 101);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_schedule_screen);

      adView = (AdView) findViewById(R.id.adView);
      AdRequest adReq = new AdRequest.Builder().build();
      adView.loadAd(adReq);

    // The store from getInstance serves both the duplicate lookup and the insert in onClickSave.
    scheduleDatabase = ScheduleStore.getInstance(ScheduleScreenActivity.this);
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    timeLayout = (LinearLayout) findViewById(R.id.linear_notification_time);
    timeTextView = (TextView) findViewById(R.id.text_view_notification_time);
    dateLayout = (LinearLayout) findViewById(R.id.linear_notification_date);
    dateTextView = (TextView) findViewById(R.id.text_view_notification_date);
    amPmTextView = (TextView) findViewById(R.id.text_view_am_pm);
    // The default time is ten minutes from now; for example 23:55 becomes 00:05 on the next day,
    // and scheduleDate below takes that day too.
    calendar.add(Calendar.MINUTE, 10);
    selectedHour=calendar.get(Calendar.HOUR_OF_DAY);
    selectedMinute=calendar.get(Calendar.MINUTE);
    timeTextView.setText(TimeFormatter.formatTime(selectedHour,selectedMinute,false,true));
    amPmTextView.setText(TimeFormatter.formatAmPm(selectedHour,selectedMinute,true));

    Date now = calendar.getTime();
     day = (String) DateFormat.format("dd",   now);
     month = (String) DateFormat.format("MMM",  now);
    year        = (String) DateFormat.format("yyyy", now);

    // Built from the same yyyy, MMM and dd parts that onDateSet formats with yyyy-MMM-dd, so the
    // duplicate check compares like strings; the label shows MMM dd.
    scheduleDate=year+"-"+month+"-"+day;
    dateTextView.setText(month+" "+day);

    timeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        TimePickerDialog timePickerDialog =
            TimePickerDialog
                .newInstance(ScheduleScreenActivity.this,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), false);
        timePickerDialog.show(getFragmentManager(),
            "Timepickerdialog");
        // The start time is set after show, from the currently selected hour and minute, so
        // reopening the picker starts at the last choice.
        timePickerDialog.setStartTime(selectedHour, selectedMinute);
      }
    });

    dateLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        DatePickerDialog datePickerDialog= DatePickerDialog
                .newInstance(ScheduleScreenActivity.this,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                        );
        // A day that has passed cannot be picked.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
      }
    });

      // An interstitial is shown on opening only if one has already loaded.
      if(AdManager.isInterstitialLoaded(getApplication())) {
          AdManager.showInterstitial();
      }

  }


    @Override
    public void onDestroy() {
        // The ad view follows the activity lifecycle: it is paused in onPause, resumed in onResume
        // and destroyed here, with a null check in each.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
