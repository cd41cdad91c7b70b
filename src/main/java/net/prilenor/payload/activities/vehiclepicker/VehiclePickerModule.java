/*
 * Creates the picker's data source and presenter, a new instance per call, with the presenter
 * wrapping the given source.
 */
package net.prilenor.payload.activities.vehiclepicker;

public class VehiclePickerModule {

    public VehiclePickerPresenter providePresenter(VehicleDataSource dataSource) {
        return new VehiclePickerPresenterImpl(dataSource);
    }

    public VehicleDataSource provideDataSource() {
        return new VehicleDataSourceImpl();
    }
}
