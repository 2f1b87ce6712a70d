/*
 * Binds MainActivity's views and clicks for ButterKnife. bind finds the toolbar, ripple background
 * and boost percent text in the source and stores them in the target's fields. It then sends
 * clicks from the cache, processes and boost buttons to the target's single onClick, which tells
 * them apart by view id. unbind clears the three fields again.
 */
package com.lorbevo.rambooster;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends com.lorbevo.rambooster.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ripple_bg, "field 'rippleBackground'");
    target.rippleBackground = finder.castView(view, R.id.ripple_bg, "field 'rippleBackground'");
    view = finder.findRequiredView(source, R.id.boost_percent_text, "field 'boostPercentTextView'");
    target.boostPercentTextView = finder.castView(view, R.id.boost_percent_text, "field 'boostPercentTextView'");
    view = finder.findRequiredView(source, R.id.btn_cache, "method 'onClick'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_processes, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_boost, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners stay attached to the button views
    // themselves.
    target.toolbar = null;
    target.rippleBackground = null;
    target.boostPercentTextView = null;
  }
}
