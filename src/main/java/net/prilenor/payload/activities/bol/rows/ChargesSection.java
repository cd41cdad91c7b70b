/*
 * Builds the charges section of the BOL screen. It shows one row per non-tax line item of the
 * ticket, then a subtotal row and, for orders with GST calculated, GST and total rows. The
 * constructor loads the ticket, its line items and the order, and fixes the rows there.
 * getClickListener launches EditChargesActivity through the host activity.
 */
package net.prilenor.payload.activities.bol.rows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.analytics.ActionTracker;

import java.util.List;
import java.util.stream.Collectors;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.EditChargesActivity;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.NumberFormatter;

public class ChargesSection implements BolSection {

    private final Context context;
    private final boolean expanded;
    private final Long orderId;
    private final Activity activity;
    private final FieldTicket fieldTicket;
    private final List<SectionItem> items;
    private final Order order;

    public ChargesSection(Context context, boolean expanded, Long orderId, Long ticketId, Activity activity) {
        this.context = context;
        this.expanded = expanded;
        this.orderId = orderId;
        this.activity = activity;

        fieldTicket = FieldTicketAbstract.loadWithLocal(ticketId);
        // Tax line items are left out of the rows; GST appears only from its own calculation
        // further down. Rows keep the order the loader returns.
        items = FieldTicketLineItemAbstract.loadAllNonDestroyedFieldTicketLineItems(ticketId)
                .stream()
                .filter(lineItem -> !lineItem.isTax())
                .map(lineItem -> new LineItemRow("bol_charges_item", lineItem))
                .collect(Collectors.toList());
        // Must be loaded before the GST check below, which reads isGstCalculated from it.
        order = OrderAbstract.load(orderId);

        // The subtotal comes from FieldTicketApprovalAbstract for the ticket id, not from summing
        // the rows built above.
        double subtotal = FieldTicketApprovalAbstract.calculateSubtotal(ticketId) ;
        items.add(new TextItem("bol_charges_subtotal",
                context.getString(R.string.subtotal),
                NumberFormatter.formatDollars(subtotal)));

        if (order.isGstCalculated()) {
            double gst = FieldTicketApprovalAbstract.calculateGst(ticketId);
            items.add(new TextItem("bol_charges_gst",
                    context.getString(R.string.gst),
                    NumberFormatter.formatDollars(gst)));
            // The total is computed here. For example, a subtotal of 200.00 and GST of 10.00 give
            // a total row of 210.00, formatted by formatDollars. With GST off, there is no total
            // row, only the subtotal.
            items.add(new TextItem("bol_charges_total",
                    context.getString(R.string.total),
                    NumberFormatter.formatDollars(subtotal + gst)));
        }
    }

    /**
     * Sends the order id and the loaded ticket's id with request code 270, then logs the edit for
     * analytics.
     */
    private void openEditCharges(View ignored) {
        Intent intent = new Intent(context, EditChargesActivity.class);
        intent.putExtra("order id intent key", orderId);
        intent.putExtra("ticket id intent key", fieldTicket.getId());
        activity.startActivityForResult(intent, 270);
        ActionTracker.dispatch(ActionTracker.Action.BOL_EDIT_SECTION, "Charges");
    }

    @Override
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this::openEditCharges;
    }

    @Override
    public int getGroupId() {
        return context.getResources().getIdentifier("bol_charges_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.charges);
    }

}
