/*
 * Response bodies for available rates. Each entry is a Rate with an added list of the event types
 * it applies to, and undeclared JSON keys are ignored when reading.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import net.prilenor.payload.data.gen.Rate;

public class AvailableRateTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAvailableRates {
        public List<RateResponse> rates;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RateResponse extends Rate {
        public List<String> eventTypes;
    }
}
