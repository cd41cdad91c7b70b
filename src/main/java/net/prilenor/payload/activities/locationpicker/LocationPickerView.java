/*
 * Receives the presenter's output: the full row list to show, a warning message with the pick's
 * source tag, and the final selected location with its tag.
 */
package net.prilenor.payload.activities.locationpicker;

import java.util.List;

import net.prilenor.payload.data.gen.Location;

public interface LocationPickerView {
    void showItems(List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> items);

    void showWarning(String message, String tag);

    void showLocationSelected(Location location, String sourceTag);
}
