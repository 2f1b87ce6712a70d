/*
 * Tests the home screen MainActivity, and BaseActivity's shared toolbar through a
 * ProcessesActivity. launch() builds a fully set-up MainActivity and runs one frame so that work
 * it posts has happened. Permissions are granted before launch because the screen checks them as
 * it starts. The tests cover the title and boost percent, the permission explanation and request,
 * the three buttons, the two-second back-to-exit window, and a rating prompt that depends on
 * earlier launches and on being declined.
 */
package com.lorbevo.rambooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.lorbevo.rambooster.util.Utils;
import com.skyfishjy.library.RippleBackground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The four runtime permissions the home screen checks. When all are granted, no explanation
     * dialog appears.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        // Keeps the endless ripple animation from running frames while the looper is idled.
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Host.frame();
        return activity;
    }

    @Test
    public void homeScreenShowsToolbarRippleAndBoostPercent() {
        Host.grant(PERMISSIONS);
        MainActivity activity = launch();
        assertEquals("RAM Booster", activity.getSupportActionBar().getTitle());
        assertTrue(((RippleBackground) activity.findViewById(R.id.ripple_bg)).isRippleAnimationRunning());
        String percent = ((TextView) activity.findViewById(R.id.boost_percent_text)).getText().toString();
        // A two-digit percent from 20 to 59 that equals Utils.getBoostPercent, and a second launch
        // must show the same value.
        assertTrue(percent, percent.matches("[2-5][0-9]%"));
        assertEquals(percent, Utils.getBoostPercent() + "%");
        assertEquals(percent, launch().boostPercentTextView.getText().toString());
    }

    @Test
    public void missingPermissionsAreExplainedThenRequested() {
        // Only two of the four are granted, so the dialog must explain the need before anything is
        // requested.
        Host.grant(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_need_permissions),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.frame();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 10, asking only for the two missing permissions, in the order PERMISSIONS
        // lists them.
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }

    @Test
    public void allPermissionsGrantedShowsNoDialog() {
        Host.grant(PERMISSIONS);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Host.grant(PERMISSIONS);
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_processes).performClick();
        assertEquals(ProcessesActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        Host.frame();
        activity.findViewById(R.id.btn_cache).performClick();
        assertEquals(MemoryActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        Host.frame();
        activity.findViewById(R.id.btn_boost).performClick();
        Host.frame(); // ButterKnife's click debouncing is shared by all screens: let it reset
        // The boost button vibrates for 500 ms, and only then is BoostActivity checked as started.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertEquals(BoostActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upArrowGoesBackAndMenuOpensDeviceInfo() {
        // Any BaseActivity subclass carries the shared menu; ProcessesActivity is the one used
        // here.
        ProcessesActivity activity = Robolectric.setupActivity(ProcessesActivity.class);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_device_info));
        assertEquals(DeviceInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        // Home calls onBackPressed, which finishes this screen because nothing else is stacked in
        // the test.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Host.grant(PERMISSIONS);
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.msg_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 1999 ms is still inside the two-second window, so the second press leaves.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterTwoSecondsCountsAsFirstPress() {
        Host.grant(PERMISSIONS);
        MainActivity activity = launch();
        activity.onBackPressed();
        // At exactly 2000 ms the window has closed. The next press starts over with the toast, and
        // the press after that leaves.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingPromptShowsWhenDueAndNotAfterDeclined() {
        Host.grant(PERMISSIONS);
        // On the first launch, back leaves without any prompt.
        launch().onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        launch();
        // After one plain launch, back from this third launch brings up the rating prompt.
        launch().onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        Host.frame();

        // reset clears the recorded latest dialog, so a null below means no prompt appeared once
        // it had been declined.
        ShadowAlertDialog.reset();
        launch().onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
