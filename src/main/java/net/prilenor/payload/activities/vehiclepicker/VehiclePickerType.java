/*
 * Picker kinds, truck or trailer; toString yields Truck or Trailer instead of the constant name.
 */
package net.prilenor.payload.activities.vehiclepicker;

public enum VehiclePickerType {
    TRUCK_VEHICLE_PICKER {
        @Override
        public String toString(){
            return "Truck";
        }
    },

    TRAILER_VEHICLE_PICKER {
        @Override
        public String toString(){
            return "Trailer";
        }
    }
}
