/*
 * Stateless singleton Func2 that calls OrderAbstract.mergeOrders with both lists and returns the
 * first list object as that call left it.
 */
package net.prilenor.payload.data.abstracts;

import java.util.List;

import rx.functions.Func2;

public final class OrderListMerger implements Func2 {

    public static final OrderListMerger INSTANCE = new OrderListMerger();

    private OrderListMerger() {
        // EMPTY
    }

    @Override
    public final Object call(Object first, Object second) {
        List merged = (List) first;
        List source = (List) second;
        OrderAbstract.mergeOrders(merged, source);
        return merged;
    }
}
