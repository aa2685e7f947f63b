/*
 * Runs the fake incoming call screen under Robolectric. The screen starts either from an alarm set
 * by the schedule screen or from an intent built by hand with a position and an optional recorded
 * file path. It keeps one player in its mediaPlayer field, first for the default ringtone and,
 * after the call is accepted, for the message, so the tests read that field again after each step.
 * Accepting stops the ringtone, swaps the incoming call layout for the end call button and
 * animated contact image, and plays the message. Rejecting or ending the call stops the sound and
 * finishes the screen.
 */
package com.km.pranks.catcall.fakeringing;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.km.pranks.catcall.AppTestSupport;
import com.km.pranks.catcall.R;
import com.km.pranks.catcall.ScheduleScreenActivity;
import com.km.pranks.catcall.ViewScheduleScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FakeRingingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.freshStoreAndMedia();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the private field by reflection, so renaming it in the activity breaks these tests.
     */
    private static MediaPlayer player(FakeRingingActivity activity) {
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    /**
     * Every ring must start by playing the device's default ringtone URI.
     */
    private FakeRingingActivity ring(int position, String path) {
        Intent intent = new Intent(app, FakeRingingActivity.class)
                .putExtra(app.getString(R.string.position), position)
                .putExtra(app.getString(R.string.recoredFilePath), path);
        FakeRingingActivity activity = Robolectric.buildActivity(FakeRingingActivity.class, intent).setup().get();
        MediaPlayer ringtone = player(activity);
        assertEquals(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                shadowOf(ringtone).getDataSource());
        assertTrue(ringtone.isPlaying());
        return activity;
    }

    @Test
    public void savedScheduleRingsPlaysMessageAndOpensSchedules() {
        ScheduleScreenActivity schedule = Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get();
        AppTestSupport.returnBundledSound(schedule, 3);
        AppTestSupport.click(schedule, R.string.save);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the saved alarm sends its pending intent; idling the main looper lets the
        // resulting work run before the started activity is checked.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeRingingActivity.class.getName(), started.getComponent().getClassName());
        // The position chosen on the schedule screen must reach the ringing screen unchanged; the
        // default of -1 would show that it is missing.
        assertEquals(3, started.getIntExtra(app.getString(R.string.position), -1));

        FakeRingingActivity activity = Robolectric.buildActivity(FakeRingingActivity.class, started).setup().get();
        MediaPlayer ringtone = player(activity);
        assertTrue(ringtone.isPlaying());
        activity.findViewById(R.id.button_accept).performClick();
        // Accepting must stop the ringtone before the message player takes over the field.
        assertFalse(ringtone.isPlaying());
        assertEquals(View.GONE, activity.findViewById(R.id.main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout_incomingcall).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_endcall).getVisibility());
        ImageView contact = (ImageView) activity.findViewById(R.id.contact_image_view);
        assertEquals(View.VISIBLE, contact.getVisibility());
        assertTrue(((AnimationDrawable) contact.getDrawable()).isRunning());
        // Read again, since accepting replaced the ringtone player in the same field.
        MediaPlayer message = player(activity);
        assertEquals(AppTestSupport.bundledSound(3), shadowOf(message).getDataSource());
        assertTrue(message.isPlaying());

        // Two seconds of main looper time pass after the message starts, after which the screen is
        // expected to have opened the schedule list and finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ViewScheduleScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptPlaysRecordedGreetingAndEndStopsIt() {
        FakeRingingActivity activity = ring(-1, "/sdcard/Cat Call/audio/Audio.3gp");
        activity.findViewById(R.id.button_accept).performClick();
        MediaPlayer message = player(activity);
        // A position of -1 with a path plays the recorded file rather than a bundled sound.
        assertEquals(DataSource.toDataSource("/sdcard/Cat Call/audio/Audio.3gp"), shadowOf(message).getDataSource());
        assertTrue(message.isPlaying());
        activity.findViewById(R.id.button_endcall).performClick();
        assertFalse(message.isPlaying());
        assertTrue(activity.isFinishing());
        // Unlike the scheduled flow, ending the call opens no other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensWithoutDefaultRingtoneAndStillPlaysMessage() {
        // Setting the ringtone source now throws an IOException, so the screen must open with no
        // player and still play the message on accept.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new IOException("no ringtone"));
        Intent intent = new Intent(app, FakeRingingActivity.class).putExtra(app.getString(R.string.position), 1);
        FakeRingingActivity activity = Robolectric.buildActivity(FakeRingingActivity.class, intent).setup().get();
        // The field stays null when the ringtone cannot be loaded.
        assertEquals(null, player(activity));
        activity.findViewById(R.id.button_accept).performClick();
        assertEquals(AppTestSupport.bundledSound(1), shadowOf(player(activity)).getDataSource());
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void rejectStopsRingingAndCloses() {
        // Position 0 with no recorded path, so a bundled sound would be chosen on accept; the test
        // only rejects.
        FakeRingingActivity activity = ring(0, null);
        MediaPlayer ringtone = player(activity);
        activity.findViewById(R.id.button_reject).performClick();
        assertFalse(ringtone.isPlaying());
        assertTrue(activity.isFinishing());
    }
}
