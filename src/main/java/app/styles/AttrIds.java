package app.styles;

public final class AttrIds {
	/**
	 * Entries stay in ascending order, which Android styled-attribute lookups require.
	 */
	public static final int[] attrIds = new int[]{
		0x0101000e,
		0x0101014f,
		0x7f0400c2,
		0x7f0400c6,
		0x7f040180,
		0x7f0401ac,
		0x7f040228,
		0x7f04022e,
	};
}
