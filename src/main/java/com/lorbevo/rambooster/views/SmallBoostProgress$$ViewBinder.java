/*
 * Connects a SmallBoostProgress to four child views of its layout. bind finds each by resource id
 * in source, casts it and stores it on the target, and unbind nulls the same four fields.
 */
package com.lorbevo.rambooster.views;

import android.view.View;

import butterknife.ButterKnife;

import com.lorbevo.rambooster.R;

public class SmallBoostProgress$$ViewBinder<T extends SmallBoostProgress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the lookup fail instead of leaving the field
    // null; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.main_progress, "field 'mainProgressBar'");
    target.mainProgressBar = finder.castView(view, R.id.main_progress, "field 'mainProgressBar'");
    view = finder.findRequiredView(source, R.id.boost_value_text, "field 'boostValueText'");
    target.boostValueText = finder.castView(view, R.id.boost_value_text, "field 'boostValueText'");
    view = finder.findRequiredView(source, R.id.boost_units_text, "field 'boostUnitsText'");
    target.boostUnitsText = finder.castView(view, R.id.boost_units_text, "field 'boostUnitsText'");
    view = finder.findRequiredView(source, R.id.additional_text, "field 'additionalText'");
    target.additionalText = finder.castView(view, R.id.additional_text, "field 'additionalText'");
  }

  @Override public void unbind(T target) {
    target.mainProgressBar = null;
    target.boostValueText = null;
    target.boostUnitsText = null;
    target.additionalText = null;
  }
}
