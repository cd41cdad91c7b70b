/*
 * Produces the default VehicleDownloader, creating a new instance on each call.
 */
package net.prilenor.payload.activities.vehicle;

public class VehicleDownloaderFactory {
    public VehicleDownloader createVehicleDownloader() {
        return new DefaultVehicleDownloader();
    }
}
