/*
 * Request and response bodies for events. The create and patch requests each copy their values
 * from a local Event in their constructor. The create request also sends location, type, uuid and
 * the formatted recorded time. The patch request sends only description, documents, location,
 * template and field maps. Two empty classes act as typed signals with no data.
 */
package net.prilenor.payload.data.transaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.util.Utils2;

public class EventTransaction {
    /**
     * Empty class, used only as a type-level signal.
     */
    public static class FinishUploadEvents { }

    public static class SuggestedEventCreated  { }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetEventsResponse {
        public Event[] events;
        public FieldTicket[] fieldTickets;
        public User[] users;
        public Document[] documents;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetBatchEventsResponse {
        public Event[] events;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PatchEventsRequest {
        public String description;
        public List<Long> documentIds;
        public Long locationId;
        /**
         * The 0 default is always replaced in the only constructor by the event's template id.
         */
        public long customTemplateId = 0;
        public Map<String, String> customFieldValues;
        public Map<String, String> measurementFieldValues;
        public Map<String, String> measurementFieldValueSources;

        /**
         * The create request also sends coordinates, event type, uuid and recorded time; this
         * patch request leaves them out, so none of those can be changed through it.
         */
        public PatchEventsRequest(Event event) {
            description = event.getDescription();
            documentIds = event.getDocumentIds();
            locationId = event.getLocationId();
            customTemplateId = event.getCustomTemplateId();
            customFieldValues = event.getEventFieldValuesMap();
            measurementFieldValues = event.getMeasurementFieldValuesMap();
            measurementFieldValueSources = event.getMeasurementFieldValueSourcesMap();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateEventsRequest {
        public String description;
        public String lat;
        public String lng;
        /**
         * The "issue" default is always replaced in the only constructor by event.getEventType().
         */
        public String eventType = "issue";
        public List<Long> documentIds;
        public Long locationId;
        public String eventUuid;
        public String recordedAt;
        public long customTemplateId = 0;
        public Map<String, String> customFieldValues;
        public Map<String, String> measurementFieldValues;
        public Map<String, String> measurementFieldValueSources;

        public CreateEventsRequest(Event event) {
            description = event.getDescription();
            lat = event.getLat();
            lng = event.getLng();
            eventType = event.getEventType();
            documentIds = event.getDocumentIds();
            locationId = event.getLocationId();
            eventUuid = event.getEventUuid();
            // The recorded time is sent as a string formatted by Utils2.formatIsoDate rather than
            // as a date object.
            recordedAt = Utils2.formatIsoDate(event.getRecordedAt());
            customFieldValues = event.getEventFieldValuesMap();
            customTemplateId = event.getCustomTemplateId();
            measurementFieldValues = event.getMeasurementFieldValuesMap();
            measurementFieldValueSources = event.getMeasurementFieldValueSourcesMap();
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CreateEventResponse {
        public Event event;
    }
}
