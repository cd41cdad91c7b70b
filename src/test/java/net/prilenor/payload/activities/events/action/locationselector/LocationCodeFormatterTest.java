/*
 * Tests LocationCodeFormatter.formatLocationCode by exact string comparison: codes split on spaces
 * or dashes come back zero-padded and dash-joined, and text it does not take as a code comes back
 * unchanged.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocationCodeFormatterTest {

    @Test
    public void padsEachPartOfACodeSeparatedBySpacesOrDashes() {
        // Width follows position: the third number gets three digits (45 becomes 045), the others
        // two.
        assertEquals("03-07-045", LocationCodeFormatter.formatLocationCode("3 7 45"));
        assertEquals("12-05-100-02", LocationCodeFormatter.formatLocationCode("LSD 12-5-100-2"));
        assertEquals("01-02", LocationCodeFormatter.formatLocationCode("1-2"));
    }

    @Test
    public void leavesTextThatIsNotACodeUnchanged() {
        assertEquals("17-2", LocationCodeFormatter.formatLocationCode("17-2"));
        assertEquals("Main yard", LocationCodeFormatter.formatLocationCode("Main yard"));
        assertEquals("3 7 45 9 9", LocationCodeFormatter.formatLocationCode("3 7 45 9 9"));
    }
}
