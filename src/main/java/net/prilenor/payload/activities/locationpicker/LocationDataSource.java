/*
 * Declares the four asynchronous location queries the picker presenter depends on, each returning
 * an RxJava Observable; the order-event query emits two lists, assigned locations first and the
 * remaining active ones second.
 */
package net.prilenor.payload.activities.locationpicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.gen.Location;

public interface LocationDataSource {
    Observable<List<Location>> searchLocations(String text, long orderId);
    Observable<List<Location>> getActiveLocations(long orderId);
    Observable<List<Location>> getAssignedOrderLocations(String eventType);
    Observable<List<List<Location>>> getLocationsForOrderEvent(long orderId, long companyId, String eventType);
}
