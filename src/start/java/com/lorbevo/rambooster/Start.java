/*
 * Boots the app as a JUnit test under Robolectric. It takes the launch intent from the package
 * manager, builds that activity through its whole start-up lifecycle, and prints the visible text
 * of the resulting view tree. It then does the same for the latest dialog if one is still showing.
 */
package com.lorbevo.rambooster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host here: launches the launcher activity that the manifest names, in
 * Robolectric, and prints what the screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The ripple animation never ends: frames are not run, so the start does not spin.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher entry, so changing the launcher
        // needs no change here. If no launcher is declared, launch is null and the next line
        // throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the printed tree is the
        // one a user first sees.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(activity.getWindow().getDecorView());
        // Only the most recent dialog is printed, for example the permission explanation that the
        // home screen shows at start.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth first, parent before children. A view that is not VISIBLE hides its
     * whole subtree, GONE and INVISIBLE alike. A TextView with empty text prints nothing, but its
     * children are still walked. Buttons are TextViews too, so they are tagged separately, and a
     * direct child of a Toolbar is tagged toolbar even when it is a Button.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view.getParent() instanceof Toolbar ? "toolbar"
                    : view instanceof Button ? "button" : "text";
            System.out.println(kind + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
