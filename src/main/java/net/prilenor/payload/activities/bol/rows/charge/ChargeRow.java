/*
 * Is the base for text-style charge rows: it passes the view id, label, value and click listener
 * to TextItem and leaves getRowType to each subclass.
 */
package net.prilenor.payload.activities.bol.rows.charge;

import android.view.View;

import net.prilenor.payload.activities.bol.rows.TextItem;

public abstract class ChargeRow extends TextItem implements TypedRow {
	public ChargeRow(String viewId, String label, String value, View.OnClickListener clickListener) {
		super(viewId, label, value, clickListener);
	}
}
