/*
 * Cache cleaner screen: it scans installed apps for their cache sizes on a background task and
 * lists the apps that have any cache. The sizes are read through a PackageManager method found by
 * reflection in onCreate, which must be looked up before the scan starts. Stats callbacks add up
 * totalUsage and push progress to the ring view, and the list arrives when the scan ends. Checkbox
 * changes keep checkedSize in step with the adapter. Clearing runs a CleanCacheTask limited to the
 * checked apps, then empties the list and switches to a completion scene that shows checkedSize.
 */
package com.lorbevo.rambooster;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.lorbevo.rambooster.adapters.AppListAdapter;
import com.lorbevo.rambooster.listener.ItemCheckedChangeListener;
import com.lorbevo.rambooster.model.AppItem;
import com.lorbevo.rambooster.tasks.CleanCacheTask;
import com.lorbevo.rambooster.views.BoostProgress;
import com.lorbevo.rambooster.views.SmallBoostProgress;
import com.transitionseverywhere.Explode;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MemoryActivity extends BaseActivity implements ItemCheckedChangeListener {
    private final static String TAG = MemoryActivity.class.getSimpleName();

    /**
     * Multiplier passed to the adapter, the progress views and the total text. At 1, sizes are
     * shown as measured, so 5120 bytes stays 5120.
     */
    private final static int SIZE_COEFFICIENT = 1;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.apps_recycler_view)
    RecyclerView appsRecyclerView;

    @Bind(R.id.progress_analyze)
    DilatingDotsProgressBar analyzeProgressBar;

    @Bind(R.id.layout_total)
    LinearLayout totalLayout;

    @Bind(R.id.text_total_usage)
    TextView totalUsageTextView;

    @Bind(R.id.text_analyze)
    TextView analyzeTextView;

    @Bind(R.id.boost_progress)
    BoostProgress boostProgress;

    @Bind(R.id.check_all_apps)
    CheckBox allAppsCheckBox;

    @Bind(R.id.button_clear_apps)
    Button btnClear;

    @Bind(R.id.root_scene)
    LinearLayout rootSceneLayout;

    private Scene completeScene;
    private AppListAdapter appListAdapter;
    /**
     * Running sum of cache bytes across the scanned apps. Stats callbacks add to it under the apps
     * lock, and the UI thread reads it once the scan has finished.
     */
    private long totalUsage = 0;
    /**
     * Bytes held by the checked items. It is recomputed from the adapter on every check change and
     * shown again on the completion scene.
     */
    private long checkedSize = 0;
    private Method mGetPackageSizeInfoMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appListAdapter = new AppListAdapter(getApplicationContext(), SIZE_COEFFICIENT);
        appListAdapter.setItemCheckedChangeListener(this);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appsRecyclerView.setAdapter(appListAdapter);

        boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
        // The box is checked before its listener is attached, so this first change does not call
        // setCheckedAll.
        allAppsCheckBox.setChecked(true);
        allAppsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appListAdapter.setCheckedAll(isChecked);
                checkedSize = appListAdapter.getCheckedSize();
                boostProgress.setCheckedSize(checkedSize);
            }
        });
        try {
            // Looked up by name on the runtime PackageManager class, taking a package name and an
            // IPackageStatsObserver. If it is not found, the field stays null and the scan lists
            // nothing.
            mGetPackageSizeInfoMethod =
                    getPackageManager().getClass().getMethod("getPackageSizeInfo",
                            String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // The scan starts only after the reflective lookup above, because doInBackground reads
        // that field.
        TaskScan taskScan = new TaskScan();
        taskScan.execute();

        // The completion scene is prepared here but entered only after a clear finishes.
        completeScene = Scene.getSceneForLayout(rootSceneLayout,
                R.layout.scene_complete, this);


    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        // The size is recomputed from the adapter's checked items rather than adjusted by the one
        // item that changed.
        checkedSize = appListAdapter.getCheckedSize();
        boostProgress.setCheckedSize(checkedSize);
    }

    @OnClick(R.id.button_clear_apps)
    public void clearCache(View view) {
        // The checked items are taken at click time, so check changes made while cleaning do not
        // affect this run.
        final List<AppItem> appItems = appListAdapter.getCheckedItems();
        CleanCacheTask cleanCacheTask = new CleanCacheTask(this) {
            @Override
            public boolean canCleanAppCache(String packageName) {
                // A package is cleaned only if it is among the captured items and that item is
                // still selected. For example, a package that was never listed returns false.
                for (AppItem appItem : appItems) {
                    if (appItem.getPackageName().equals(packageName) && appItem.isSelected()) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The list is emptied before the scene change, since the cleaned entries no longer
                // apply.
                appListAdapter.clear();
                goToCompleteScene();
            }
        };
        cleanCacheTask.execute();
    }

    /**
     * Background scan: on the worker thread it asks for each installed app's stats, waits for
     * every callback, and returns the apps that have cache. Progress and the final list are shown
     * on the UI thread.
     */
    private class TaskScan extends AsyncTask<Void, Long, List<AppItem>> {

        @Override
        protected void onPreExecute() {
            boostProgress.setAdditionalText(getString(R.string.cache_can_clean));
            analyzeTextView.setText(getString(R.string.cache_analyze_cache));
            analyzeProgressBar.showNow();
        }

        @Override
        protected List<AppItem> doInBackground(Void... voids) {
            List<ApplicationInfo> packages =
                    getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            int appsCount = packages.size();

            // One count per installed app. Each stats callback counts down once, and the await
            // below blocks the worker thread until every callback has arrived. With no apps the
            // count is zero and await returns at once.
            final CountDownLatch countDownLatch = new CountDownLatch(appsCount);
            final List<AppItem> apps = new ArrayList<>();
            // Without the reflected method the scan returns an empty list, and onPostExecute still
            // runs, showing no apps and a zero total.
            if (mGetPackageSizeInfoMethod == null) {
                return apps;
            }
            try {
                for (ApplicationInfo pkg : packages) {
                    mGetPackageSizeInfoMethod.invoke(getPackageManager(), pkg.packageName,
                            new IPackageStatsObserver.Stub() {
                                @Override
                                public void onGetStatsCompleted(PackageStats pStats,
                                                                boolean succeeded) throws RemoteException {
                                    // Callbacks can arrive at the same time, so the list and the
                                    // running total are updated under the list's lock.
                                    synchronized (apps) {
                                        long memorySize = addPackage(apps, pStats, succeeded);
                                        totalUsage += memorySize;
                                        // Progress is published only when an app added cache, so
                                        // apps with nothing to clear do not move the ring.
                                        if (memorySize > 0) {
                                            publishProgress(totalUsage);
                                        }
                                    }
                                    synchronized (countDownLatch) {
                                        countDownLatch.countDown();
                                    }
                                }
                            });
                }
                countDownLatch.await();
            } catch (InvocationTargetException | InterruptedException | IllegalAccessException e) {
                e.printStackTrace();
            }

            // A new list is returned so the UI thread receives a list separate from the one the
            // callbacks wrote to.
            return new ArrayList<>(apps);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // The total is shown first. The ring then moves 6 more than its current value over 500
            // ms, so 12 becomes 18 and each contributing app adds another step.
            boostProgress.setTotalSize(values[0]);
            float progressValue = boostProgress.getProgressValue();
            boostProgress.setProgressWithAnimation(progressValue + 6, 500);
        }

        @Override
        protected void onPostExecute(List<AppItem> appItems) {
            boostProgress.setAdditionalText(getString(R.string.cache_selected));

            // The total is scaled by SIZE_COEFFICIENT and formatted as a short, human-readable
            // size.
            totalUsageTextView
                    .setText(Formatter.formatShortFileSize(totalUsageTextView.getContext(), totalUsage * MemoryActivity.SIZE_COEFFICIENT));
            analyzeProgressBar.hideNow();
            analyzeTextView.setText(getString(R.string.cache_clear_cache));
            btnClear.setText(R.string.cache_clear_cache);
            totalLayout.setVisibility(View.VISIBLE);
            // The list and the clear button appear only once the scan has ended.
            appListAdapter.setItems(appItems);
            btnClear.setVisibility(View.VISIBLE);
        }

        private long addPackage(List<AppItem> apps, PackageStats pStats, boolean succeeded) {
            // Internal and external cache are added together on API 11 and up. For example, 4096 +
            // 1024 gives 5120 bytes.
            long cacheSize = pStats.cacheSize;

            if (Build.VERSION.SDK_INT >= 11) {
                cacheSize += pStats.externalCacheSize;
            }
            // A failed stats call or a cache size of zero returns 0 and adds no item. Every listed
            // app starts out selected.
            if (succeeded && cacheSize > 0) {
                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA);

                    AppItem appItem = new AppItem(pStats.packageName, pm.getApplicationLabel(info).toString(), cacheSize);
                    appItem.setSelected(true);
                    apps.add(appItem);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                cacheSize = 0;
            }
            return cacheSize;
        }


    }

    /**
     * Switches to the completion scene with a 1200 ms explode transition.
     */
    private void goToCompleteScene() {
        TransitionSet set = new TransitionSet();
        set.addTransition(new Explode());
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.setDuration(1200);

        set.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // The view is found again because the scene change replaces the layout, and in the
                // new scene this id is cast to a SmallBoostProgress.
                SmallBoostProgress boostProgress = (SmallBoostProgress) findViewById(R.id.boost_progress);
                boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
                // Shows the size that was checked when cleaning started, taken from the activity
                // field.
                boostProgress.setSizeText(MemoryActivity.this.checkedSize);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                SmallBoostProgress boostProgress = (SmallBoostProgress) findViewById(R.id.boost_progress);
                boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
                // When the transition ends, the ring fills to 100 over 1000 ms and the texts
                // change to the cleaned state.
                boostProgress.setProgressWithAnimation(100f, 1000);
                boostProgress.setAdditionalText(getString(R.string.cache_deleted));
                ((TextView) findViewById(R.id.complete_text)).setText(R.string.cache_clean);

                // The MREC view id is set before the MREC ad is shown so the ad has a view in the
                // new scene to appear in.
                Appodeal.setMrecViewId(R.id.appodealMrecView);
                Appodeal.show(MemoryActivity.this, Appodeal.MREC);
                Appodeal.show(MemoryActivity.this, Appodeal.BANNER_BOTTOM);

            }

            @Override
            public void onTransitionCancel(Transition transition) {

            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });
        TransitionManager.go(completeScene, set);
    }


}
