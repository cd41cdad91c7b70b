/*
 * Wraps a vehicle as an id plus a vehicle number, built from a stored Vehicle, a trailer
 * association, an Intent or raw values. It also converts lists of these to and from a set of
 * "number;id" strings for storage. The number may be missing and is then looked up by id on first
 * request; the id may be missing when the number was typed by hand.
 */
package net.prilenor.payload.activities.vehiclepicker.reference;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociation;
import net.prilenor.payload.data.gen.Vehicle;
import net.prilenor.payload.util.Utils2;

public class Vehicle2 {
    private final Long vehicleId;
    private String vehicleNumber;

    public Vehicle2(Vehicle vehicle) {
        this.vehicleId = vehicle.getId();
        this.vehicleNumber = vehicle.getVehicleNumber();
    }

    public Vehicle2(
            FieldTicketTrailerAssociation association) {
        this.vehicleId = association.getVehicleId();
        this.vehicleNumber = association.getVehicleNumber();
    }

    /**
     * A positive "vehicle_id" extra loads the stored vehicle and copies its id and number. A
     * missing extra reads as 0, so the id stays null and the number comes from the "vehicleNumber"
     * extra, the key VehicleManualEntryActivity puts in its result.
     */
    public Vehicle2(Intent intent) {
        Long id = intent.getLongExtra("vehicle_id", 0L);
        if (id > 0) {
            Vehicle vehicle = VehicleAbstract.getVehicleById(id);
            this.vehicleId = vehicle.getId();
            this.vehicleNumber = vehicle.getVehicleNumber();
        } else {
            this.vehicleId = null;
            this.vehicleNumber = intent.getStringExtra("vehicleNumber");
        }
    }

    // Parses a key of the form "number;id" as written by toKey()
    public static Vehicle2 fromString(String key) {
        if (key == null) {
            return null;
        }

        // Example: "AB12;42" gives number "AB12" and id 42, and "AB12;null" gives a null id.
        // "AB12", or a key with a second ";", gives a null id and keeps only the text before the
        // first ";".
        String[] values = key.split(";");
        Long id =
            values.length != 2 ? null : values[1].equals("null") ? null : Utils2.parseLongOrNull(values[1]);
        return new Vehicle2(id, values[0]);
    }

    public static List<Vehicle2> fromStrings(Set<String> strings) {
        List<Vehicle2> vehicles = new ArrayList<>();
        for (String s : strings) {
            vehicles.add(fromString(s));
        }
        return vehicles;
    }

    public static Set<String> toKeys(List<Vehicle2> vehicles) {
        Set<String> strings = new HashSet<>();
        for (Vehicle2 v : vehicles) {
            strings.add(v.toKey());
        }
        return strings;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public String getVehicleNumber() {
        // Fills in a missing number from the stored vehicle on first call and keeps it; if no
        // vehicle is found the result stays null.
        if (vehicleNumber == null && vehicleId != null) {
            Vehicle vehicle = VehicleAbstract.getVehicleById(vehicleId);
            if (vehicle != null) {
                vehicleNumber = vehicle.getVehicleNumber();
            }
        }
        return vehicleNumber;
    }

    public String toKey() {
        return vehicleNumber + ";" + vehicleId;
    }

    public Vehicle2(Long id, String vehicleNumber) {
        this.vehicleId = id;
        this.vehicleNumber = vehicleNumber;
    }
}
