/*
 * Is the amount row of an editable charge group: it shows a currency-formatted total and keeps its
 * value TextView so the total can be rewritten in place. amountFor multiplies the row's Rate by a
 * quantity, and the result can then be shown with setValueText without building the view again.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.BolSection;
import net.prilenor.payload.data.gen.Rate;
import net.prilenor.payload.util.Utils2;

public class AmountRow extends ChargeRow {
	private TextView valueView;
	private final Rate rate;

	public AmountRow(String groupId, String label, String value, Rate rate) {
		super(groupId, label, value, null);
		this.rate = rate;
	}

	@Override
	public TypedRow.RowType getRowType() {
		return RowType.AMOUNT;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		BolSection.SectionViewBinder binder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_edit_charges_list_item, inflater, parent);
		
		binder.setText(R.id.edit_charges_list_item_label, getLabel());
		
		// The value view is kept in a field, so setValueText only works after createView has run
		// at least once.
		valueView = binder.findTextView(R.id.edit_charges_list_item_value);
		// The row value must be a string that parses as a double, such as the "0" that RateGroup
		// passes for a new charge. Otherwise parseDouble throws.
		binder.setText(R.id.edit_charges_list_item_value, Utils2.formatCurrency(Double.parseDouble(getValue())));
		binder.setViewId(R.id.edit_charges_list_item_value, getViewId());

		return binder.getView();
	}
	
	/**
	 * The result is rate amount times quantity: a rate of 12.5 and a quantity of 3 gives 37.5.
	 */
	public Double amountFor(double quantity) {
		return rate.getAmount() * quantity;
	}

	public void setValueText(String text) {
		valueView.setText(text);
	}
}
