package net.prilenor.payload.activities.locationpicker;

import d.a_2;

/**
 * Writes the presenter straight into the activity's field, so that field must not be private.
 */
public final class LocationPickerActivity_MembersInjector implements a_2<LocationPickerActivity> {

    public static void injectPresenter(LocationPickerActivity instance, LocationPresenter presenter) {
        instance.presenter = presenter;
    }
}
