/*
 * Wraps the wasteCodes array of a waste-code reply and ignores any other field in the JSON.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.WasteCode;

public class WasteCodeTransaction {


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetWasteCodes {
        public WasteCode[] wasteCodes;
    }
}
