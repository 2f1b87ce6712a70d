package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's ad network entry: a provider's name and its adapter, which is
 * null when the network's classes are missing.
 */
public class y {
    public final String name;
    public final ab adapter;

    public y(String name, ab adapter) {
        this.name = name;
        this.adapter = adapter;
    }

    public y c() {
        return this;
    }
}
