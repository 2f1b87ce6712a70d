/*
 * Robolectric test of MemoryActivity's cache cleaning. It installs packages through Host with
 * given cache stats and cache files, starts the activity, and waits until the clear button shows.
 * It then checks the listed rows and the total, unchecks one row and clears. Last, it checks which
 * cache files are left.
 */
package com.lorbevo.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MemoryActivityTest {

    @Before
    public void setUp() {
        // setUp runs before each test. It pauses Robolectric's choreographer so frame callbacks
        // run only when the test advances them, makes external storage read as mounted and grants
        // write permission, all before any activity is created.
        ShadowChoreographer.setPaused(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void clearCleansTheCheckedPackagesOnly() throws Exception {
        Host.install("com.example.mail", "Mail", Host.stats("com.example.mail", 1000, 500));
        Host.install("com.example.game", "Game", Host.stats("com.example.game", 0, 3000));
        // None has zero cache, and Failed has no stats and is marked in FAILED_STATS. The two-row
        // assertion below expects both to be left out of the list.
        Host.install("com.example.none", "None", Host.stats("com.example.none", 0, 0));
        Host.install("com.example.failed", "Failed", null);
        Host.PackageSizes.FAILED_STATS.add("com.example.failed");
        File mail = Host.cacheFile("com.example.mail");
        File game = Host.cacheFile("com.example.game");
        File none = Host.cacheFile("com.example.none");

        MemoryActivity activity = Robolectric.setupActivity(MemoryActivity.class);
        // The clear button becoming visible marks the end of the scan, so the list is only read
        // after this wait.
        Host.waitFor(() -> activity.btnClear.getVisibility() == View.VISIBLE);
        Host.frame();
        RecyclerView list = activity.appsRecyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        // 4500 is 1000 + 500 for Mail plus 0 + 3000 for Game, the sum of both stats values of the
        // two listed packages.
        assertEquals(Formatter.formatShortFileSize(activity, 4500),
                activity.totalUsageTextView.getText().toString());
        // The test does not rely on row order, so it picks Game's row by its name and otherwise
        // takes the second child.
        View row = list.getChildAt(0);
        if (!((TextView) row.findViewById(R.id.text_app_name)).getText().toString().equals("Game")) {
            row = list.getChildAt(1);
        }
        assertTrue(((CheckBox) row.findViewById(R.id.check_app)).isChecked());

        ((CheckBox) row.findViewById(R.id.check_app)).performClick();
        // Game's box was just unchecked, so clearing should delete Mail's cache file only.
        activity.btnClear.performClick();
        // Cleaning ends when the completion text is filled in. Waiting on its length keeps the
        // assertions from running while files are still being removed.
        Host.waitFor(() -> activity.findViewById(R.id.complete_text) != null
                && ((TextView) activity.findViewById(R.id.complete_text)).length() > 0);

        assertFalse(mail.exists());
        assertTrue(game.exists());
        // None was never listed, so its cache file stays even though everything checked was
        // cleared.
        assertTrue(none.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.cache_clean),
                ((TextView) activity.findViewById(R.id.complete_text)).getText().toString());
    }
}
