package net.prilenor.payload.data.abstracts;

import java.util.List;

import k.m.f_2;

/**
 * Singleton adapter that runs OrderAbstract.transformOrders on the list and returns the same list
 * instance.
 */
public final class OrderListTransformer implements f_2 {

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
