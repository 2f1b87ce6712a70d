/*
 * Walks every installed package on a background thread and asks the subclass hook, per package,
 * whether to clean it. It clears the internal cache by invoking the package manager's
 * deleteApplicationCacheFiles, which it finds by name through reflection. It clears the external
 * cache by deleting the contents of that folder recursively. Whether each of the two kinds runs at
 * all is decided once, before the loop, from Utils checks. So a subclass chooses only which
 * packages are cleaned, never which kinds.
 */
package com.lorbevo.rambooster.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorbevo.rambooster.util.Utils;

import java.io.File;

/**
 * Cleans the cache of each installed package that canCleanAppCache accepts: the internal cache
 * through the package manager, the external one (Android/data/&lt;package&gt;/cache) by deleting
 * its files. The result says whether cleaning ran.
 */
public abstract class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Kept for the task's lifetime and used only on the background thread, to reach the package
     * manager.
     */
    private Context context;

    public CleanCacheTask(Context context) {
        this.context = context;
    }

    /**
     * Called on the background thread once for each installed package; return true to clean that
     * package.
     */
    public abstract boolean canCleanAppCache(String packageName);

    @Override
    protected Boolean doInBackground(Void... params) {
        // Both flags are fixed before the loop starts. The external flag also needs writable
        // storage, so in the tests an unmounted card makes the task return false and leaves the
        // files alone.
        boolean internal = Utils.canCleanInternalCache(context);
        boolean external = Utils.canCleanExternalCache(context) && Utils.isExternalStorageWritable();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo pkg : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (!canCleanAppCache(pkg.packageName)) {
                continue;
            }
            if (internal) {
                try {
                    // The method is looked up by name each time it runs. The null observer means
                    // no completion callback, so nothing waits for the deletion to finish. Any
                    // failure, including a missing method, is printed and the loop moves on to the
                    // next package.
                    pm.getClass().getMethod("deleteApplicationCacheFiles", String.class,
                            IPackageDataObserver.class).invoke(pm, pkg.packageName, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (external) {
                deleteFiles(new File(Environment.getExternalStorageDirectory(),
                        "Android/data/" + pkg.packageName + "/cache"));
            }
        }
        // Reports whether either kind of cleaning was allowed, not whether any bytes were actually
        // freed.
        return internal || external;
    }

    /**
     * Deletes everything below file depth first but keeps file itself. A missing path or a plain
     * file lists as null and does nothing, and the results of delete are ignored.
     */
    private void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
                child.delete();
            }
        }
    }
}
