/*
 * Singleton Func1 that casts its input to a List, runs OrderAbstract.mapOrders on it, and returns
 * that same list object.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class OrderListMapper implements Func1 {

    public static final OrderListMapper INSTANCE = new OrderListMapper();

    private OrderListMapper() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List orders = (List) input;
        OrderAbstract.mapOrders(orders);
        return orders;
    }
}
