package com.appodeal.ads;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Appodeal SDK's placement settings: h_2 holds each placement's settings (g) by
 * placement id.
 */
public class w {
    public static final Map<Integer, w> h_2 = new HashMap<>();

    public final JSONObject g;

    public w(JSONObject g) {
        this.g = g;
    }
}
