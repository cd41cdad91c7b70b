/*
 * Implements the vehicle data contract by passing each request, unchanged, to the static loaders
 * on VehicleAbstract, which build the observables; this class keeps no state of its own.
 */
package net.prilenor.payload.activities.vehiclepicker;

import java.util.List;

import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.gen.Vehicle;

public class VehicleDataSourceImpl implements VehicleDataSource {

    @Override
    public rx.Observable<List<Vehicle>> getVehicles(VehiclePickerType type) {
        return VehicleAbstract.observableVehicles(type);
    }

    @Override
    public rx.Observable<List<Vehicle>> searchVehicles(String query, VehiclePickerType type) {

        return VehicleAbstract.searchVehicle(query, type);
    }
}
