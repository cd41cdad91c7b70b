package net.prilenor.payload.activities.locationpicker;

import d.b.b_2;
import d.b.d_2;

import g.a.a_2;

/**
 * Each get() builds a new presenter from the module, with a repository taken from the provider at
 * that moment.
 */
public final class LocationPickerModule_ProvidePresenterFactory implements b_2<LocationPresenter> {

    private final LocationPickerModule module;
    private final a_2<LocationDataSource> repositoryProvider;

    public LocationPickerModule_ProvidePresenterFactory(LocationPickerModule module, a_2<LocationDataSource> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LocationPresenter get() {
        return providePresenter(module, repositoryProvider.get());
    }

    public static LocationPickerModule_ProvidePresenterFactory create(LocationPickerModule module, a_2<LocationDataSource> repositoryProvider) {
        return new LocationPickerModule_ProvidePresenterFactory(module, repositoryProvider);
    }

    /**
     * The static form lets callers build a presenter without a factory instance. It uses the same
     * module method that get() uses.
     */
    public static LocationPresenter providePresenter(LocationPickerModule instance, LocationDataSource repository) {
        LocationPresenter presenter = instance.createPresenter(repository);
        d_2.d(presenter);
        return presenter;
    }
}
