/*
 * Lets code tell charge rows apart by RowType instead of by class.
 */
package net.prilenor.payload.activities.bol.rows.charge;

public interface TypedRow {
	RowType getRowType();
	
	public enum RowType {
		RATE,
		QUANTITY,
		AMOUNT,
		TAX_EXEMPT
	}
}
