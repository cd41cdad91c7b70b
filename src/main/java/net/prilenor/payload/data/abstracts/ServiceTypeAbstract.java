/*
 * Turns a service type's stored JSON columns into collections. parseToSet backs the
 * destination-type and required-attachment sets, which are parsed once and then cached. The event
 * sequence map is parsed on every call, and getSupportedEventTypes uses it to list the events that
 * may follow a given event, defaulting to "stop". Custom fields are parsed by JsonFieldsParser.
 */
package net.prilenor.payload.data.abstracts;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.deserializers.ServiceTypeDeserializer;
import net.prilenor.payload.data.gen.ServiceType;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.data.transaction.JsonFieldsParser;
import net.prilenor.payload.util.Logger;

@JsonDeserialize(using = ServiceTypeDeserializer.class)
public abstract class ServiceTypeAbstract {
    private static final String TAG = ServiceTypeAbstract.class.getName();
    private List<String> mEventTypes = new ArrayList<>();
    private Map<String, List<String>> mSequenceMap;
    private Set<String> mDestinationTypesLimitToOrder;
    private Set<String> mRequireAttachmentEventSet;

    public abstract String getDestinationTypesLimitedToOrderJson();

    public abstract String getEventSequenceJson();

    public abstract String getRequireEventAttachmentsJson();

    public abstract String getServiceFieldsJson();

    /**
     * Null JSON gives an empty set, and unparsable JSON is logged and also gives an empty set, so
     * callers never receive null.
     */
    private Set<String> parseToSet(String json)
    {
        try {
            if(json != null){
                return PayLoadApp.getApi().getObjectMapper().readValue(json, new TypeReference<Set<String>>() {});
            }
            else{
                return new HashSet<>(1);
            }
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }

        return new HashSet<>();
    }

    public static void updateOrInsert(ServiceType[] serviceTypes) {
        PayLoadApp.getApi().getDaoSession().getServiceTypeDao().insertOrReplaceInTx(serviceTypes);
    }

    public Map<String, CustomField> getCustomFields() {
        return JsonFieldsParser.getFieldsMap(getServiceFieldsJson());
    }

    /**
     * Parsed on first use and cached for the life of the object.
     */
    public Set<String> getDestinationTypesLimitToOrder()
    {
        if(mDestinationTypesLimitToOrder == null) {
            mDestinationTypesLimitToOrder = parseToSet(getDestinationTypesLimitedToOrderJson());
        }

        return mDestinationTypesLimitToOrder;
    }

    /**
     * Re-parses on every call. On a parse error the exception is logged and the last successfully
     * parsed map is returned, or null if no parse has ever succeeded.
     */
    public Map<String, List<String>> getEventSequence() {
        try {
            mSequenceMap = PayLoadApp.getApi().getObjectMapper().readValue(getEventSequenceJson()
                    , new TypeReference<Map<String, List<String>>>() {});
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }

        return mSequenceMap;
    }

    public Set<String> getRequiredAttachmentEventSet() {
         if(mRequireAttachmentEventSet == null)
             mRequireAttachmentEventSet = parseToSet(getRequireEventAttachmentsJson());

         return mRequireAttachmentEventSet;
    }

    /**
     * Returns the follow-up list for the event from the sequence map, or ["stop"] when the event
     * is null or absent or its list is empty. With {"load":["unload"]}, "load" gives ["unload"]
     * and "arrive" gives ["stop"]. The returned list is the mEventTypes field itself, so the next
     * call clears it in place.
     */
    public List<String> getSupportedEventTypes(String event) {
        Map<String, List<String>> eventSequence =  getEventSequence();
        mEventTypes.clear();

        // if there is event sequence info for service type and
        // if the given event is in the list of sequences
        // then add the subsequence events.
        if( eventSequence != null && event != null && eventSequence.get(event) != null) {
            mEventTypes = eventSequence.get(event);
        }

        // if subsequence events is empty add the default event 'stop'.
        if( mEventTypes.isEmpty()) {
            mEventTypes.add("stop");
        }

        return mEventTypes;
    }
}
