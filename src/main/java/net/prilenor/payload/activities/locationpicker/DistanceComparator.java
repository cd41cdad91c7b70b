/*
 * Orders locations by ascending distance from a fixed point given at construction. Each distance
 * is measured with android.location.Location.distanceBetween, which reports meters in element 0.
 */
package net.prilenor.payload.activities.locationpicker;

import java.util.Comparator;

import net.prilenor.payload.data.gen.Location;

public class DistanceComparator implements Comparator<Location> {

    Double latitude;
    Double longitude;

    public DistanceComparator(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int compare(Location left, Location right) {
        // Room for three results, since distanceBetween may also write bearings; only the distance
        // in element 0 is compared.
        float[] dist1 = new float[3];
        android.location.Location.distanceBetween(latitude, longitude,
                left.getLatDouble(), left.getLngDouble(), dist1);
        Float dist1val = dist1[0];

        float[] dist2 = new float[3];
        android.location.Location.distanceBetween(latitude, longitude,
                right.getLatDouble(), right.getLngDouble(), dist2);
        Float dist2val = dist2[0];

        // Negative when left is nearer, so a sort with this comparator puts the closest location
        // first.
        return dist1val.compareTo(dist2val);
    }
}
