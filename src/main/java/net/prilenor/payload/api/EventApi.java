/*
 * Fetches, patches and creates field-ticket events through the Payload API and writes each server
 * response into the local store. Every call attaches FieldTicketDeleteErrorHandler, whose
 * forbidden and not-found callbacks hard delete the ticket locally. The fetch is subscribed on the
 * io scheduler, while patch and create run wherever the caller subscribes. The patch and create
 * mappers merge the server copy with edits made locally while the request was in flight, using the
 * event's updatedFields counter.
 */
package net.prilenor.payload.api;

import rx.Observable;
import rx.functions.Func1;

import app.analytics.ActionTracker;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.util.Logger;

public class EventApi {
  private static final String TAG = "net.prilenor.payload.api.r";

  public static Observable<EventTransaction.GetEventsResponse> getEventsForFieldTicket2(long fieldTicketId) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();
    // Users and documents are requested with the events so the mapper can save all three together.
    String include = "documents,users";
    String sort = "updatedAt";
    String order = "desc";
    String limit = "999";// at most 999 events per ticket
    return api.getEventsForFieldTicket(fieldTicketId, include, sort, order, limit)
        .map(new GetEventsResponseMapper())
        .doOnEach(new FieldTicketDeleteErrorHandler(fieldTicketId))
        .subscribeOn(rx.schedulers.Schedulers.io());
  }

  public static Observable<EventTransaction.CreateEventResponse> patchEvent(Event event) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    EventTransaction.PatchEventsRequest patchEventsRequest =  new EventTransaction.PatchEventsRequest(event);
    return api.patchEvent(event.getId(), patchEventsRequest)
        .map(new PatchEventResponseMapper(event))
        .doOnEach(new FieldTicketDeleteErrorHandler(event.getFieldTicketId()));
  }

  public static Observable<EventTransaction.CreateEventResponse> createEvent(Event event) {
    final PayloadApi api = PayLoadApp.getApi().getPayloadApi();

    EventTransaction.CreateEventsRequest createEventRequest =  new EventTransaction.CreateEventsRequest(event);
    // Posted under the event's transaction UUID and its field ticket id.
    return api.createEventForFieldTicket(event.getTransactionUuid(),event.getFieldTicketId(), createEventRequest)
        .map(new CreateEventResponseMapper(event))
        .doOnEach(new FieldTicketDeleteErrorHandler(event.getFieldTicketId()));
  }


  /**
   * Raw Func1, so call casts its argument; a response of another type fails with
   * ClassCastException.
   */
  protected static class GetEventsResponseMapper implements Func1 {

    public EventTransaction.GetEventsResponse saveEventsResponse(EventTransaction.GetEventsResponse getEventsResponse) {
      UserAbstract.saveUsersFromServer(getEventsResponse.users);
      EventAbstract.updateOrInsertWithDocuments(getEventsResponse.events, getEventsResponse.documents);
      // Reset after saving so the in-progress field ticket cache does not keep results from before
      // the new events.
      CachedRxRao.get().resetInProgressFieldTicketCache();
      return getEventsResponse;
    }

    @Override
    public Object call(Object o) {
      EventTransaction.GetEventsResponse getEventsResponse = (EventTransaction.GetEventsResponse) o;
      saveEventsResponse(getEventsResponse);
      return getEventsResponse;
    }
  }

  protected static class PatchEventResponseMapper implements Func1 {
    Event event;
    int updatedFields;
    PatchEventResponseMapper(Event event) {
      this.event = event;
      // Snapshot taken when patchEvent builds the chain, before the request is sent.
      this.updatedFields = event.getUpdatedFields();
    }

    public EventTransaction.CreateEventResponse applyPatchResponse(EventTransaction.CreateEventResponse createEventResponse) {

      Event newEvent = createEventResponse.event;
      // The server copy takes over the local id of the event that was sent.
      newEvent.setLocalId(event.getLocalId());
      // keep the deleted status of the local event
      if(event.getStatus() != null) {
        if (event.getStatus().equals("deleted")) {
          newEvent.setStatus("deleted");
        }
      }
      Logger.info(TAG, String.valueOf(createEventResponse));

      // skip saving when the event was edited again locally after it was sent
      Event savedEvent = EventAbstract.load(newEvent.getId());
      // Example: sent with updatedFields 3 and edited again to 4, the stored event no longer
      // matches and the server copy is dropped; with no stored event it is inserted.
      if ( savedEvent == null || savedEvent.getUpdatedFields() == updatedFields) {
        EventAbstract.updateOrInsert(newEvent);
        // Documents linked to the event are pointed at the server id.
        event.updateDocumentEventIds(newEvent.getId());
      } else {
        Logger.info(TAG, "Local update version higher than sent update version");
      }

      return createEventResponse;
    }

    @Override
    public Object call(Object o) {
      EventTransaction.CreateEventResponse createEventResponse = (EventTransaction.CreateEventResponse) o;
      applyPatchResponse(createEventResponse);
      return createEventResponse;
    }

  }

  /**
   * Reconciles a newly created event with whatever was edited locally while the create request was
   * pending.
   */
  protected static class CreateEventResponseMapper implements Func1 {
    Event event;
    public CreateEventResponseMapper(Event event) {
      this.event = event;
    }

    public EventTransaction.CreateEventResponse applyCreateResponse(EventTransaction.CreateEventResponse createEventResponse) {
      // todo - discard local changes?
      event = EventAbstract.load(event.getId());

      Event newEvent = createEventResponse.event;
      // Pending edits, counted by updatedFields, are copied onto the server copy together with the
      // counter itself.
      if (event.getUpdatedFields() > 0) {
        //keep changes applied to event while it was being posted
        newEvent.setDescription(event.getDescription());
        newEvent.setLocationId(event.getLocationId());
        newEvent.setCustomFieldValues(event.getCustomFieldValues());
        newEvent.setMeasurementFieldValuesJson(event.getMeasurementFieldValuesJson());
        newEvent.setMeasurementFieldValueSourcesJson(event.getMeasurementFieldValueSourcesJson());
        newEvent.setCustomTemplateId(event.getCustomTemplateId());
        newEvent.setUpdatedFields(event.getUpdatedFields());
      }
      newEvent.setLocalId(event.getLocalId());
      EventAbstract.updateOrInsert(newEvent);
      // Documents are relinked to the server id before the local event row is deleted.
      event.updateDocumentEventIds(newEvent.getId());
      event.delete();
      return createEventResponse;
    }

    @Override
    public Object call(Object o) {
      EventTransaction.CreateEventResponse createEventResponse = (EventTransaction.CreateEventResponse) o;
      applyCreateResponse(createEventResponse);
      return createEventResponse;
    }


  }

  /**
   * Attached with doOnEach, so it also sees errors thrown by the mapping step ahead of it.
   */
  protected static class FieldTicketDeleteErrorHandler extends ApiErrorObserver<Object> {
    final long ticketId;

    FieldTicketDeleteErrorHandler(long fieldTicketId) {
      this.ticketId = fieldTicketId;
    }

    private void deleteFieldTicketLocally() {
      FieldTicketAbstract ticket = FieldTicketAbstract.load(ticketId);
      // The load happens first; the ticket is deleted only for a positive id that exists locally.
      if (ticketId > 0 && ticket != null) {
        // Dispatched before the delete, while the ticket object is still loaded.
        ActionTracker.dispatch(ActionTracker.Action.FIELD_TICKET_DELETED, ticket);
        ticket.hardDelete();
      }
    }

    /**
     * Forbidden and not found both hard delete the ticket; only this path logs.
     */
    @Override public void onForbidden() {
      deleteFieldTicketLocally();
      Logger.debug(TAG,"Deleting fieldticket onForbidden");
    }

    @Override public void onNotFound() {
      deleteFieldTicketLocally();
    }
  }
}
