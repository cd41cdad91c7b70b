/*
 * Builds the order picker's objects: a presenter wrapped around a given order source, and the
 * default order source.
 */
package net.prilenor.payload.activities.orderpicker;

/**
 * Provides module for the OrderPickerPresenter.
 */
public class OrderPickerModule {

    public OrderPickerPresenter createPresenter(OrderSource orderSource) {
        return new OrderPickerPresenterImpl(orderSource);
    }

    public OrderSource createOrderSource() {
        return new OrderSourceImpl();
    }
}
