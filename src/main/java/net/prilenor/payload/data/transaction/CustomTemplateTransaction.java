/*
 * Jackson response body holding an array of custom templates; unknown JSON properties are ignored
 * when reading.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.prilenor.payload.data.gen.CustomTemplate;

public class CustomTemplateTransaction {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetCustomTemplateResponse {
        public CustomTemplate[] customTemplates;
    }
}
