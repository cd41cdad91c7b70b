/*
 * Builds the overview section from the ticket and order in a BolContext. Its rows are ticket
 * number, truck, order number, a JSA number taken from the ticket's pickup event, and the recorded
 * date. The rows are fixed at construction and the section returns no click listener.
 */
package net.prilenor.payload.activities.bol.rows;

import android.content.Context;
import android.view.View;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.BolContext;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;

public class OverviewSection implements BolSection {

    private final Context context;
    private final boolean expanded;
    /**
     * Typed as TextItem for construction; getItems exposes the same list as SectionItem.
     */
    List<TextItem> items;
    private final FieldTicket fieldTicket;

    public OverviewSection(Context context, BolContext bolContext, boolean expanded) {
        this.context = context;
        this.expanded = expanded;
        fieldTicket = bolContext.getFieldTicket();
        Order order = bolContext.getOrder();

        // The order number is blank when the context has no order. DateFormat.getDateInstance()
        // formats the recorded date in the default locale's medium style. Arrays.asList makes the
        // list fixed-size.
        items = Arrays.asList(
                new TextItem("bol_overview_ticket_number",
                        context.getString(R.string.ticket_number),
                        fieldTicket.getTicketNumber()),
                new TextItem("bol_overview_truck_number",
                        context.getString(R.string.truck_label),
                        fieldTicket.getVehicleNumber()),
                new TextItem("bol_overview_order_number",
                        context.getString(R.string.order_number),
                        order != null ? order.getPayloadId() : ""),
                new TextItem("bol_overview_jsa_number",
                        context.getString(R.string.jsa_number),
                        getJsaNumber()),
                new TextItem("bol_overview_date",
                        context.getString(R.string.date),
                        DateFormat.getDateInstance().format(fieldTicket.getRecordedAt()))
        );
    }

    /**
     * Takes the first event of type "pickup" in the ticket's event list and reads its "jsa" value.
     * With no pickup event, the lookup runs on a newly created Event instead of failing on an
     * empty Optional. Each event needs a non-null type, or equals throws NullPointerException.
     */
    private String getJsaNumber() {
        return fieldTicket
                .getEventList()
                .stream()
                .filter(event -> event.getType().equals("pickup"))
                .findFirst()
                .orElse(new Event())
                .getMeasurementFieldValuesMap()
                .get("jsa");
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<SectionItem> getItems() {
        // The double cast through a raw List returns the same list object. It works because every
        // element is a TextItem, which is a SectionItem.
        return (List<SectionItem>) (List) items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public int getGroupId() {
        return context.getResources().getIdentifier("bol_overview_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.overview);
    }

}
