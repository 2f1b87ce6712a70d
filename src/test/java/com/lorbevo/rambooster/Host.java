/*
 * Robolectric shadows and static helpers that play the device for the tests. The ActivityManager
 * shadow answers process memory from a pid-to-KB map that process() fills. PackageSizes makes the
 * packages listed in FAILED_STATS report failed stats. The static helpers grant permissions,
 * register processes and packages, and create files in external cache folders. They also pump the
 * main looper in 16 ms frames until a condition holds, failing after ten seconds.
 */
package com.lorbevo.rambooster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the device for the tests: its running processes with their memory, its installed
 * packages with their cache, and the files in their external cache folders.
 */
@Implements(ActivityManager.class)
public class Host extends ShadowActivityManager {
    /**
     * Keyed by pid, values in KB. A pid never passed to process() reads as 0.
     */
    private static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    /** When set, asking for a process's memory waits until it is opened. */
    static volatile CountDownLatch memoryGate;

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) throws InterruptedException {
        // Waits at most ten seconds and then carries on even if the gate was never opened, so a
        // missing countDown only slows the test down.
        if (memoryGate != null) {
            memoryGate.await(10, TimeUnit.SECONDS);
        }
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer kb = PSS_KB.get(pids[i]);
            // Only dalvikPss is filled in; the other fields keep their defaults.
            infos[i].dalvikPss = kb == null ? 0 : kb;
        }
        return infos;
    }

    /** Reports failed stats for the packages named in FAILED_STATS. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageSizes extends ShadowApplicationPackageManager {
        static final Set<String> FAILED_STATS = new HashSet<>();

        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            // Packages not listed in FAILED_STATS are handled by the stock shadow, which reports
            // the stats given to install().
            if (!FAILED_STATS.contains(packageName)) {
                super.getPackageSizeInfoAsUser(packageName, userId, observer);
                return;
            }
            // The failure is posted to the main looper rather than reported inline, so a caller
            // waiting for it needs that looper to run. The 1000-byte sizes are only there to be
            // ignored, since succeeded is false.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((IPackageStatsObserver) observer).onGetStatsCompleted(
                            stats(packageName, 1000, 1000), false);
                } catch (RemoteException e) {
                    // Turned into an AssertionError so it fails the test instead of being
                    // swallowed on the looper.
                    throw new AssertionError(e);
                }
            });
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A running process of the given importance using pssKb of memory. */
    static void process(int pid, String name, int importance, int pssKb) {
        // The process's package list holds only its own name.
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(name, pid, new String[]{name});
        info.importance = importance;
        PSS_KB.put(pid, pssKb);
        ActivityManager activityManager =
                (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes =
                new ArrayList<>(activityManager.getRunningAppProcesses());
        processes.add(info);
        shadowOf(activityManager).setProcesses(processes);
    }

    /** An installed package; stats null when its stats can't be had. */
    static void install(String packageName, String label, PackageStats stats) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // Without stats, the package is registered with no size data; with stats, the given
        // PackageStats is attached to it.
        if (stats == null) {
            shadowOf(context().getPackageManager()).installPackage(info);
        } else {
            shadowOf(context().getPackageManager()).addPackage(info, stats);
        }
    }

    static PackageStats stats(String packageName, long cache, long externalCache) {
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        return stats;
    }

    /** A file in the package's external cache folder. */
    static File cacheFile(String packageName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + packageName + "/cache");
        // The result of mkdirs is ignored, because the folder may already exist.
        dir.mkdirs();
        File file = new File(dir, "cached.tmp");
        // Fails if the file already exists, so a file left behind by an earlier run cannot pass
        // for a freshly created one.
        assertTrue(file.createNewFile());
        return file;
    }

    /** Runs the main looper, frame by frame, until the condition holds (background tasks too). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows ten seconds in total. Each round checks the condition, runs a frame, then sleeps
        // 2 ms so background threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            frame();
            Thread.sleep(2);
        }
    }

    /** Runs one frame's worth of the main looper. */
    static void frame() {
        // Moves the paused main looper's clock forward 16 ms and runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
    }
}
