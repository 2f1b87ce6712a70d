package net.pubnative.library.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for the Pubnative client's native ad, which no registry here serves. Opening it views
 * its click URL; confirming its impression is remembered.
 */
public class NativeAdModel {
    public String title;
    public String description;
    public String iconUrl;
    public String bannerUrl;
    public String clickUrl;
    public float storeRating;
    public boolean impressionConfirmed;

    public float getStoreRating() {
        return storeRating;
    }

    public void open(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void confirmImpressionAutomatically(Context context, View view) {
        // Only sets the flag at once; Pubnative's client reports the impression to its server.
        impressionConfirmed = true;
    }
}
