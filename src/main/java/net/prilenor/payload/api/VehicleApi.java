/*
 * Fetches vehicles sorted by vehicle number ascending and refreshes the local copy, deleting stale
 * vehicles before upserting the returned ones.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.transaction.VehicleTransaction.GetVehicles;

public class VehicleApi {
    /**
     * The service is looked up once, when the class is first loaded, so the app's API must be
     * ready before anything here runs.
     */
    private static final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    public static Observable<GetVehicles> fetchVehicles() {
        return api.getVehicles("vehicleNumber", "asc", "999").map(new VehicleSyncMapper());
    }

    private static class VehicleSyncMapper implements Func1 {
        @Override
        public Object call(Object o) {
            GetVehicles response = (GetVehicles) o;
            return saveVehicles(response);
        }

        public GetVehicles saveVehicles(GetVehicles response) {
            VehicleAbstract.deleteStale(response.vehicles);
            VehicleAbstract.updateOrInsert(response.vehicles);
            return response;
        }
    }
}
