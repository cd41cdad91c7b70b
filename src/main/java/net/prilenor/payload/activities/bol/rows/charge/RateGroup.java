/*
 * Groups the four rows for one chargeable Rate: rate, quantity, amount and tax exempt, in that
 * order. One constructor starts a new charge with an empty quantity, a zero amount and tax exempt
 * off. The other fills the rows from an existing field-ticket line item and records that item's
 * ids. The group reports the rate's name as its title and is never expanded. It hands its click
 * listener and row list to whatever renders BolSection groups.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.content.Context;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.data.abstracts.RateAbstract;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.util.NumberFormatter;

public class RateGroup implements BolSection {
	private final Rate rate;
	private final String type;
	private final View.OnClickListener clickListener;
	private int sortOrder;
	/**
	 * itemId and localId are set only by the line-item constructor and stay null for a new charge.
	 */
	private Long itemId;
	private Long localId;
	List<SectionItem> items;

	public RateGroup(Rate rate, View.OnClickListener clickListener, int sortOrder, List<SectionItem> items) {
		this.rate = rate;
		// The type is copied from the rate once, at construction.
		this.type = rate.getType();
		this.clickListener = clickListener;
		this.sortOrder = sortOrder;
		this.items = items;
	}

	@Override
	public int getGroupId() {
		// Every RateGroup returns the same group id resource, whichever rate it holds.
		return R.id.bol_rate_group;
	}

	@Override
	public String getTitle() {
		return rate.getName();
	}

	@Override
	public boolean isExpanded() {
		return false;
	}

	public Rate getRate() {
		return rate;
	}

	@Override
	public List<SectionItem> getItems() {
		return items;
	}

	public RateGroup(Context ctx, Rate rate, View.OnClickListener clickListener, int sortOrder) {
		// Arrays.asList gives a fixed-size list, so rows can be replaced but not added or removed.
		this(rate, clickListener, sortOrder, Arrays.asList(
			new RateRow("bol_rate_rate", ctx.getString(R.string.charge_rate), RateAbstract.formatRateString(rate)),
			new QuantityRow("bol_rate_quantity", ctx.getString(R.string.charge_quantity), null),
			new AmountRow("bol_rate_amount", ctx.getString(R.string.charge_amount), "0", rate),
			new TaxExemptRow("bol_rate_tax_exempt", ctx.getString(R.string.tax_exempt), false)
		));
	}

	public RateGroup(Context ctx, Rate rate, View.OnClickListener clickListener, FieldTicketLineItem lineItem, int sortOrder) {
		// Prefills the rows from the line item: a quantity of 4 with a rate amount of 2.5 gives a
		// quantity of 4 and an amount formatted from 10.
		this(rate, clickListener, sortOrder, Arrays.asList(
				new RateRow("bol_rate_rate", ctx.getString(R.string.charge_rate), RateAbstract.formatRateString(rate)),
				new QuantityRow("bol_rate_quantity", ctx.getString(R.string.charge_quantity), NumberFormatter.formatPlain(lineItem.getQuantity())),
				new AmountRow("bol_rate_amount", ctx.getString(R.string.charge_amount), NumberFormatter.formatPlain(lineItem.getRateAmount() * lineItem.getQuantity()), rate),
				new TaxExemptRow("bol_rate_tax_exempt", ctx.getString(R.string.tax_exempt), lineItem.getTaxExempt())
		));


		this.itemId = lineItem.getId();
		this.localId = lineItem.getLocalId();
	}

	@Override
	public View.OnClickListener getClickListener() {
		return this.clickListener;
	}

	public String getType() {
		return type;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public Long getItemId() {
		return itemId;
	}

	public Long getLocalId() {
		return localId;
	}

}
