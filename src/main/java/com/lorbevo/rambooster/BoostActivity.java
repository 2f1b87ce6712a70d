/*
 * Runs one boost pass when the screen opens. onCreate starts both a process scan and a cache scan;
 * each shows a dots progress bar and then the size it freed or found. The flags cleanMemoryFinish
 * and cleanCacheFinish let whichever scan finishes second call goToCompleteScene. That method
 * waits a second, explodes the root layout into the scene_complete layout and, once the transition
 * ends, fills the new views and shows an MREC and a bottom banner ad. The large BoostProgress
 * animates on its own over six seconds.
 */
package com.lorbevo.rambooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.lorbevo.rambooster.model.AppItem;
import com.lorbevo.rambooster.tasks.CleanCacheTask;
import com.lorbevo.rambooster.tasks.ScanCacheTask;
import com.lorbevo.rambooster.tasks.ScanProcessesTask;
import com.lorbevo.rambooster.util.Utils;
import com.lorbevo.rambooster.views.BoostProgress;
import com.lorbevo.rambooster.views.SmallBoostProgress;
import com.skyfishjy.library.RippleBackground;
import com.transitionseverywhere.Explode;
import com.transitionseverywhere.Scene;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import java.util.List;

public class BoostActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.root_scene)
    LinearLayout rootLayout;
    @Bind(R.id.boost_progress)
    BoostProgress boostProgress;
    @Bind(R.id.progress_memory)
    DilatingDotsProgressBar memoryProgressBar;
    @Bind(R.id.progress_cache)
    DilatingDotsProgressBar cacheProgressBar;
    @Bind(R.id.text_memory)
    TextView memoryTextView;
    @Bind(R.id.text_cache)
    TextView cacheTextView;
    @Bind(R.id.ripple_bg)
    RippleBackground rippleBackground;
    /**
     * Built from scene_complete for rootLayout in onCreate and entered by the runnable that
     * goToCompleteScene posts.
     */
    private Scene completeScene;
    /**
     * Each flag is set by its own scan's onPostExecute, and the complete scene is entered only
     * once both are true.
     */
    private boolean cleanMemoryFinish = false, cleanCacheFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        // Binding has to come before any use of the annotated fields, starting with
        // setSupportActionBar(toolbar).
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rippleBackground.startRippleAnimation();
        cleanProcesses();
        cleanCache();

        // The gauge starts from Utils.getBoostPercent and animates up to 100 over 6000 ms, however
        // long the scans take.
        boostProgress.setPercentValue(Utils.getBoostPercent());
        boostProgress.setProgressWithAnimation(100, 6000);

        completeScene = Scene.getSceneForLayout(rootLayout, R.layout.scene_complete, this);
    }

    private void cleanProcesses() {
        ScanProcessesTask scanProcessesTask = new ScanProcessesTask(BoostActivity.this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                memoryProgressBar.showNow();
            }

            @Override
            protected void onPostExecute(List<AppItem> appItems) {
                super.onPostExecute(appItems);
                // Sums getMemoryUsage over all returned items while stopping each one.
                long memorySize = 0;
                ActivityManager activityManager = (ActivityManager) getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                for (AppItem appItem : appItems) {
                    memorySize += appItem.getMemoryUsage();
                    // Each item is stopped two ways: Process.killProcess by its pid, then
                    // killBackgroundProcesses by its package name.
                    Process.killProcess(appItem.getPid());
                    activityManager.killBackgroundProcesses(appItem.getPackageName());
                }
                memoryProgressBar.hideNow();
                // formatShortFileSize expects bytes, so the sum is multiplied by 1024, which reads
                // each getMemoryUsage value as kilobytes; a total of 51200 becomes 52428800 bytes.
                memoryTextView.setText(Formatter.formatShortFileSize(memoryTextView.getContext(), memorySize * 1024));
                memoryTextView.setVisibility(View.VISIBLE);
                cleanMemoryFinish = true;
                // Both scans run this same check, so only the one that completes last sees both
                // flags set.
                if (cleanMemoryFinish && cleanCacheFinish) {
                    goToCompleteScene();
                }
            }
        };
        scanProcessesTask.execute();
    }

    private void cleanCache() {
        final CleanCacheTask cleanCacheTask = new CleanCacheTask(BoostActivity.this) {
            // Returning true for every package lets CleanCacheTask clean the cache of any app it
            // visits.
            @Override
            public boolean canCleanAppCache(String packageName) {
                return true;
            }
        };
        ScanCacheTask scanCacheTask = new ScanCacheTask(BoostActivity.this) {
            @Override
            protected void onPreExecute() {
                cacheProgressBar.showNow();
            }

            @Override
            protected void onPostExecute(Long memorySize) {
                super.onPostExecute(memorySize);
                // The clean task starts only after the scan reports its total, and the size shown
                // is that scanned total, not a result from the clean task.
                cleanCacheTask.execute();
                cacheProgressBar.hideNow();
                cacheTextView.setText(Formatter.formatShortFileSize(memoryTextView.getContext(), memorySize));
                cacheTextView.setVisibility(View.VISIBLE);
                cleanCacheFinish = true;
                if (cleanMemoryFinish && cleanCacheFinish) {
                    goToCompleteScene();
                }
            }
        };
        scanCacheTask.execute();
    }

    private void goToCompleteScene() {
        // Explode is the only transition in the set, so the whole change is one 1200 ms explode.
        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new Explode());
        transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transitionSet.setDuration(1200);
        transitionSet.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                // After the scene change, boost_progress refers to the SmallBoostProgress from
                // scene_complete, so the view is looked up again rather than read from the bound
                // boostProgress field.
                SmallBoostProgress progress =
                        (SmallBoostProgress) BoostActivity.this.findViewById(R.id.boost_progress);
                progress.setPercentValue(Utils.getBoostPercent());
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                SmallBoostProgress progress =
                        (SmallBoostProgress) BoostActivity.this.findViewById(R.id.boost_progress);
                // When the explode finishes, the small gauge animates to 100 in 1000 ms, and then
                // the completion text and the ads appear.
                progress.setProgressWithAnimation(100, 1000);
                TextView textView = (TextView) BoostActivity.this.findViewById(R.id.complete_text);
                textView.setText(R.string.boost_device_boosted);
                // The MREC view id is set before show, so the MREC is placed in the view with id
                // appodealMrecView.
                Appodeal.setMrecViewId(R.id.appodealMrecView);
                Appodeal.show(BoostActivity.this, Appodeal.MREC);
                Appodeal.show(BoostActivity.this, Appodeal.BANNER_BOTTOM);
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

        // A Handler on the calling thread's looper delays the scene change by 1000 ms after the
        // second scan finishes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.go(completeScene, transitionSet);
            }
        }, 1000);
    }
}
