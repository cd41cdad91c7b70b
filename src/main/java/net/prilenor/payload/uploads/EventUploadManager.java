/*
 * Pushes local events to the server through RxJava chains. Each chain first uploads the event's
 * pending documents with EventUploader. It then keeps only events with no documents left and a
 * live, uploaded ticket with a custom template id above zero, and finally creates or patches those
 * on the server. New events first get their field ticket created and a missing custom template
 * fetched. Responses go to EventCreateSubscriber, which logs them and posts them to
 * LoggerProvider.
 */
package net.prilenor.payload.uploads;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.EventApi;
import net.prilenor.payload.data.abstracts.CustomTemplateAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;

public class EventUploadManager {
   private static final String TAG = EventUploadManager.class.getName();

    protected void uploadEditedEvents(){
        // Edited events are patched rather than created, and they skip the ticket and template
        // steps.
        Observable.from(EventAbstract.loadAllEditedNonStopEvents())
                .flatMap(new EventUploader())
                .filter(new EventUploadFilter())
                .flatMap(new EventCreateCall())
                .subscribe(new EventCreateSubscriber());
    }

    protected void uploadEvents(List<Event> events){
        Logger.debug(TAG, events.size() + " events to upload");
        // The ticket step emits nothing for an event whose ticket has a duplicate flagged for
        // deletion, so that event is dropped. The template step runs before EventUploader so that
        // the template id can pass the filter's check for a value above zero.
        Observable.from(events)
                .flatMap(new FieldTicketSyncManager.EventTicketLoader())
                .map(new CustomTemplateFetcher())
                .flatMap(new EventUploader())
                .filter(new EventUploadFilter())
                .flatMap(new EventCreateDirectCall())
                .subscribe(new EventCreateSubscriber());
    }

    protected void uploadNonStopLocalEvents(){
        uploadEvents(EventAbstract.loadAllNonStopLocalEvents());
    }

    /**
     * Stopped events with no ticket are deleted locally together with their documents. Events
     * whose ticket still has content to upload before stop are left out of this run.
     */
    protected void uploadStoppedEvents(){
        List<Event> events = EventAbstract.loadAllStopLocalEvents();
        List<Event> toUpload = new ArrayList<>(events.size());

        for(Event event: events){
            if (event.getFieldTicket() == null){
                event.deleteDocuments();
                event.delete();
                continue;
            }

            if (!event.getFieldTicket().hasContentToUploadBeforeStop()) {
                toUpload.add(event);
            }
        }

        uploadEvents(toUpload);
    }

    private class EventCreateCall implements Func1<Event, Observable<EventTransaction.CreateEventResponse>> {

        @Override
        public Observable<EventTransaction.CreateEventResponse> call(Event event) {
            return EventApi.patchEvent(event);
        }
    }

    private class EventCreateDirectCall implements Func1<Event, Observable<EventTransaction.CreateEventResponse>> {

        @Override
        public Observable<EventTransaction.CreateEventResponse> call(Event event) {
            Logger.debug(TAG, String.valueOf(event));
            return EventApi.createEvent(event);
        }
    }

    private class CustomTemplateFetcher implements Func1<Event, Event> {
        public Event prepareCustomTemplate(Event event){
            // A zero id or a missing template triggers a blocking template download, after which
            // the id is set from the template; the event is changed in place.
            if (event.getCustomTemplateId() == 0 || event.getCustomTemplate() == null) {
                CustomTemplateAbstract.downloadEventCustomTemplateSync();
                event.setCustomTemplateIdFromTemplate();
            }
            return event;
        }

        @Override
        public Event call(Event event) {
            prepareCustomTemplate(event);
            return event;
        }
    }

    private class EventUploadFilter implements Func1<Event, Boolean> {
        @Override
        public Boolean call(Event event) {
            Logger.debug(TAG, "Event type: " + event.getEventType());
            Logger.debug(TAG, "Event status: " + event.getStatus());
            Logger.debug(TAG, "Event filter docs size: " + event.getDocumentListToUpload().size());
            Logger.debug(TAG, "Event field ticket id: " + event.getFieldTicketId());
            if (event.getFieldTicket() != null)
                Logger.debug(TAG, "Event field ticket is Deleted: " + event.getFieldTicket().isDeleted());
            else
                Logger.debug(TAG, "No ticket found with that id");
            Logger.debug(TAG, "Event custom template: " + event.getCustomTemplateId());

            // For example, an event with no pending documents, an uploaded, non-deleted ticket and
            // template id 7 passes, while the same event with template id 0 does not. An event
            // that still lists documents to upload, for instance after EventUploader absorbed a
            // document error, is not sent.
            boolean should = event.getDocumentListToUpload().size() == 0 && (event.getFieldTicket() != null &&
                    !event.getFieldTicket().isDeleted() && event.getFieldTicket().hasBeenUploaded() && event.getCustomTemplateId() > 0);

            Logger.debug(TAG, "Filter (should upload): " + should);
            return should;
        }
    }

    private class EventCreateSubscriber extends ApiErrorObserver<EventTransaction.CreateEventResponse> {
        @Override
        public void onNext(EventTransaction.CreateEventResponse createEventResponse) {
            Log.e("responseXX", String.valueOf(createEventResponse));
            LoggerProvider.getInstance().post(createEventResponse);
        }
    }
}
