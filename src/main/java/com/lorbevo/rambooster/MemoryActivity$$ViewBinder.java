/*
 * Binds MemoryActivity's views for ButterKnife. bind finds ten views by id in the source, casts
 * each one to its field's type and stores it on the target. The clear button is both a field and a
 * click source, and its clicks go to the target's clearCache. unbind sets every bound field back
 * to null. The button's click listener is left attached to the view.
 */
package com.lorbevo.rambooster;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MemoryActivity$$ViewBinder<T extends com.lorbevo.rambooster.MemoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts the found view to the field's type, so a layout with a different view type
    // under this id fails at bind time rather than at first use.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.apps_recycler_view, "field 'appsRecyclerView'");
    target.appsRecyclerView = finder.castView(view, R.id.apps_recycler_view, "field 'appsRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_analyze, "field 'analyzeProgressBar'");
    target.analyzeProgressBar = finder.castView(view, R.id.progress_analyze, "field 'analyzeProgressBar'");
    view = finder.findRequiredView(source, R.id.layout_total, "field 'totalLayout'");
    target.totalLayout = finder.castView(view, R.id.layout_total, "field 'totalLayout'");
    view = finder.findRequiredView(source, R.id.text_total_usage, "field 'totalUsageTextView'");
    target.totalUsageTextView = finder.castView(view, R.id.text_total_usage, "field 'totalUsageTextView'");
    view = finder.findRequiredView(source, R.id.text_analyze, "field 'analyzeTextView'");
    target.analyzeTextView = finder.castView(view, R.id.text_analyze, "field 'analyzeTextView'");
    view = finder.findRequiredView(source, R.id.boost_progress, "field 'boostProgress'");
    target.boostProgress = finder.castView(view, R.id.boost_progress, "field 'boostProgress'");
    view = finder.findRequiredView(source, R.id.check_all_apps, "field 'allAppsCheckBox'");
    target.allAppsCheckBox = finder.castView(view, R.id.check_all_apps, "field 'allAppsCheckBox'");
    // One view serves both as the btnClear field and as the clearCache click source, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.button_clear_apps, "field 'btnClear' and method 'clearCache'");
    target.btnClear = finder.castView(view, R.id.button_clear_apps, "field 'btnClear'");
    // Each click calls clearCache with the button as its argument; a second click arriving before
    // the first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_scene, "field 'rootSceneLayout'");
    target.rootSceneLayout = finder.castView(view, R.id.root_scene, "field 'rootSceneLayout'");
  }

  @Override
  public void unbind(T target) {
    // All ten fields are nulled, including btnClear; the click listener set in bind stays on the
    // button view.
    target.toolbar = null;
    target.appsRecyclerView = null;
    target.analyzeProgressBar = null;
    target.totalLayout = null;
    target.totalUsageTextView = null;
    target.analyzeTextView = null;
    target.boostProgress = null;
    target.allAppsCheckBox = null;
    target.btnClear = null;
    target.rootSceneLayout = null;
  }
}
