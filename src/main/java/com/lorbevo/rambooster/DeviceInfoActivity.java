/*
 * Shows a device information screen. onCreate fills static facts once (name, Android version, IMEI
 * when permitted, screen size, external storage) and takes one snapshot of RAM and internal
 * storage use. It also starts two live feeds: a PhoneStateListener that updates the signal text
 * and bar whenever the strength changes, and a Timer that refreshes CPU use every second by
 * parsing a top line from Utils. Both feeds are kept in fields so that onDestroy can unregister
 * the listener and cancel the timer.
 */
package com.lorbevo.rambooster;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorbevo.rambooster.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceInfoActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.device_name_text)
    TextView deviceNameTextView;
    @Bind(R.id.os_version_text)
    TextView osVersionTextView;
    @Bind(R.id.resolution_text)
    TextView resolutionTextView;
    @Bind(R.id.sd_card_text)
    TextView sdCardTextView;
    @Bind(R.id.imei_text)
    TextView imeiTextView;
    @Bind(R.id.cpu_used_text)
    TextView cpuUsedTextView;
    @Bind(R.id.cpu_used_progress)
    ProgressBar cpuUsedProgressBar;
    @Bind(R.id.ram_used_text)
    TextView ramUsedTextView;
    @Bind(R.id.ram_used_progress)
    ProgressBar ramUsedProgressBar;
    @Bind(R.id.rom_used_text)
    TextView romUsedTextView;
    @Bind(R.id.rom_used_progress)
    ProgressBar romUsedProgressBar;
    @Bind(R.id.phone_signal_text)
    TextView phoneSignalTextView;
    @Bind(R.id.phone_signal_progress)
    ProgressBar phoneSignalProgressBar;
    /**
     * Kept so that onDestroy can pass this same instance to listen with LISTEN_NONE.
     */
    private PhoneStateListener phoneStateListener;
    /**
     * Created in showCpuUsed; onDestroy cancels it, which relies on onCreate having run
     * showCpuUsed.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showDeviceInformation();
        signalStateMonitoring();
        showCpuUsed();
        showRamUsed();
        showRomUsed();
    }

    @Override
    protected void onDestroy() {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow, enabled in onCreate, acts like the back button; other
                // items fall through to the superclass.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void showDeviceInformation() {
        // Brand and model are joined with a space and upper-cased, so brand "foo" and model "bar
        // 2" show as "FOO BAR 2".
        String deviceName = Build.BRAND + " " + Build.MODEL;
        deviceNameTextView.setText(deviceName.toUpperCase());
        String androidOS = Build.VERSION.RELEASE;
        osVersionTextView.setText("Android " + androidOS);
        // getDeviceId needs READ_PHONE_STATE, so the IMEI text is set only when that permission is
        // already granted; nothing is requested here.
        if (ContextCompat.checkSelfPermission(DeviceInfoActivity.this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imeiTextView.setText(telephonyManager.getDeviceId());
        }
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Shows the default display's width and height in pixels, for example 1080x1920.
        resolutionTextView.setText(metrics.widthPixels + "x" + metrics.heightPixels);
        long sizeTotal = Utils.getInstance().getTotalExternalMemorySize();
        long sizeAvailable = Utils.getInstance().getAvailableExternalMemorySize();
        // Used space is total minus available, shown as "used/total" in short file-size form.
        long sizeUsed = sizeTotal - sizeAvailable;
        String sizeUsedString = Formatter.formatShortFileSize(DeviceInfoActivity.this, sizeUsed);
        String sizeTotalString = Formatter.formatShortFileSize(DeviceInfoActivity.this, sizeTotal);
        sdCardTextView.setText(sizeUsedString + "/" + sizeTotalString);
    }

    private void signalStateMonitoring() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // The text shows the value in dBm, while the bar receives the raw ASU from a
                // second getGsmSignalStrength call; for ASU 15 the text reads -83dbm and the bar
                // is set to 15.
                int signalStrengthValue = signalStrength.getGsmSignalStrength();
                // GSM ASU to dBm
                signalStrengthValue = signalStrengthValue * 2 - 113;
                phoneSignalTextView.setText(signalStrengthValue + "dbm");
                phoneSignalProgressBar.setProgress(signalStrength.getGsmSignalStrength());
            }
        };
        // With LISTEN_SIGNAL_STRENGTHS, onSignalStrengthsChanged is called whenever the strength
        // changes, until onDestroy registers the listener again with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private void showRamUsed() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // Used RAM is totalMem minus availMem, and the float cast avoids integer division: 3 GB
        // used of 4 GB gives 0.75 * 100 = 75, not 0.
        long activeMemory = memoryInfo.totalMem - memoryInfo.availMem;
        ramUsedProgressBar.setProgress((int)((float) activeMemory / memoryInfo.totalMem * 100));
        String sizeUsedString = Formatter.formatShortFileSize(DeviceInfoActivity.this, activeMemory);
        String sizeTotalString = Formatter.formatShortFileSize(DeviceInfoActivity.this, memoryInfo.totalMem);
        ramUsedTextView.setText(sizeUsedString + "/" + sizeTotalString);
    }

    private void showRomUsed() {
        long sizeTotal = Utils.getInstance().getTotalInternalMemorySize();
        long sizeAvailable = Utils.getInstance().getAvailableInternalMemorySize();
        long sizeUsed = sizeTotal - sizeAvailable;
        // Uses the same float cast as showRamUsed, but with internal storage sizes from Utils; 24
        // GB used of 32 GB sets the bar to 75.
        romUsedProgressBar.setProgress((int)((float) sizeUsed / sizeTotal * 100));
        String sizeUsedString = Formatter.formatShortFileSize(DeviceInfoActivity.this, sizeUsed);
        String sizeTotalString = Formatter.formatShortFileSize(DeviceInfoActivity.this, sizeTotal);
        romUsedTextView.setText(sizeUsedString + "/" + sizeTotalString);
    }

    private void showCpuUsed() {
        // The task runs immediately and then every 1000 ms on the timer's own thread until
        // onDestroy cancels it, so views are only touched inside runOnUiThread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Running top and parsing its output happen here on the timer thread; the final
                // local lets the inner Runnable capture the result.
                final int cpuUsage = getCpuUsageStatistic();
                DeviceInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cpuUsedTextView.setText(cpuUsage + "%");
                        cpuUsedProgressBar.setProgress(cpuUsage);
                    }
                });
            }
        }, 0, 1000);
    }

    private int getCpuUsageStatistic() {
        // Strips the labels, commas and percent signs from the top summary line and sums what is
        // left. For "User 5%, System 3%, IOW 0%, IRQ 0%" the cleaned string is "5  3  0  0".
        // Splitting on single spaces leaves empty pieces between the double spaces, and the
        // isEmpty check skips them, so the result is 5+3+0+0 = 8.
        String topLine = Utils.getInstance().executeTop();
        topLine = topLine.replaceAll(",", "");
        topLine = topLine.replaceAll("User", "");
        topLine = topLine.replaceAll("System", "");
        topLine = topLine.replaceAll("IOW", "");
        topLine = topLine.replaceAll("IRQ", "");
        topLine = topLine.replaceAll("%", "");
        topLine = topLine.trim();
        String[] percents = topLine.split(" ");
        int cpuUsage = 0;
        for (String percent : percents) {
            if (!percent.trim().isEmpty()) {
                // Any piece that is not a plain integer makes Integer.parseInt throw
                // NumberFormatException, which this method does not catch.
                cpuUsage += Integer.parseInt(percent);
            }
        }
        return cpuUsage;
    }
}
