package net.prilenor.payload.activities.vehicle;

import d.b.b_2;
import d.b.d_2;

public final class VehicleDownloaderModule implements b_2<VehicleDownloader> {
    /**
     * Static provider: each call builds a fresh downloader through the given factory.
     */
    public static VehicleDownloader provideVehicleDownloader(VehicleDownloaderFactory factory) {
        VehicleDownloader downloader = factory.createVehicleDownloader();
        d_2.d(downloader);
        return downloader;
    }
}
