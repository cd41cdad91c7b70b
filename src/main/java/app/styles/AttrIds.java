/*
 * Holds a fixed array of attribute resource identifiers as a constant.
 */
package app.styles;

public final class AttrIds {
	public static final int[] attrIds = new int[]{
		0x0101000e,
		0x0101014f,
		0x7f0100c2,
		0x7f0100c6,
		0x7f010180,
		0x7f0101ac,
		0x7f010228,
		0x7f01022e,
	};
}
