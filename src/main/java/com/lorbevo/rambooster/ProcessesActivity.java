/*
 * Scans running app processes, lists the ones that are neither foreground nor visible with their
 * memory use, and kills the checked ones on request before switching to a completion scene that
 * shows ads. onCreate binds the views, sets up the adapter and the select-all checkbox, starts
 * ScanTask and prepares the completion scene. ScanTask gathers processes off the main thread,
 * streams a running total to boostProgress, and then fills the adapter. The adapter and the
 * select-all box both feed checked sizes into checkedSize and boostProgress. killCheckedProcesses
 * empties the list and runs goToCompleteScene.
 */
package com.lorbevo.rambooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lorbevo.rambooster.util.Utils;
import com.lorbevo.rambooster.views.BoostProgress;
import com.lorbevo.rambooster.views.SmallBoostProgress;
import com.transitionseverywhere.Explode;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ProcessesActivity extends BaseActivity implements ItemCheckedChangeListener {
    /**
     * Memory figures are counted in units of this many bytes, and multiplying by it gives bytes
     * for Formatter. For example, a total of 51200 becomes 52428800 bytes.
     */
    private static final int SIZE_COEFFICIENT = 1024;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.apps_recycler_view)
    RecyclerView appsRecyclerView;
    @Bind(R.id.progress_analyze)
    DilatingDotsProgressBar analyzeProgressBar;
    private AppListAdapter appListAdapter;
    @Bind(R.id.layout_total)
    LinearLayout totalLayout;
    @Bind(R.id.text_total_usage)
    TextView totalUsageTextView;
    @Bind(R.id.text_analyze)
    TextView analyzeTextView;
    @Bind(R.id.boost_progress)
    BoostProgress boostProgress;
    /**
     * A running sum that ScanTask writes on its worker thread and onPostExecute reads. It starts
     * at zero, and ScanTask is started only from onCreate.
     */
    private long totalUsage = 0;
    @Bind(R.id.button_clear_apps)
    Button btnClear;
    @Bind(R.id.check_all_apps)
    CheckBox allAppsCheckBox;
    @Bind(R.id.root_scene)
    LinearLayout rootSceneLayout;
    /**
     * The summed size of the currently checked items, refreshed from the adapter on every checkbox
     * change and shown later by the completion scene.
     */
    private long checkedSize = 0L;
    private Scene completeScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processes);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appListAdapter = new AppListAdapter(getApplicationContext(), SIZE_COEFFICIENT);
        appListAdapter.setItemCheckedChangeListener(this);
        appsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appsRecyclerView.setAdapter(appListAdapter);
        boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
        // The box is checked before its listener is attached, so this initial state does not
        // trigger setCheckedAll; it matches ScanTask marking every item selected.
        allAppsCheckBox.setChecked(true);
        allAppsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling select-all rewrites every item's state, so the checked size is
                // recomputed from the adapter rather than adjusted.
                appListAdapter.setCheckedAll(isChecked);
                checkedSize = appListAdapter.getCheckedSize();
                boostProgress.setCheckedSize(checkedSize);
            }
        });
        ScanTask scanTask = new ScanTask();
        scanTask.execute();
        // Entered later by goToCompleteScene, which replaces rootSceneLayout's children with the
        // scene_complete layout.
        completeScene = Scene.getSceneForLayout(rootSceneLayout,R.layout.scene_complete,this);
    }


    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the main thread and update views.
     * doInBackground queries the system on a worker thread and hands totals over through
     * publishProgress.
     */
    public class ScanTask extends AsyncTask<Void, Long, List<AppItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            boostProgress.setAdditionalText(getString(R.string.processes_can_clean));
            analyzeTextView.setText(getString(R.string.processes_analyze_apps));
            analyzeProgressBar.showNow();

        }

        @Override
        protected List<AppItem> doInBackground(Void... params) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            List<AppItem> appItems = new ArrayList<>();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                // Foreground and visible processes are never listed, and neither are those that
                // Utils.shouldKeep matches. Of the rest, a process is added only if it has an app
                // name and non-zero memory use.
                if (runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    if (Utils.shouldKeep(runningAppProcessInfo.processName)) {
                        continue;
                    }
                    String appname = Utils.getInstance().getAppNameFromPackage(getApplicationContext().getPackageManager(), runningAppProcessInfo.processName);
                    long appMemoryUsage = Utils.getInstance().getAppMemoryUsage(activityManager, runningAppProcessInfo.pid);
                    if (appname != null && appMemoryUsage != 0) {
                        totalUsage += appMemoryUsage;
                        // Publishes the running total, so processes using 2000 and 3000 units
                        // produce updates of 2000 and then 5000.
                        publishProgress(totalUsage);
                        AppItem appItem = new AppItem(runningAppProcessInfo.processName, appname, appMemoryUsage);
                        appItem.setSelected(true);
                        appItem.setPid(runningAppProcessInfo.pid);
                        appItems.add(appItem);
                    }
                }
            }
            return appItems;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // Each update shows the new total and animates the bar 10 further over 500 ms from its
            // current value, so three counted processes advance it by 30.
            boostProgress.setTotalSize(values[0]);
            float progressValue = boostProgress.getProgressValue();
            boostProgress.setProgressWithAnimation(progressValue + 10,500);
        }

        @Override
        protected void onPostExecute(List<AppItem> processes) {
            super.onPostExecute(processes);
            boostProgress.setAdditionalText(getString(R.string.processes_selected));
            totalUsageTextView.setText(Formatter.formatShortFileSize(totalUsageTextView.getContext(), totalUsage * SIZE_COEFFICIENT));
            analyzeProgressBar.hideNow();
            analyzeTextView.setText(R.string.processes_clear_apps);
            btnClear.setText(R.string.processes_clear_apps);
            totalLayout.setVisibility(View.VISIBLE);
            // The list is filled and the clear button shown only after the scan finishes, so
            // nothing can be killed mid-scan.
            appListAdapter.setItems(processes);
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter calls this for single-item toggles. isChecked is ignored because the total is
     * recomputed from all checked items.
     */
    @Override
    public void onCheckedChanged(boolean isChecked) {
        checkedSize = appListAdapter.getCheckedSize();
        boostProgress.setCheckedSize(checkedSize);
    }

    @OnClick(R.id.button_clear_apps)
    public void killCheckedProcesses(View view) {
        List<AppItem> checkedItems = appListAdapter.getCheckedItems();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
        // Each checked item is targeted twice, by its pid and through killBackgroundProcesses with
        // its package name.
        for (AppItem item : checkedItems) {
            android.os.Process.killProcess(item.getPid());
            activityManager.killBackgroundProcesses(item.getPackageName());
        }
        appListAdapter.clear();
        goToCompleteScene();
    }

    private void goToCompleteScene() {
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Explode());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.setDuration(1200);
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // Looked up again because entering the scene replaced rootSceneLayout's children.
                // The cast relies on scene_complete placing a SmallBoostProgress under the
                // boost_progress id.
                SmallBoostProgress boostProgress = (SmallBoostProgress) findViewById(R.id.boost_progress);
                boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
                boostProgress.setSizeText(checkedSize);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                SmallBoostProgress boostProgress = (SmallBoostProgress) findViewById(R.id.boost_progress);
                boostProgress.setSizeCoefficient(SIZE_COEFFICIENT);
                boostProgress.setProgressWithAnimation(100, 1000);
                boostProgress.setAdditionalText(getString(R.string.processes_deleted));
                TextView completeText = (TextView) findViewById(R.id.complete_text);
                completeText.setText(R.string.processes_cleaned);
                // The MREC view id is registered before that ad is shown. Both ad calls wait for
                // the end of the transition, when the completion layout is already in place.
                Appodeal.setMrecViewId(R.id.appodealMrecView);
                Appodeal.show(ProcessesActivity.this, Appodeal.MREC);
                Appodeal.show(ProcessesActivity.this, Appodeal.BANNER_BOTTOM);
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
        // Entering the scene swaps the layout and runs the 1200 ms explode transition with the
        // listener above.
        TransitionManager.go(completeScene, transitionSet);
    }

}
