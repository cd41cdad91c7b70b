/*
 * Shows one stored field-ticket line item as a read-only charge row. The constructor formats the
 * rate name, the rate with its unit, the quantity and the total amount into strings once.
 * createView then copies those strings into the charge-item layout and shows the tax-exempt marker
 * only for tax-exempt items. The setters replace a prepared string, and the new text is used by
 * the next createView call.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.util.NumberFormatter;
import net.prilenor.payload.util.Utils2;

public class LineItemRow extends BolSection.SectionItem {
	private String rateNameText;
	String rateValueText;
	String quantityText;
	String amountText;
	
	FieldTicketLineItem lineItem;

	/**
	 * The line item is kept so that createView can read its tax-exempt flag when the row is drawn.
	 */
	public LineItemRow(String groupId, FieldTicketLineItem lineItem) {
		super(groupId, null);
		
		this.lineItem = lineItem;

		// The total is rate times quantity, so a rate amount of 2.5 with a quantity of 4 is
		// formatted as dollars from 10.
		setAmountText(NumberFormatter.formatDollars(lineItem.getRateAmount() * lineItem.getQuantity()));
		setRateNameText(lineItem.getDescription());
		setQuantityText(lineItem.getQuantity().toString());
		
		// The rate text fills the amount_rate string resource with the dollar-formatted rate
		// amount and the rate unit.
		setRateValueText(Utils2.getFormattedString(R.string.amount_rate, NumberFormatter.formatDollars(lineItem.getRateAmount()), lineItem.getRateUnit()));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		BolSection.SectionViewBinder binder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_charge_item, inflater, parent);

		binder.setText(R.id.bol_charge_rate_name, getRateNameText());
		binder.setText(R.id.bol_charge_rate_value, getRateValueText());
		binder.setText(R.id.bol_charge_quantity_value, getQuantityText());
		binder.setText(R.id.bol_charge_amount_value, getAmountText());
		// The tax-exempt label is in the layout by default, so it is removed with GONE for every
		// item that is not tax exempt.
		if (!lineItem.getTaxExempt()) {
			binder.findTextView(R.id.bol_charge_tax_exempt).setVisibility(View.GONE);
		}
		return binder.getView();
	}

	public String getAmountText() {
		return amountText;
	}

	public String getRateNameText() {
		return rateNameText;
	}

	public String getQuantityText() {
		return quantityText;
	}

	public String getRateValueText() {
		return rateValueText;
	}

	public void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public void setRateNameText(String rateNameText) {
		this.rateNameText = rateNameText;
	}

	public void setQuantityText(String quantityText) {
		this.quantityText = quantityText;
	}

	public void setRateValueText(String rateValueText) {
		this.rateValueText = rateValueText;
	}
}
