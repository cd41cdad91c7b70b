package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;

/**
 * Order source that hands every fetch straight to OrderAbstract and keeps no state of its own, so
 * one instance can back any number of presenters.
 */
public class OrderSourceImpl implements OrderSource {

    @Override
    public Observable<List<Order>> fetchAssignedOrdersWithLocation(
            long companyId, String latitude, String longitude) {
        return OrderAbstract.getAssignedOrdersWithLocation(companyId, latitude, longitude);
    }

    @Override
    public Observable<List<Order>> fetchAssignedOrders() {
        return OrderAbstract.getAssignedOrdersRx();
    }

    @Override
    public Observable<List<Order>> fetchOrdersByEventType(
            long eventTypeId, String latitude, String longitude) {
        return OrderAbstract.getOrdersLimitedByEventTypeAndCanFollowEventType(eventTypeId, latitude, longitude);
    }
}
