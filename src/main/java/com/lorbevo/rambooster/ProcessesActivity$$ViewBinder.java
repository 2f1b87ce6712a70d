/*
 * Binds the views of ProcessesActivity's layout to its annotated fields and wires the clear
 * button's click to killCheckedProcesses; ButterKnife.bind(this) in onCreate invokes it. bind
 * resolves each id against the source through the Finder and casts the found view to the field's
 * type, while unbind clears the same fields so the activity stops holding those views. bind must
 * run after setContentView: every lookup is required, so the finder reports a missing view instead
 * of leaving the field null.
 */
package com.lorbevo.rambooster;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorbevo.rambooster.views.BoostProgress;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

public class ProcessesActivity$$ViewBinder<T extends com.lorbevo.rambooster.ProcessesActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks a view up by id within source and casts it to the field's type. The
   * quoted description is used only in the error message when the view is absent or has another
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.apps_recycler_view, "field 'appsRecyclerView'");
    target.appsRecyclerView = (RecyclerView) finder.castView(view, R.id.apps_recycler_view, "field 'appsRecyclerView'");
    view = finder.findRequiredView(source, R.id.progress_analyze, "field 'analyzeProgressBar'");
    target.analyzeProgressBar = (DilatingDotsProgressBar) finder.castView(view, R.id.progress_analyze, "field 'analyzeProgressBar'");
    view = finder.findRequiredView(source, R.id.layout_total, "field 'totalLayout'");
    target.totalLayout = (LinearLayout) finder.castView(view, R.id.layout_total, "field 'totalLayout'");
    view = finder.findRequiredView(source, R.id.text_total_usage, "field 'totalUsageTextView'");
    target.totalUsageTextView = (TextView) finder.castView(view, R.id.text_total_usage, "field 'totalUsageTextView'");
    view = finder.findRequiredView(source, R.id.text_analyze, "field 'analyzeTextView'");
    target.analyzeTextView = (TextView) finder.castView(view, R.id.text_analyze, "field 'analyzeTextView'");
    view = finder.findRequiredView(source, R.id.boost_progress, "field 'boostProgress'");
    target.boostProgress = (BoostProgress) finder.castView(view, R.id.boost_progress, "field 'boostProgress'");
    view = finder.findRequiredView(source, R.id.check_all_apps, "field 'allAppsCheckBox'");
    target.allAppsCheckBox = (CheckBox) finder.castView(view, R.id.check_all_apps, "field 'allAppsCheckBox'");
    // The button is the only view with both a field and a click method, so the same view reference
    // is reused below to attach the listener once the field is assigned.
    view = finder.findRequiredView(source, R.id.button_clear_apps, "field 'btnClear' and method 'killCheckedProcesses'");
    target.btnClear = (Button) finder.castView(view, R.id.button_clear_apps, "field 'btnClear'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a rapid double tap reaches killCheckedProcesses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.killCheckedProcesses(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root_scene, "field 'rootSceneLayout'");
    target.rootSceneLayout = (LinearLayout) finder.castView(view, R.id.root_scene, "field 'rootSceneLayout'");
  }

  /**
   * Nulls each of the ten fields that bind assigned, so the activity no longer references those
   * views after unbinding.
   */
  @Override public void unbind(T target) {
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
