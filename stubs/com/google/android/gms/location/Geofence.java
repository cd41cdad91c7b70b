// Stand-in for Google Play services' Geofence (geofencing): a fence known by its request id.
package com.google.android.gms.location;

public final class Geofence {
    private final String requestId;

    Geofence(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
