// Stand-in for Google Play services' GeofencingClient (geofencing, a device): watches the
// locations Android's LocationManager reports through its passive provider, and sends a fence's
// PendingIntent, filled in the way GeofencingEvent reads it, when a location enters the fence
// (after its loitering delay for a dwell fence, if still inside) or leaves it.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GeofencingClient {
    private static final Map<String, Fence> fences = new LinkedHashMap<>();
    private static LocationListener listener;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (fences) {
            for (Geofence geofence : request.geofences) {
                // No limit applies here, while the real service refuses more than 100 active
                // fences per app. Each fence starts outside, so the first location within it sends
                // an enter whatever initial trigger the request set.
                fences.put(geofence.getRequestId(), new Fence(geofence, pendingIntent));
            }
            if (listener == null && !fences.isEmpty()) {
                listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        check(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                };
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener,
                        Looper.getMainLooper());
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (fences) {
            Iterator<Fence> it = fences.values().iterator();
            while (it.hasNext()) {
                if (it.next().pendingIntent.equals(pendingIntent)) {
                    it.remove();
                }
            }
            stopIfEmpty();
        }
        return Tasks.forResult(null);
    }

    private void stopIfEmpty() {
        if (fences.isEmpty() && listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }

    private void check(Location location) {
        synchronized (fences) {
            for (final Fence fence : new ArrayList<>(fences.values())) {
                boolean inside = fence.contains(location);
                if (inside && !fence.inside) {
                    fence.inside = true;
                    if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                        send(fence, location);
                    }
                    if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_DWELL) != 0) {
                        final Location entered = location;
                        handler.postDelayed(() -> {
                            if (fence.inside && fences.get(fence.geofence.getRequestId()) == fence) {
                                send(fence, entered);
                            }
                        }, fence.geofence.loiteringDelay);
                    }
                } else if (!inside && fence.inside) {
                    fence.inside = false;
                    if ((fence.geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                        send(fence, location);
                    }
                }
            }
        }
    }

    /**
     * The fill-in names no transition kind, so a receiver cannot tell enter, dwell and exit apart,
     * unlike real geofencing events. No error intent is ever sent, not even when location turns
     * off.
     */
    private void send(Fence fence, Location location) {
        Intent fillIn = new Intent();
        fillIn.putStringArrayListExtra("geofence request ids",
                new ArrayList<>(Collections.singletonList(fence.geofence.getRequestId())));
        fillIn.putExtra("triggering location", location);
        try {
            fence.pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            removeGeofences(fence.pendingIntent);
        }
    }

    private static final class Fence {
        final Geofence geofence;
        final PendingIntent pendingIntent;
        boolean inside;

        Fence(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(geofence.latitude, geofence.longitude,
                    location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= geofence.radius;
        }
    }
}
