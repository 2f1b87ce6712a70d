/*
 * Gives every screen that extends it the same toolbar behaviour. The menu comes from menu_main,
 * and any item id other than home or action_device_info is passed on to AppCompatActivity's own
 * handling.
 */
package com.lorbevo.rambooster;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. The toolbar's up arrow goes back, and its menu opens the device
 * information screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true is what makes the inflated menu appear; returning false would hide it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_device_info:
                startActivity(new Intent(this, DeviceInfoActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
