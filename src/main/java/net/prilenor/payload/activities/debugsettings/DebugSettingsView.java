/*
 * Callback through which the presenter hands over the complete list of rows to display.
 */
package net.prilenor.payload.activities.debugsettings;

import java.util.List;

public interface DebugSettingsView {
    void showItems(List<DebugItem> items);
}
