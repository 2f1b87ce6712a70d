package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK, which no registry here serves: it takes the app's calls and
 * shows no ad.
 */
public class Appodeal {
    public static final int BANNER_BOTTOM = 8;
    public static final int MREC = 256;

    public static void setAutoCacheNativeIcons(boolean autoCache) {
    }

    public static void setAutoCacheNativeImages(boolean autoCache) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    public static boolean show(Activity activity, int adTypes) {
        // Real Appodeal returns true when it shows an ad; this never does.
        return false;
    }

    public static void onResume(Activity activity, int adTypes) {
    }

    public static void setMrecViewId(int mrecViewId) {
    }
}
