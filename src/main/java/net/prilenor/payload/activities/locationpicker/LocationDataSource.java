package net.prilenor.payload.activities.locationpicker;

import java.util.List;

import k.d_2;

import net.prilenor.payload.data.gen.Location;

/**
 * Supplies location lists. Each method returns a source that the presenter subscribes to.
 */
public interface LocationDataSource {
    d_2<List<Location>> searchLocations(String text, long orderId);
    d_2<List<Location>> getActiveLocations(long orderId);
    d_2<List<Location>> getAssignedOrderLocations(String eventType);
    /**
     * Result index 0 holds the event's assigned locations. Index 1 holds active locations with the
     * assigned ones removed.
     */
    d_2<List<List<Location>>> getLocationsForOrderEvent(long orderId, long companyId, String eventType);
}
