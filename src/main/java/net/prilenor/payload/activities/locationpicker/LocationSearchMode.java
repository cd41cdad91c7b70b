/*
 * Chooses how the picker loads when there is no order; the presenter's loadLocations acts only on
 * LOCATIONS_WITH_EVENT_TYPE.
 */
package net.prilenor.payload.activities.locationpicker;

public enum LocationSearchMode {
    LOCATIONS_WITH_EVENT_TYPE,
    LOCATIONS_WITH_ORDER,
    LOCATIONS_WITH_EVENT_AND_ORDER
}
