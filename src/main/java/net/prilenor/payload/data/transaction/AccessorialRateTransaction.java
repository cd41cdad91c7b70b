/*
 * Jackson response body holding a list of accessorial rates; any JSON property not declared here
 * is ignored when reading.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.data.gen.Rate;

public class AccessorialRateTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAccessorialRates {
        public List<Rate> rates;
    }
}
