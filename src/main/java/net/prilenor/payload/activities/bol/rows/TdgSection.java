/*
 * Builds the TDG section from a BolContext and an optional waste code id. When the context has a
 * pickup event and the waste code resolves, the rows show the equivalency number, waste code
 * detail, pickup volume, an optional residue row, the consignor certificate and the approver as
 * consignor. Otherwise, a single placeholder info box is shown. The section is always expanded and
 * returns no click listener.
 */
package net.prilenor.payload.activities.bol.rows;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.BolContext;
import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.WasteCode;

public class TdgSection implements BolSection {

    private final Context context;

    Company company;
    WasteCode wasteCode;
    String approverName;
    Event pickupEvent;
    Event deliveryEvent;

    List<SectionItem> items;

    public TdgSection(Context context, BolContext bolContext, String wasteCodeIdString) {
        this.context = context;
        // A null id means no waste code, which leads to the placeholder. A non-numeric id makes
        // Long.valueOf throw NumberFormatException.
        wasteCode = wasteCodeIdString != null ? WasteCodeAbstract.getWasteCodeById(Long.valueOf(wasteCodeIdString)) : null;
        FieldTicketApproval fieldTicketApproval = bolContext.getFieldTicket().getFieldTicketApproval();
        // Shows the mdash string as consignor when the ticket has no approval.
        approverName = fieldTicketApproval != null
                ? fieldTicketApproval.getApproverName()
                : context.getString(R.string.mdash);
        deliveryEvent = bolContext.findEvent("delivery");
        pickupEvent = bolContext.findEvent("pickup");
        // Read before the branch, so the context must hold an order even when the placeholder is
        // shown.
        company = bolContext.getOrder().getCompany();

        // Both are required: the volume row reads the pickup event and the waste code row formats
        // the code.
        if (pickupEvent == null || wasteCode == null) {
            items = Collections.singletonList(new InfoBoxItem("bol_tdg_placeholder",
                    context.getString(R.string.tdg_placeholder)));
        } else {
            // A delivery event both strikes through the estimated volume and adds the residue row.
            // For example, pickup plus delivery gives six rows, while pickup alone gives five with
            // the volume not struck through. A missing or empty equivalency number shows "-".
            items = Stream.of(
                    new TextItem("bol_tdg_equivalency_number",
                            context.getString(R.string.equivalency_number),
                            Optional.ofNullable(company.getEquivalencyNumber())
                                    .filter(number -> !number.isEmpty())
                                    .orElse("-")),
                    new TextItem("bol_tdg_waste_code",
                            context.getString(R.string.waste_code),
                            WasteCodeAbstract.generateWasteCodeDetail(wasteCode)),
                    new StrikethroughTextItem("bol_tdg_estimated_total_volume",
                            context.getString(R.string.estimated_total_volume),
                            deliveryEvent != null,
                            pickupEvent,
                            context),
                    deliveryEvent != null
                            ? new TextItem("bol_tdg_residue_last_contained",
                                context.getString(R.string.residue_last_contained),
                                "\u2713") // Check mark symbol
                            : null,
                    new ExpandedListRow("bol_tdg_consignor_certificate",
                            context.getString(R.string.consignor_certificate),
                            context.getString(R.string.tdg_declaration_message)),
                    new TextItem("bol_tdg_consignor",
                            context.getString(R.string.consignor),
                            approverName))
                    .filter(Objects::nonNull)  // drops the residue row when there is no delivery event
                    .collect(Collectors.toList());
        }
    }

    @Override
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    public int getGroupId() {
        return context.getResources().getIdentifier("bol_tdg_group", "id", context.getPackageName());
    }

    @Override
    public boolean isExpanded() {
        // Always true; the constructor takes no expanded flag.
        return true;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.tdg);
    }

}
