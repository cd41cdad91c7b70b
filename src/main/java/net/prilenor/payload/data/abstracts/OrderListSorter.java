/*
 * Singleton Func1 that casts its input to a List, runs OrderAbstract.sortOrders on it, and returns
 * that same list object.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class OrderListSorter implements Func1 {

    public static final OrderListSorter INSTANCE = new OrderListSorter();

    private OrderListSorter() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List orders = (List) input;
        OrderAbstract.sortOrders(orders);
        return orders;
    }
}
