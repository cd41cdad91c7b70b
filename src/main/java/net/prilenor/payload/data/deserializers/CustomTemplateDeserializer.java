package net.prilenor.payload.data.deserializers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import net.prilenor.payload.data.gen.CustomTemplate;

/**
 * Reads a custom template from the server's JSON: id, name, customTemplateType (stored as type) and
 * the fields array, which is kept as its JSON text in fieldsJson.
 */
public class CustomTemplateDeserializer extends JsonDeserializer<CustomTemplate> {

    @Override
    public CustomTemplate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = p.getCodec().readTree(p);
        CustomTemplate template = new CustomTemplate();
        template.setId(node.hasNonNull("id") ? node.get("id").asLong() : null);
        template.setName(node.hasNonNull("name") ? node.get("name").asText() : null);
        template.setType(node.hasNonNull("customTemplateType") ? node.get("customTemplateType").asText() : null);
        template.setFieldsJson(node.hasNonNull("fields") ? node.get("fields").toString() : null);
        return template;
    }
}
