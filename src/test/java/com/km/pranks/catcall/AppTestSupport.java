package com.km.pranks.catcall;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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
class AppTestSupport {

    static void freshStoreAndMedia() {
        ReflectionHelpers.setStaticField(ScheduleStore.class, "instance", null);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
    }

    static DataSource bundledSound(int position) {
        return DataSource.toDataSource("android.resource://com.km.pranks.catcall/" + SoundCatalog.soundResIds[position]);
    }

    /** Clicks the one view that shows the given text, as a user taps a button. */
    static void click(Activity activity, int textId) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
