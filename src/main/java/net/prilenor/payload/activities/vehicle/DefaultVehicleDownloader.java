/*
 * Implements VehicleDownloader by handing the call straight to VehicleAbstract.downloadVehicles
 * and returning its Observable unchanged.
 */
package net.prilenor.payload.activities.vehicle;

import rx.Observable;

import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.transaction.VehicleTransaction;

public class DefaultVehicleDownloader implements VehicleDownloader {
    @Override
    public Observable<VehicleTransaction.GetVehicles> downloadVehicles() {
        return VehicleAbstract.downloadVehicles();
    }
}
