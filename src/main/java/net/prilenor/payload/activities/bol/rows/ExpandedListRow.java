/*
 * Renders a label/value pair into the long list-item layout and tags the value view with this
 * row's view id, so the value can be looked up by that id; the id, label and value all come from
 * the TextItem constructor.
 */
package net.prilenor.payload.activities.bol.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilenor.payload.R;

public class ExpandedListRow extends TextItem {

	public ExpandedListRow(String id, String label, String value) {
		super(id, label, value);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		BolSection.SectionViewBinder binder = new BolSection.SectionViewBinder(R.layout.bill_of_lading_list_long_item, inflater, parent);

		binder.setText(R.id.expanded_list_item_label, getLabel());
		binder.setText(R.id.expanded_list_item_value, getValue());
		binder.setViewId(R.id.expanded_list_item_value, getViewId());

		return binder.getView();
	}
}
