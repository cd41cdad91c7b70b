/*
 * Declares remotely adjustable settings as Mixpanel tweaks and gives each a static getter that
 * returns the Tweak object itself, so callers read the current value with get() when they need it
 * rather than holding a copy taken at startup. Every tweak is created in the static initializer,
 * which runs once, when the class is first used.
 */
package net.prilenor.payload.util;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweak;

public class AppConfig {
    public static Tweak<Boolean> ocrEnabled;

    public static Tweak<Long> appUpdateDelayedInterval;

    static Tweak<Long> coordinateUploadBatchSize;

    static Tweak<Long> closeTicketInterval;

    static Tweak<Long> coordinateCollectionDistance;

    static Tweak<Long> coordinateCollectionInterval;

    static Tweak<Long> coordinateUploadInterval;

    static Tweak<Integer> geofenceTriggerDelay;

    static Tweak<Long> geofenceRadius;

    public AppConfig() {
    }

    public static Tweak<Boolean> getOcrEnabled() {
        return ocrEnabled;
    }

    public static Tweak<Long> getAppUpdateDelayedInterval() {
        return appUpdateDelayedInterval;
    }

    public static Tweak<Long> getCoordinateUploadBatchSize() {
        return coordinateUploadBatchSize;
    }

    public static Tweak<Long> getCloseTicketInterval() {
        return closeTicketInterval;
    }

    public static Tweak<Long> getCoordinateCollectionDistance() {
        return coordinateCollectionDistance;
    }

    public static Tweak<Long> getCoordinateCollectionInterval() {
        return coordinateCollectionInterval;
    }

    public static Tweak<Long> getGeofenceRadius() {
        return geofenceRadius;
    }

    public static Tweak<Integer> getGeofenceTriggerDelay() {
        return geofenceTriggerDelay;
    }

    static {
        // The boolean tweak starts out false until Mixpanel supplies a different value.
        ocrEnabled = MixpanelAPI.booleanTweak("Enable OCR", false);
        // Each numeric tweak is registered with a default of -1 and a permitted range of -2 to
        // 100000; the arguments are, in order, name, default, minimum and maximum.
        appUpdateDelayedInterval = MixpanelAPI.longTweak("App Update Delayed Interval", -1L, -2L, 100000L);
        coordinateUploadBatchSize = MixpanelAPI.longTweak("Coordinate Upload Batch Size", -1L, -2L, 100000L);
        closeTicketInterval = MixpanelAPI.longTweak("Close Ticket Interval", -1L, -2L, 100000L);
        coordinateCollectionDistance = MixpanelAPI.longTweak("Coordinate Collection Distance", -1L, -2L, 100000L);
        coordinateCollectionInterval = MixpanelAPI.longTweak("Coordinate Collection Interval", -1L, -2L, 100000L);
        coordinateUploadInterval = MixpanelAPI.longTweak("Coordinate Upload Interval", -1L, -2L, 100000L);
        // The trigger delay is the only integer tweak, so its getter yields Integer values while
        // the other numeric tweaks yield Long.
        geofenceTriggerDelay = MixpanelAPI.intTweak("Geofence Trigger Delay", -1, -2, 100000);
        geofenceRadius = MixpanelAPI.longTweak("Geofence Radius", -1L, -2L, 100000L);
    }
}
