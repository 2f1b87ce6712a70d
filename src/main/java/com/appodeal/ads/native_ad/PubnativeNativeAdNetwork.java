/*
 * Adapts the Pubnative native-ad library to the ab base class. getNetwork lazily builds one shared
 * y that holds this adapter. a(...) requests count native ads for a placement and wraps each
 * returned NativeAdModel in a PubnativeNativeAd, which forwards text, rating, images, clicks and
 * impression tracking to that model. The request callbacks fill the inherited list a_4 and end
 * either in aa.b or in the inherited a(placementId, requestId, network, count). The network field
 * is assigned only in getNetwork, and the callbacks pass that same instance along.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.appodeal.ads.aa;
import com.appodeal.ads.ab;
import com.appodeal.ads.aj;
import com.appodeal.ads.w;
import com.appodeal.ads.x;
import com.appodeal.ads.y;

import java.util.ArrayList;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;
import net.pubnative.library.request.AdRequestListener;

import org.json.JSONException;

public class PubnativeNativeAdNetwork extends ab {
    /**
     * Set on the first getNetwork call and reused by every later call and by the request
     * callbacks.
     */
    private static y network;

    public static y getNetwork() {
        if (network == null) {
            ab adapter = null;
            // The adapter is created only when aj.a accepts the required class list; otherwise y
            // receives a null adapter, and that y is still cached, so this check runs only once.
            if (aj.a(requiredClasses())) {
                adapter = new PubnativeNativeAdNetwork();
            }
            network = new y(getProviderName(), adapter)
                    .c();
        }
        return network;
    }

    private static String getProviderName() {
        return "pubnative";
    }

    /**
     * Holds the fully qualified name of NativeAdModel, the library class this adapter needs;
     * getNetwork passes the array to aj.a.
     */
    private static String[] requiredClasses() {
        return new String[]{
                "net.pubnative.library.model.NativeAdModel"
        };
    }

    @Override
    public void a(Activity activity, final int placementId, final int requestId, final int count) throws JSONException {
        // Below API level 10 no request is made, and the placement goes straight to aa.b.
        if (Build.VERSION.SDK_INT < 10) {
            aa.b(placementId, requestId, network);
            return;
        }
        // org.json's getString throws JSONException when "app_key" is absent, so a exits through
        // its throws clause before any request starts.
        String appToken = w.h_2.get(placementId).g.getString("app_key");

        AdRequest hyBidAdRequest = new AdRequest(activity);
        // a_4 is replaced on every call with an empty list sized for count, so wrappers from an
        // earlier request are not carried over.
        a_4 = new ArrayList<x>(count);
        hyBidAdRequest.setParameter("app_token", appToken);
        hyBidAdRequest.setParameter("ad_count", String.valueOf(count));
        hyBidAdRequest.start(AdRequest.Endpoint.NATIVE, new AdRequestListener() {
            @Override
            public void onAdRequestStarted(AdRequest request) {
            }

            @Override
            public void onAdRequestFinished(AdRequest request, ArrayList<? extends NativeAdModel> models) {
                // A null or empty result takes the same aa.b path as onAdRequestFailed.
                if (models == null || models.size() == 0) {
                    aa.b(placementId, requestId, network);
                    return;
                }
                // Each model becomes one wrapper; for example, 3 models give a_4 three entries,
                // which then go through the outer a together with the requested count.
                for (NativeAdModel model : models) {
                    PubnativeNativeAd unifiedAd = new PubnativeNativeAd(model, placementId, network);
                    a_4.add(unifiedAd);
                }
                if (a_4.size() == 0) {
                    aa.b(placementId, requestId, network);
                } else {
                    PubnativeNativeAdNetwork.this.a(placementId, requestId, network, count);
                }
            }

            @Override
            public void onAdRequestFailed(AdRequest request, Exception e) {
                aa.b(placementId, requestId, network);
            }
        });
    }

    private static class PubnativeNativeAd extends x {
        private final NativeAdModel model;

        public PubnativeNativeAd(NativeAdModel model, int placementId, y network) {
            super(placementId, network, model.bannerUrl, model.iconUrl);
            this.model = model;
        }

        /**
         * A click hands the model the clicked view's context to open the ad; b has no behaviour
         * for this network.
         */
        @Override
        protected void a(View view) {
            model.open(view.getContext());
        }

        @Override
        protected void b(View view) {

        }

        @Override
        public String getAdProvider() {
            return PubnativeNativeAdNetwork.getProviderName();
        }

        @Override
        public String getDescription() {
            return model.description;
        }

        @Override
        public float getRating() {
            return model.getStoreRating();
        }

        @Override
        public String getTitle() {
            return model.title;
        }

        @Override
        public void registerViewForInteraction(View view) {
            super.registerViewForInteraction(view);
            model.confirmImpressionAutomatically(view.getContext(), view);
        }
    }
}
