/*
 * Tests the sound selection screen, which has five rows: four from SoundCatalog and a custom
 * greeting. A tap previews a sound and marks its radio image, save returns the chosen position,
 * and invalid saves and a refused microphone only give messages. The last two tests follow the
 * recording screen and its file back through sound selection into a saved schedule. Players and
 * the recorder are private fields read by reflection as "mediaPlayer", "player" and "recorder", so
 * renaming those fields breaks these tests. AppTestSupport makes each media source one second
 * long, which lets a test end a preview by advancing the clock.
 */
package com.km.pranks.catcall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.database.ScheduledCall;
import com.km.pranks.catcall.sounds.SoundCatalog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static com.km.pranks.catcall.AppTestSupport.click;
import static com.km.pranks.catcall.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundSelectionActivityTest {

    /**
     * Row view ids by row index; index 4 is the custom greeting row.
     */
    private static final int[] TITLES = {R.id.title1, R.id.title2, R.id.title3, R.id.title4, R.id.title5};
    private static final int[] SUBTITLES = {R.id.subTitle1, R.id.subTitle2, R.id.subTitle3, R.id.subTitle4, R.id.subTitle5};
    private static final int[] CHECKS = {R.id.singleitemCheckBox1, R.id.singleitemCheckBox2, R.id.singleitemCheckBox3,
            R.id.singleitemCheckBox4, R.id.singleitemCheckBox5};

    @Before
    public void setUp() {
        AppTestSupport.freshStoreAndMedia();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The tap goes to the title's grandparent, the whole row, so changing how deep the title sits
     * in the row layout breaks this helper.
     */
    private static void tapRow(Activity activity, int row) {
        ((View) activity.findViewById(TITLES[row]).getParent().getParent()).performClick();
        idle();
    }

    private static MediaPlayer player(Activity activity, String field) {
        // Reads the field at call time, so after a new tap it returns the player then held, not an
        // earlier one.
        return ReflectionHelpers.getField(activity, field);
    }

    @Test
    public void showsCatalogPreviewsTappedSoundAndReturnsIt() {
        SoundSelectionActivity activity = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        // Only the first four rows come from SoundCatalog; the fifth has fixed text.
        for (int i = 0; i < 4; i++) {
            assertEquals(SoundCatalog.messageNames[i], text(activity, TITLES[i]));
            assertEquals(SoundCatalog.messageDescriptions[i], text(activity, SUBTITLES[i]));
        }
        assertEquals("Custom Greeting", text(activity, R.id.title5));
        assertEquals(activity.getString(R.string.record_your_own_message), text(activity, R.id.subTitle5));

        tapRow(activity, 0);
        // Tapping row 0 and then row 2 leaves only row 2 checked, so the rows act as one single
        // choice.
        tapRow(activity, 2);
        for (int i = 0; i < 5; i++) {
            ImageView check = (ImageView) activity.findViewById(CHECKS[i]);
            // getCreatedFromResId tells which drawable resource was set on each row's image.
            assertEquals(i == 2 ? R.drawable.ic_radio_button_checked_48px : R.drawable.ic_radio_button_unchecked_48px,
                    shadowOf(check.getDrawable()).getCreatedFromResId());
        }
        MediaPlayer preview = player(activity, "mediaPlayer");
        // The preview plays row 2's bundled resource through its android.resource URI.
        assertEquals(AppTestSupport.bundledSound(2), shadowOf(preview).getDataSource());
        assertTrue(preview.isPlaying());

        click(activity, R.string.save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the position under the R.string.position key, here 2.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(activity.getString(R.string.position), -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextPickReleasesAPreviewThatHasEnded() {
        SoundSelectionActivity activity = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        tapRow(activity, 0);
        MediaPlayer ended = player(activity, "mediaPlayer");
        // Two seconds passes the one-second media length, so the preview completes and stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ended.isPlaying());
        tapRow(activity, 1);
        // END is the released state, so the ended player was released before the new preview
        // started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        assertTrue(player(activity, "mediaPlayer").isPlaying());
    }

    @Test
    public void saveWithNothingPickedAndCustomRowWithoutRecordingOnlyToast() {
        SoundSelectionActivity activity = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        click(activity, R.string.save);
        assertEquals(activity.getString(R.string.please_select_sound), ShadowToast.getTextOfLatestToast());
        // No recording file exists in this test, so the custom row only shows a toast and selects
        // nothing.
        tapRow(activity, 4);
        assertEquals(activity.getString(R.string.please_record_sound_first), ShadowToast.getTextOfLatestToast());
        click(activity, R.string.save);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedMicrophoneShowsSnackbarWhoseActionOpensAppSettings() {
        SoundSelectionActivity activity = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        click(activity, R.string.record);
        // 104 is the microphone request code; the same code later starts the recording screen.
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears earlier intents so the one read after the action click is the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.microphone_permissions_not_granted_go_to_setting),
                text(activity, android.support.design.R.id.snackbar_text));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void recordsGreetingAndSchedulesCallWithIt() {
        // Granting the microphone lets record start the recording screen instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScheduleScreenActivity schedule = Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get();
        click(schedule, R.string.choose_sound);
        ShadowActivity.IntentForResult toSounds = shadowOf(schedule).getNextStartedActivityForResult();
        SoundSelectionActivity sounds = Robolectric.buildActivity(SoundSelectionActivity.class, toSounds.intent).setup().get();
        click(sounds, R.string.record);
        ShadowActivity.IntentForResult toRecorder = shadowOf(sounds).getNextStartedActivityForResult();
        assertEquals(104, toRecorder.requestCode);
        assertEquals(SoundRecordingActivity.class.getName(), toRecorder.intent.getComponent().getClassName());

        SoundRecordingActivity recorder = Robolectric.buildActivity(SoundRecordingActivity.class, toRecorder.intent).setup().get();
        click(recorder, R.string.record);
        // The recorder field is read by reflection to check its state and output path.
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "recorder");
        ShadowMediaRecorder shadowRecorder = shadowOf(mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        // Recordings go to one fixed file, Audio.3gp under "Cat Call/audio" in external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Cat Call/audio/Audio.3gp");
        assertEquals(file.getAbsolutePath(), shadowRecorder.getOutputPath());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.recording_message).getVisibility());
        // A second record click ends the recording and releases the recorder, then shows the save
        // control.
        click(recorder, R.string.record);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertEquals(recorder.getString(R.string.recording_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.save_recording).getVisibility());

        recorder.findViewById(R.id.play_recording).performClick();
        MediaPlayer playback = player(recorder, "player");
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(playback).getDataSource());
        assertTrue(playback.isPlaying());
        // While playing, the play control reads "stop".
        assertEquals(recorder.getString(R.string.stop), text(recorder, R.id.play_recording));
        recorder.findViewById(R.id.save_recording).performClick();
        // The recorded path comes back under the "mFileName" extra and the recorder finishes.
        assertEquals(file.getAbsolutePath(), shadowOf(recorder).getResultIntent().getStringExtra("mFileName"));
        assertTrue(recorder.isFinishing());

        shadowOf(sounds).receiveResult(toRecorder.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        click(sounds, R.string.save);
        Intent chosen = shadowOf(sounds).getResultIntent();
        // A custom greeting is returned as position -1; the default 0 keeps a missing extra from
        // passing as -1.
        assertEquals(-1, chosen.getIntExtra(sounds.getString(R.string.position), 0));
        shadowOf(schedule).receiveResult(toSounds.intent, shadowOf(sounds).getResultCode(), chosen);
        click(schedule, R.string.save);
        ScheduledCall call = ScheduleStore.getInstance(schedule).getAllCalls().get(0);
        // The saved call keeps -1 together with the recorded file's path.
        assertEquals(-1, call.getPosition());
        assertEquals(file.getAbsolutePath(), call.getPath());
    }

    @Test
    public void customRowPlaysTheRecordedGreeting() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Cat Call/audio/Audio.3gp");
        // An empty file at the recording path is enough for the custom row, since media info is
        // supplied for any source.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        SoundSelectionActivity activity = Robolectric.buildActivity(SoundSelectionActivity.class).setup().get();
        tapRow(activity, 4);
        MediaPlayer preview = player(activity, "mediaPlayer");
        // The preview plays the file by its path, not a bundled resource.
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(preview).getDataSource());
        assertTrue(preview.isPlaying());
    }
}
