/*
 * Holds one picker list entry, either a SECTION header or a ROW for a location, with the event
 * label and a tag naming the list that produced it.
 */
package net.prilenor.payload.activities.locationpicker;

import net.prilenor.payload.data.gen.Location;

public class LocationPickerItem {
    Location location;
    ItemType type;
    String title;
    String eventLabel;
    String sourceTag;

    /**
     * The presenter passes a title and a null location for SECTION entries, and a location with a
     * null title for ROW entries.
     */
    public LocationPickerItem(String title, Location location, ItemType type, String eventLabel, String sourceTag) {
        this.eventLabel = eventLabel;
        this.type = type;
        this.title = title;
        this.location = location;
        this.sourceTag = sourceTag;
    }

    public Location getLocation() {
        return location;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getTitle() {
        return title;
    }

    enum ItemType {
        SECTION,
        ROW
    }
}
