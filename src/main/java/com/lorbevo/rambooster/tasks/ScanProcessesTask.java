/*
 * Scans running processes on a background thread and returns the ones that may be offered for
 * stopping, as AppItems. A process is skipped if it is foreground, visible or on the keep list. It
 * is kept only if its name resolves to an installed app label and a non-zero memory figure is
 * read. Kept items carry their pid and start selected.
 */
package com.lorbevo.rambooster.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.lorbevo.rambooster.model.AppItem;
import com.lorbevo.rambooster.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScanProcessesTask extends AsyncTask<Void, Long, List<AppItem>> {

    private Context context;

    public ScanProcessesTask(Context context) {
        this.context = context;
    }

    @Override
    protected List<AppItem> doInBackground(Void... params) {
        // get an access to a list of running applications
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<AppItem> appItemList = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {

            // skip foreground and visible processes and those that must keep running
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                || Utils.shouldKeep(processInfo.processName)) {
                continue;
            }

            // The process name is used as the package name; names that match no installed package
            // yield null and are dropped below.
            String appName = Utils.getInstance().getAppNameFromPackage(context.getPackageManager(),
                processInfo.processName);

            // check if we can get memory information
            long memoryUsage =
                Utils.getInstance().getAppMemoryUsage(activityManager, processInfo.pid);

            // add an interesting item to our list
            if (appName != null && memoryUsage != 0) {
                AppItem appItem = new AppItem(processInfo.processName, appName, memoryUsage);
                // Items start selected, so the adapter shows every scanned row checked until the
                // user unticks it.
                appItem.setSelected(true);
                appItem.setPid(processInfo.pid);
                appItemList.add(appItem);
            }
        }
        return appItemList;
    }

}
