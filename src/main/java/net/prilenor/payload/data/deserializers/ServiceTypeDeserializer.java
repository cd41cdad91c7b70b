/*
 * Reads the whole object as a tree and fills a ServiceType from it; a key that is missing or JSON
 * null leaves that property null.
 */
package net.prilenor.payload.data.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import net.prilenor.payload.data.gen.ServiceType;

/**
 * Reads a service type from the server's JSON: id and name, and the serviceFields,
 * eventSequence, destinationTypesLimitedToOrder and requireEventAttachments values, each kept as
 * its JSON text.
 */
public class ServiceTypeDeserializer extends JsonDeserializer<ServiceType> {

    @Override
    public ServiceType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = p.getCodec().readTree(p);
        ServiceType serviceType = new ServiceType();
        serviceType.setId(node.hasNonNull("id") ? node.get("id").asLong() : null);
        serviceType.setName(node.hasNonNull("name") ? node.get("name").asText() : null);
        // toString writes the nested value back as compact JSON, so an eventSequence of [1, 2] is
        // stored as the text [1,2], and a JSON string keeps its quotes.
        serviceType.setServiceFieldsJson(json(node, "serviceFields"));
        serviceType.setEventSequenceJson(json(node, "eventSequence"));
        serviceType.setDestinationTypesLimitedToOrderJson(json(node, "destinationTypesLimitedToOrder"));
        serviceType.setRequireEventAttachmentsJson(json(node, "requireEventAttachments"));
        return serviceType;
    }

    /**
     * Shared by the four values kept as text, so all of them treat absent and null keys the same
     * way.
     */
    private static String json(JsonNode node, String name) {
        return node.hasNonNull(name) ? node.get(name).toString() : null;
    }
}
