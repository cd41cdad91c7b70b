/*
 * Drives an event editing screen through the EventView interface: it restores ids from the
 * launching intent or saved state, loads the order and either an existing event or a freshly
 * created temporary one, and later validates, saves, completes or discards it. Most methods read
 * the event and order fields, so openEvent (normally reached through restoreFromIntent) has to run
 * before them. Saving copies the view's measurement values, documents and location onto the stored
 * copy of the event, records analytics and starts or cancels the ticket's reminder. Subclasses
 * supply completeEvent and may override checkRequiredLocation, which runs only after a new event
 * is created.
 */
package net.prilenor.payload.activities.events;

import android.content.Intent;
import android.os.Bundle;

import app.analytics.ActionTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilenor.payload.activities.events.alarms.AlarmScheduler;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.DocumentApi;
import net.prilenor.payload.custom.MeasurementFieldView;
import net.prilenor.payload.data.abstracts.DocumentAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.ImageFiles;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import app.notify.NotificationCanceler;

import org.json.JSONObject;

public abstract class EventPresenter {

    private static final String TAG = "net.prilenor.payload.activities.events.g";
    EventView view;
    protected Event event;
    protected Order order;
    /**
     * True when the screen reopens an event that was being updated; on save it selects the
     * EDIT_EVENT action and keeps recordedAt unchanged, and it stops cancelEditing from deleting
     * the event.
     */
    boolean editing = false;

    /**
     * Location id from the intent or saved state; 0 means none was chosen, and applyLocation then
     * leaves the view alone.
     */
    private long selectedLocationId = 0;

    public EventPresenter(EventView eventView) {
        view = eventView;
    }

    /**
     * A nonzero eventId reopens that event; 0 creates a new one on the given ticket. For a
     * delivery, the ticket's pickup events are scanned for an intendedDeliveryLocationId
     * measurement value, and when several pickups carry one the last in list order wins. That id,
     * or null, goes to checkRequiredLocation after the new event exists.
     */
    public void openEvent(long eventId, long ticketId) {
        if (eventId != 0) {
            loadExistingEvent(eventId);
        } else {
            Long intendedDeliveryLocationId = null;

            if (view != null && "delivery".equals(view.getEventType())) {
                for (Event event : FieldTicketAbstract.loadWithLocal(ticketId).getEventList()) {
                    if (event.getEventType().equals("pickup") &&
                            event.getMeasurementFieldValuesMap().containsKey("intendedDeliveryLocationId"))
                        intendedDeliveryLocationId = Utils2.parseLongOrNull(event
                                .getMeasurementFieldValuesMap().get("intendedDeliveryLocationId"));
                }
            }

            createNewEvent(ticketId);
            checkRequiredLocation(intendedDeliveryLocationId);
        }
    }

    /**
     * Hook for new events only; this base version just logs, while EventActionPresenter overrides
     * it to open the location picker.
     */
    protected void checkRequiredLocation(Long intendedDeliveryLocationId) {
        Logger.error(TAG, "checkForRequiredLocation");
    }

    /**
     * When no order is found nothing is shown and the order field stays null, so measurement
     * fields are not displayed.
     */
    public void loadOrder(long orderId) {
        order = OrderAbstract.load(orderId);
        if (order != null) {
            view.showOrder(order);
            showMeasurementFields();
        }
    }

    /**
     * Reads each id from the intent extras or the saved bundle, then restores in a fixed order:
     * location first, so checkRequiredLocation inside openEvent already sees it, then the order,
     * then the event, the updating flag, the photo name and any documents kept in the saved state.
     */
    public void restoreFromIntent(Intent intent, Bundle savedInstanceState) {
        long eventId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "event id intent key");
        long ticketId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "ticket id intent key");
        long orderId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "order id intent key");
        selectedLocationId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "location id selected intent key");

        boolean updating = Utils2.getBooleanFromBundle(savedInstanceState, "event is updating saved instance");
        ArrayList<Document> restoreDocuments = Utils2.getParcelableArrayList(savedInstanceState, "event parcelable documents saved instance key");
        String photoName = Utils2.getStringFromBundle(savedInstanceState, "photo name intent key");

        // The id returned by loadWithLocalId replaces the ticket id unless it is 0, in which case
        // the given id is kept.
        ticketId = FieldTicketAbstract.loadWithLocalId(ticketId) != 0 ? FieldTicketAbstract.loadWithLocalId(ticketId) : ticketId;
        applyLocation(selectedLocationId);
        loadOrder(orderId);

        openEvent(eventId, ticketId);

        setUpdating(updating);

        view.setPhotoName(photoName);

        if (!restoreDocuments.isEmpty())
            view.showDocuments(restoreDocuments);
    }

    /**
     * The checks run left to right and stop at the first failure, so field validation comes first,
     * then completeness, then attachments, and at most one of the missing-field or attachment
     * prompts appears per call.
     */
    public boolean validateEvent() {
        List<MeasurementFieldView> measurementViews = view.getCustomFields();
        return allItemsValid(measurementViews) && checkRequiredItems(measurementViews) && checkAttachments();
    }

    /**
     * The temporary event gets the view's event type and status "editing" and is linked to the
     * ticket only for a nonzero ticketId; it is stored with update() before the view sees it, so
     * saveEvent can later load it back by id.
     */
    public void createNewEvent(long ticketId) {
        event = EventAbstract.createTempEvent(ticketId);
        event.setEventType(view.getEventType());
        event.setStatus("editing");
        if (ticketId != 0) {
            event.setFieldTicketId(ticketId);
        }
        event.update();
        view.setEvent(event);
    }

    /**
     * An unknown id shows the not-found state. Otherwise the view is locked unless the event
     * reports it can be edited and its status is "editing" or "suggested"; a null status also
     * locks it.
     */
    protected void loadExistingEvent(long eventId) {
        event = EventAbstract.loadWithLocal(eventId);
        if (event != null) {
            view.setEvent(event);
            String status = event.getStatus();
            boolean viewable = status != null && event.canBeEditable();
            if (viewable) {
                viewable = (status.equals("editing") || status.equals("suggested"));
                if (!viewable) {
                    lockView();
                }
            } else {
                lockView();
            }
        } else {
            view.showEventNotFound();
        }
    }

    protected void lockView() {
        view.setEditable(false);
    }

    /**
     * Needs a non-null order; fields are shown only when the order has a service type and defines
     * fields for this event type.
     */
    protected void showMeasurementFields() {
        if (order.getServiceType() != null) {
            List<CustomField> measurementFields = order.getMeasurementFields(view.getEventType());
            if (!measurementFields.isEmpty()) {
                view.displayMeasurementFields(measurementFields);
            }
        }
    }

    /**
     * Fetches the document's file and reports the outcome through DocumentUploadObserver, which
     * posts results on the LoggerProvider bus instead of calling the view.
     */
    public void uploadDocument(Document document) {
        DocumentApi.downloadDocumentToExternal(document).subscribe(new DocumentUploadObserver(document));
    }


    /**
     * Returns null when the temporary JPEG cannot be created; the IOException is only logged.
     */
    public File createImageFile() {
        File imgFile = null;
        try {
            imgFile = ImageFiles.createTempJpeg();
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        }
        return imgFile;
    }

    /**
     * Turns the download result into bus posts: the document on success, a NoNetwork error when
     * offline, and the throwable for other failures; a null file is routed to onError.
     */
    public class DocumentUploadObserver extends ApiErrorObserver<File> {

        Document document;

        public DocumentUploadObserver(Document document) {
            this.document = document;

        }

        @Override
        public void onNext(File file) {
            if (file != null) {
                LoggerProvider.getInstance().post(document);
            } else {
                onError(new Exception("file is null"));
            }
        }

        @Override
        public void onNoNetwork() {

            // Offline failures for image documents post nothing.
            if (!document.getUploadContentType().contains("image")) {
                LoggerProvider.getInstance().post(new CustomErrors.NoNetwork());
            }
        }

        @Override
        public void onOtherError(Throwable e) {
            LoggerProvider.getInstance().post(e);
        }
    }

    // every field is validated, even after one has failed
    protected boolean allItemsValid(List<MeasurementFieldView> measurementViews) {
        boolean allValid = true;
        for (MeasurementFieldView mv : measurementViews) {
            boolean itemValid = mv.validate();
            allValid = allValid && itemValid;
        }
        return allValid;
    }

    /**
     * Fails, and asks the view for attachments, only when an order exists, it needs attachments
     * for the lowercased event type, and the view holds no documents; with no order it passes.
     */
    protected boolean checkAttachments() {
        if (order != null && order.requiresAttachmentsForEventType(
                event.getEventType().toLowerCase())
                &&
                view.getDocuments().size() <= 0) {
            view.requestAttachments();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Stops at the first incomplete field, so only that field's label is reported.
     */
    protected boolean checkRequiredItems(List<MeasurementFieldView> customFields) {
        for (MeasurementFieldView mv : customFields) {
            boolean itemComplete = mv.isComplete();
            if (!itemComplete) {
                view.showMissingField(mv.getLabel());
                return false;
            }
        }
        return true;
    }

    /**
     * Labels are lowercased; the list is empty when the order has no service type or no fields for
     * this event type. Its size is compared with the number of scan results to tell whether every
     * field was filled.
     */
    protected ArrayList<String> getMeasurementLabels() {
        ArrayList<String> customFields = new ArrayList<>();
        if (order.getServiceType() != null) {
            List<CustomField> measurementFields = order.getMeasurementFields(view.getEventType());
            if (!measurementFields.isEmpty()) {
                for (CustomField cf : measurementFields) {
                    customFields.add(cf.label.toLowerCase());
                }
            }
        }
        return customFields;
    }

    /**
     * Only records analytics: OCR results are mapped onto the order's measurement fields to build
     * tags and notes, and the flag is true when the result count equals the label count, e.g. 3
     * results for 3 labels.
     */
    protected void applyOcrResults(long durationSecs, HashMap<String, String> ocrResults) {
        // Only scans with a working time above 0 seconds are tracked.
        if (durationSecs > 0) {
            HashMap<String, HashMap<String, String>> resultTagsAndNotes =
                    OrderAbstract.mapMeasurementFieldsToValues(
                            OrderAbstract.loadMeasurementFields(event.getOrderId()), ocrResults);
            boolean all = getMeasurementLabels().size() == ocrResults.size();
            ActionTracker.dispatch(ActionTracker.Action.OCR_USED, event,
                    view.getLocationId(), durationSecs, all, ocrResults, resultTagsAndNotes);
        }
    }

    /**
     * Same tracking as applyOcrResults, without a duration check or field mapping.
     */
    protected void applyQrResults(HashMap<String, String> qrResults) {
        boolean all = getMeasurementLabels().size() == qrResults.size();
        ActionTracker.dispatch(ActionTracker.Action.QR_USED, event,
                view.getLocationId(), all, qrResults);
    }

    /**
     * Zero or negative ids leave the view's location untouched.
     */
    protected void applyLocation(long locationId) {
        if (locationId > 0)
            view.setLocationId(locationId);
    }

    /**
     * First copies the view's values onto the in-memory event, then reloads the stored event by id
     * and copies selected fields across, so only those change in storage; uncopied fields such as
     * status keep their stored values. A missing stored event stops the save before anything is
     * written.
     */
    public void saveEvent() {
        List<MeasurementFieldView> customMeasurementViews = view.getCustomFields();
        Map<String, String> map = collectMeasurementValues(customMeasurementViews);
        List<Document> documents = view.getDocuments();


        event.setMeasurementFields(map);
        event.setUpdatedFields(view.getUpdatedFields());
        event.setDocumentsAndClean(documents);
        long locationId = view.getLocationId();
        // A view location of 0 is stored as null rather than 0.
        if (locationId == 0) {
            event.setLocationId(null);
        } else {
            event.setLocationId(view.getLocationId());
        }

        Event existing = EventAbstract.loadWithLocal(event.getId());
        if (existing == null) {
            // the stored event no longer exists
            view.showEventNotFound();
            return;
        }
        existing.setDescription(event.getDescription());
        existing.setLocalId(event.getLocalId());
        existing.setMeasurementFieldValuesJson(event.getMeasurementFieldValuesJson());
        existing.setMeasurementFieldValueSourcesJson(event.getMeasurementFieldValueSourcesJson());
        existing.setUpdatedFields(event.getUpdatedFields());
        existing.setCustomTemplateId(event.getCustomTemplateId());
        existing.setDocuments(event.getDocumentList());

        if (locationId != 0) {
            existing.setLocationId(event.getLocationId());
        } else {
            existing.setLocationId((Long) null);
        }


        // recordedAt is stamped only when an event is first saved or confirmed, not on later
        // edits.
        if (editing == false) {
            existing.setRecordedAt(new Date());
        }
        existing.update();


        // Edits, confirmed suggestions and new events are tracked as separate actions.
        if (editing) {
            ActionTracker.dispatch(ActionTracker.Action.EDIT_EVENT, existing);
        } else {
            ActionTracker.dispatch(existing.isSuggested() ?
                    ActionTracker.Action.CONFIRM_SUGGESTED_EVENT :
                    ActionTracker.Action.CREATE_EVENT, existing);


        }

        // Confirming a suggestion clears the ticket's other suggested events.
        if (existing.isSuggested()) {
            deleteSuggestedEvent(existing);
        }

        // A stop event cancels the ticket's reminder; any other type starts it.
        if (existing.getEventType().equals("stop")) {
            AlarmScheduler.cancelReminder(existing.getFieldTicketId());
        } else {
            AlarmScheduler.startReminder(existing.getFieldTicketId());
        }
    }

    /**
     * Takes the confirmed event out of the ticket's suggested list so it survives, then cancels
     * notifications for the rest and deletes them.
     */
    private void deleteSuggestedEvent(Event newerEvent) {
        FieldTicketAbstract fieldTicket = newerEvent.getFieldTicket();
        List<Event> allPresentEvents = fieldTicket.getSuggestedEventsForActiveFieldTicket();
        allPresentEvents.remove(newerEvent);
        NotificationCanceler.cancelNotifications(allPresentEvents);
        fieldTicket.deleteEvents(allPresentEvents);
    }

    /**
     * Merges every field's pairs into one map; when two fields share a key, the later view in the
     * list overwrites the earlier value.
     */
    protected Map<String, String> collectMeasurementValues(List<MeasurementFieldView> measurementViews) {
        Map<String, String> combinedValues = new HashMap<>();
        for (MeasurementFieldView mv : measurementViews) {
            Map<String, String> stringMap = mv.getKeyValuePairs();
            combinedValues.putAll(stringMap);
        }
        return combinedValues;
    }

    /**
     * Only "image/jpeg" files are processed asynchronously; the document is added to the view
     * either way and reaches the event when saveEvent runs.
     */
    protected void createDocument(String filePath, String contentType) {
        Document document = DocumentAbstract.createNewDocument();
        document.setUploadFileName(filePath);
        document.setUploadContentType(contentType);
        if (contentType.equals("image/jpeg")) {
            ImageFiles.processFileAsync(filePath);
        }
        view.addDocument(document);
    }

    /**
     * Deletes the event's documents before the event itself; does nothing when no event was
     * loaded.
     */
    public void deleteEvent() {
        if (event != null) {
            event.deleteDocuments();
            event.delete();
        }
    }

    /**
     * Leaving without saving: a new event is deleted, an edit of a stored event is dropped.
     */
    public void cancelEditing() {
        if (!editing) {
            deleteEvent();
        }
    }


    /**
     * The map becomes a JSON object string, which saveEvent copies to the stored event.
     */
    void setMeasurementSources(Map<String, String> customFieldsWithOcrValues) {
        JSONObject jsonObject = new JSONObject(customFieldsWithOcrValues);
        event.setMeasurementFieldValueSourcesJson(jsonObject.toString());
    }

    public void showImagePreview(Document document) {
        if (document.getUploadContentType().contains("image")) {
            view.showImage(document);
        }
    }

    /**
     * Persists at once by running the full saveEvent path.
     */
    public void updateDescription(String description) {
        event.setDescription(description);
        saveEvent();
    }

    /**
     * Sets the status directly on the in-memory event and stores it, then triggers upload of
     * pending data; saveEvent is not run.
     */
    public void markReadyForDelivery() {
        event.setStatus("ready for delivery");
        event.update();
        DataUploader.uploadPending();
    }

    abstract public void completeEvent();

    /**
     * The parameter is the restored updating flag; false leaves editing unchanged.
     */
    protected void setUpdating(boolean savedInstanceState) {
        if (savedInstanceState) {
            editing = true;
            view.onUpdating();
        }
    }


    /**
     * Contract the screen implements for the presenter; the presenter treats a location id of 0 as
     * no location.
     */
    public interface EventView {

        void finish2();

        void setEvent(Event event);

        void updateEvent(Event event);

        void refreshItem(Document document);

        void setLocationId(long selectedLocationId);

        void requestAttachments();

        void showDocuments(List<Document> documents);

        void addDocument(Document document);

        List<Document> getDocuments();

        void showOrder(Order order);

        void displayMeasurementFields(List<CustomField> measurementFields);

        void onUpdating();

        List<MeasurementFieldView> getCustomFields();

        long getLocationId();

        int getUpdatedFields();

        void showMissingField(String label);

        void setPhotoName(String photoName);

        void showImage(Document document);

        void showEventNotFound();

        String getEventType();

        void setEditable(boolean enabled);
    }
}
