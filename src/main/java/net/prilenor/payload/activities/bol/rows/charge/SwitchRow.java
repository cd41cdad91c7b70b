/*
 * Is the base for boolean charge rows: it passes the id, label, checked state and click listener
 * to CheckboxItem and leaves getRowType to each subclass.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.view.View;

import net.prilenor.payload.activities.bol.rows.CheckboxItem;

public abstract class SwitchRow extends CheckboxItem implements TypedRow {
	public SwitchRow(String viewId, String label, boolean value, View.OnClickListener clickListener) {
		super(viewId, label, value, clickListener);
	}
}
