/*
 * Runs the field-ticket screen. It loads a ticket by id, shows its order, status and events
 * through FieldTicketView, and records start and stop events. restoreState is the entry point: it
 * takes the ticket id from the intent or saved state, draws the ticket, shows any suggested event
 * and then requests the ticket's events. The API results are posted on the LoggerProvider bus
 * rather than returned here. getTicket caches the loaded ticket only once it has an id above 0,
 * and resetTicket clears that cache to force a reload. After writes, the presenter resets the
 * in-progress ticket cache and starts an upload of pending data.
 */
package net.prilenor.payload.activities.fieldtickets;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.EventApi;
import net.prilenor.payload.activities.events.alarms.AlarmScheduler;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.TicketCompanyAbstract;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.abstracts.UserPreferencesAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.location.tracking.LocationTracker;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.uploads.WorkAssignmentUploader;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class FieldTicketPresenter {
    private final static String TAG = "net.prilenor.payload.activities.fieldtickets.f";

    FieldTicketView view;
    /**
     * Starts as the id from the intent or saved state. It may be replaced by resolveTicketId, and
     * getTicket overwrites it with the ticket's id when it caches the ticket.
     */
    long ticketId;
    /**
     * Set through setOrder2. startTicketEvent treats null as "no required start fields" and
     * creates the start event directly.
     */
    Order order;
    /**
     * Cache read by getTicket. resetTicket nulls it, and assignOrder, canStartEvent and
     * deleteTicket assign it directly, even with a ticket whose id is not above 0.
     */
    FieldTicket ticket;

    /**
     * Both coordinates start at 0.0 and change only through setLocation. Without that call,
     * stopTicket writes "0.0" for both.
     */
    double latitude, longitude = 0.0;

    FieldTicketPresenter(FieldTicketView view) {
        this.view = view;
    }

    /**
     * The in-progress cache is reset before redrawing so refreshView reads current data. The
     * upload of pending data runs last.
     */
    private void refreshAll() {
        CachedRxRao.get().resetInProgressFieldTicketCache();
        refreshView();
        onDataChanged();
        DataUploader.uploadPending();
    }


    /**
     * A new ticket goes to startTicketEvent instead of being displayed. An existing ticket gets
     * its status title and event list. A null ticket draws nothing here, since getTicket has
     * already reported it as not found.
     */
    private void refreshView() {
        FieldTicket ticket = getTicket();

        if (ticket != null) {
            Order order = ticket.getOrder();
            if (order != null) {
                setOrder2(order);
                view.showOrder(ticket.getOrder());
            }

            if (ticket.isNew()) {

               startTicketEvent();

            } else {
                view.showTicket(ticket);
                updateStatusView(ticket);
                showEvents(ticket);
            }


        }

    }

    /**
     * If the order needs fields or attachments to start, the view takes over with ticketId so the
     * user can supply them. Otherwise the start event is created at once and tagged with a
     * location, the reminder is scheduled and the screen is refreshed.
     */
    private void startTicketEvent() {
        if(order!= null && (order.requiresStartEventFields() || order.requiresAttachmentsForStart())) {
            view.showLoadedTicket(ticketId);
        } else {
            Event event = EventAbstract.createStartEvent(ticketId);

            LocationTracker locationTracker = new LocationTracker();
            locationTracker.setForceUpdate(false);
            locationTracker.saveLocationToEvent(event);

            AlarmScheduler.startReminder(ticketId);
            refreshAll();
            FieldTicketAbstract.showNotificationForActiveTickets();
        }
    }

    /**
     * A null ticket and an empty event list both lead to the empty state.
     */
    private void showEvents(FieldTicket ticket) {
        if (ticket == null) {
            view.showEmptyEvents();
            return;
        }

        List<Event> events = ticket.getEventsForList();

        if (!events.isEmpty()) {
            view.showEventList(events);
        } else {
            view.showEmptyEvents();
        }
    }

    public void setOrder2(Order order) {
        this.order = order;
    }

    /**
     * A result of 0 from loadWithLocalId keeps the id taken from the intent. Any other result
     * replaces it.
     */
    private void resolveTicketId(long intentTicketId) {
        if(FieldTicketAbstract.loadWithLocalId(intentTicketId) != 0L) {
            ticketId = FieldTicketAbstract.loadWithLocalId(intentTicketId);
        }
    }

    /**
     * Accepts the order's work assignment first, then attaches the order to the ticket, saves it
     * and copies the company onto the ticket number. The ticket must load here, since its setters
     * are called without a null check.
     */
    public void assignOrder(long orderId) {
        Order order = OrderAbstract.load(orderId);

        acceptWorkAssignment(order);

        ticket = getTicket();
        ticket.setOrder(order);
        ticket.setOrderId(orderId);
        FieldTicketAbstract.updateFieldTicket(ticket);
        syncCompany(order, ticket);
        view.showOrder(order);
        setOrder2(order);
    }

    /**
     * Skipped when the order has no company.
     */
    private void syncCompany(Order order, FieldTicket ticket) {
        Company company = order.getCompany();
        if(company != null) {
            TicketCompanyAbstract.updateTicketCompany(ticket.getTicketNumber(), company.getId(), company.getName());
        }
    }

    /**
     * Marks the assignment accepted and flags it with setUpdatedFields(1) before uploading dirty
     * assignments. A null order, or an order without an assignment, changes nothing.
     */
    private void acceptWorkAssignment(Order order) {
        if(order != null) {
            WorkAssignment workAssignment = order.getWorkAssignment();
            if(workAssignment != null) {
                workAssignment.setUpdatedFields(1);
                workAssignment.setStatus("accepted");
                workAssignment.update();

                WorkAssignmentUploader.uploadDirtyWorkAssignments();
            }
        }
    }

    /**
     * Has no body. Callers still invoke it after each data change.
     */
    public void onDataChanged() {

    }

    /**
     * When the active ticket has suggested events, any type in the sequenced list is refused with
     * a warning. Every other path returns true. The loaded ticket is also stored in the cache
     * field.
     */
    boolean canStartEvent(String type) {
        ticket = getTicket();

        if(ticket.hasSuggestedEventsForActiveFieldTicket()) {
            // The user has suggested events

            // Is the user trying to create an event that is in the suggested list

            if(ticket.getSequencedEventTypes().contains(type)) {
                // Tell the user that he needs to complete the suggested event
                view.showSuggestedEventWarning();

                return false;
            }
        } else {
            // No suggested events

            if(ticket.getSequencedEventTypes().contains(type)) {
                if(!ticket.getSequencedEventTypes().contains(type)) {
                    Logger.debug(TAG, "User was almost allowed to start an event not in the sequence");

                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Only an order whose supported types are exactly ["stop"] gets a completion message, titled
     * with its in-progress ticket's number. For example ["start","stop"] shows nothing.
     */
    public void showCompletedTicket(Order order) {
        if (order == null) {
            return;
        }
        List<String> eventTypes = order.getSupportedEventTypes();
        if (eventTypes.size() == 1 && eventTypes.get(0).equals("stop")) {
            FieldTicket ticket = order.getInProgressFieldTicket();
            if (ticket != null) {
                String title = Utils2.getFormattedString(R.string.ticket_completed_title, ticket.getTicketNumber());
                view.showCompletionMessage(title);
            }
        }
    }

     /**
      * Reads the id from the intent only, because the bundle is null. The event is shown only if
      * it loads and its status is "suggested".
      */
     protected void handleSuggestedEvent(Intent intent) {
        long id = Utils2.getLongExtraOrBundle(intent, null, "event id intent key");
        Logger.error("Suggested Event ID", String.valueOf(id));
        Event event =  EventAbstract.load(id);
         String status = null;

        if (event != null) {
            status = event.getStatus();
        }


        if (status != null && status.equals("suggested")) {
            view.showSuggestedEvent(event);
        }
    }

    /**
     * The ticket must have an order. For BOL orders the user's preferences are marked updated
     * before the pending upload starts, and the view is told last.
     */
    protected void finishTicket() {
        CachedRxRao.get().resetInProgressFieldTicketCache();
        FieldTicket ticket = getTicket();
        updateStatusView(ticket);
        onDataChanged();
        if(ticket.getOrder().isBolOrder()) {
            UserPreferencesAbstract.markPreferenceUpdated(UserAbstract.getAuthenticatedUser().getUserPreferences());
        }
        DataUploader.uploadPending();
        view.onTicketUpdated();
    }

    /**
     * isActive chooses both the view's active flag and the title: in progress or closed.
     */
    protected void updateStatusView(FieldTicket ticket) {
        boolean active = ticket.isActive();

        int title = active ? R.string.in_progress_ticket: R.string.closed_ticket;
        view.setActive(active);
        view.setTitle(title);
    }

    /**
     * The order must be non-null. A missing in-progress ticket is simply skipped.
     */
    public void deleteInProgressTicket(Order order) {
        FieldTicket ticket = order.getInProgressFieldTicket();
        if (ticket != null) {
            ticket.delete();
        }
        onDataChanged();
    }

    /**
     * resetTicket runs first so the cached ticket reflects the new event. The intent must carry
     * "event type", because a switch on a null String throws. "stop" finishes the ticket and skips
     * the completion check, "start" refreshes everything, and unknown types only refresh the list.
     */
    public void handleEventCreated(Intent intent, Order order) {
        resetTicket();

        String typeString = intent.getStringExtra("event type");

        switch (typeString) {
            case "onsite":
                view.showMessage(R.string.onsite_created);
                break;
            case "pickup":
                view.showMessage(R.string.pickup_created);
                break;
            case "stop":
                finishTicket();
                break;
            case "issue":
                view.showMessage(R.string.issue_created);
                break;
            case "start":
                refreshAll();
                break;
            case "checkin":
                view.showMessage(R.string.check_in_created);
                break;
            case "delivery":
                view.showMessage(R.string.delivery_created);
                break;
            default:
                break;
        }

        refreshEvents();

        if (!typeString.equals("stop")) {
            showCompletedTicket(order);
        }

        DataUploader.uploadPending();


    }

    /**
     * A "start" type deletes the order's in-progress ticket. The "suggested" flag, false by
     * default, triggers a list refresh.
     */
    public void handleIntentExtras(Intent intent, Order order) {
        String type = intent.getStringExtra("event type");

        if (type != null && type.equals("start")) {
            deleteInProgressTicket(order);

        }

        final boolean suggested = intent.getBooleanExtra("suggested", false);

        if (suggested) {
            refreshEvents();
        }
    }

    /**
     * The ticket is reloaded by id. If it no longer exists, nothing else happens and the screen
     * stays open. Otherwise the reminder is cancelled, the ticket is soft-deleted, pending data is
     * uploaded and the screen closes.
     */
    public void deleteTicket(FieldTicket ticket) {
        FieldTicket refreshedTicket = FieldTicketAbstract.refreshFieldTicket(ticket.getId());
        this.ticket = refreshedTicket;

        UserAbstract.getAuthenticatedUser().getUserPreferences();

        if (refreshedTicket != null) {
            AlarmScheduler.cancelReminder(this.ticket.getId());
            this.ticket.softDelete();
            onDataChanged();
            DataUploader.uploadPending();
            this.view.closeScreen();
        }

    }

    /**
     * Pending suggested events block the stop, and so do required stop fields or attachments. A
     * null order skips both checks and stops directly.
     */
    public void stopTicket(Order order) {
        if(order != null && order.hasSuggestedEventsForActiveFieldTicket()) {

            // Tell the user that he needs to complete the suggested event
            view.showSuggestedEventWarning();
        } else {
            if (order != null && (order.requiresStopEventFields() || order.requiresAttachmentsForStop())) {
                view.showRequiredFieldsError();
            } else {
                AlarmScheduler.cancelReminder(ticketId);
                Event stopEvent = EventAbstract.createStopEvent(ticketId);

                // Stored as strings from String.valueOf. For example 51.5 becomes "51.5".
                stopEvent.setLat(String.valueOf(latitude));
                stopEvent.setLng(String.valueOf(longitude));
                stopEvent.update();

                showEvents(getTicket());
                finishTicket();
            }
        }
    }

    /**
     * For example, a loaded ticket with id 0 is returned but not cached, so every call reloads it.
     * A ticket with id 42 is cached, and ticketId becomes 42. A missing ticket calls
     * onNotFoundContent on every call.
     */
    protected FieldTicket getTicket() {
        FieldTicket ticket = this.ticket;
        if (ticket == null) {
            ticket = FieldTicketAbstract.loadWithLocal(ticketId);

            // only cache tickets that already have a server id
            if(ticket != null && ticket.getId() > 0) {
                this.ticket = ticket;
                this.ticketId = ticket.getId();
            } else if(ticket == null){
                view.onNotFoundContent(null);
            }

        }

        return ticket;
    }

    /**
     * Temporary events are deleted before the ticket is drawn, so they never appear in the list.
     */
    public void restoreState(Intent intent , Bundle savedInstanceState){
        long intentTicketId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "ticket id intent key");
        ticketId = intentTicketId;

        EventAbstract.deleteTempEvents();

        resolveTicketId(ticketId);

        refreshView();
        handleSuggestedEvent(intent);

        fetchEvents();
    }

    /**
     * Only tickets with an id above 0 are fetched from the API.
     */
    private void fetchEvents() {
        FieldTicket ticket = getTicket();

        if(ticket != null && ticket.getId() > 0) {

            EventApi.getEventsForFieldTicket2(ticket.getId()).subscribe(new EventsSubscriber());
        }
    }

    /**
     * Every callback only posts to LoggerProvider. The view is not updated from here.
     */
    private class EventsSubscriber extends ApiErrorObserver<EventTransaction.GetEventsResponse> {

        @Override
        public void OnFriendlyError(FriendlyError error) {
            LoggerProvider.getInstance().post(new OrderTransaction.GetFriendlyError(error.error));
        }

        @Override
        public void onNext(EventTransaction.GetEventsResponse getEventsResponse) {
            LoggerProvider.getInstance().post(getEventsResponse);
        }

        @Override
        public void onForbidden() {
            LoggerProvider.getInstance().post(new CustomErrors.Forbidden());
        }

        @Override
        public void onNotFound() {
            LoggerProvider.getInstance().post(new CustomErrors.NotFound());
        }
    }

    /**
     * Redraws the event list only. refreshTicketDisplay below also updates the status title.
     */
    protected void refreshEvents() {
        FieldTicket ticket = getTicket();
        if (ticket != null) {
            showEvents(ticket);
        }
    }


    protected void refreshTicketDisplay() {
        FieldTicket ticket = getTicket();
        if (ticket != null) {
            updateStatusView(ticket);
            showEvents(ticket);
        }
    }

    /**
     * Clearing the field makes getTicket reload. The ticket is shown only if it was found.
     */
    public void resetTicket() {
        ticket = null;
        FieldTicket ticket = getTicket();
        if (ticket != null) view.showTicket(ticket);
    }

    void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /**
     * Every piece of UI output the presenter produces goes through this interface.
     */
    interface FieldTicketView {

        void showLoadedTicket(long intentTicketId);

        void showOrder(Order order);

        void showSuggestedEventWarning();

        void showEventList(List<Event> events);

        void onNotFoundContent(CustomErrors.NotFound notFound);

        void showCompletionMessage(String title);

        void showSuggestedEvent(Event event);

        void showTicket(FieldTicket ticket);

        void setTitle(int stringId);

        void onTicketUpdated();

        void setActive(boolean active);

        void closeScreen();

        void showRequiredFieldsError();

        void showMessage(int stringId);

        void showEmptyEvents();
    }
}
