/*
 * Callbacks the presenter uses to show vehicle lists and to return a selection.
 */
package net.prilenor.payload.activities.vehiclepicker;

import java.util.List;

import net.prilenor.payload.data.gen.Vehicle;

public interface VehiclePickerView {
    void showVehicles(List<Vehicle> list);

    void showSelection(Vehicle vehicle, String vehicleNumber);
}
