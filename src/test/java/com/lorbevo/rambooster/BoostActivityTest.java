/*
 * Drives BoostActivity against the fake device in Host. The device has two cached processes of
 * 2048 and 1024 KB and two packages whose caches total 5000 and 3000 bytes, each with one file in
 * its external cache folder. The tests pump the main looper until the memory and cache figures
 * appear, then until the completion scene takes over. They check that both processes were killed
 * and both cache files deleted. Host.memoryGate lets a test hold back the process scan to force
 * the order in which the two scans finish.
 */
package com.lorbevo.rambooster;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.lorbevo.rambooster.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {
    private BoostActivity activity;
    private File mailCache;
    private File gameCache;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, endless animations cannot keep scheduling frames while
        // the looper is being idled.
        ShadowChoreographer.setPaused(true);
        // Mounted storage together with the write permission lets the external cache cleaning
        // actually run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.install("com.example.mail", "Mail", Host.stats("com.example.mail", 4000, 1000));
        Host.install("com.example.game", "Game", Host.stats("com.example.game", 0, 3000));
        mailCache = Host.cacheFile("com.example.mail");
        gameCache = Host.cacheFile("com.example.game");
        Host.process(201, "com.example.mail", IMPORTANCE_CACHED, 2048);
        Host.process(202, "com.example.game", IMPORTANCE_CACHED, 1024);
    }

    @After
    public void tearDown() {
        // The gate is static and would block every later process-memory query, so it is cleared
        // after each test.
        Host.memoryGate = null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A view that does not exist in the current layout counts as not shown.
     */
    private boolean shown(int id) {
        return activity.findViewById(id) != null
                && activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * complete_text exists only once the completion scene is in place, so the null check must come
     * before its text is read. The percent shown must equal Utils.getBoostPercent.
     */
    private void waitForCompleteScene() throws Exception {
        Host.waitFor(() -> activity.findViewById(R.id.complete_text) != null
                && text(R.id.complete_text).length() > 0);
        assertEquals(activity.getString(R.string.boost_device_boosted), text(R.id.complete_text));
        assertEquals(Utils.getBoostPercent() + "%", text(R.id.boost_value_text));
    }

    @Test
    public void boostKillsProcessesCleansCacheAndShowsBoth() throws Exception {
        activity = Robolectric.setupActivity(BoostActivity.class);
        Host.waitFor(() -> shown(R.id.text_memory) && shown(R.id.text_cache));
        // 3072 * 1024 is the two processes' 2048 and 1024 KB of PSS, summed and converted to
        // bytes. 8000 is 4000+1000 plus 0+3000 bytes of cache.
        assertEquals(Formatter.formatShortFileSize(activity, 3072 * 1024), text(R.id.text_memory));
        assertEquals(Formatter.formatShortFileSize(activity, 8000), text(R.id.text_cache));
        assertTrue(ShadowProcess.wasKilled(201));
        assertTrue(ShadowProcess.wasKilled(202));

        waitForCompleteScene();
        assertFalse(mailCache.exists());
        assertFalse(gameCache.exists());
    }

    @Test
    public void processScanFinishingLastStillSwitchesToTheCompleteScene() throws Exception {
        // The two scans side by side, the process scan held until the cache scan is done.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The process scan now blocks inside getProcessMemoryInfo until countDown, or for at most
        // ten seconds. So the cache figure must show first while the memory figure is still
        // hidden.
        Host.memoryGate = new CountDownLatch(1);
        activity = Robolectric.setupActivity(BoostActivity.class);
        Host.waitFor(() -> shown(R.id.text_cache));
        assertFalse(shown(R.id.text_memory));
        Host.memoryGate.countDown();
        waitForCompleteScene();
    }
}
