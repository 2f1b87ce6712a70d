/*
 * Callback handed the new state each time a row's checkbox changes.
 */
package com.lorbevo.rambooster.listener;

public interface ItemCheckedChangeListener {
    void onCheckedChanged(boolean isChecked);
}
