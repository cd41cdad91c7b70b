// Stand-in for Google Play services' Geofence (geofencing): a fence known by its request id; the
// Builder gives it the circle and transitions GeofencingClient watches.
package com.google.android.gms.location;

public final class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String requestId;
    double latitude;
    double longitude;
    float radius;
    int transitionTypes;
    int loiteringDelay;

    Geofence(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public static final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitionTypes;
        private int loiteringDelay;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /**
         * The duration is dropped, so fences never expire here, unlike the real Geofence.
         */
        public Builder setExpirationDuration(long millis) {
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int millis) {
            this.loiteringDelay = millis;
            return this;
        }

        /**
         * Nothing is checked here, while the real build throws when the request id, region,
         * transitions or expiration is unset.
         */
        public Geofence build() {
            Geofence fence = new Geofence(requestId);
            fence.latitude = latitude;
            fence.longitude = longitude;
            fence.radius = radius;
            fence.transitionTypes = transitionTypes;
            fence.loiteringDelay = loiteringDelay;
            return fence;
        }
    }
}
