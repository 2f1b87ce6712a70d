/*
 * Connects BoostActivity's annotated view fields to its layout. bind finds each required view by
 * id in source and casts it to the field's declared type, and unbind sets the same eight fields
 * back to null. The quoted field name is what the Finder reports when a view is missing or cannot
 * be cast.
 */
package com.lorbevo.rambooster;

import android.view.View;

import butterknife.ButterKnife;

public class BoostActivity$$ViewBinder<T extends BoostActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The root_scene id fills rootLayout, the container that BoostActivity later replaces with
        // its complete scene.
        view = finder.findRequiredView(source, R.id.root_scene, "field 'rootLayout'");
        target.rootLayout = finder.castView(view, R.id.root_scene, "field 'rootLayout'");
        // This field keeps the original BoostProgress even after the scene change, which reuses
        // boost_progress for a SmallBoostProgress that BoostActivity looks up with findViewById
        // instead.
        view = finder.findRequiredView(source, R.id.boost_progress, "field 'boostProgress'");
        target.boostProgress = finder.castView(view, R.id.boost_progress, "field 'boostProgress'");
        view = finder.findRequiredView(source, R.id.progress_memory, "field 'memoryProgressBar'");
        target.memoryProgressBar = finder.castView(view, R.id.progress_memory, "field 'memoryProgressBar'");
        view = finder.findRequiredView(source, R.id.progress_cache, "field 'cacheProgressBar'");
        target.cacheProgressBar = finder.castView(view, R.id.progress_cache, "field 'cacheProgressBar'");
        view = finder.findRequiredView(source, R.id.text_memory, "field 'memoryTextView'");
        target.memoryTextView = finder.castView(view, R.id.text_memory, "field 'memoryTextView'");
        view = finder.findRequiredView(source, R.id.text_cache, "field 'cacheTextView'");
        target.cacheTextView = finder.castView(view, R.id.text_cache, "field 'cacheTextView'");
        view = finder.findRequiredView(source, R.id.ripple_bg, "field 'rippleBackground'");
        target.rippleBackground = finder.castView(view, R.id.ripple_bg, "field 'rippleBackground'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bind set, so the target keeps no references to views from this
        // source.
        target.toolbar = null;
        target.rootLayout = null;
        target.boostProgress = null;
        target.memoryProgressBar = null;
        target.cacheProgressBar = null;
        target.memoryTextView = null;
        target.cacheTextView = null;
        target.rippleBackground = null;
    }
}
