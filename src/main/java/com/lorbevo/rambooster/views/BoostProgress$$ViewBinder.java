/*
 * Connects a BoostProgress to the six child views of its inflated layout. bind looks each one up
 * by resource id in source, casts it to the field's type and stores it on the target. unbind
 * clears the same six fields. The quoted field names only label the error that a failed lookup or
 * cast reports.
 */
package com.lorbevo.rambooster.views;

import android.view.View;

import butterknife.ButterKnife;

import com.lorbevo.rambooster.R;

public class BoostProgress$$ViewBinder<T extends BoostProgress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every field is
    // non-null once bind returns.
    view = finder.findRequiredView(source, R.id.main_progress, "field 'mainProgressBar'");
    target.mainProgressBar = finder.castView(view, R.id.main_progress, "field 'mainProgressBar'");
    view = finder.findRequiredView(source, R.id.boost_value_text, "field 'boostValueText'");
    target.boostValueText = finder.castView(view, R.id.boost_value_text, "field 'boostValueText'");
    view = finder.findRequiredView(source, R.id.boost_units_text, "field 'boostUnitsText'");
    target.boostUnitsText = finder.castView(view, R.id.boost_units_text, "field 'boostUnitsText'");
    view = finder.findRequiredView(source, R.id.usage_value_text, "field 'usageValueText'");
    target.usageValueText = finder.castView(view, R.id.usage_value_text, "field 'usageValueText'");
    view = finder.findRequiredView(source, R.id.usage_units_text, "field 'usageUnitsText'");
    target.usageUnitsText = finder.castView(view, R.id.usage_units_text, "field 'usageUnitsText'");
    view = finder.findRequiredView(source, R.id.additional_text, "field 'additionalText'");
    target.additionalText = finder.castView(view, R.id.additional_text, "field 'additionalText'");
  }

  @Override public void unbind(T target) {
    // Once the fields are nulled, the target's setters would throw if called before another bind.
    target.mainProgressBar = null;
    target.boostValueText = null;
    target.boostUnitsText = null;
    target.usageValueText = null;
    target.usageUnitsText = null;
    target.additionalText = null;
  }
}
