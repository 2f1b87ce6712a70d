/*
 * Callbacks for a request's start, results or failure.
 */
package net.pubnative.library.request;

import net.pubnative.library.model.NativeAdModel;

import java.util.ArrayList;

/**
 * Stand-in for the Pubnative client's request listener.
 */
public interface AdRequestListener {
    void onAdRequestStarted(AdRequest request);

    void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> models);

    void onAdRequestFailed(AdRequest request, Exception e);
}
