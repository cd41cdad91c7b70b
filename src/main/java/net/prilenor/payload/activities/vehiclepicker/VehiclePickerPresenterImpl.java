package net.prilenor.payload.activities.vehiclepicker;

import java.util.List;

import k.l.b.a_2;

import net.prilenor.payload.data.gen.Vehicle;

public class VehiclePickerPresenterImpl implements VehiclePickerPresenter {
    private VehicleDataSource dataSource;

    private Vehicle selectedVehicle;

    private VehiclePickerView view;

    private k.k_2 subscription;

    VehiclePickerPresenterImpl(VehicleDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Every emitted list goes straight to the attached view. onError and onCompleted do nothing,
     * so a failed load leaves the shown list as it was.
     */
    private k.k_2 subscribeVehicles(k.d_2<List<Vehicle>> obs) {
        return obs
                .N(k.r.a_2.d())
                .x(a_2.b())
                .K(new k.e_2<List<Vehicle>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Vehicle> locations) {
                        // Requires attachView to have been called before the first emission.
                        view.showVehicles(locations);
                    }
                });
    }

    @Override
    public void attachView(VehiclePickerView view) {
        this.view = view;
    }

    @Override
    public void searchVehicles(String query, VehiclePickerType type) {
        // Only the latest search subscription is kept in this field.
        subscription = subscribeVehicles(dataSource.searchVehicles(query, type));
    }

    @Override
    public void selectVehicle(Vehicle vehicle) {
        this.selectedVehicle = vehicle;
        // A list pick always passes a null vehicle number; the activity then writes "vehicle_id".
        view.showSelection(vehicle, null);
    }

    @Override
    public void loadVehicles(VehiclePickerType type) {
        subscribeVehicles(dataSource.getVehicles(type));
    }
}
