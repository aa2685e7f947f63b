package com.km.pranks.catcall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.km.pranks.catcall.database.ScheduleStore;
import com.km.pranks.catcall.sounds.SoundCatalog;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the screen tests: a fresh schedule store (Robolectric keeps static fields
 * between tests) and media that Robolectric's MediaPlayer can play, one second long.
 */
public class AppTestSupport {

    public static void freshStoreAndMedia() {
        ReflectionHelpers.setStaticField(ScheduleStore.class, "instance", null);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    public static DataSource bundledSound(int position) {
        return DataSource.toDataSource("android.resource://com.km.pranks.catcall/" + SoundCatalog.soundResIds[position]);
    }

    /** Clicks the view that shows just the given text, as a user taps a button. */
    public static void click(Activity activity, int textId) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(activity.getString(textId))) {
                view.performClick();
            }
        }
        idle();
    }

    /** The sound screen's answer for a bundled sound, as SoundSelectionActivity sends it. */
    public static void returnBundledSound(ScheduleScreenActivity activity, int position) {
        click(activity, R.string.choose_sound);
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(activity.getString(R.string.position), position));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
