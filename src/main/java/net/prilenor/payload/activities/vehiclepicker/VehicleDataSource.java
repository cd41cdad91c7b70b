/*
 * Contract supplying vehicle lists as observables: every vehicle of a picker type, or those
 * matching a query.
 */
package net.prilenor.payload.activities.vehiclepicker;

import java.util.List;

import net.prilenor.payload.data.gen.Vehicle;

public interface VehicleDataSource {
    rx.Observable<List<Vehicle>> getVehicles(VehiclePickerType type);
    rx.Observable<List<Vehicle>> searchVehicles(String query, VehiclePickerType type);
}
