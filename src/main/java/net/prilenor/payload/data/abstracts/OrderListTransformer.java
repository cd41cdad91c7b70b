/*
 * Singleton Func1 that casts its input to a List, passes it to OrderAbstract.transformOrders, and
 * returns the same list object afterwards.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func1;

public final class OrderListTransformer implements Func1 {

    public static final OrderListTransformer INSTANCE = new OrderListTransformer();

    private OrderListTransformer() {
        // EMPTY
    }

    @Override
    public final Object call(Object input) {
        List orders = (List) input;
        OrderAbstract.transformOrders(orders);
        return orders;
    }
}
