/*
 * Builds the rows for the debug settings screen: an "Active Tweaks" header followed by one ITEM
 * row per config value worth showing. buildItems reads each AppConfig entry. It adds OCR only when
 * it is true and each numeric setting only when it is not -1. loadItems puts the header first,
 * appends those rows and pushes the list to the attached view.
 */
package net.prilenor.payload.activities.debugsettings;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.util.AppConfig;

public class DebugSettingsPresenterImpl implements DebugSettingsPresenter {
    DebugSettingsView view;

    private List<DebugItem> buildItems() {
        List<DebugItem> items = new ArrayList<>();

        // The raw value is cast and unboxed; a null throws NullPointerException and a non-Boolean
        // value throws ClassCastException.
        if((Boolean) AppConfig.getOcrEnabled().get()) {
            items.add(new DebugItem("Enable OCR", "true", DebugItem.ItemType.ITEM));
        }

        // -1 means the value is not set; any other number, 0 included, gets a row showing it as
        // decimal text.
        long appUpdateDelayedInterval = (Long) AppConfig.getAppUpdateDelayedInterval().get();
        if(appUpdateDelayedInterval != -1) {
            items.add(new DebugItem("App Update Delayed Interval", String.valueOf(appUpdateDelayedInterval), DebugItem.ItemType.ITEM));
        }

        long closeTicketInterval = (Long) AppConfig.getCloseTicketInterval().get();
        if(closeTicketInterval != -1) {
            items.add(new DebugItem("Close Ticket Interval", String.valueOf(closeTicketInterval), DebugItem.ItemType.ITEM));
        }

        long coordinateCollectionInterval = (Long) AppConfig.getCoordinateCollectionInterval().get();
        if(coordinateCollectionInterval != -1) {
            items.add(new DebugItem("Coordinate Collection Interval", String.valueOf(coordinateCollectionInterval), DebugItem.ItemType.ITEM));
        }

        long coordinateCollectionDistance = (Long) AppConfig.getCoordinateCollectionDistance().get();
        if(coordinateCollectionDistance != -1) {
            items.add(new DebugItem("Coordinate Collection Distance", String.valueOf(coordinateCollectionDistance), DebugItem.ItemType.ITEM));
        }

        long coordinateUploadBatchSize = (Long) AppConfig.getCoordinateUploadBatchSize().get();
        if(coordinateUploadBatchSize != -1) {
            items.add(new DebugItem("Coordinate Upload Batch Size", String.valueOf(coordinateUploadBatchSize), DebugItem.ItemType.ITEM));
        }

        // This entry is read as Integer and widened to long, so its -1 check behaves like the
        // others.
        long geofenceTriggerDelay = (Integer) AppConfig.getGeofenceTriggerDelay().get();
        if(geofenceTriggerDelay != -1) {
            items.add(new DebugItem("Geofence Trigger Delay", String.valueOf(geofenceTriggerDelay), DebugItem.ItemType.ITEM));
        }

        long geofenceRadius = (Long) AppConfig.getGeofenceRadius().get();
        if(geofenceRadius != -1) {
            items.add(new DebugItem("Geofence Radius", String.valueOf(geofenceRadius), DebugItem.ItemType.ITEM));
        }

        return items;
    }

    @Override
    public void attachView(DebugSettingsView view) {
        this.view = view;
    }

    @Override
    public void loadItems() {
        // The header's value is empty because the title row layout shows only the label.
        DebugItem title = new DebugItem("Active Tweaks", "", DebugItem.ItemType.TITLE);
        List<DebugItem> items = new ArrayList<>();
        items.add(title);
        items.addAll(buildItems());
        // view must have been set by attachView first, or this throws NullPointerException.
        view.showItems(items);
    }
}
