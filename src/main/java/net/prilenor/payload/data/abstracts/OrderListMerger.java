package net.prilenor.payload.data.abstracts;

import java.util.List;

import k.m.g_2;

/**
 * Argument order matters: the second list is merged into the first, and the first list is
 * returned.
 */
public final class OrderListMerger implements g_2 {

    public static final OrderListMerger INSTANCE = new OrderListMerger();

    private OrderListMerger() {
        // EMPTY
    }

    @Override
    public final Object a(Object first, Object second) {
        List merged = (List) first;
        List source = (List) second;
        OrderAbstract.mergeOrders(merged, source);
        return merged;
    }
}
