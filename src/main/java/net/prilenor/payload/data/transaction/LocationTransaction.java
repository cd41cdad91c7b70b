/*
 * Jackson response bodies for locations, one carrying only locations and the other also carrying
 * their related documents as a separate array; unknown properties are ignored.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;

public class LocationTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetLocationsWithDocuments {
        public Location[] locations;
        public Document[] documents;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetLocations {
        public Location[] locations;
    }
}
