/*
 * Builds the billing section of the BOL screen from the order and events in a BolContext. The
 * constructor resolves the client company and the pickup and delivery events, then fixes six
 * label/value rows: customer, pickup location, delivery location, who ordered, and two formatted
 * phone numbers. Where a value is missing, "-" is shown. The section returns no click listener.
 */
package net.prilenor.payload.activities.bol.rows;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.BolContext;
import net.prilenor.payload.data.abstracts.CompanyAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.PhoneNumberFormatter;

public class BillingInfoSection implements BolSection {

    private final Context context;
    private final boolean expanded;
    private List<SectionItem> items;

    /**
     * Reads the "intendedDeliveryLocationId" measurement value from the given event and returns
     * the name of the location it refers to. It returns "-" when the event or that value is
     * missing. The value is parsed with Long.parseLong, so a non-numeric string throws
     * NumberFormatException. The constructor passes it the pickup event.
     */
    private String getIntendedDeliveryLocationName(Event deliveryEvent) {
        if (deliveryEvent == null) return "-";
        String intendedDeliveryLocationIdString = deliveryEvent.getMeasurementFieldValuesMap().get("intendedDeliveryLocationId");
        if (intendedDeliveryLocationIdString == null) return "-";
        Long intendedDeliveryLocationId = Long.parseLong(intendedDeliveryLocationIdString);
        Location intendedDeliveryLocation = LocationAbstract.load(intendedDeliveryLocationId);
        return intendedDeliveryLocation.getName();
    }

    public BillingInfoSection(Context context, BolContext bolContext, boolean expanded) {
        this.context = context;
        this.expanded = expanded;
        Order order = bolContext.getOrder();
        Event pickUpEvent = bolContext.findEvent("pickup");
        Event deliveryEvent = bolContext.findEvent("delivery");
        Company company = CompanyAbstract.load(order.getClientCompanyId());
        context.getPackageName();

        // Arrays.asList gives a fixed-size list, so rows cannot be added or removed later. The
        // delivery row uses the pickup event's intended location only when there is no delivery
        // event. Phone numbers are formatted only when present, otherwise "-" is shown. The
        // ordered-by row shows the raw map value, which is null when the "orderedBy" key is
        // absent.
        items = Arrays.asList(
                new TextItem("bol_billing_info_customer",
                        context.getString(R.string.customer),
                        CompanyAbstract.load(order.getClientCompanyId().longValue()).getName()),
                new TextItem("bol_billing_info_pickup_location",
                        context.getString(R.string.pickup_location),
                        pickUpEvent == null ? "-" : pickUpEvent.getLocation().getName()),
                new TextItem("bol_billing_info_delivery_location",
                        context.getString(R.string.delivery_location),
                        deliveryEvent == null ? getIntendedDeliveryLocationName(pickUpEvent) : deliveryEvent.getLocation().getName()),
                new TextItem("bol_billing_info_order_by",
                        context.getString(R.string.order_by),
                        order.getServiceFieldValuesMap().get("orderedBy")),
                new TextItem("bol_billing_info_customer_phone_number",
                        context.getString(R.string.customer_phone_number),
                        Optional.ofNullable(company.getPhone()).map(PhoneNumberFormatter::formatPhoneNumber).orElse("-")),
                new TextItem("bol_billing_info_24_er_number",
                        context.getString(R.string.hotline),
                        Optional.ofNullable(company.getHotlinePhoneNumber()).map(PhoneNumberFormatter::formatPhoneNumber).orElse("-"))
        );
    }

    @Override
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        // No action is offered for this section.
        return null;
    }

    @Override
    public int getGroupId() {
        // getIdentifier returns 0 when no id resource named bol_billing_info_group exists.
        return context.getResources().getIdentifier("bol_billing_info_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.billing_info);
    }

}
