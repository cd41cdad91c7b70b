/*
 * Answers the picker's location queries by delegating to LocationAbstract and OrderAbstract.
 * getLocationsForOrderEvent combines the order's destination locations for an event type with the
 * order's active locations into one two-element list, assigned first. Any assigned location is
 * removed from the active list, so no location appears in both.
 */
package net.prilenor.payload.activities.locationpicker;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Location;

public class LocationDataSourceImpl implements LocationDataSource {

    @Override
    public Observable<List<List<Location>>> getLocationsForOrderEvent(long orderId, long companyId, String eventType) {

        // zip waits for one emission from each source and pairs them in order, and an error from
        // either source ends the combined stream. Example: assigned [A, B] and active [B, C] give
        // [[A, B], [C]].
        return Observable.zip(
                OrderAbstract.getDestinationLocationsFromOrderWithEventType(orderId, companyId, eventType),
                LocationAbstract.getActiveLocationsFromOrders(orderId),
                (assignedLocations, activeLocations) -> {
                    List<List<Location>> consolidatedLocations = new ArrayList<>();
                    consolidatedLocations.add(assignedLocations);
                    // Removal uses Location.equals and changes the emitted active list itself.
                    activeLocations.removeAll(assignedLocations);
                    consolidatedLocations.add(activeLocations);
                    return consolidatedLocations;
                });

    }

    @Override
    public Observable<List<Location>> searchLocations(String text, long orderId) {
        return LocationAbstract.searchLocation(text, orderId);
    }

    @Override
    public Observable<List<Location>> getActiveLocations(long orderId) {
        return LocationAbstract.getActiveLocationsFromOrders(orderId);
    }

    @Override
    public Observable<List<Location>> getAssignedOrderLocations(String eventType) {
        return OrderAbstract.getAssignedOrdersRxWithEventType(eventType);
    }
}
