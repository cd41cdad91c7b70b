/*
 * Presenter contract the picker screen calls to load, search and select vehicles; results return
 * through the attached VehiclePickerView.
 */
package net.prilenor.payload.activities.vehiclepicker;

import net.prilenor.payload.data.gen.Vehicle;

public interface VehiclePickerPresenter {

    void attachView(VehiclePickerView view);

    void searchVehicles(String query, VehiclePickerType type);

    void selectVehicle(Vehicle vehicle);

    void loadVehicles(VehiclePickerType type);
}
