/*
 * Is the switch row for a charge's tax-exempt flag, with no click listener.
 */
package net.prilenor.payload.activities.bol.rows.charge;

public class TaxExemptRow extends SwitchRow {
	public TaxExemptRow(String viewId, String label, boolean value) {
		super(viewId, label, value, null);
	}

	@Override
	public RowType getRowType() {
		return RowType.TAX_EXEMPT;
	}
}
