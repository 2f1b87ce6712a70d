/*
 * Connects DeviceInfoActivity's annotated fields to its layout. bind looks up each of the fourteen
 * required views by id in source and casts it to the type its field declares, and unbind resets
 * the same fourteen fields to null. The quoted field name is what the Finder reports when a view
 * is missing or cannot be cast. DeviceInfoActivity writes all of these views from its display
 * methods, its timer task and its signal listener, so bind has to run before any of them.
 */
package com.lorbevo.rambooster;

import android.view.View;

import butterknife.ButterKnife;

public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The toolbar is bound first because onCreate hands it to setSupportActionBar right after
        // binding.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // The device name, OS version, resolution and storage texts are each written once, by
        // showDeviceInformation.
        view = finder.findRequiredView(source, R.id.device_name_text, "field 'deviceNameTextView'");
        target.deviceNameTextView = finder.castView(view, R.id.device_name_text, "field 'deviceNameTextView'");
        view = finder.findRequiredView(source, R.id.os_version_text, "field 'osVersionTextView'");
        target.osVersionTextView = finder.castView(view, R.id.os_version_text, "field 'osVersionTextView'");
        view = finder.findRequiredView(source, R.id.resolution_text, "field 'resolutionTextView'");
        target.resolutionTextView = finder.castView(view, R.id.resolution_text, "field 'resolutionTextView'");
        view = finder.findRequiredView(source, R.id.sd_card_text, "field 'sdCardTextView'");
        target.sdCardTextView = finder.castView(view, R.id.sd_card_text, "field 'sdCardTextView'");
        // imeiTextView is written only when READ_PHONE_STATE is granted, so otherwise it keeps its
        // text from the layout.
        view = finder.findRequiredView(source, R.id.imei_text, "field 'imeiTextView'");
        target.imeiTextView = finder.castView(view, R.id.imei_text, "field 'imeiTextView'");
        // Each metric has a text view and a progress bar; castView returns a ProgressBar here
        // because that is the declared type of cpuUsedProgressBar.
        view = finder.findRequiredView(source, R.id.cpu_used_text, "field 'cpuUsedTextView'");
        target.cpuUsedTextView = finder.castView(view, R.id.cpu_used_text, "field 'cpuUsedTextView'");
        view = finder.findRequiredView(source, R.id.cpu_used_progress, "field 'cpuUsedProgressBar'");
        target.cpuUsedProgressBar = finder.castView(view, R.id.cpu_used_progress, "field 'cpuUsedProgressBar'");
        view = finder.findRequiredView(source, R.id.ram_used_text, "field 'ramUsedTextView'");
        target.ramUsedTextView = finder.castView(view, R.id.ram_used_text, "field 'ramUsedTextView'");
        // The RAM and ROM pairs are set once in onCreate, while the CPU pair above is refreshed by
        // a timer every second.
        view = finder.findRequiredView(source, R.id.ram_used_progress, "field 'ramUsedProgressBar'");
        target.ramUsedProgressBar = finder.castView(view, R.id.ram_used_progress, "field 'ramUsedProgressBar'");
        view = finder.findRequiredView(source, R.id.rom_used_text, "field 'romUsedTextView'");
        target.romUsedTextView = finder.castView(view, R.id.rom_used_text, "field 'romUsedTextView'");
        view = finder.findRequiredView(source, R.id.rom_used_progress, "field 'romUsedProgressBar'");
        target.romUsedProgressBar = finder.castView(view, R.id.rom_used_progress, "field 'romUsedProgressBar'");
        // The signal pair is the only one updated from a PhoneStateListener.
        view = finder.findRequiredView(source, R.id.phone_signal_text, "field 'phoneSignalTextView'");
        target.phoneSignalTextView = finder.castView(view, R.id.phone_signal_text, "field 'phoneSignalTextView'");
        view = finder.findRequiredView(source, R.id.phone_signal_progress, "field 'phoneSignalProgressBar'");
        target.phoneSignalProgressBar = finder.castView(view, R.id.phone_signal_progress, "field 'phoneSignalProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same fields bind set, in the same order, so the target keeps no references to
        // views from this source.
        target.toolbar = null;
        target.deviceNameTextView = null;
        target.osVersionTextView = null;
        target.resolutionTextView = null;
        target.sdCardTextView = null;
        target.imeiTextView = null;
        target.cpuUsedTextView = null;
        target.cpuUsedProgressBar = null;
        target.ramUsedTextView = null;
        target.ramUsedProgressBar = null;
        target.romUsedTextView = null;
        target.romUsedProgressBar = null;
        target.phoneSignalTextView = null;
        target.phoneSignalProgressBar = null;
    }
}
