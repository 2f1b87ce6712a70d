package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's internal that tells whether an ad network's classes are there.
 */
public class aj {
    public static boolean a(String[] classNames) {
        try {
            for (String className : classNames) {
                Class.forName(className);
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
