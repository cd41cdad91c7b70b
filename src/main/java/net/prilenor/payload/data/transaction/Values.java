/*
 * A generic id and name pair read from JSON, with any other fields ignored.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Values {
    public String id;
    public String name;

}
