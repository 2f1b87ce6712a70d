/*
 * Exercises both cache tasks against two fake packages: com.example.a with 100 internal and 20
 * external cache bytes, and com.example.b with 0 and 5. Clean runs go through an anonymous
 * subclass that accepts a single package name and are awaited with get(). The scan is started, and
 * the main looper is pumped until the task finishes.
 */
package com.lorbevo.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorbevo.rambooster.tasks.CleanCacheTask;
import com.lorbevo.rambooster.tasks.ScanCacheTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheTasksTest {

    @Before
    public void setUp() {
        Host.install("com.example.a", "A", Host.stats("com.example.a", 100, 20));
        Host.install("com.example.b", "B", Host.stats("com.example.b", 0, 5));
    }

    /**
     * execute().get() blocks the test thread until doInBackground returns, then yields its
     * Boolean.
     */
    private boolean clean(final String onlyPackage) throws Exception {
        return new CleanCacheTask(Host.context()) {
            @Override
            public boolean canCleanAppCache(String packageName) {
                return packageName.equals(onlyPackage);
            }
        }.execute().get();
    }

    @Test
    public void cleanRemovesTheAcceptedPackagesExternalCacheOnlyWhenStorageIsWritable()
            throws Exception {
        File a = Host.cacheFile("com.example.a");
        File b = Host.cacheFile("com.example.b");
        Host.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The result is false, so neither kind of cleaning ran: storage is not mounted yet, and
        // a's file is still there.
        assertFalse(clean("com.example.a"));
        assertTrue(a.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, only the accepted package's file goes; b's file stays because
        // canCleanAppCache rejects it.
        assertTrue(clean("com.example.a"));
        assertFalse(a.exists());
        assertTrue(b.exists());
    }

    @Test
    public void scanTotalsInternalAndExternalCacheOfEveryApp() throws Exception {
        // This package is installed without stats and listed in FAILED_STATS, so its callback
        // reports failure and adds nothing. The expected total is therefore 100+20+0+5 = 125.
        Host.install("com.example.failed", "Failed", null);
        Host.PackageSizes.FAILED_STATS.add("com.example.failed");
        ScanCacheTask task = new ScanCacheTask(Host.context());
        task.execute();
        // The failing package's callback is posted to the main looper, which only moves when it is
        // run. So the looper is pumped until the task reports FINISHED, and only then is get()
        // called.
        Host.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(125L, (long) task.get());
    }
}
