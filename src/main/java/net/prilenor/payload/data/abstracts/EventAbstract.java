/*
 * Stores, queries and interprets delivery-tracking events as the shared base of the generated
 * Event entity, using the greenDAO event and document tables. Static factories build events,
 * insert them at once and then stamp type, status and field ticket; static queries pick events by
 * field ticket, type and status strings such as "editing", "ready for delivery", "suggested" and
 * "deleted". Ids below zero are treated as device-only rows and ids above zero as uploaded rows,
 * so upload and sync code splits on the sign of the id. A field ticket can be matched by its
 * server id or its local id, which is why several queries OR both. Measurement values, their
 * sources and custom field values live as JSON strings and are parsed into maps or objects on each
 * read.
 */
package net.prilenor.payload.data.abstracts;

import android.content.res.Resources;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import app.analytics.ActionTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.action.DeliverEventActivity;
import net.prilenor.payload.activities.events.action.PickupEventActivity;
import net.prilenor.payload.activities.events.action.locationselector.LocationSelectorActivity;
import net.prilenor.payload.activities.events.action.onsite.OnsiteEventActivity;
import net.prilenor.payload.activities.events.checkin.CheckinEventActivity;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.activities.events.state.StopEventActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.DocumentDao;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.EventDao;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.Ticket;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;
import net.prilenor.payload.util.offduty.OffDuty;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Unknown JSON properties are skipped when Jackson fills a subclass from server data, so new
 * server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EventAbstract {

    /**
     * Logging tag, the fully qualified class name.
     */
    private static final String TAG = EventAbstract.class.getName();

    public long[] documentIds;
    /**
     * Accessors supplied by the generated entity; the static helpers cast to Event, which is the
     * concrete subclass they work with.
     */
    public abstract Long getId();

    public abstract Long getFieldTicketId();

    public abstract void setFieldTicketId(Long id);

    public abstract void setMeasurementFieldValuesJson(String measurementFieldValuesJson);

    public abstract void setMeasurementFieldValueSourcesJson(String measurementFieldValueSourcesJson);

    /**
     * Writes the entity's current fields to its row; the factories call it after their setters so
     * the changes are stored.
     */
    public abstract void update();

    public abstract String getEventType();

    public abstract String getMeasurementFieldValuesJson();
    public abstract String getMeasurementFieldValueSourcesJson();
    public abstract FieldTicket getFieldTicket();
    public abstract Date getCreatedAt();
    public abstract Date getRecordedAt();
    public abstract String getStatus();
    public abstract User getCreator();
    /**
     * Count of pending local edits; above zero means the row has changes not yet sent, which sync
     * and upload queries test with gt(0).
     */
    public abstract int getUpdatedFields();
    public abstract String getLat();
    public abstract String getLng();
    public abstract List<Document> getDocumentList();
    /**
     * Drops the cached document list so the next getDocumentList reads the table again;
     * deleteDocuments and setDocumentsAndClean rely on this.
     */
    public abstract void resetDocumentList();
    public abstract Location getLocation();
    public abstract void setCustomFieldValues(String value);
    public abstract String getCustomFieldValues();
    public abstract Long getLocalId();
    public abstract void setCustomTemplateId(long i);


    /**
     * Sets the field ticket id a second time after createAuditEvent and saves again, so the passed
     * id replaces any id chosen by setFieldTicket(long) inside createAuditEvent. The analytics
     * dispatch happens only after the row is stored.
     */
    public static Event createStartEvent(long fieldTicketId) {
        Logger.debug(TAG, "Creating start event in DB");
        EventAbstract start = createAuditEvent("start", fieldTicketId);
        start.setFieldTicketId(fieldTicketId);
        start.update();
        ActionTracker.dispatch(ActionTracker.Action.CREATE_EVENT, start);
        return (Event) start;
    }

    /**
     * Unlike createStartEvent, the field ticket id is left as createAuditEvent set it, including
     * any replacement made by setFieldTicket(long).
     */
    public static Event createStopEvent(long fieldTicketId) {
        Logger.debug(TAG, "Creating stop event in DB");
        EventAbstract stop = createAuditEvent("stop", fieldTicketId);
        ActionTracker.dispatch(ActionTracker.Action.CREATE_EVENT, stop);
        return (Event) stop;
    }

    /**
     * Builds on createTempEvent, whose row already exists, and marks it "ready for delivery" so
     * loadAllLocalEvents picks it up for upload. setFieldTicket(long) then looks up an in-progress
     * ticket using the same number and overrides the id only if it finds one; update() persists
     * the result.
     */
    private static Event createAuditEvent(String type, long fieldTicketId) {
        Event e = createTempEvent(fieldTicketId);
        e.setStatus("ready for delivery");
        e.setEventType(type);
        e.setFieldTicketId(fieldTicketId);
        e.setFieldTicket(fieldTicketId);
        e.update();

        return e;
    }

    // creates a temporary event that needs to be edited or submitted
    public static Event createTempEvent(long fieldTicketId) {
        // The same generated value serves as primary id and local id, so loadWithLocal finds the
        // event through either column.
        long id = Utils2.generateUniqueId();
        Event event = new Event(id);
        event.setLocalId(id);
        event.setCreatorId(Utils2.getAuthUserId());
        event.setCreatedAt(new Date());
        event.setRecordedAt(new Date());
        event.setEventUuid(UUID.randomUUID().toString());
        event.setCustomTemplateIdFromTemplate();
        // Tries the ticket by server id first, then by local id; if neither resolves, the event is
        // stored with no field ticket set.
        FieldTicket fieldTicket = FieldTicketAbstract.load(fieldTicketId);
        if (fieldTicket == null) {
            fieldTicket = FieldTicketAbstract.loadWithLocal(fieldTicketId);
        }

        if (fieldTicket != null) {
            event.setFieldTicket(fieldTicket);
            event.setFieldTicketId(fieldTicket.getId());
        }

        event.setTransactionUuid(UUID.randomUUID().toString());

        // The row is inserted before any editing, so later changes must go through update() or
        // updateOrInsert.
        insertNew(event);
        return event;
    }

    /**
     * Delete all events marked as being edited.
     *
     * @return count of database rows that been deleted.
     */
    public static int deleteEditing() {
        // Loads matching rows first so the count can be returned, then deletes them in one
        // transaction; an empty result skips the delete.
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder builder = eventDao.queryBuilder()
                .where(EventDao.Properties.Status.eq("editing"));
        List<Event> list = builder.list();
        int numberDeleted = list.size();
        if (numberDeleted > 0) {
            eventDao.deleteInTx(list);
        }
        return numberDeleted;
    }

    public static void deleteEvents(List<Event> localEvents) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        eventDao.deleteInTx(localEvents);
    }

    /**
     * Runs deleteEditing on the RxJava io scheduler and returns at once. A GetEventsResponse is
     * posted only when at least one row was removed, so listeners refresh only after a real
     * change.
     */
    public static void deleteTempEvents() {
        rx.Observable.just(null)
                .map(stop -> {
                    if (deleteEditing() > 0) {
                        LoggerProvider.getInstance().post(new EventTransaction.GetEventsResponse());
                    }
                    return null;
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Editable while the ticket has no stop event outside "editing"; an event without a field
     * ticket id is always editable. Example: one stop event with status null makes
     * getStopEventForFieldTicket non-empty, so this returns false.
     */
    public boolean canBeEditable() {
        Long ftId = getFieldTicketId();

        if (ftId != null) {
            List<Event> stopEvents = EventAbstract.getStopEventForFieldTicket(ftId);
            return stopEvents.isEmpty();
        }

        return true;
    }

    /**
     * Local ready events come first, then edited uploaded events. The id ranges (below zero, above
     * zero) do not overlap, so no event appears twice. Local stop events are included; edited stop
     * events are not.
     */
    public static List<Event> eventsToUpload() {
        List<Event> localEvents = new ArrayList<>();
        localEvents.addAll(loadAllLocalEvents());
        localEvents.addAll(loadAllEditedNonStopEvents());
        return localEvents;
    }

    /**
     * Keeps server events that are new to the table. For an existing row it copies the stored
     * local id onto the server copy so a replace keeps it, and keeps the copy only when the stored
     * row has no pending edits. Example: stored updatedFields is 2, so the server copy is dropped
     * and the unsent edits survive.
     */
    private static List<Event> filterEventsToUpdateInsert(Event[] events) {
        List<Event> eventsToSync = new ArrayList<Event>(events.length);
        for (Event serverEvent: events) {
            Event eventInDb = load(serverEvent.getId());
            if (eventInDb == null) {
                eventsToSync.add(serverEvent);
            } else {
                serverEvent.setLocalId(eventInDb.getLocalId());
                // only add edits if there are not updates yet
                if (eventInDb.getUpdatedFields() == 0) {
                    eventsToSync.add(serverEvent);
                }
            }
        }
        return eventsToSync;
    }

    public static List<Event> getAllConfirmedForFieldTicket(FieldTicket ticket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();

        // Both conditions passed to where() are ANDed: status must be "ready for delivery" or
        // null, and the ticket must match.
        WhereCondition serverCondition = EventDao.Properties.FieldTicketId.eq(ticket.getId());
        WhereCondition readyForDeliveryCondition = qb.or(
                EventDao.Properties.Status.eq("ready for delivery"),
                EventDao.Properties.Status.isNull());

        WhereCondition fieldTicketCondition = serverCondition;

        // The local id is ORed in only when the ticket has both ids; otherwise only the server id
        // is matched. Results are ordered by recorded time, oldest first.
        if (ticket.getLocalId() != null && ticket.getId() != null) {
            WhereCondition localCondition = EventDao.Properties.FieldTicketId.eq(ticket.getLocalId());
            fieldTicketCondition = qb.or(serverCondition, localCondition);
        }

        qb.where(readyForDeliveryCondition, fieldTicketCondition);
        qb.orderAsc(EventDao.Properties.RecordedAt);

        return qb.list();
    }


    /**
     * No status filter here, so editing, suggested and deleted events are all returned, matched on
     * server id or also local id when one is set.
     */
    public static List<Event> getAllForFieldTicket(FieldTicket fieldTicket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();

        WhereCondition serverCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getId());

        if (fieldTicket.getLocalId() != null) {
            WhereCondition localCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getLocalId());
            WhereCondition conditions;
            conditions = qb.or(serverCondition, localCondition);
            qb.where(conditions);
        } else {
            qb.where(serverCondition);
        }

        qb.orderAsc(EventDao.Properties.RecordedAt);

        return qb.list();
    }

    /**
     * Matches only the ticket's server id and applies no ordering, so rows come back in the
     * table's default order.
     */
    public static List<Event> getAllSuggestedForFieldTicket(FieldTicket fieldTicket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();

        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getId());
        WhereCondition eventCondition = EventDao.Properties.Status.eq("suggested");

        qb.where(fieldTicketCondition, eventCondition);

        return qb.list();
    }

    /**
     * The first reset makes the list reflect the table rather than a stale cache; the second drops
     * the cached entries that were just deleted.
     */
    public void deleteDocuments() {
        resetDocumentList();
        List<Document> documents = getDocumentList();

        for (Document doc : documents) {
            doc.deleteComplete();
        }

        // force it to reset collection
        resetDocumentList();
    }

    /**
     * notEq("stop") is a SQL comparison, so rows whose event type is null are excluded as well as
     * stop rows. Matches only the ticket's server id, ordered by creation time.
     */
    public static List<Event> getEditedNonStopEventsForFieldTicket(FieldTicket ticket) {
        WhereCondition updatedFieldsCondition = EventDao.Properties.UpdatedFields.gt(0);
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(ticket.getId());
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.notEq("stop");

        return combinedEventQueryBuilderOrderByCreated(
                updatedFieldsCondition,
                fieldTicketCondition,
                eventTypeCondition
        );
    }

    /**
     * Expects getOrder() to resolve an order. Returns text for the first billable measurement
     * field that has a value, or an empty string. The unit is itself read from the values map
     * under the key getUnit() returns. Example: values {"w":"12","u":"t"}, field name "w", unit
     * key "u", gives label ": 12 " plus superscript "t".
     */
    public CharSequence getBillableAndUnit() {
        Order order = getOrder();
        List<CustomField> measurementFields = order.getMeasurementFields(getEventType());
        Map<String, String> measurementFieldValuesMap = getMeasurementFieldValuesMap();
        CharSequence billableAndUnit = "";
        for (CustomField field: measurementFields) {
            String value = measurementFieldValuesMap.get(field.name);
            if (field.isBillable() && value != null) {
                if (field.hasUnit()) {
                    String unit = measurementFieldValuesMap.get(field.getUnit());
                    CharSequence superscriptUnit = Utils2.toSuperscriptHtml(unit);
                    billableAndUnit = TextUtils.concat(field.label, ": ", value, " ", superscriptUnit);
                } else {
                    billableAndUnit = TextUtils.concat(field.label, ": ", value);
                }
                break;
            }
        }
        return billableAndUnit;
    }

    /**
     * Reads documents from the table by this event's id instead of the cached relation list.
     */
    public List<Long> getDocumentIds() {
        DocumentDao documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        WhereCondition eventIdCondition = DocumentDao.Properties.EventId.eq(getId());
        QueryBuilder qb = documentDao.queryBuilder();
        qb.where(eventIdCondition);
        List<Document> fax = qb.list();
        List<Long> faxIds = new ArrayList<>(fax.size());
        for (Document f: fax) {
            faxIds.add(f.getId());
        }
        return faxIds;
    }

    public List<Document> getDocumentListToUpload() {
        return DocumentAbstract.getLocalDocumentsForEvent(getId());
    }

    /**
     * A plain notEq("deleted") would drop rows whose status is null under SQL comparison, so the
     * isNull branch keeps them.
     */
    public static List<Event> getEventsForTicket(long fieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicketId);
        WhereCondition statusUnknownCondition = EventDao.Properties.Status.isNull();
        qb.where(fieldTicketCondition,
                qb.or(
                        EventDao.Properties.Status.notEq("deleted"),
                        statusUnknownCondition
                )
        );

        qb.orderAsc(EventDao.Properties.RecordedAt);
        return qb.list();
    }

    /**
     * Same status rule as the single-id overload, with the ticket matched on either its local or
     * its server id.
     */
    public static List<Event> getEventsForTicket(long fieldTicketLocalId, long fieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        WhereCondition localFieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicketLocalId);
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicketId);
        WhereCondition statusUnknownCondition = EventDao.Properties.Status.isNull();
        qb.where(qb.or(localFieldTicketCondition, fieldTicketCondition),
                qb.or(
                        EventDao.Properties.Status.notEq("deleted"),
                        statusUnknownCondition
                )
        );

        qb.orderAsc(EventDao.Properties.RecordedAt);
        return qb.list();
    }

    /**
     * Takes start and end dates from the custom field JSON parsed by getOnDuty; the map is empty
     * when that JSON is absent.
     */
    public Map<String, String> getEventFieldValuesMap() {
        OffDuty offDuty = getOnDuty();
        Map<String, String> values = new HashMap<>();
        if (offDuty != null) {
            values.put("startDate", offDuty.getStartDate());
            values.put("endDate", offDuty.getEndDate());
        }
        return values;
    }

    /**
     * A null or unparseable JSON string yields an empty map, with the parse error logged rather
     * than thrown.
     */
    public Map<String, String> getMeasurementFieldValueSourcesMap() {
        String measurementFieldValueSourcesJson = getMeasurementFieldValueSourcesJson();
        Map<String, String> values = new HashMap<>();
        if (measurementFieldValueSourcesJson != null) {
            ObjectMapper objectMapper = PayLoadApp.getApi().getObjectMapper();
            try {
                values = objectMapper.readValue(measurementFieldValueSourcesJson, new TypeReference<Map<String, String>>(){});
                return values;
            } catch (IOException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return values;
    }

    /**
     * Parsed again on every call, so callers that need several values should keep the returned
     * map.
     */
    public Map<String, String> getMeasurementFieldValuesMap() {
        String measurementFieldValuesJson = getMeasurementFieldValuesJson();
        Map<String, String> values = new HashMap<>();
        if (measurementFieldValuesJson != null) {
            ObjectMapper objectMapper = PayLoadApp.getApi().getObjectMapper();
            try {
                values = objectMapper.readValue(measurementFieldValuesJson, new TypeReference<Map<String, String>>(){});
                return values;
            } catch (IOException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        return values;
    }

    public String getFieldTicketNumber() {
        FieldTicket fieldTicket = getFieldTicket();
        String fieldTicketNumber = null;
        if (fieldTicket != null) {
            fieldTicketNumber = fieldTicket.getTicketNumber();
        }
        return fieldTicketNumber;
    }

    /**
     * Picks the newest start event by creation time, or null if the ticket has none.
     */
    public static Event getStartEventForFieldTicket(FieldTicket fieldTicket) {
        return getLatestForEventTypeAndFieldTicket(fieldTicket, "start");
    }

    /**
     * Status must be anything but "editing", null included; the isNull branch is needed because
     * notEq does not match null in SQL.
     */
    public static List<Event> getStopEventForFieldTicket(long fieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicketId);
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.eq("stop");

        WhereCondition editingCondition = EventDao.Properties.Status.notEq("editing");
        WhereCondition readyForDeliveryCondition = EventDao.Properties.Status.isNull();

        WhereCondition statusCondition = qb.or(
                editingCondition,
                readyForDeliveryCondition
        );

        qb.where(fieldTicketCondition, eventTypeCondition, statusCondition);
        return qb.list();
    }

    /**
     * Falls back to loadWithLocal with the stored ticket id, so a ticket id that is really a local
     * id still resolves.
     */
    public FieldTicket getFieldTicketWithLocal() {
        FieldTicket fieldTicket = getFieldTicket();

        if (fieldTicket == null) {
            fieldTicket = FieldTicketAbstract.loadWithLocal(getFieldTicketId());
        }

        return fieldTicket;
    }

    public String getFormattedCreateAt() {
        return Utils2.formatDateTimeShort(getCreatedAt());
    }

    /**
     * Null status or no resolvable order falls back to the "posted" text. "ready for delivery"
     * shows the duplicate carrier reference error when the ticket is flagged, otherwise the
     * sending text; "editing" shows the draft label.
     */
    public String getStatusForDisplay() {
        String status = getStatus();
        Resources resources = PayLoadApp.getApi().getResources();
        if (status == null || getOrder() == null) {
            return getDefaultFormattedStatus();
        } else {
            switch (status) {
                case "ready for delivery":
                    if (fieldTicketHasDuplicateError()) {
                        return resources.getString(R.string.ticket_duplicate_carrier_ref_error);
                    }
                    return resources.getString(R.string.sending_ellipsed);
                case "editing":
                    return resources.getString(R.string.draft);
                default:
                    return getDefaultFormattedStatus();
            }
        }
    }

    public String getLocationProperName() {
        Location location = getLocation();
        if (location != null) {
            return location.getName();
        }
        return null;
    }

    /**
     * Uses the recorded time and the creator's name, with an empty name when the creator is
     * missing.
     */
    private String getDefaultFormattedStatus() {
        String date = Utils2.formatDateTimeShort(getRecordedAt());
        User creator = getCreator();
        String creatorName = "";
        if (creator != null) {
            creatorName = creator.getName();
        }
        return Utils2.getFormattedString(R.string.status_posted_format, date, creatorName);
    }

    /**
     * The location name may be null when the event has no location.
     */
    public String getSuggestedEventDescription() {
        return Utils2.getFormattedString(R.string.suggested_event_content_format,
                Utils2.capitalize(getType()),
                getLocationProperName(),
                Utils2.formatDate(getRecordedAt()),
                Utils2.formatTime(getRecordedAt()));
    }

    /**
     * Requires a non-null event type; "unknown" is shown with the pickup/delivery label instead of
     * the raw value.
     */
    public String getType() {
        String type = getEventType();
        if (type.equals("unknown")) {
            return Utils2.getFormattedString(R.string.pickup_delivery);
        } else {
            return type;
        }
    }

    /**
     * The null check guards unboxing of the nullable Boolean flag; a missing ticket or flag counts
     * as no error.
     */
    public boolean fieldTicketHasDuplicateError() {
        FieldTicket fieldTicket = getFieldTicket();
        boolean hasError = false;
        if (fieldTicket != null && fieldTicket.getDuplicateError() != null) {
            hasError = fieldTicket.getDuplicateError();
        }
        return hasError;
    }

    /**
     * Maps the event type to the screen class used to edit it; types without a case, such as
     * "start", give null. A null type makes the switch throw.
     */
    public Class getTypeClass() {
        String eventType = getEventType();
        switch (eventType) {
            case "unknown":
                return LocationSelectorActivity.class;
            case "pickup":
                return PickupEventActivity.class;
            case "delivery":
                return DeliverEventActivity.class;
            case "issue":
                return IssueEventActivity.class;
            case "stop":
                return StopEventActivity.class;
            case "checkin":
                return CheckinEventActivity.class;
            case "onsite":
                return OnsiteEventActivity.class;
        }
        return null;
    }

    /**
     * Parses the custom field values JSON with Gson into an OffDuty object; returns null when no
     * JSON is stored.
     */
    public OffDuty getOnDuty() {
        String offDutyJson = getCustomFieldValues();
        OffDuty off_duty = null;
        if (offDutyJson != null) {
            Gson gson = new Gson();
            off_duty = gson.fromJson(offDutyJson, OffDuty.class);
        }
        return off_duty;
    }


    /**
     * Unparseable JSON counts as no values, since getMeasurementFieldValuesMap returns an empty
     * map in that case.
     */
    public boolean hasMeasurementFieldValues() {
        return !getMeasurementFieldValuesMap().isEmpty();
    }

    /**
     * Loads the order by the given id rather than through the field ticket; the order must exist,
     * because its measurement fields are read without a null check.
     */
    public boolean isBillable(long orderId) {
        Order order = OrderAbstract.load(orderId);
        List<CustomField> measurementFields = order.getMeasurementFields(getEventType());
        boolean isBillable = false;
        for (CustomField field: measurementFields) {
            if (field.isBillable()) {
                isBillable = true;
                break;
            }
        }
        return isBillable;
    }

    /**
     * Same test as isBillable(long), but returns false when no order can be resolved.
     */
    public boolean isBillable() {
        Order order = getOrder();
        boolean isBillable = false;
        if (order != null) {
            List<CustomField> measurementFields = order.getMeasurementFields(getEventType());
            for (CustomField field : measurementFields) {
                if (field.isBillable()) {
                    isBillable = true;
                    break;
                }
            }
        }
        return isBillable;
    }

    public boolean isEditing() {
        String status = getStatus();
        return (status != null && status.equals("editing"));
    }

    public boolean isSuggested() {
        String status = getStatus();
        return (status != null && status.equals("suggested"));
    }

    /**
     * True while local edits are pending, the same gt(0) test the upload queries use.
     */
    public boolean isUpdate() {
        return getUpdatedFields() > 0;
    }

    /**
     * Jackson calls these setters for nested JSON objects and stores their raw JSON text in the
     * string columns.
     */
    @JsonProperty
    public void setMeasurementFieldValues(JsonNode measurementFieldValues) {
        setMeasurementFieldValuesJson(measurementFieldValues.toString());
    }

    @JsonProperty
    public void setMeasurementFieldValueSources(JsonNode valueSources) {
        setMeasurementFieldValueSourcesJson(valueSources.toString());
    }

    @JsonProperty
    public void setCustomFieldValues(JsonNode customFieldValues) {
        setCustomFieldValues(customFieldValues.toString());
    }

    public void setCustomTemplateIdFromTemplate() {
        setCustomTemplateId(CustomTemplateAbstract.getEventCustomTemplateId());
    }

    /**
     * Points each document at this event and upserts them; documents already attached but missing
     * from the list are left in place.
     */
    public void setDocuments(List<Document> documents) {
        for (Document document: documents) {
            document.setEventId(getId());
        }
        DocumentAbstract.updateOrInsert(documents);
    }

    /**
     * Deletes documents attached before but absent from the new list, then attaches and upserts
     * the new ones. removeAll edits the cached list itself, so the final reset is needed before
     * the list is read again.
     */
    public void setDocumentsAndClean(List<Document> documents) {
        resetDocumentList();
        List<Document> files = getDocumentList();
        files.removeAll(documents);
        DocumentAbstract.deleteAll(files);
        for (Document doc : documents) {
            doc.setEventId(getId());
        }
        DocumentAbstract.updateOrInsert(documents);
        // force re-read from table
        resetDocumentList();
    }

    /**
     * Passes the id to getInProgressFieldTicketForOrder; if that returns no ticket, the current
     * field ticket id is left unchanged.
     */
    public void setFieldTicket(long id) {
        FieldTicket currentTicket = FieldTicketAbstract.getInProgressFieldTicketForOrder(id);
        if (currentTicket != null) {
            setFieldTicketId(currentTicket.getId());
        }
    }

    /**
     * On a serialization failure the stored JSON stays as it was and the error is only logged.
     */
    public void setMeasurementFields(Map<String, String> measurementFieldValues) {
        ObjectMapper o = PayLoadApp.getApi().getObjectMapper();
        try {
            String valuesJson = o.writeValueAsString(measurementFieldValues);
            setMeasurementFieldValuesJson(valuesJson);
        } catch (JsonProcessingException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public String toString() {
        return "type=" + getEventType() + " id=" + getId() + " fid=" + getFieldTicketId();
    }

    /**
     * Moves every document linked to the current id onto the given id, issuing one update per
     * document outside any transaction.
     */
    public void updateDocumentEventIds(long localId) {
        AbstractDao documentDao = PayLoadApp.getApi().getDaoSession().getDocumentDao();
        WhereCondition condition = DocumentDao.Properties.EventId.eq(getId());
        QueryBuilder qb = documentDao.queryBuilder();
        qb.where(condition);
        List<Document> list = qb.list();
        for (Document doc : list) {
            doc.setEventId(localId);
            doc.update();
        }
    }

    /**
     * Filters on the TicketId column, not FieldTicketId, and keeps only local rows with ids below
     * zero.
     */
    public static List<Event> getLocalEventsForTicket(long localFieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(EventDao.Properties.TicketId.eq(localFieldTicketId),EventDao.Properties.Id.lt(0));
        return qb.list();
    }

    public static List<Event> getLocalStopForFieldTicket(long localFieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(EventDao.Properties.Id.lt(0),
                EventDao.Properties.Status.eq("ready for delivery"),
                EventDao.Properties.EventType.eq("stop"),
                EventDao.Properties.FieldTicketId.eq(localFieldTicketId)
        );
        return qb.list();
    }

    /**
     * Matches the ticket's server id only, unlike getLocalStopForFieldTicket, which takes the id
     * directly.
     */
    public static List<Event> getLocalNonStopForFieldTicket(FieldTicket fieldTicket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(EventDao.Properties.Id.lt(0),
                EventDao.Properties.Status.eq("ready for delivery"),
                EventDao.Properties.EventType.notEq("stop"),
                EventDao.Properties.FieldTicketId.eq(fieldTicket.getId())
        );
        return qb.list();
    }

    /**
     * Returns the first match with no ordering, so with several local off-duty events which one is
     * returned is not defined; null when there is none.
     */
    public static Event getLocalOffDutyEvents(FieldTicket fieldTicket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        WhereCondition localIdNotSet = EventDao.Properties.Id.lt(0);
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.eq("off_duty");
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getId());
        qb.where(localIdNotSet, eventTypeCondition, fieldTicketCondition);
        List<Event> returnEvents = qb.list();
        if (returnEvents != null && returnEvents.size() > 0) {
            return returnEvents.get(0);
        }
        return null;
    }

    /**
     * Returns null when no field ticket resolves by either id.
     */
    public Order getOrder() {
        FieldTicket fieldTicket = getFieldTicketWithLocal();
        Order order = null;
        if (fieldTicket != null) {
            order = fieldTicket.getOrder();
        } else if (getFieldTicket() != null) {
            order = getFieldTicket().getOrder();
        }
        return order;
    }

    /**
     * Requires a resolvable field ticket, since its order id is read without a null check.
     */
    public Long getOrderId() {
        FieldTicket fieldTicket = getFieldTicketWithLocal();
        return fieldTicket.getOrderId();
    }

    /**
     * Prefers the local id and falls back to the server id when no local id is set.
     */
    public Long getLocalOrServerId() {
        Long id = getLocalId();
        if (id == null) {
            id = getId();
        }
        return id;
    }

    /**
     * Requires a resolvable order; the event type is lower-cased before the check.
     */
    public boolean isDestinationSelectionLimitedToOrder() {
        Order order = getOrder();
        return order.limitDestinationToOrder(getEventType().toLowerCase());
    }

    public static void insertNew(Event event) {
        PayLoadApp.getApi().getDaoSession().getEventDao().insert(event);
    }

    /**
     * Existing rows are left untouched even when the server copy differs; this costs one
     * primary-key load per event.
     */
    public static void insertOnlyIfItDoesNotExist(Event[] events) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        for (Event event: events) {
            Event item = eventDao.load(event.getId());
            if (item == null) {
                eventDao.insert(event);
            }
        }
    }

    public static Event load(long id) {
        return PayLoadApp.getApi().getDaoSession().getEventDao().load(id);
    }

    public static List<Event> loadAllEditedNonStopEvents() {
        WhereCondition updatedFieldsCondition = EventDao.Properties.UpdatedFields.gt(0);
        WhereCondition idCondition = EventDao.Properties.Id.gt(0);
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.notEq("stop");

        return combinedEventQueryBuilderOrderByCreated(
                idCondition,
                updatedFieldsCondition,
                eventTypeCondition
        );
    }

    /**
     * Includes stop events; loadAllNonStopLocalEvents and loadAllStopLocalEvents split this set by
     * type, except that rows with a null type match neither.
     */
    public static List<Event> loadAllLocalEvents() {
        WhereCondition localIdCondition = EventDao.Properties.Id.lt(0);
        WhereCondition statusCondition = EventDao.Properties.Status.eq("ready for delivery");

        return combinedEventQueryBuilderOrderByCreated(localIdCondition, statusCondition);
    }

    public static List<Event> loadAllNonStopLocalEvents() {
        WhereCondition localIdTypeCondition = EventDao.Properties.Id.lt(0);
        WhereCondition statusCondition = EventDao.Properties.Status.eq("ready for delivery");
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.notEq("stop");

        return combinedEventQueryBuilderOrderByCreated(localIdTypeCondition, statusCondition, eventTypeCondition);
    }

    public static List<Event> loadAllStopLocalEvents() {
        WhereCondition localIdTypeCondition = EventDao.Properties.Id.lt(0);
        WhereCondition statusCondition = EventDao.Properties.Status.eq("ready for delivery");
        WhereCondition eventTypeCondition = EventDao.Properties.EventType.eq("stop");

        return combinedEventQueryBuilderOrderByCreated(localIdTypeCondition, statusCondition, eventTypeCondition);
    }

    /**
     * Tries the primary key first, then the LocalId column; when several rows share that local id,
     * the first returned is used.
     */
    public static Event loadWithLocal(long id) {
        Event event = load(id); // check for server id
        if (event == null) {
            EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
            QueryBuilder<Event> qb = eventDao.queryBuilder();
            qb.where(EventDao.Properties.LocalId.eq(id));
            List<Event> list = qb.list();
            event = list.isEmpty() ? null : list.get(0);
        }
        return event;
    }

    // to maintain relationships
    public static void relateEventsToTickets(Ticket[] serverTickets) {
        AbstractDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        for (Ticket ticket: serverTickets) {
            ticket.resetEventList();
            for (Event event: ticket.getEventList()) {
                event.setTicketId(null);
                event.update();
            }
            for (long eventId: ticket.eventIds) {
                Event event = (Event) eventDao.load(eventId);
                if (event != null) {
                    event.setTicketId(ticket.getId());
                    event.update();
                }
            }
        }
    }

    /**
     * Replaces any row with the same primary key, overwriting its local edits.
     */
    public static void updateOrInsert(Event event) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        eventDao.insertOrReplace(event);
    }

    public static void updateOrInsert(Iterable<Event> events) {
        PayLoadApp.getApi().getDaoSession().getEventDao().insertOrReplaceInTx(events);
    }

    /**
     * Filters first so server copies never overwrite rows with pending edits; documents are then
     * stored and related only to the events that were kept.
     */
    public static void updateOrInsertWithDocuments(Event[] events, Document[] docs) {
        List<Event> eventsToSync = filterEventsToUpdateInsert(events);
        EventAbstract.updateOrInsert(eventsToSync);
        DocumentAbstract.updateInsertAndRelate(docs, eventsToSync);
    }

    public static void update(Iterable<Event> events) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        eventDao.updateInTx(events);
    }

    /**
     * Runs both upload queries in full just to test for emptiness.
     */
    public static boolean hasEventsToUpload() {
        return !eventsToUpload().isEmpty();
    }

    /**
     * The descending order does not affect the result, which only tests whether any row matches.
     */
    public static boolean hasInEditForFieldTicketAndType(long fieldTicketId, String eventType) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        WhereCondition fieldTicketId2 = EventDao.Properties.FieldTicketId.eq(fieldTicketId);
        WhereCondition localId = EventDao.Properties.EventType.eq(eventType);
        WhereCondition isEditing = EventDao.Properties.Status.eq("editing");
        qb.where(fieldTicketId2, localId, isEditing);
        qb.orderDesc(EventDao.Properties.RecordedAt);
        return !qb.list().isEmpty();
    }

    /**
     * Any event with a positive id on this ticket counts as uploaded, whatever its status or type.
     */
    public static boolean hasUploadedEventForFieldTicket(long fieldTicketId) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(EventDao.Properties.FieldTicketId.eq(fieldTicketId), EventDao.Properties.Id.gt(0));
        return !qb.list().isEmpty();
    }

    /**
     * Newest by recorded time, matching only the ticket's server id; null when none.
     */
    public static Event getLatestForFieldTicket(FieldTicket fieldTicket) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getId());
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(fieldTicketCondition);
        qb.orderDesc(EventDao.Properties.RecordedAt);
        List<Event> events = qb.list();
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * Newest by creation time rather than recorded time, unlike getLatestForFieldTicket.
     */
    public static Event getLatestForEventTypeAndFieldTicket(FieldTicket fieldTicket, String type) {
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        WhereCondition fieldTicketCondition = EventDao.Properties.FieldTicketId.eq(fieldTicket.getId());
        WhereCondition eventTypeIsRestartCondition = EventDao.Properties.EventType.eq(type);
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(fieldTicketCondition, eventTypeIsRestartCondition);
        qb.orderDesc(EventDao.Properties.CreatedAt);
        List<Event> events = qb.list();
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * Returns an empty list when the DAO has no database, so callers get no rows instead of a
     * failed query. At least one condition is required; all are ANDed and rows are ordered by
     * creation time, oldest first.
     */
    private static List<Event> combinedEventQueryBuilderOrderByCreated(WhereCondition condition, WhereCondition... conditions){
        EventDao eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        if (eventDao.getDatabase() == null) {
            return new ArrayList<>();
        }
        QueryBuilder<Event> qb = eventDao.queryBuilder();
        qb.where(condition, conditions);
        qb.orderAsc(EventDao.Properties.CreatedAt);
        return qb.list();
    }
}
