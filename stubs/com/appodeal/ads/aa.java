package com.appodeal.ads;

/**
 * Stand-in for the Appodeal SDK's internal that a native-ad adapter tells of a failed request. It
 * keeps what it was told last.
 */
public class aa {
    public static int failedPlacementId = -1;
    public static int failedRequestId = -1;
    public static y failedNetwork;

    public static void b(int placementId, int requestId, y network) {
        failedPlacementId = placementId;
        failedRequestId = requestId;
        failedNetwork = network;
    }
}
