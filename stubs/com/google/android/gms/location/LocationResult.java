// Stand-in for Google Play services' LocationResult (fused location): a batch of locations, oldest
// first. In an intent it travels as the parcelable list extra EXTRA_LOCATIONS.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    static final String EXTRA_LOCATIONS = "com.google.android.gms.location.locations";

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LOCATIONS);
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        ArrayList<Location> list = intent.getParcelableArrayListExtra(EXTRA_LOCATIONS);
        return new LocationResult(list);
    }
}
