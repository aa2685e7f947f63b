/*
 * Robolectric tests of the launch screen and of back handling. setup() runs each activity through
 * create, start and resume. The tests then click its views and read started intents and permission
 * requests from the activity's shadow. The first test checks both buttons, the second follows a
 * refused storage request to the settings screen, and the third checks that back finishes three
 * other screens.
 */
package com.km.pranks.catcall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.pranks.catcall.fakeringing.FakeRingingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both storage permissions, in the order the denial reports them back to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void opensWithBothButtonsAndStartsEachScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        LinearLayout root = (LinearLayout) activity.findViewById(R.id.LinearLayout1);
        // Buttons are found by position in LinearLayout1, child 0 for scheduling and child 1 for
        // the list, so reordering the layout breaks this test.
        Button schedule = (Button) root.getChildAt(0);
        Button view = (Button) root.getChildAt(1);
        assertEquals("Schedule Call", schedule.getText().toString());
        assertEquals("View Schedules", view.getText().toString());

        // Clicked before any grant, which shows the list screen opens without storage permission.
        view.performClick();
        assertEquals(ViewScheduleScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With both permissions granted, the schedule button starts its screen at once; without
        // them it requests code 103 instead, as the next test shows.
        shadowOf((Application) activity.getApplicationContext()).grantPermissions(STORAGE);
        schedule.performClick();
        assertEquals(ScheduleScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedStorageShowsSnackbarWhoseActionOpensAppSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ((Button) ((LinearLayout) activity.findViewById(R.id.LinearLayout1)).getChildAt(0)).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(103, request.requestCode);
        // Clears the queue so the null check below sees only what the denial started.
        shadow.clearNextStartedActivities();

        activity.onRequestPermissionsResult(103, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial alone starts nothing; settings open only from the snackbar action.
        assertEquals(null, shadow.getNextStartedActivity());
        // The snackbar appears through posted main-looper work, so the looper is idled before its
        // views are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.write_permissions_not_granted_go_to_setting), text.getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A package: URI with the app's own package makes settings open this app's detail page.
        assertEquals("package:com.km.pranks.catcall", settings.getData().toString());
    }

    @Test
    public void backClosesEveryOtherScreen() {
        AppTestSupport.freshStoreAndMedia();
        Activity[] screens = {Robolectric.buildActivity(ScheduleScreenActivity.class).setup().get(),
                Robolectric.buildActivity(SoundRecordingActivity.class).setup().get(),
                Robolectric.buildActivity(FakeRingingActivity.class).setup().get()};
        for (Activity screen : screens) {
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
        // Only the recording screen, index 1, is checked for the fade_in transition left pending
        // after back.
        assertEquals(R.anim.fade_in, shadowOf(screens[1]).getPendingTransitionEnterAnimationResourceId());
    }
}
