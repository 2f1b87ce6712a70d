/*
 * Tests DeviceInfoActivity on a 400x700 mdpi screen with a fixed brand, model, release, storage
 * and memory. open() builds the activity and sets the phone-state permission and telephony device
 * id before setup() runs its lifecycle. signal() pushes a GSM signal strength and then runs one
 * frame so the listener's update reaches the views. The CPU figure arrives later from a timer, so
 * tests wait on the main looper for it. One test swaps in a Utils shadow with fixed top output so
 * the percentage is exact.
 */
package com.lorbevo.rambooster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbevo.rambooster.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h700dp-mdpi")
public class DeviceInfoActivityTest {
    private DeviceInfoActivity activity;

    @Before
    public void setUp() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setVersionRelease("15");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The expected values treat these as 4096-byte blocks: 1000 total with 250 free means
        // 750*4096 bytes used out of 1000*4096. The data directory works the same way, 1500 used
        // of 2000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 500, 500);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 3e9 bytes used out of 4e9, which the RAM bar is expected to show as 75.
        memoryInfo.totalMem = 4000000000L;
        memoryInfo.availMem = 1000000000L;
        shadowOf((ActivityManager) Host.context().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memoryInfo);
    }

    /**
     * The permission flag and device id are set after the activity object exists but before
     * setup(), so they are already in place when the screen starts reading them.
     */
    private ActivityController<DeviceInfoActivity> open(boolean readPhoneState) {
        if (readPhoneState) {
            // Both the app-level grant and the telephony shadow's own permission flag are set, and
            // they are driven by the same argument.
            Host.grant(Manifest.permission.READ_PHONE_STATE);
        }
        ActivityController<DeviceInfoActivity> controller =
                Robolectric.buildActivity(DeviceInfoActivity.class);
        activity = controller.get();
        TelephonyManager telephony =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setReadPhoneStatePermission(readPhoneState);
        shadowOf(telephony).setDeviceId("356938035643809");
        controller.setup();
        return controller;
    }

    private void signal(int rssi) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                        Collections.singletonList(
                                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build()))
                        .build());
        // One frame lets the signal update reach the views.
        Host.frame();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int bar(int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    /**
     * Builds the same string the screen shows: used and total, each in short file-size form,
     * joined by a slash.
     */
    private String usage(long used, long total) {
        return Formatter.formatShortFileSize(activity, used) + "/"
                + Formatter.formatShortFileSize(activity, total);
    }

    @Test
    public void showsTheDevice() throws Exception {
        open(true);
        // Brand and model are expected upper-cased and joined by a single space.
        assertEquals("ACME PHONE 7", text(R.id.device_name_text));
        assertEquals("Android 15", text(R.id.os_version_text));
        assertEquals("400x700", text(R.id.resolution_text));
        assertEquals(usage(750 * 4096, 1000 * 4096), text(R.id.sd_card_text));
        assertEquals("356938035643809", text(R.id.imei_text));
        assertEquals(usage(3000000000L, 4000000000L), text(R.id.ram_used_text));
        assertEquals(75, bar(R.id.ram_used_progress));
        assertEquals(usage(1500 * 4096, 2000 * 4096), text(R.id.rom_used_text));
        assertEquals(75, bar(R.id.rom_used_progress));

        // A GSM RSSI of -83 is expected to show as "-83dbm", with the signal bar at 15.
        signal(-83);
        assertEquals("-83dbm", text(R.id.phone_signal_text));
        assertEquals(15, bar(R.id.phone_signal_progress));

        // The real top output varies, so only the format and the match between text and bar are
        // checked.
        Host.waitFor(() -> text(R.id.cpu_used_text).matches("\\d+%"));
        assertEquals(text(R.id.cpu_used_text), bar(R.id.cpu_used_progress) + "%");
    }

    /** top answers the device's first line. */
    @Implements(Utils.class)
    public static class DeviceTop {
        @Implementation
        public String executeTop() {
            return "User 12%, System 30%, IOW 1%, IRQ 0%";
        }
    }

    /**
     * The util package is listed as instrumented so that DeviceTop's executeTop can replace the
     * one in Utils.
     */
    @Test
    @Config(shadows = DeviceTop.class, instrumentedPackages = "com.lorbevo.rambooster.util")
    public void cpuUseIsTheSumOfTopsFirstLineAndImeiNeedsThePermission() throws Exception {
        open(false);
        Host.waitFor(() -> text(R.id.cpu_used_text).length() > 0);
        // The four values on DeviceTop's line add up: 12 + 30 + 1 + 0 = 43.
        assertEquals("43%", text(R.id.cpu_used_text));
        assertEquals(43, bar(R.id.cpu_used_progress));
        // Without READ_PHONE_STATE, the IMEI field stays empty.
        assertEquals("", text(R.id.imei_text));
    }

    @Test
    public void closingTheScreenStopsTheSignalListenerAndTheCpuTimer() throws Exception {
        // Records the threads alive before the screen opens, so only threads it starts are looked
        // for afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DeviceInfoActivity> controller = open(false);
        String shown = text(R.id.phone_signal_text);
        controller.pause().stop().destroy();
        signal(-83);
        // After destroy, the new signal must not reach the views, so the text must be unchanged.
        assertEquals(shown, text(R.id.phone_signal_text));
        // java.util.Timer names its threads Timer-n, so waiting until no new one is left shows
        // that the CPU timer was cancelled.
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(
                thread -> !before.contains(thread) && thread.getName().startsWith("Timer-")));
    }

    @Test
    public void sizesSplitIntoValueAndUnits() {
        Utils utils = Utils.getInstance();
        // The unit is split off the number and gets a trailing period.
        assertArrayEquals(new String[]{"3.92", "GB."}, utils.getSizeValueAndUnits("3.92GB"));
        assertArrayEquals(new String[]{"1.2/3.92", "GB."},
                utils.getUsageSizeAndUnits("1.2GB", "3.92GB"));
        // When the two sizes use different units, MB against GB, both strings come back empty.
        assertArrayEquals(new String[]{"", ""}, utils.getUsageSizeAndUnits("512MB", "3.92GB"));
    }
}
