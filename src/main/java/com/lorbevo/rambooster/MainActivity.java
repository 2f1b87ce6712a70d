/*
 * Home screen: it shows a ripple animation and a boost percentage, sets up ads and a rating
 * prompt, and asks for any missing permissions. Three buttons each open another screen through one
 * click handler, which switches on the view id. onCreate must run first, because it binds the
 * views and creates the rating dialog that onStart and onBackPressed use. Back uses a two-press
 * exit: the first press shows a toast and arms a flag for two seconds, and a second press inside
 * that window exits.
 */
package com.lorbevo.rambooster;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appodeal.ads.Appodeal;
import com.github.fernandodev.easyratingdialog.library.EasyRatingDialog;
import com.lorbevo.rambooster.util.Utils;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Request code sent with the permission request, so the result can be matched to this call.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 10;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.ripple_bg)
    RippleBackground rippleBackground;

    @Bind(R.id.boost_percent_text)
    TextView boostPercentTextView;

    private EasyRatingDialog easyRatingDialog;

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; while it is true,
     * the next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come after setContentView, because the view fields are looked up in the
        // inflated layout; the toolbar, ripple and text calls below depend on them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        rippleBackground.startRippleAnimation();
        // The percentage from Utils gets a % suffix, so a value of 42 is shown as "42%".
        boostPercentTextView.setText(Utils.getBoostPercent() + "%");

        String appKey =
                getString(R.string.appodeal_app_key);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeImages(false);
        Appodeal.initialize(this, appKey, 261);
        Appodeal.show(this, Appodeal.BANNER_BOTTOM);
        // Created here so that onStart and the back-press handler have a dialog to call.
        easyRatingDialog = new EasyRatingDialog(this);
        applyPermissions();
    }

    @Override
    protected void onStart() {
        super.onStart();
        easyRatingDialog.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Appodeal.onResume(this, 4);
    }

    @Override
    public void onBackPressed() {
        // Trace: the first press finds the flag false, shows the toast and sets the flag. A second
        // press within 2 s finds it true, shows an ad and lets the activity finish. A press after
        // 2 s starts the cycle over.
        if (doubleBackToExitPressedOnce) {
            Appodeal.show(this, 1);
            super.onBackPressed();
        } else {
            easyRatingDialog.showIfNeeded();
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.msg_back_again), Toast.LENGTH_SHORT).show();

            // The handler is created on the UI thread that delivers back presses, so the reset
            // runs there too and needs no locking.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @OnClick({R.id.btn_processes, R.id.btn_cache, R.id.btn_boost})
    public void onClick(View view) {
        // Ids that match no case fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.btn_processes:
                startActivity(new Intent(this, ProcessesActivity.class));
                break;
            case R.id.btn_boost:
                // Vibrates for 500 ms before the boost screen opens.
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                startActivity(new Intent(this, BoostActivity.class));
                break;
            case R.id.btn_cache:
                startActivity(new Intent(this, MemoryActivity.class));
                break;


        }

    }

    /**
     * Collects the permissions, out of four, that are not yet granted, and asks for them together
     * after an explanation dialog.
     */
    private void applyPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {

            permissions.add(
                    Manifest.permission.GET_ACCOUNTS);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            permissions.add(
                    Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When every permission is already held, no dialog is shown and nothing is requested.
        if (!permissions.isEmpty()) {


            Utils.getInstance().
                    showPermissionExplain(this,
                            getString(R.string.msg_need_permissions),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request runs only when the user clicks in the
                                    // explanation dialog, and it passes the list built above as an
                                    // array.
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            permissions.toArray(new String[permissions.size()]),
                                            PERMISSIONS_REQUEST_CODE);
                                }
                            });
        }
    }
}
