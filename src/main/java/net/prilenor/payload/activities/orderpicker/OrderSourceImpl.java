/*
 * Answers the order picker's queries by passing each one straight to a static query on
 * OrderAbstract and returning that Observable of order lists unchanged. The two location-scoped
 * methods forward the location id, event type and order position untouched, while getAllOrders
 * takes no filters.
 */
package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;

public class OrderSourceImpl implements OrderSource {

    @Override
    public Observable<List<Order>> getOrdersForLocation(
            long locationId, String eventType, String orderPosition) {
        return OrderAbstract.getAssignedOrdersWithLocation(locationId, eventType, orderPosition);
    }

    @Override
    public Observable<List<Order>> getAllOrders() {
        return OrderAbstract.getAssignedOrdersRx();
    }

    @Override
    public Observable<List<Order>> getOrdersForCompany(
            long locationId, String eventType, String orderPosition) {
        return OrderAbstract.getOrdersLimitedByEventTypeAndCanFollowEventType(locationId, eventType, orderPosition);
    }
}
