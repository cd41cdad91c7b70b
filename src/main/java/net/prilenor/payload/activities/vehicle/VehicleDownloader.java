/*
 * Supplies vehicle lists as an Observable of GetVehicles transactions.
 */
package net.prilenor.payload.activities.vehicle;

import rx.Observable;

import net.prilenor.payload.data.transaction.VehicleTransaction;

public interface VehicleDownloader {
    Observable<VehicleTransaction.GetVehicles> downloadVehicles();
}
