package net.prilenor.payload.activities.orderpicker;

import java.util.List;

import k.d_2;

import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Order;

/**
 * Order source that hands every fetch straight to OrderAbstract and keeps no state of its own, so
 * one instance can back any number of presenters.
 */
public class OrderSourceImpl implements OrderSource {

    @Override
    public d_2<List<Order>> fetchAssignedOrdersWithLocation(
            long companyId, String latitude, String longitude) {
        return OrderAbstract.getAssignedOrdersWithLocation(companyId, latitude, longitude);
    }

    @Override
    public d_2<List<Order>> fetchAssignedOrders() {
        return OrderAbstract.getAssignedOrdersRx();
    }

    @Override
    public d_2<List<Order>> fetchOrdersByEventType(
            long eventTypeId, String latitude, String longitude) {
        return OrderAbstract.getOrdersLimitedByEventTypeAndCanFollowEventType(eventTypeId, latitude, longitude);
    }
}
