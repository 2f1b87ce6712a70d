/*
 * Robolectric tests of ProcessesActivity's process killer. setUp installs the apps and
 * givenProcesses registers running processes by pid, package, importance and memory in KB. scan
 * then starts the activity and waits for the clear button before the list is read. The tests check
 * the rows, the total and the ring's figures, unchecking and select-all, and which pids are killed
 * on clear, including a scan that finds nothing. size and value turn KB into the formatted text
 * the activity shows, so the expectations follow the device locale.
 */
package com.lorbevo.rambooster;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevo.rambooster.views.BoostProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ProcessesActivityTest {
    private ProcessesActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        Host.install("com.example.mail", "Mail", null);
        Host.install("com.example.game", "Game", null);
        Host.install("com.example.front", "Front", null);
        Host.install("com.example.seen", "Seen", null);
        Host.install("com.example.idle", "Idle", null);
        Host.install("com.android.systemui", "System UI", null);
    }

    /**
     * Of these seven, the tests expect only Mail (cached, 2048 KB) and Game (service, 1024 KB) to
     * be listed. Foreground Front, visible Seen, System UI, com.example.gone (never installed) and
     * Idle with 0 KB are all left out, which gives two rows and 3072 KB.
     */
    private void givenProcesses() {
        Host.process(101, "com.example.mail", IMPORTANCE_CACHED, 2048);
        Host.process(102, "com.example.game", IMPORTANCE_SERVICE, 1024);
        Host.process(103, "com.example.front", IMPORTANCE_FOREGROUND, 4096);
        Host.process(104, "com.example.seen", IMPORTANCE_VISIBLE, 4096);
        Host.process(105, "com.android.systemui", IMPORTANCE_CACHED, 4096);
        Host.process(106, "com.example.gone", IMPORTANCE_CACHED, 4096);
        Host.process(107, "com.example.idle", IMPORTANCE_CACHED, 0);
    }

    /**
     * Call givenProcesses first when rows are wanted, because the processes must be in place
     * before setupActivity. This also sets the activity field that size, value and ring read.
     */
    private RecyclerView scan() throws Exception {
        activity = Robolectric.setupActivity(ProcessesActivity.class);
        Host.waitFor(() -> activity.btnClear.getVisibility() == View.VISIBLE);
        Host.frame();
        return activity.appsRecyclerView;
    }

    /**
     * Sizes are given in KB and Formatter takes bytes, so size(2048) formats 2,097,152 bytes. It
     * needs activity set, so it only works after scan.
     */
    private String size(long kb) {
        return Formatter.formatShortFileSize(activity, kb * 1024);
    }

    @Test
    public void clearKillsTheCheckedProcessesAndShowsTheFreedSize() throws Exception {
        givenProcesses();
        RecyclerView list = scan();
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows are expected in a fixed order with Mail first, and every row starts checked.
        View row = list.getChildAt(0);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(size(2048), ((TextView) row.findViewById(R.id.text_app_usage)).getText().toString());
        assertTrue(((CheckBox) row.findViewById(R.id.check_app)).isChecked());
        assertNotNull(((ImageView) row.findViewById(R.id.image_app)).getDrawable());
        // 3072 is 2048 + 1024, the two listed processes, all checked at start.
        assertEquals(size(3072), activity.totalUsageTextView.getText().toString());

        ((CheckBox) list.getChildAt(1).findViewById(R.id.check_app)).performClick();
        // Game's row was unchecked just above, so only pid 101 should be killed.
        activity.btnClear.performClick();
        Host.waitFor(() -> activity.findViewById(R.id.complete_text) != null
                && ((TextView) activity.findViewById(R.id.complete_text)).length() > 0);

        assertTrue(ShadowProcess.wasKilled(101));
        assertFalse(ShadowProcess.wasKilled(102));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.processes_cleaned),
                ((TextView) activity.findViewById(R.id.complete_text)).getText().toString());
        View scene = activity.findViewById(R.id.boost_progress);
        // The ring shows the freed total as a bare number, here Mail's 2048 KB alone.
        assertEquals(value(2048),
                ((TextView) scene.findViewById(R.id.boost_value_text)).getText().toString());
    }

    /**
     * Reads a text view inside the activity's boost progress view by its id.
     */
    private String ring(int id) {
        return ((TextView) activity.boostProgress.findViewById(id)).getText().toString();
    }

    @Test
    public void checkboxesMoveTheCheckedSizeOnTheRing() throws Exception {
        givenProcesses();
        RecyclerView list = scan();
        ((CheckBox) list.getChildAt(1).findViewById(R.id.check_app)).performClick();
        Host.frame();
        // With Game unchecked, the usage text reads the checked size over the total, 2048 over
        // 3072, both in value form.
        assertEquals(value(2048) + "/" + value(3072), ring(R.id.usage_value_text));

        // Both rows start checked, so the first tap on the all-apps box unchecks every row and the
        // checked size falls to 0.
        activity.allAppsCheckBox.performClick();
        Host.frame();
        assertEquals(value(0), ring(R.id.boost_value_text));
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.check_app)).isChecked());

        // A second tap checks every row again, and the ring goes back to the full 3072.
        activity.allAppsCheckBox.performClick();
        Host.frame();
        assertEquals(value(3072), ring(R.id.boost_value_text));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check_app)).isChecked());
    }

    @Test
    public void tapsBeforeTheListRebindsNeitherCrashNorLeaveAStaleFreedSize() throws Exception {
        givenProcesses();
        RecyclerView list = scan();
        // No frame runs between these taps, so the list has not rebound after the all-apps tap.
        // The test expects this tap on Mail's old row view to check nothing: clear kills no pid
        // and the freed value stays 0.
        activity.allAppsCheckBox.performClick();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check_app)).performClick();
        activity.btnClear.performClick();
        Host.waitFor(() -> activity.findViewById(R.id.complete_text) != null
                && ((TextView) activity.findViewById(R.id.complete_text)).length() > 0);
        assertFalse(ShadowProcess.wasKilled(101));
        View scene = activity.findViewById(R.id.boost_progress);
        assertEquals(value(0),
                ((TextView) scene.findViewById(R.id.boost_value_text)).getText().toString());
    }

    /**
     * Keeps only digits and dots of the formatted size and drops the unit, because the ring's
     * texts hold the number alone. A text such as "3.0 MB" becomes "3.0".
     */
    private String value(long kb) {
        return size(kb).replaceAll("[^0-9.]", "");
    }

    @Test
    public void emptyScanListsAndKillsNothing() throws Exception {
        // givenProcesses is not called, so the scan finds no rows.
        RecyclerView list = scan();
        assertEquals(0, list.getAdapter().getItemCount());
        // Clear must still end with the completion text when nothing is listed, and no pid gets
        // killed.
        activity.btnClear.performClick();
        Host.waitFor(() -> activity.findViewById(R.id.complete_text) != null
                && ((TextView) activity.findViewById(R.id.complete_text)).length() > 0);
        assertFalse(ShadowProcess.wasKilled(101));
    }
}
