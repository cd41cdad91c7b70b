/*
 * Gets the VehicleDownloader from the given factory and rejects a null result before returning it.
 */
package net.prilenor.payload.activities.vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VehicleDownloaderModule {
    public static VehicleDownloader provideVehicleDownloader(VehicleDownloaderFactory factory) {
        VehicleDownloader downloader = factory.createVehicleDownloader();
        // Throws NullPointerException if the factory returned null.
        Preconditions.checkNotNullFromProvides(downloader);
        return downloader;
    }
}
