/*
 * Maps the reply for fetching all service requests: the requests arrive with side arrays of the
 * documents, locations, companies and custom templates they reference, and any other JSON field is
 * ignored.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.CustomTemplate;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.ServiceRequest;

public class ServiceRequestTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAllServiceRequestsResponse {
        public ServiceRequest[] serviceRequests;
        public Document[] documents;
        public Location[] locations;
        public Company[] companies;
        public CustomTemplate[] customTemplates;
    }
}
