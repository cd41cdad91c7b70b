/*
 * Builds one RateGroup per non-tax line item of a field ticket, shows them in an expandable list,
 * and adds rates returned by the rate picker. On save it walks the groups in order and matches
 * each to a loaded line item by local id. It creates line items for groups that match none, writes
 * quantity and tax flag, and handles loaded line items that no group matched. Tax lines never
 * enter lineItems, so save leaves them untouched.
 */
package net.prilenor.payload.activities.bol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.adapters.RateListAdapter;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.activities.bol.rows.charge.QuantityRow;
import net.prilenor.payload.activities.bol.rows.charge.RateGroup;
import net.prilenor.payload.activities.bol.rows.charge.TaxExemptRow;
import net.prilenor.payload.activities.ratepicker.RatePickerActivity;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Utils2;

/**
 * Edits the ticket's charges: one rate group per line item, a rate added through the rate picker
 * or entered by hand, a charge deleted. Saving marks the ticket for upload.
 */
public class EditChargesActivity extends BaseLockoutActivity implements RateListAdapter.OnChargeDeletedListener {

    private FieldTicket ticket;
    private Order order;
    private ExpandableListView listView;
    private RateListAdapter adapter;
    /**
     * groups holds the list's sections, each cast to RateGroup elsewhere. lineItems is filled only
     * in onCreate, so save compares against what was stored when the screen opened.
     */
    private final List<BolSection> groups = new ArrayList<>();
    private final List<FieldTicketLineItem> lineItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_charges_activity);
        setupToolbar(findViewById(R.id.toolbar), getString(R.string.charges));

        // The ticket must load, since its id is used below without a check. The order may be null,
        // which pickRate allows for.
        ticket = FieldTicketAbstract.loadWithLocal(getIntent().getLongExtra("ticket id intent key", 0L));
        order = OrderAbstract.load(getIntent().getLongExtra("order id intent key", 0L));

        for (FieldTicketLineItem lineItem : FieldTicketLineItemAbstract.loadAllNonDestroyedFieldTicketLineItems(ticket.getId())) {
            // Tax lines are worked out by the server and are not edited here.
            if (lineItem.isTax()) {
                continue;
            }
            lineItems.add(lineItem);
            // Each group gets its list position as index at the moment it is added.
            groups.add(new RateGroup(this, toRate(lineItem), null, lineItem, groups.size()));
        }

        listView = findViewById(R.id.charges_list);
        adapter = new RateListAdapter(this, groups, listView);
        adapter.setChargeDeletedListener(this);
        listView.setAdapter(adapter);
        // Groups start expanded so their rows are visible without tapping.
        expandGroups();

        findViewById(R.id.add_charge_button).setOnClickListener(v -> pickRate());
        findViewById(R.id.save_charges_button).setOnClickListener(v -> save());
    }

    /**
     * A line item with a stored rate shows that rate; any other shows its own description and
     * amount as a manual rate.
     */
    private Rate toRate(FieldTicketLineItem lineItem) {
        // A line item with no rate id, or whose rate id loads nothing, falls back to a manual rate
        // built from its own fields.
        Rate rate = lineItem.getRateId() == null ? null : RateAbstract.load(lineItem.getRateId());
        if (rate == null) {
            rate = new Rate();
            rate.setName(lineItem.getDescription());
            rate.setType(Defaults.ChargeType.MANUAL.toString());
            rate.setAmount(lineItem.getRateAmount());
            rate.setUnit(lineItem.getRateUnit());
        }
        return rate;
    }

    private void pickRate() {
        // Ids of rates already in a group go to the picker as excludedIds, narrowed to int; groups
        // whose rate has no id add nothing.
        ArrayList<Integer> excludedIds = new ArrayList<>();
        for (BolSection group : groups) {
            Long rateId = ((RateGroup) group).getRate().getId();
            if (rateId != null) {
                excludedIds.add(rateId.intValue());
            }
        }
        Intent intent = new Intent(this, RatePickerActivity.class);
        intent.putExtra("type", "AccessorialRate");
        intent.putExtra("excludedIds", excludedIds);
        // sectionId is the index the new group would get, groups.size(). clientCompanyId is sent
        // only when an order was loaded.
        intent.putExtra("sectionId", groups.size());
        if (order != null) {
            intent.putExtra("clientCompanyId", order.getClientCompanyId().longValue());
        }
        intent.putExtra("enableManualRate", true);
        // Request code 271 is matched in onActivityResult.
        startActivityForResult(intent, 271);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 271 && resultCode == RESULT_OK && data != null) {
            // A "manualRateData" extra wins over "rateId"; a null rate leaves the list unchanged.
            Rate rate = data.hasExtra("manualRateData")
                    ? new RateDraft(data.getStringExtra("manualRateData")).toRate()
                    : RateAbstract.load(data.getLongExtra("rateId", 0L));
            if (rate != null) {
                // New groups take the next index. Save creates a line item for any group whose
                // local id matches none of the loaded ones.
                groups.add(new RateGroup(this, rate, null, groups.size()));
                adapter.notifyDataSetChanged();
                // Re-expands all groups, which also opens the one just added.
                expandGroups();
            }
        }
    }

    private void expandGroups() {
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void onChargeDeleted(int i) {
    }

    /**
     * Kept line items get the typed quantity and tax flag, new groups become new line items, and
     * removed ones are flagged for the server to destroy (or dropped when never uploaded).
     */
    private void save() {
        for (BolSection group : groups) {
            // Each group's items are assumed to hold the quantity row at position 1 and the
            // tax-exempt row at position 3; save reads both by position.
            QuantityRow quantityRow = (QuantityRow) group.getItems().get(1);
            if (quantityRow.getValidator() != null && !quantityRow.getValidator().isValid()) {
                // The first invalid quantity stops save with nothing written; later groups are not
                // checked.
                return;
            }
        }

        List<FieldTicketLineItem> kept = new ArrayList<>();
        for (BolSection section : groups) {
            RateGroup group = (RateGroup) section;
            FieldTicketLineItem lineItem = null;
            // The loop does not stop at a match, so with duplicate local ids the last loaded line
            // item wins.
            for (FieldTicketLineItem existing : lineItems) {
                if (group.getLocalId() != null && group.getLocalId().equals(existing.getLocalId())) {
                    lineItem = existing;
                }
            }
            if (lineItem == null) {
                Rate rate = group.getRate();
                lineItem = new FieldTicketLineItem();
                lineItem.setFieldTicketId(ticket.getId());
                lineItem.setDescription(rate.getName());
                lineItem.setRateAmount(rate.getAmount());
                lineItem.setRateUnit(rate.getUnit());
                lineItem.setRateId(rate.getId());
                // Only a rate typed MANUAL gives a manual line item; every other rate type is
                // saved as accessorial.
                lineItem.setFieldTicketLineItemType(Defaults.ChargeType.MANUAL.toString().equals(rate.getType())
                        ? Defaults.ChargeType.MANUAL.toString() : Defaults.ChargeType.ACCESSORIAL.toString());
                lineItem.setIsFromBol(true);
                lineItem.setCreatedAt(new Date());
            }
            // Quantity and tax flag are rewritten from the current row values on every kept line
            // item, new or old.
            lineItem.setQuantity(Utils2.parseDoubleOrNull(((QuantityRow) group.getItems().get(1)).getValue()));
            lineItem.setTaxExempt(((TaxExemptRow) group.getItems().get(3)).isChecked());
            kept.add(lineItem);
        }

        for (FieldTicketLineItem lineItem : lineItems) {
            // A loaded line item that no group matched is treated as removed.
            if (!kept.contains(lineItem)) {
                if (lineItem.getId() == null) {
                    PayLoadApp.getApi().getDaoSession().getFieldTicketLineItemDao().delete(lineItem);
                } else {
                    lineItem.set_destroy(true);
                    // Added to kept so that updateOrInsert writes the destroy flag.
                    kept.add(lineItem);
                }
            }
        }
        // One write covers updated, new and destroy-flagged line items.
        FieldTicketLineItemAbstract.updateOrInsert(kept);

        ticket.setHasUpdate(true);
        FieldTicketAbstract.updateFieldTicket(ticket);
        DataUploader.uploadPending();

        setResult(RESULT_OK);
        finish();
    }
}
