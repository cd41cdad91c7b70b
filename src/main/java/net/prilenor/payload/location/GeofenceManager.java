package net.prilenor.payload.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.AppConfig;
import net.prilenor.payload.util.Logger;

/**
 * Registers a geofence around each destination of the in-progress tickets' orders, so that
 * GeofenceTransitionService hears of arrivals. Request ids read "destinationId, locationId,
 * orderId, ticketId", the format GeofenceTransitionService parses.
 */
public class GeofenceManager {
    private static final String logTag = GeofenceManager.class.getSimpleName();

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, GeofenceTransitionService.class);
        // Mutable, so Location Services can fill in the transition.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * The config value wins unless it is -1; the radius is in meters.
     */
    static float getGeofenceRadius() {
        long radiusFromConfig = AppConfig.getGeofenceRadius().get();
        if (radiusFromConfig == -1) {
            return PayLoadApp.getApi().getSharedPreferences().getLong("geofence radius prefs key", 0L);
        }
        return radiusFromConfig;
    }

    /**
     * The config value wins unless it is -1. Delays are stored in seconds on the server but
     * milliseconds on the mobile app.
     */
    static int getGeofenceTriggerDelay() {
        int delayFromConfig = AppConfig.getGeofenceTriggerDelay().get();
        if (delayFromConfig == -1) {
            return PayLoadApp.getApi().getSharedPreferences().getInt("geofence trigger delay prefs key", 0);
        }
        return delayFromConfig * 1000;
    }

    /**
     * Replaces the registered fences with those of the given tickets. Nothing is registered while
     * the radius is not set.
     */
    @SuppressLint("MissingPermission")
    public static void registerGeofences(Context context, List<FieldTicket> tickets) {
        float radius = getGeofenceRadius();
        List<Geofence> geofences = new ArrayList<>();
        for (FieldTicket ticket : tickets) {
            Order order = ticket.getOrder();
            if (order == null) continue;
            for (Destination destination : order.getDestinationList()) {
                net.prilenor.payload.data.gen.Location location = destination.getLocation();
                if (location == null || !location.hasLatLng()) continue;
                geofences.add(new Geofence.Builder()
                        .setRequestId(destination.getId() + ", " + destination.getLocationId() + ", "
                                + order.getId() + ", " + ticket.getId())
                        .setCircularRegion(location.getLatDouble(), location.getLngDouble(), radius)
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setLoiteringDelay(getGeofenceTriggerDelay())
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL)
                        .build());
            }
        }
        GeofencingClient client = LocationServices.getGeofencingClient(context);
        client.removeGeofences(getPendingIntent(context));
        if (geofences.isEmpty() || radius <= 0) return;
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL)
                .addGeofences(geofences)
                .build();
        try {
            client.addGeofences(request, getPendingIntent(context));
            Logger.info(logTag, geofences.size() + " geofences registered");
        } catch (SecurityException e) {
            Logger.info(logTag, "Lost location permission. Could not add geofences. " + e);
        }
    }

    public static void removeGeofences(Context context) {
        LocationServices.getGeofencingClient(context).removeGeofences(getPendingIntent(context));
    }
}
