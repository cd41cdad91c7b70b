/*
 * Sets the presenter field on a LocationPickerActivity directly, so that field must be visible at
 * package level for this assignment to compile.
 */
package net.prilenor.payload.activities.locationpicker;

import dagger.MembersInjector;

public final class LocationPickerActivity_MembersInjector {

    public static void injectPresenter(LocationPickerActivity instance, LocationPresenter presenter) {
        instance.presenter = presenter;
    }
}
