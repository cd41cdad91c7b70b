package net.prilenor.payload.activities.orderpicker;

import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;

/**
 * A class representing an item in the order list, can be a section header
 * row or an actual order row.
 */
public class OrderListRow {

    enum ListMode {
        SECTION, ROW
    }

    /**
     * Package-private so list code in this package can read the fields directly.
     */
    Order order;
    ListMode mode;
    String label;
    Location location;

    /**
     * Argument order is label, order, mode, location, which differs from the field order, so check
     * call sites when adding fields.
     */
    public OrderListRow(String label, Order order, ListMode mode, Location location) {
        this.order = order;
        this.mode = mode;
        this.label = label;
        this.location = location;
    }

    public ListMode getMode() {
        return mode;
    }

    public Location getLocation() {
        return location;
    }

    public Order getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }
}
