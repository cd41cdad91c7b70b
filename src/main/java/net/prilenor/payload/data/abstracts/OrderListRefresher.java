/*
 * Singleton Func1 that casts its input to a List, runs OrderAbstract.refreshOrders on it, and
 * returns the same list object.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class OrderListRefresher implements Func1 {

    public static final OrderListRefresher INSTANCE = new OrderListRefresher();

    private OrderListRefresher() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List orders = (List) input;
        OrderAbstract.refreshOrders(orders);
        return orders;
    }
}
