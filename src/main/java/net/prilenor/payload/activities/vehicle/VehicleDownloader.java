package net.prilenor.payload.activities.vehicle;

import k.d_2;

import net.prilenor.payload.data.transaction.VehicleTransaction;

public interface VehicleDownloader {
    /**
     * Implementations return the vehicle download result; the default one delegates to
     * VehicleAbstract.
     */
    d_2<VehicleTransaction.GetVehicles> downloadVehicles();
}
