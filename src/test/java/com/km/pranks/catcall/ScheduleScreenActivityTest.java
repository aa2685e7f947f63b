/*
 * Drives the schedule screen from its defaults to a saved call. Time and date are picked through
 * the picker library's dialogs, and the sound comes back as an activity result. Each save is then
 * checked against the ScheduleStore contents and the alarm left in Robolectric's AlarmManager.
 * Each picker helper clicks a row and idles the main looper so the dialog fragment is shown. It
 * then finds the dialog by tag, sets a value and presses OK, idling again so the screen's labels
 * update. setUp clears the store singleton, so call counts start from zero in each test.
 */
package com.km.pranks.catcall;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.database.ScheduledCall;
import com.km.pranks.catcall.fakeringing.FakeCallReceiver;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.km.pranks.catcall.AppTestSupport.click;
import static com.km.pranks.catcall.AppTestSupport.idle;
import static com.km.pranks.catcall.AppTestSupport.returnBundledSound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleScreenActivityTest {

    /**
     * The OK button id from the picker library's layout, used by both the date and the time
     * dialog.
     */
    private static final int PICKER_OK = com.wdullaer.materialdatetimepicker.R.id.mdtp_ok;

    @Before
    public void setUp() {
        AppTestSupport.freshStoreAndMedia();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pickTime(ScheduleScreenActivity activity, int hour, int minute) {
        activity.findViewById(R.id.linear_notification_time).performClick();
        idle();
        // The tag must match the one the screen shows the dialog with, or findFragmentByTag
        // returns null; the time is then set on the radial layout directly rather than by
        // dragging.
        TimePickerDialog dialog = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) dialog.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(hour, minute));
        dialog.getView().findViewById(PICKER_OK).performClick();
        idle();
    }

    private static void pickDate(ScheduleScreenActivity activity, Calendar date) {
        activity.findViewById(R.id.linear_notification_date).performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calendar's fields are passed unchanged, so the month here is Calendar's zero-based
        // value.
        dialog.onDayOfMonthSelected(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getView().findViewById(PICKER_OK).performClick();
        idle();
    }

    private static ShadowAlarmManager alarms() {
        // Alarms the screen sets through its context's AlarmManager are read back from this
        // shadow.
        return shadowOf((android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE));
    }

    /**
     * The alarm must fall on the picked day, hour and minute with seconds cleared, for example
     * 07:45:00; only the day of year is compared, not the year.
     */
    private static void assertAlarmAt(ShadowAlarmManager.ScheduledAlarm alarm, Calendar day, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
    }

    @Test
    public void picksTimeDateAndSoundThenSavesScheduleWithAlarm() {
        // The screen's default is ten minutes from now, shown as 12-hour "hh:mm", a separate AM or
        // PM label and an "MMM dd" date.
        Calendar inTen = Calendar.getInstance();
        inTen.add(Calendar.MINUTE, 10);
        ScheduleScreenActivity activity = Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get();
        assertEquals(new SimpleDateFormat("hh:mm").format(inTen.getTime()), text(activity, R.id.text_view_notification_time));
        assertEquals(inTen.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM", text(activity, R.id.text_view_am_pm));
        assertEquals(new SimpleDateFormat("MMM dd").format(inTen.getTime()), text(activity, R.id.text_view_notification_date));

        pickTime(activity, 7, 45);
        // 7:45 gives the zero-padded 12-hour "07:45", with "AM" shown apart.
        assertEquals("07:45", text(activity, R.id.text_view_notification_time));
        assertEquals("AM", text(activity, R.id.text_view_am_pm));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(activity, tomorrow);
        assertEquals(new SimpleDateFormat("MMM dd").format(tomorrow.getTime()), text(activity, R.id.text_view_notification_date));

        // The real sound screen picks row 3 and answers request 101.
        click(activity, R.string.choose_sound);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 101 is the request code for the sound screen; the answer is routed back to it by
        // receiveResult below.
        assertEquals(101, started.requestCode);
        // The sound screen is built with the very intent the schedule screen started, so it runs
        // with whatever extras that intent carries.
        SoundSelectionActivity sounds = Robolectric.buildActivity(SoundSelectionActivity.class, started.intent).setup().get();
        ((View) sounds.findViewById(R.id.title3).getParent().getParent()).performClick();
        click(sounds, R.string.save);
        // receiveResult hands the sound screen's result code and intent to the schedule screen as
        // the system would on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sounds).getResultCode(), shadowOf(sounds).getResultIntent());
        click(activity, R.string.save);

        // The store was cleared in setUp, so this save is the only call.
        List<ScheduledCall> calls = ScheduleStore.getInstance(activity).getAllCalls();
        assertEquals(1, calls.size());
        ScheduledCall call = calls.get(0);
        assertEquals(7, call.getHours());
        assertEquals(45, call.getMinutes());
        assertEquals(new SimpleDateFormat("yyyy-MMM-dd").format(tomorrow.getTime()), call.getDate());
        // Row 3 is stored as position 2, since positions count from zero.
        assertEquals(2, call.getPosition());
        assertEquals(1, call.getFlag());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertAlarmAt(alarm, tomorrow, 7, 45);
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(FakeCallReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        // The broadcast's request code is the saved call's id, so the same PendingIntent can be
        // rebuilt from the id to cancel it.
        assertEquals(call.getId(), operation.getRequestCode());
        assertEquals(2, operation.getSavedIntent().getIntExtra(activity.getString(R.string.position), -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesSaveWithoutSoundOrTwiceAtOneTimeAndMovesPastTimeToNextDay() {
        ScheduleScreenActivity activity = Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get();
        // Saving with no sound chosen only shows a toast: nothing is stored and the screen stays
        // open.
        click(activity, R.string.save);
        assertEquals(activity.getString(R.string.please_select_sound), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScheduleStore.getInstance(activity).getAllCalls().size());
        assertFalse(activity.isFinishing());

        // Midnight today has passed, so the alarm rings at midnight tomorrow.
        Calendar today = Calendar.getInstance();
        pickDate(activity, today);
        pickTime(activity, 0, 0);
        // returnBundledSound answers as the sound screen would with position 0, without building
        // that screen.
        returnBundledSound(activity, 0);
        click(activity, R.string.save);
        assertEquals(1, ScheduleStore.getInstance(activity).getAllCalls().size());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertAlarmAt(alarms().getNextScheduledAlarm(), tomorrow, 0, 0);

        // A second screen picks the same date and time with a different sound, so the refusal
        // turns on the time alone.
        ScheduleScreenActivity again = Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get();
        pickDate(again, today);
        pickTime(again, 0, 0);
        returnBundledSound(again, 1);
        click(again, R.string.save);
        assertEquals(again.getString(R.string.already_scheduled), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ScheduleStore.getInstance(again).getAllCalls().size());
        // getNextScheduledAlarm removes what it returns, so after the first alarm was taken above,
        // null means the refused save set no new alarm.
        assertEquals(null, alarms().getNextScheduledAlarm());
        // A refused save leaves the screen open for another choice.
        assertFalse(again.isFinishing());
    }
}
