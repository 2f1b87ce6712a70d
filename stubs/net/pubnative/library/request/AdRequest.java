package net.pubnative.library.request;

import android.content.Context;

import net.pubnative.library.model.NativeAdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Pubnative client's ad request, an ad network that can't be reached here. It
 * hands its listener the ads held in heldAds, none unless a caller puts some there, and fails
 * when no app_token was given.
 */
public class AdRequest {
    public enum Endpoint {
        NATIVE
    }

    public static ArrayList<NativeAdModel> heldAds;

    private final Map<String, String> parameters = new HashMap<>();

    public AdRequest(Context context) {
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * Calls back on the caller's thread before returning; Pubnative's client fetches ads over the
     * network.
     */
    public void start(Endpoint endpoint, AdRequestListener listener) {
        listener.onAdRequestStarted(this);
        String appToken = parameters.get("app_token");
        if (appToken == null || appToken.isEmpty()) {
            listener.onAdRequestFailed(this, new IllegalArgumentException("no app_token"));
        } else {
            listener.onAdRequestFinished(this, heldAds);
        }
    }
}
