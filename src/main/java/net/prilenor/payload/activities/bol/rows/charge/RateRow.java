/*
 * Is the charge row that shows the selected rate in a chevron list item. Tapping the whole row
 * fires the click listener that was set on it, for example through createViewWithClick.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.rows.BolSection;

public class RateRow extends ChargeRow {

	public RateRow(String viewId, String label, String value) {
		super(viewId, label, value, null);
	}

	@Override
	public RowType getRowType() {
		return RowType.RATE;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		BolSection.SectionViewBinder binder = new BolSection.SectionViewBinder(R.layout.chevron_list_item, inflater, parent);
		binder.setText(R.id.chevron_list_item_label, getLabel());
		binder.setText(R.id.chevron_list_item_value, getValue());
		binder.setViewId(R.id.chevron_list_item_value, getViewId());
		// The listener goes on the whole row, not just on the value text, so the full width can be
		// tapped.
		binder.getView().setOnClickListener(getClickListener());
		return binder.getView();
	}

	/**
	 * Stores the listener first so that the view created next picks it up.
	 */
	public View createViewWithClick(LayoutInflater inflater, ViewGroup parent, View.OnClickListener clickListener) {
		setClickListener(clickListener);
		return createView(inflater, parent);
	}
}
