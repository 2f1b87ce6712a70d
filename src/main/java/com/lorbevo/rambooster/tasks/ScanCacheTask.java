/*
 * Totals the cache of every installed package. It finds the package manager's getPackageSizeInfo
 * by reflection and calls it once per package. Each stats callback arrives asynchronously, and the
 * background thread blocks on a latch sized to the package count until every callback has counted
 * down. Callbacks add to a running total while holding the task's monitor, and the result is read
 * under the same lock.
 */
package com.lorbevo.rambooster.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Adds up the cache bytes, internal and external, of every installed app.
 */
public class ScanCacheTask extends AsyncTask<Void, Void, Long> {

    private Context context;
    /**
     * Written from stats callbacks, possibly on other threads, so every access is guarded by
     * synchronized on the task instance.
     */
    private long cacheSize = 0;

    public ScanCacheTask(Context context) {
        this.context = context;
    }

    @Override
    protected Long doInBackground(Void... params) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Each package's stats callback counts down once.
        final CountDownLatch countDownLatch = new CountDownLatch(packages.size());
        try {
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo",
                    String.class, IPackageStatsObserver.class);
            for (ApplicationInfo pkg : packages) {
                getPackageSizeInfo.invoke(pm, pkg.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        synchronized (ScanCacheTask.this) {
                            // A failed stats report adds nothing but still counts down below, so
                            // it does not hold up the await. With packages of 100+20 and 0+5 bytes
                            // plus one failing package, the total is 125.
                            if (succeeded) {
                                cacheSize += pStats.cacheSize + pStats.externalCacheSize;
                            }
                        }
                        countDownLatch.countDown();
                    }
                });
            }
            // Returns only after all packages.size() callbacks have run. The tests deliver some
            // callbacks on the main looper, so they keep that looper running while they wait.
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (this) {
            return cacheSize;
        }
    }
}
