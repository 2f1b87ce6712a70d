/*
 * Counts launches in private shared preferences through onStart. From the third counted launch on,
 * showIfNeeded shows a rating prompt until the user picks Rate or Never, which set the done flag;
 * Later sets nothing, so the prompt returns.
 */
package com.github.fernandodev.easyratingdialog.library;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Small working replacement for the EasyRatingDialog library, which no registry here serves.
 * onStart counts the app's launches; showIfNeeded asks the user to rate the app once enough
 * launches are counted, until the user rates it or asks never to be asked again.
 */
public class EasyRatingDialog {
    static final String PREFERENCES = "easy_rating_dialog";
    static final String KEY_LAUNCHES = "launches";
    static final String KEY_DONE = "done";
    static final int LAUNCHES_UNTIL_PROMPT = 3;

    private final Context context;
    private final SharedPreferences preferences;

    public EasyRatingDialog(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void onStart() {
        preferences.edit().putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }

    public void showIfNeeded() {
        if (preferences.getBoolean(KEY_DONE, false)
                || preferences.getInt(KEY_LAUNCHES, 0) < LAUNCHES_UNTIL_PROMPT) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_DONE, true).apply();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_DONE, true).apply();
                    }
                })
                .show();
    }
}
