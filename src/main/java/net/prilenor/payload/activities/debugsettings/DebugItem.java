/*
 * Holds one row of the debug list: a label string, a value string and an ItemType. getTitle
 * returns the first constructor argument and getType returns the ItemType.
 */
package net.prilenor.payload.activities.debugsettings;

public class DebugItem {

    private String type;
    private String value;
    private ItemType title;

    public DebugItem(String type, String value, ItemType title) {
        this.title = title;
        this.type = type;
        this.value = value;
    }

    public String getTitle() {
        return type;
    }

    public ItemType getType() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public enum ItemType {
        TITLE,
        ITEM
    }
}
