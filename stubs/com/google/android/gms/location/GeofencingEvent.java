// Stand-in for Google Play services' GeofencingEvent (geofencing): reads a transition from the
// intent the device sends: string list extra "geofence request ids", parcelable extra "triggering
// location", int extra "geofence error code" (absent = no error).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingEvent {
    private final int errorCode;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, List<Geofence> fences, Location location) {
        this.errorCode = errorCode;
        this.triggeringGeofences = fences;
        this.triggeringLocation = location;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        List<Geofence> fences = null;
        ArrayList<String> ids = intent.getStringArrayListExtra("geofence request ids");
        if (ids != null) {
            fences = new ArrayList<>();
            for (String id : ids) {
                fences.add(new Geofence(id));
            }
        }
        Location location = intent.getParcelableExtra("triggering location");
        return new GeofencingEvent(intent.getIntExtra("geofence error code", -1), fences, location);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
