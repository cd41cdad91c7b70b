/*
 * Wraps the vehicles array of a vehicle-list reply and ignores any other field in the JSON.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Vehicle;

public class VehicleTransaction {


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetVehicles {
        public Vehicle[] vehicles;
    }
}
