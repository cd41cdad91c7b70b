/*
 * Supplies a LocationDataSource by calling LocationPickerModule.createRepository and rejecting a
 * null result.
 */
package net.prilenor.payload.activities.locationpicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationPickerModule_ProvideRepositoryFactory implements Factory<LocationDataSource> {

    private final LocationPickerModule module;

    public LocationPickerModule_ProvideRepositoryFactory(LocationPickerModule module) {
        this.module = module;
    }

    @Override
    public LocationDataSource get() {
        // Routes through the static method so the instance path and the static path share the same
        // null check.
        return provideRepository(module);
    }

    public static LocationPickerModule_ProvideRepositoryFactory create(LocationPickerModule module) {
        return new LocationPickerModule_ProvideRepositoryFactory(module);
    }

    public static LocationDataSource provideRepository(LocationPickerModule instance) {
        LocationDataSource repository = instance.createRepository();
        // Throws NullPointerException when the module returns null.
        Preconditions.checkNotNullFromProvides(repository);
        return repository;
    }
}
