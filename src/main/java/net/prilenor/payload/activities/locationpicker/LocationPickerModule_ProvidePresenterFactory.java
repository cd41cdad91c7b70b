/*
 * Supplies a LocationPresenter by taking a data source from its provider and passing it to
 * LocationPickerModule.createPresenter.
 */
package net.prilenor.payload.activities.locationpicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationPickerModule_ProvidePresenterFactory implements Factory<LocationPresenter> {

    private final LocationPickerModule module;
    private final Provider<LocationDataSource> repositoryProvider;

    public LocationPickerModule_ProvidePresenterFactory(LocationPickerModule module, Provider<LocationDataSource> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LocationPresenter get() {
        // Asks the provider for a repository on every call, and the module builds a new presenter
        // each time.
        return providePresenter(module, repositoryProvider.get());
    }

    public static LocationPickerModule_ProvidePresenterFactory create(LocationPickerModule module, Provider<LocationDataSource> repositoryProvider) {
        return new LocationPickerModule_ProvidePresenterFactory(module, repositoryProvider);
    }

    public static LocationPresenter providePresenter(LocationPickerModule instance, LocationDataSource repository) {
        LocationPresenter presenter = instance.createPresenter(repository);
        // Throws NullPointerException if the module returns null instead of a presenter.
        Preconditions.checkNotNullFromProvides(presenter);
        return presenter;
    }
}
