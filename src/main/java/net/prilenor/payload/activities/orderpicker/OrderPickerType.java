/*
 * Selects which load the presenter runs: every order, or orders for one location and event type.
 */
package net.prilenor.payload.activities.orderpicker;

public enum OrderPickerType {
  ALL,
  WITH_LOCATION_AND_EVENT_TYPE
}
