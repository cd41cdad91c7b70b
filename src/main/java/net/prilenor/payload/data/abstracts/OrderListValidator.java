/*
 * Singleton Func1 that casts its input to a List, runs OrderAbstract.validateOrders on it, and
 * returns the same list object.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class OrderListValidator implements Func1 {
    public static final OrderListValidator INSTANCE = new OrderListValidator();

    private OrderListValidator() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List orders = (List) input;
        OrderAbstract.validateOrders(orders);
        return orders;
    }
}
