/*
 * Builds the picker's presenter and data source; each call returns a new object, and the presenter
 * gets its repository from the caller.
 */
package net.prilenor.payload.activities.locationpicker;

public class LocationPickerModule {

    public LocationPresenter createPresenter(LocationDataSource repository) {
        return new LocationPickerPresenter(repository);
    }

    public LocationDataSource createRepository() {
        return new LocationDataSourceImpl();
    }
}
