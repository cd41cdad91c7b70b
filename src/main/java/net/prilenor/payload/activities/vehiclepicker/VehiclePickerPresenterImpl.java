/*
 * Presenter that subscribes to the data source's observables, running the work on the io scheduler
 * and delivering each emitted list to the attached view on the main thread. Selection bypasses the
 * data source and goes straight back to the view as showSelection, with no typed number.
 */
package net.prilenor.payload.activities.vehiclepicker;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import net.prilenor.payload.data.gen.Vehicle;

public class VehiclePickerPresenterImpl implements VehiclePickerPresenter {
    private VehicleDataSource dataSource;

    private Vehicle selectedVehicle;

    private VehiclePickerView view;

    /**
     * Holds only the latest search subscription; loadVehicles does not store its own.
     */
    private rx.Subscription subscription;

    VehiclePickerPresenterImpl(VehicleDataSource dataSource) {
        this.dataSource = dataSource;
    }

    private rx.Subscription subscribeVehicles(rx.Observable<List<Vehicle>> obs) {
        return obs
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<List<Vehicle>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Vehicle> locations) {
                        // Requires attachView to have been called by the time the first list
                        // arrives.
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
        subscription = subscribeVehicles(dataSource.searchVehicles(query, type));
    }

    @Override
    public void selectVehicle(Vehicle vehicle) {
        this.selectedVehicle = vehicle;
        view.showSelection(vehicle, null);
    }

    @Override
    public void loadVehicles(VehiclePickerType type) {
        subscribeVehicles(dataSource.getVehicles(type));
    }
}
