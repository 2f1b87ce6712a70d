/*
 * Robolectric tests of PubnativeNativeAdNetwork's adapter, fed with ads that the test places in
 * the static AdRequest.heldAds. The network is fetched through getNetwork, and the tests read its
 * adapter's loaded fields and a_4 list. Static fields on aa hold the failure record. setUp clears
 * both records and registers a w built from JSON with an app_key under the placement in w.h_2, so
 * every test starts with nothing loaded and nothing failed.
 */
package com.appodeal.ads.native_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.appodeal.ads.aa;
import com.appodeal.ads.ab;
import com.appodeal.ads.w;
import com.appodeal.ads.x;
import com.appodeal.ads.y;

import net.pubnative.library.model.NativeAdModel;
import net.pubnative.library.request.AdRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PubnativeNativeAdNetworkTest {
    /**
     * Arbitrary ids. The tests only check that both come back unchanged in the loaded or failed
     * record.
     */
    private static final int PLACEMENT = 7;
    private static final int REQUEST = 3;
    private y network;
    private ab adapter;
    private Activity activity;

    @Before
    public void setUp() throws JSONException {
        network = PubnativeNativeAdNetwork.getNetwork();
        adapter = network.adapter;
        // -1 stands for no load reported, which assertFailed relies on to tell a failure from a
        // partial success.
        adapter.loadedCount = -1;
        aa.failedNetwork = null;
        w.h_2.put(PLACEMENT, new w(new JSONObject().put("app_key", "key")));
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // heldAds is static, so it is cleared after each test to keep one test's ads out of the
        // next.
        AdRequest.heldAds = null;
    }

    private NativeAdModel model(String title, float rating) {
        NativeAdModel model = new NativeAdModel();
        model.title = title;
        model.description = title + " description";
        model.storeRating = rating;
        model.clickUrl = "https://example.com/" + title;
        return model;
    }

    @Test
    public void heldAdsAreWrappedAndReportedAsLoaded() throws JSONException {
        assertSame(network, PubnativeNativeAdNetwork.getNetwork());
        assertNotNull(adapter);
        NativeAdModel first = model("first", 4.5f);
        AdRequest.heldAds = new ArrayList<>(Arrays.asList(first, model("second", 3f)));

        // Called with placement 7, request 3 and 2. With two held ads, the test expects
        // loadedCount 2 and both ads in a_4, kept in the order they were held.
        adapter.a(activity, PLACEMENT, REQUEST, 2);

        assertEquals(PLACEMENT, adapter.loadedPlacementId);
        assertEquals(REQUEST, adapter.loadedRequestId);
        assertSame(network, adapter.loadedNetwork);
        assertEquals(2, adapter.loadedCount);
        assertNull(aa.failedNetwork);
        assertEquals(2, adapter.a_4.size());
        x ad = adapter.a_4.get(0);
        assertEquals("first", ad.getTitle());
        assertEquals("first description", ad.getDescription());
        assertEquals(4.5f, ad.getRating(), 0f);
        assertEquals("pubnative", ad.getAdProvider());
        assertEquals("second", adapter.a_4.get(1).getTitle());

        // A plain View is enough. Registering it is expected to confirm the impression on the
        // model straight away, and a click is expected to start an activity whose data is the
        // model's click URL.
        View view = new View(activity);
        ad.registerViewForInteraction(view);
        assertTrue(first.impressionConfirmed);
        view.performClick();
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/first", opened.getDataString());
    }

    /**
     * Checks that the failure carries the same ids and network and that no load was reported. It
     * then clears failedNetwork so the next case in the same test starts fresh.
     */
    private void assertFailed() {
        assertEquals(PLACEMENT, aa.failedPlacementId);
        assertEquals(REQUEST, aa.failedRequestId);
        assertSame(network, aa.failedNetwork);
        assertEquals(-1, adapter.loadedCount);
        aa.failedNetwork = null;
    }

    @Test
    public void noAdsAnEmptyListOrAFailedRequestEndInFailure() throws JSONException {
        // Four cases run in one test: heldAds left null, an empty list, one held ad with an empty
        // app_key, and settings with no app_key at all.
        adapter.a(activity, PLACEMENT, REQUEST, 2);
        assertFailed();

        AdRequest.heldAds = new ArrayList<>();
        adapter.a(activity, PLACEMENT, REQUEST, 2);
        assertFailed();

        AdRequest.heldAds = new ArrayList<>(Arrays.asList(model("first", 4.5f)));
        w.h_2.put(PLACEMENT, new w(new JSONObject().put("app_key", "")));
        adapter.a(activity, PLACEMENT, REQUEST, 2);
        assertFailed();

        // Without an app_key entry, the JSONException escapes the call instead of being recorded
        // as a failure, and loadedCount stays -1.
        w.h_2.put(PLACEMENT, new w(new JSONObject()));
        try {
            adapter.a(activity, PLACEMENT, REQUEST, 2);
            fail("settings without app_key");
        } catch (JSONException expected) {
            assertEquals(-1, adapter.loadedCount);
        }
    }
}
