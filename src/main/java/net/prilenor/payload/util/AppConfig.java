package net.prilenor.payload.util;

import c.e.a.f.m;
import c.e.a.f.x;

/**
 * Every field is static and set once when the class is first loaded. All getters return those same
 * instances.
 */
public class AppConfig {
    public static x<Boolean> ocrEnabled;

    public static x<Long> appUpdateDelayedInterval;

    static x<Long> coordinateUploadBatchSize;

    static x<Long> closeTicketInterval;

    static x<Long> coordinateCollectionDistance;

    static x<Long> coordinateCollectionInterval;

    /**
     * Has no getter, so it is reachable only from inside this package.
     */
    static x<Long> coordinateUploadInterval;

    static x<Integer> geofenceTriggerDelay;

    static x<Long> geofenceRadius;

    public AppConfig() {
    }

    public static x<Boolean> getOcrEnabled() {
        return ocrEnabled;
    }

    public static x<Long> getAppUpdateDelayedInterval() {
        return appUpdateDelayedInterval;
    }

    public static x<Long> getCoordinateUploadBatchSize() {
        return coordinateUploadBatchSize;
    }

    public static x<Long> getCloseTicketInterval() {
        return closeTicketInterval;
    }

    public static x<Long> getCoordinateCollectionDistance() {
        return coordinateCollectionDistance;
    }

    public static x<Long> getCoordinateCollectionInterval() {
        return coordinateCollectionInterval;
    }

    public static x<Long> getGeofenceRadius() {
        return geofenceRadius;
    }

    public static x<Integer> getGeofenceTriggerDelay() {
        return geofenceTriggerDelay;
    }

    static {
        ocrEnabled = m.k("Enable OCR", false);
        appUpdateDelayedInterval = m.A("App Update Delayed Interval", -1L, -2L, 100000L);
        coordinateUploadBatchSize = m.A("Coordinate Upload Batch Size", -1L, -2L, 100000L);
        closeTicketInterval = m.A("Close Ticket Interval", -1L, -2L, 100000L);
        coordinateCollectionDistance = m.A("Coordinate Collection Distance", -1L, -2L, 100000L);
        coordinateCollectionInterval = m.A("Coordinate Collection Interval", -1L, -2L, 100000L);
        coordinateUploadInterval = m.A("Coordinate Upload Interval", -1L, -2L, 100000L);
        geofenceTriggerDelay = m.z("Geofence Trigger Delay", -1, -2, 100000);
        geofenceRadius = m.A("Geofence Radius", -1L, -2L, 100000L);
    }
}
