/*
 * Collects shared helpers behind a single eagerly created instance, next to static methods that
 * need no instance. The process scan uses shouldKeep to skip protected packages,
 * getAppNameFromPackage to turn a process name into a label and getAppMemoryUsage to read its PSS.
 * Other helpers split size strings into value and units, report internal and external storage
 * space in bytes, check runtime permissions and show an explanatory dialog. The only mutable state
 * is the static boostPercent, fixed on its first read.
 */
package com.lorbevo.rambooster.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.lorbevo.rambooster.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Utilities for RAM Booster App
 */
public class Utils {

    private static final Utils INSTANCE = new Utils();

    private static int boostPercent = 0;

    private Utils() {
    }

    public static Utils getInstance() {
        return INSTANCE;
    }

    /**
     * Picks a value on the first call: nextInt(40) yields 0 to 39, so the result lies in 20 to 59,
     * and because that is never 0 later calls return the cached value.
     */
    public static int getBoostPercent() {
        if (boostPercent == 0) {
            boostPercent = new Random().nextInt(40) + 20;
        }
        return boostPercent;
    }


    /**
     * Splits the size into value and units:
     * <p/>
     * For : "3.92GB" result will be "3.92" and "GB."
     *
     * @param size size from android system with units. E.g. "3.92GB"
     * @return String array.  First element is value, second - unit.
     */
    public String[] getSizeValueAndUnits(String size) {
        String value = "";
        String units = "";
        // Every digit or dot goes to value and every other character, spaces included, goes to
        // units, in order; for "1.5 gb" that gives "1.5" and " gb".
        for (int i = 0; i < size.length(); i++) {
            char symbol = size.charAt(i);
            if (Character.isDigit(symbol) || '.' == symbol) {
                value += symbol;
            } else {
                units += symbol;
            }
        }
        // The trailing dot is added before upper-casing, so " gb" becomes " GB."; an empty input
        // yields "" and ".".
        units = units + ".";
        units = units.toUpperCase();
        return new String[]{value, units};
    }

    /**
     * Joins both values only when their units strings match exactly, e.g. "1.2GB" and "3.9GB" give
     * "1.2/3.9" and "GB."; with "512MB" against "3.9GB" both returned strings stay empty.
     */
    public String[] getUsageSizeAndUnits(String usage, String total) {
        String value = "";
        String units = "";

        String[] usageValueAndUnits = getSizeValueAndUnits(usage);
        String[] totalValueAndUnits = getSizeValueAndUnits(total);

        if (usageValueAndUnits[1].equals(totalValueAndUnits[1])) {
            value = usageValueAndUnits[0] + "/" + totalValueAndUnits[0];
            units = totalValueAndUnits[1];
        }
        return new String[]{value, units};
    }

    /**
     * Package names, which should not be stopped
     */
    private static final Set<String> KEEP_PACKAGES = new HashSet<>(Arrays.asList(
        "com.lorbevo.rambooster",
        // standard system
        "com.android.systemui",
        "com.android.bluetooth",
        "com.android.vending",
        "com.android.contacts",
        // google
        "com.google.android.gms",
        "com.google.android.syncadapters.contacts",
        "com.google.android.partnersetup",
        // samsung
        "com.sec.spp.push"
    ));

    /**
     * Check if we should keep this process running
     */
    public static boolean shouldKeep(String pkgName) {
        // Lower-cases the name first, and every listed entry is lower case, so the match ignores
        // case; a null name throws NullPointerException.
        return KEEP_PACKAGES.contains(pkgName.toLowerCase());
    }

    /**
     * Asks for one pid, so the returned array has one entry; getTotalPss reports proportional set
     * size in kilobytes.
     */
    public long getAppMemoryUsage(ActivityManager activityManager, int pid) {
        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{pid});
        return memoryInfo[0].getTotalPss();
    }

    /**
     * Treats the process name as a package name; the empty catch leaves appName null when no
     * installed package has exactly that name, which the scan uses to drop the process.
     */
    public String getAppNameFromPackage(PackageManager pm, String processName) {
        String appName = null;

        try {
            ApplicationInfo info = pm.getApplicationInfo(processName, 0);
            appName = pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * Same test as externalMemoryAvailable: true only in the mounted state.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Check whether accessing some resources allowed
     *
     * @param context        context
     * @param accessToEntity access to some resource
     * @return true is access granted
     */
    public static boolean hasPermission(Context context, String accessToEntity) {
        return ContextCompat.checkSelfPermission(context, accessToEntity) ==
            PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canCleanInternalCache(Context context) {
        return hasPermission(context, "android.permission.CLEAR_APP_CACHE");
    }

    public static boolean canCleanExternalCache(Context context) {
        return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Free space on the data partition in bytes, as available block count times block size; e.g.
     * 1,000 blocks of 4,096 bytes give 4,096,000.
     */
    public long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static boolean externalMemoryAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Returns -1 instead of a size when external storage is not mounted, so callers must check for
     * a negative value.
     */
    public long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return -1;
        }
    }

    public long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Runs "top -n 1" and returns the first non-empty line of its output
     */
    public String executeTop() {
        java.lang.Process process = null;
        BufferedReader reader = null;
        String returnString = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (returnString == null || returnString.contentEquals("")) {
                returnString = reader.readLine();
                if (returnString == null) {
                    break;
                }
            }
            return returnString;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return returnString;
    }

    /**
     * Shows a dialog with the message and a single OK button, and callback runs when that button
     * is pressed.
     */
    public void showPermissionExplain(Context context, String msg,
                                      DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(R.string.msg_ok, callback)
            .create()
            .show();
    }

}
