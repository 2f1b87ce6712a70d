package com.appodeal.ads;

import android.view.View;

/**
 * Stand-in for the Appodeal SDK's native ad. Registering a view makes a click on it call a(View).
 */
public abstract class x {
    public x(int placementId, y network, String imageUrl, String iconUrl) {
    }

    protected abstract void a(View view);

    protected abstract void b(View view);

    public abstract String getAdProvider();

    public abstract String getDescription();

    public abstract float getRating();

    public abstract String getTitle();

    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(v);
            }
        });
    }
}
