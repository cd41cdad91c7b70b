/*
 * Jackson response body holding an array of companies; properties not declared here are ignored
 * during deserialization.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.Company;

public class CompanyTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetCompanies {
        public Company[] companies;
    }
}
