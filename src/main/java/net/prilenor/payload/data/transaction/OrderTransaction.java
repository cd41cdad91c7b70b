/*
 * Holds the parsed reply for fetching all orders. Each order comes with side arrays of the users,
 * documents, locations, destinations, companies, custom templates and service types it refers to.
 * A one-field wrapper carries an error message.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.CustomTemplate;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.ServiceType;
import net.prilenor.payload.data.gen.User;

public class OrderTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAllOrdersResponse {
        public Order[] orders;
        public User[] users;
        public Document[] documents;
        public Location[] locations;
        public Destination[] destinations;
        public Company[] companies;
        public CustomTemplate[] customTemplates;
        public ServiceType[] serviceTypes;


    }
    /**
     * The only constructor takes the error text, so every instance built in code has its message
     * set.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetFriendlyError {
        public String error;

        public GetFriendlyError(String error) {
            this.error = error;
        }
    }
}
