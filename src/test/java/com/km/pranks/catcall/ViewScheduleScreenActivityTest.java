/*
 * Drives the schedule list screen under Robolectric against calls written straight into the
 * schedule store, then reads rows back through the list adapter. Each test seeds the store with
 * storeCall before building the activity, because the list is filled when the screen is set up and
 * is expected to refill when it resumes. The tests check row text, and that each row's switch
 * writes its flag to the store and sets or cancels an alarm through the shadow alarm manager. They
 * also check that recycled rows keep their flags, and that the screen closes when empty or when
 * home or back is used.
 */
package com.km.pranks.catcall;

import android.app.AlarmManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.database.ScheduledCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static com.km.pranks.catcall.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewScheduleScreenActivityTest {

    /**
     * JUnit builds a new test instance for each test, so this starts at the current time every
     * test, and setUp moves it one day ahead so seeded calls lie in the future.
     */
    private final Calendar tomorrow = Calendar.getInstance();
    private ScheduleStore store;

    @Before
    public void setUp() {
        AppTestSupport.freshStoreAndMedia();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        store = ScheduleStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts a call with no alarm behind it, so any alarm the tests see was set by the screen
     * itself.
     */
    private void storeCall(Calendar day, int hours, int minutes, int position, String path, int flag) {
        ScheduledCall call = new ScheduledCall();
        call.setHours(hours);
        call.setMinutes(minutes);
        // The date is kept as text in this pattern, with the month written as an abbreviated name.
        call.setDate(new SimpleDateFormat("yyyy-MMM-dd").format(day.getTime()));
        call.setPosition(position);
        call.setPath(path);
        call.setFlag(flag);
        store.insert("santaCallTable", call, null);
    }

    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter build a fresh row for that position, so its
        // switch is tied to the adapter's data even though the row is not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void listsNewestFirstAndSwitchesAlarmOnAndOff() {
        // A bundled message at position 1 with its alarm flag on, then an evening custom greeting
        // with position -1, a recorded file and the flag off.
        storeCall(tomorrow, 7, 45, 1, null, 1);
        storeCall(tomorrow, 19, 5, -1, "/sdcard/Cat Call/audio/Audio.3gp", 0);
        ViewScheduleScreenActivity activity = Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup().get();
        assertEquals("View Schedules", activity.getSupportActionBar().getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.listViewForScheduledCall);
        assertEquals(2, list.getAdapter().getCount());
        View greeting = row(list, 0);
        assertEquals(new SimpleDateFormat("MMM dd").format(tomorrow.getTime()), text(greeting, R.id.txtViewScheduledDate));
        // 19:05 is shown on a 12-hour clock, as 07:05 with PM beside it.
        assertEquals("07:05", text(greeting, R.id.textViewScheduledtime));
        assertEquals("PM", text(greeting, R.id.text_view_am_pm));
        assertEquals("Custom Greeting", text(greeting, R.id.txtViewScheduledSound));
        // Position 1 is labelled as message #2, one past the stored position.
        assertEquals("Cat Message #2", text(row(list, 1), R.id.txtViewScheduledSound));
        assertTrue(((SwitchCompat) row(list, 1).findViewById(R.id.switch_compat_notification)).isChecked());

        SwitchCompat greetingSwitch = (SwitchCompat) greeting.findViewById(R.id.switch_compat_notification);
        assertFalse(greetingSwitch.isChecked());
        // Store index 0 is the same call as list row 0, so its id can be compared with the alarm's
        // request code.
        int id = store.getAllCalls().get(0).getId();
        greetingSwitch.setChecked(true);
        assertEquals(1, store.getAllCalls().get(0).getFlag());
        // Switching on alone must both set the flag and register an alarm at the stored date and
        // time, 19:05 tomorrow.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertEquals(id, shadowOf(alarm.operation).getRequestCode());
        // The default here is 0, so a missing position extra would fail rather than pass.
        assertEquals(-1, shadowOf(alarm.operation).getSavedIntent().getIntExtra(activity.getString(R.string.position), 0));

        // Switching off must reset the flag and cancel the alarm with the same request code,
        // leaving none scheduled.
        greetingSwitch.setChecked(false);
        assertEquals(0, store.getAllCalls().get(0).getFlag());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void switchingOnACallWhoseDayHasPassedRingsAtItsNextTime() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Two hours ahead of the current hour, wrapping past midnight, so 23 becomes 1; the stored
        // date is already past, so the alarm is expected at this hour within the next day.
        int hour = (yesterday.get(Calendar.HOUR_OF_DAY) + 2) % 24;
        storeCall(yesterday, hour, 0, 0, null, 0);
        ViewScheduleScreenActivity activity = Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewForScheduledCall);
        ((SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_compat_notification)).setChecked(true);
        long now = System.currentTimeMillis();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertTrue(at.getTimeInMillis() > now);
        assertTrue(at.getTimeInMillis() < now + 24 * 60 * 60 * 1000);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void scrollingRecycledRowsKeepsEachFlag() {
        // Twelve calls on one day at 08:00 to 08:11, all with the flag on, more than fit on
        // screen.
        for (int i = 0; i < 12; i++)
            storeCall(tomorrow, 8, i, 0, null, 1);
        ViewScheduleScreenActivity activity = Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listViewForScheduledCall);
        // Fewer children than calls means scrolling will rebind recycled rows.
        assertTrue(list.getChildCount() < 12);
        // A click toggles the first row's switch from on to off.
        list.getChildAt(0).findViewById(R.id.switch_compat_notification).performClick();
        list.setSelection(11);
        AppTestSupport.idle();
        list.setSelection(0);
        AppTestSupport.idle();
        List<ScheduledCall> calls = store.getAllCalls();
        // Only the clicked call may lose its flag; rebinding a recycled row must not write its old
        // switch state onto another call.
        assertEquals(0, calls.get(0).getFlag());
        for (int i = 1; i < 12; i++)
            assertEquals(1, calls.get(i).getFlag());
        // Turning one switch off and rebinding rows must register no alarms.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void addedCallShowsOnReturnAndHomeAndBackClose() {
        storeCall(tomorrow, 7, 45, 0, null, 1);
        ActivityController<ViewScheduleScreenActivity> controller =
                Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup();
        ViewScheduleScreenActivity activity = controller.get();
        click(activity, R.string.add_schedule);
        ScheduleScreenActivity add = Robolectric.buildActivity(ScheduleScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Picks bundled sound 3 on the add screen before saving, which stores a second call.
        AppTestSupport.returnBundledSound(add, 3);
        click(add, R.string.save);
        // Pausing and resuming stands for coming back from the add screen; the list is expected to
        // reload then.
        controller.pause().resume();
        ListView list = (ListView) activity.findViewById(R.id.listViewForScheduledCall);
        assertEquals(2, list.getAdapter().getCount());
        // The new call is row 0, labelled as message #4 for position 3.
        assertEquals("Cat Message #4", text(row(list, 0), R.id.txtViewScheduledSound));

        // The home button in the action bar and the back key must each finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        ViewScheduleScreenActivity second = Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void emptyListShowsToastAndCloses() {
        ViewScheduleScreenActivity activity = Robolectric.buildActivity(ViewScheduleScreenActivity.class).setup().get();
        // With nothing stored, the screen asks for a schedule in a toast and closes at once.
        assertEquals(activity.getString(R.string.please_create_schedule_call), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
