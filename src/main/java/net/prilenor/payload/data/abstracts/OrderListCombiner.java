/*
 * Stateless singleton Func2 that passes both lists to OrderAbstract.combineOrders and returns the
 * first list object, so the second list is only an input.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func2;

public final class OrderListCombiner implements Func2 {

    public static final OrderListCombiner INSTANCE = new OrderListCombiner();

    private OrderListCombiner() {
        // EMPTY
    }

    @Override
    public final Object call(Object first, Object second) {
        List server = (List) first;
        List local = (List) second;
        OrderAbstract.combineOrders(server, local);
        return server;
    }
}
