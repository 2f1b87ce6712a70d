package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Stand-in for the Appodeal SDK's native-ad adapter base: the SDK asks an adapter for ads with
 * a(activity, placement, request, count), the adapter fills a_4 and reports success with
 * a(placement, request, network, count), which is kept here.
 */
public abstract class ab {
    public ArrayList<x> a_4;
    public int loadedPlacementId = -1;
    public int loadedRequestId = -1;
    public y loadedNetwork;
    public int loadedCount = -1;

    public abstract void a(Activity activity, int placementId, int requestId, int count)
            throws JSONException;

    public void a(int placementId, int requestId, y network, int count) {
        loadedPlacementId = placementId;
        loadedRequestId = requestId;
        loadedNetwork = network;
        loadedCount = count;
    }
}
