/*
 * Defines the calls the picker screen makes into its presenter. attachView must come before any
 * results arrive, setCoordinates and setCompanyId shape the rows built after them, and
 * confirmSelection completes a pick that onLocationSelected answered with a warning.
 */
package net.prilenor.payload.activities.locationpicker;

import net.prilenor.payload.data.gen.Location;

public interface LocationPresenter {
    void setCoordinates(double latitude, double longitude);

    void setCompanyId(long companyId);

    void onLocationSelected(Location location, String sourceTag);

    void confirmSelection(String sourceTag);

    void loadLocations(long orderId, long companyId, Long scheduledLocationId, String eventType, String title, LocationSearchMode searchMode);

    void attachView(LocationPickerView delegate);

    void searchLocations(String text);
}
