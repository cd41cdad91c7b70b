/*
 * Stores and queries field tickets in a greenDAO SQLite database, and builds the ongoing
 * notification for tickets that are in progress. Static helpers query or change rows through the
 * DAO session from PayLoadApp, while instance methods work on one ticket and pass its id or the
 * ticket itself to the Event, Coordinate, line item, recipient, trailer and approval helpers. A
 * ticket counts as in progress when it is not deleted, has a null or "active" status, has at least
 * one event and has no stop event. Every method that writes ticket rows through insertOrReplace,
 * updateOrInsert, hardDelete or softDelete also resets the in-progress cache in CachedRxRao, so
 * that cached readers reload from the database.
 */
package net.prilenor.payload.data.abstracts;

import org.greenrobot.greendao.database.Database;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.util.Pair;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import app.analytics.ActionTracker;
import app.notification.NotificationChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.CoordinateDao;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketApproval;
import net.prilenor.payload.data.gen.FieldTicketDao;
import net.prilenor.payload.data.gen.FieldTicketLineItem;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociation;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;

/**
 * Jackson ignores JSON properties that have no matching field, so payloads with extra keys still
 * deserialize into the concrete FieldTicket subclass.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FieldTicketAbstract {

    /**
     * Logging tag built from the class's canonical name.
     */
    private static final String TAG = FieldTicketAbstract.class.getCanonicalName();

    /**
     * Hook that subclasses can override; the base version does nothing.
     */
    public void finishFieldTicket() {
        // By default do nothing
    }

    /**
     * Returns a map from an event type to the event types that may follow it. A ticket with an
     * order uses only that order's service type. Without an order it merges the sequences of every
     * accepted order of the company that owns the ticket number, or of every assigned order when
     * no company is found. The first list seen for a key is kept and later values are appended
     * only if missing; for example {"arrive": ["load"]} merged with {"arrive": ["load", "unload"]}
     * gives {"arrive": ["load", "unload"]}. Zero orders give an empty map.
     */
    private Map<String, List<String>> getEventSequence() {
        Order order = getOrder();

        if (order != null) {
            return order.getServiceType().getEventSequence();
        } else {
            Company company = TicketCompanyAbstract.getCompanyByTicketNumber(getTicketNumber());
            List<Order> orders;
            if (company == null) {
                orders = OrderAbstract.getAllAssignedOrders();
            } else {
                orders = OrderAbstract.getAllAcceptedOrderListFilteredByCompany(company.getId());
            }

            Map<String, List<String>> eventSequence = new HashMap<>();

            for (Order o : orders) {
                Map<String, List<String>> tempEventSequence = o.getServiceType().getEventSequence();

                for (Map.Entry<String, List<String>> entry : tempEventSequence.entrySet()) {
                    if (!eventSequence.containsKey(entry.getKey())) {
                        eventSequence.put(entry.getKey(), entry.getValue());
                    } else {
                        List<String> combinedList = eventSequence.get(entry.getKey());
                        for (String v : entry.getValue()) {
                            if (!combinedList.contains(v)) {
                                combinedList.add(v);
                            }
                        }

                        eventSequence.put(entry.getKey(), combinedList);
                    }
                }
            }

            return eventSequence;
        }
    }

    /**
     * Event types that have an entry in the sequence map. Key order follows the map, which for the
     * merged HashMap is unspecified.
     */
    public Set<String> getSequencedEventTypes() {
        return getEventSequence().keySet();
    }

    /**
     * Builds a new ticket and stores it at once. The generated unique id is used as both the
     * primary key and the local id, and it becomes the field ticket id of each trailer
     * association. An orderId of 0 means no order, so the order id is left unset. trailers must be
     * non-null; an empty list creates no associations. Both timestamps are taken at creation, and
     * a random transaction UUID is assigned.
     */
    public static FieldTicket createInProgressFieldTicket(long orderId, String ticketNumber,
                                                          String referenceNumber, Long vehicleId,
                                                          String vehicleNumber, List<Vehicle2> trailers, long companyId, Integer sequenceNumber) {
        long uniqueId = Utils2.generateUniqueId();
        FieldTicket fieldTicket = new FieldTicket(uniqueId);
        if (orderId != 0) {
            fieldTicket.setOrderId(orderId);
        }

        fieldTicket.setLocalId(uniqueId);
        fieldTicket.setCompanyId(companyId);
        fieldTicket.setSequenceNumber(sequenceNumber);
        fieldTicket.setCreatorId(Utils2.getAuthUserId());
        fieldTicket.setTicketNumber(ticketNumber);
        fieldTicket.setReferenceNumber(referenceNumber);
        fieldTicket.setVehicleId(vehicleId);
        fieldTicket.setVehicleNumber(vehicleNumber);
        fieldTicket.setRecordedAt(new Date());
        fieldTicket.setCreatedAt(new Date());
        fieldTicket.setTransactionUuid(UUID.randomUUID().toString());

        List<FieldTicketTrailerAssociation> assocations = new ArrayList<>();
        for (Vehicle2 trailer : trailers) {
            FieldTicketTrailerAssociation assocation = new FieldTicketTrailerAssociation();
            assocation.setFieldTicketId(uniqueId);
            assocation.setVehicleId(trailer.getVehicleId());
            assocation.setVehicleNumber(trailer.getVehicleNumber());
            assocations.add(assocation);
        }

        // Stores the ticket and its trailer links and resets the in-progress cache, so the new
        // ticket shows up for cached readers.
        insertOrReplace(fieldTicket, assocations);

        ActionTracker.dispatch(ActionTracker.Action.CREATE_FIELD_TICKET, fieldTicket);
        return fieldTicket;
    }

    /**
     * Filters the cached in-progress list down to the tickets of this order. cache() makes the
     * filtered stream replay its result to each subscriber instead of filtering again. CachedRxRao
     * then looks it up by order id, and the call blocks for the first ticket, or null when the
     * order has no in-progress ticket.
     */
    public static FieldTicket getInProgressFieldTicketForOrder(long orderId) {
        Observable<FieldTicket> ticketObserver = CachedRxRao.get().inProgressFieldTickets()
                .flatMapIterable(list -> list)
                .filter(fieldTicket -> fieldTicket.getOrderId() == orderId)
                .cache();

        return CachedRxRao.get().cachedInProgressFieldTicketForOrder(orderId, ticketObserver)
                .toBlocking().firstOrDefault(null);
    }

    @Deprecated
    public static List<FieldTicket> getInProgressFieldTickets() {
        // Blocks until the cached in-progress observable emits and returns its first list.
        return CachedRxRao.get().inProgressFieldTickets().toBlocking().first();
    }

    public static boolean hasInProgressFieldTickets() {
        // Based on the cached list, not on a new database query.
        return !getInProgressFieldTickets().isEmpty();
    }

    public static List<FieldTicket> getInProgressFieldTicketsForNotification() {
        // Reads the database directly, bypassing the cache, so the notification reflects rows
        // written since the cache was last filled.
        return getUpdatedActiveInProgressFieldTickets();
    }

    /**
     * Database filters exclude deleted tickets and keep only a null or "active" status. Each row
     * is then checked in memory for having events and no stop event. Any query error is logged and
     * becomes an empty list, so subscribers never receive an error.
     */
    public static Observable<List<FieldTicket>> getInProgressFieldTicketsRx() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(getIsNotDeletedWhereCondition(qb), getIsStatusNullOrActive(qb));

        return qb.rx().oneByOne()
                .filter(fieldTicket -> fieldTicket.hasEvent() && !fieldTicket.hasStopEvent())
                .toList().onErrorReturn(e -> {
                    Logger.error(TAG, e.getMessage());
                    return new ArrayList<>();
                });
    }

    /**
     * All tickets of the order, newest RecordedAt first. Deleted tickets and tickets with
     * duplicate errors are included.
     */
    public static List<FieldTicket> getAllForOrder(long orderId) {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(FieldTicketDao.Properties.OrderId.eq(orderId));
        qb.orderDesc(FieldTicketDao.Properties.RecordedAt);
        return qb.list();
    }

    /**
     * Joins the ticket numbers of non-deleted tickets with a null or active status using commas,
     * for example "A12,B7". Tickets are not checked for events here. If an Error is thrown, it is
     * logged and the empty string is returned.
     */
    public static String getInProgressFieldTicketNumbers() {
        String numbers = "";
        try {
            numbers = getUpdatedInProgressFieldTickets().stream().map(ticket -> ticket.getTicketNumber()).collect(Collectors.joining(","));
        } catch (Error err) {
            Logger.error(TAG, err.getMessage());
        }

        return numbers;
    }

    /**
     * Chooses where a tap on the notification leads. Zero tickets open the order screen; exactly
     * one opens that ticket's screen, with its order id and ticket id as extras; several open the
     * order screen with FLAG_ACTIVITY_SINGLE_TOP, which reuses an instance already on top.
     */
    private static PendingIntent getNotificationPendingIntent(List<FieldTicket> updatedInProgressFieldTickets) {
        Context mContext = PayLoadApp.getApi().getContext();

        Intent routeActivityIntent;
        if (updatedInProgressFieldTickets.size() == 0) {
            routeActivityIntent = new Intent(mContext, DriverOrderActivity.class);

        } else if (updatedInProgressFieldTickets.size() == 1) {
            FieldTicket fieldTicket = updatedInProgressFieldTickets.get(0);

            routeActivityIntent = new Intent(mContext, FieldTicketActivity.class);

            routeActivityIntent.putExtra("order id intent key", fieldTicket.getOrderId());
            routeActivityIntent.putExtra("ticket id intent key", fieldTicket.getId());

        } else {
            routeActivityIntent = new Intent(mContext, DriverOrderActivity.class);
            routeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // PendingIntents are matched by their intent and request code, so a random request code
        // keeps each call from matching one made earlier. FLAG_IMMUTABLE stops other apps from
        // changing the intent.
        Random random = new Random();
        TaskStackBuilder taskBuilder = TaskStackBuilder.create(mContext);
        // Adds the target's declared parent activities below it, so Back from the notification
        // target goes to its parent instead of leaving the app.
        taskBuilder.addNextIntentWithParentStack(routeActivityIntent);

        return taskBuilder.getPendingIntent(random.nextInt(), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Requires a non-empty list, because the first ticket's number is passed as the title's format
     * argument. The plural form is chosen by the ticket count, so one ticket and three tickets use
     * different title strings. getTicketNotification returns early on an empty list, so it never
     * reaches this method with one.
     */
    private static Pair<String, String> getNotificationContent(List<FieldTicket> updatedInProgressFieldTickets) {
        String text = Utils2.getFormattedString(R.string.foreground_service_background_location_message);
        String title = Utils2.formatQuantity(R.plurals.foreground_service_background_location_title, updatedInProgressFieldTickets.size(),
                updatedInProgressFieldTickets.get(0).getTicketNumber());

        return new Pair<>(title, text);
    }

    /**
     * Builds the ongoing notification for in-progress tickets. Passing null makes it run a new
     * query through getInProgressFieldTicketsForNotification. An empty list gives null instead of
     * a notification, so callers must check for null.
     */
    public static Notification getTicketNotification(List<FieldTicket> updatedInProgressFieldTickets) {

        if (updatedInProgressFieldTickets == null) {
            updatedInProgressFieldTickets = getInProgressFieldTicketsForNotification();
        }

        if (updatedInProgressFieldTickets.size() == 0) {
            return null;
        }

        Context mContext = PayLoadApp.getApi().getContext();

        Pair<String, String> content = getNotificationContent(updatedInProgressFieldTickets);

        PendingIntent contentIntent = getNotificationPendingIntent(updatedInProgressFieldTickets);

        // The channel must exist before a notification can be posted on it on newer Android
        // versions, so it is created if needed before the builder uses its id.
        String channelId = NotificationChannels.ensureActiveTicketChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);

        builder.setContentTitle(content.first);
        builder.setTicker(content.first);
        builder.setContentText(content.second);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentIntent(contentIntent);
        // Ongoing notifications cannot be swiped away by the user.
        builder.setOngoing(true);

        return builder.build();
    }

    /**
     * Same in-progress rule as getInProgressFieldTicketsRx, but synchronous and without error
     * handling. Each ticket costs at least two more queries: hasEvent reloads the event list, and
     * hasStopEvent runs another lookup.
     */
    private static List<FieldTicket> getUpdatedActiveInProgressFieldTickets() {
        List<FieldTicket> tickets = getUpdatedInProgressFieldTickets();
        List<FieldTicket> result = new ArrayList<>();

        for (FieldTicket ticket : tickets) {
            if (ticket.hasEvent() && !ticket.hasStopEvent()) {
                result.add(ticket);
            }
        }

        return result;
    }

    /**
     * Lists finished or empty tickets for display, newest first. Tickets flagged with a duplicate
     * error are excluded. When the DAO has no database, it returns an empty list at once instead
     * of querying.
     */
    public static Observable<List<FieldTicket>> getAllTickets() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        WhereCondition delCondition = qb.or(FieldTicketDao.Properties.DuplicateError.eq(false), FieldTicketDao.Properties.DuplicateError.isNull());
        if (PayLoadApp.getApi().getDaoSession().getFieldTicketDao().getDatabase() == null) {
            return Observable.just(new ArrayList<>());
        }

        qb.where(delCondition);
        qb.orderDesc(FieldTicketDao.Properties.RecordedAt);
        return qb.rx().oneByOne()
                .filter(fieldTicket -> {
                    // Drops tickets that are still running, or that have stopped but still have
                    // events to upload. The tickets kept match the rule in
                    // checkCompletedEventConstraint.
                    if (fieldTicket.hasEvent() && (!fieldTicket.hasStopEvent() || fieldTicket.hasEventsToUpload())) {
                        return false;
                    }

                    return true;
                })
                .toList().onErrorReturn(e -> {
                    Logger.error(TAG, e.getMessage());
                    return new ArrayList<>();
                });
    }

    /**
     * Not-deleted tickets with a null or active status, read straight from the database. Events
     * are not checked here; callers that need only running tickets filter afterwards.
     */
    private static List<FieldTicket> getUpdatedInProgressFieldTickets() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(getIsNotDeletedWhereCondition(qb), getIsStatusNullOrActive(qb));

        return qb.list();
    }

    /**
     * Tickets of one order without a duplicate error, newest first, narrowed to finished or empty
     * tickets by checkCompletedEventConstraint.
     */
    public static List<FieldTicket> getCompletedForOrder(long orderId) {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        WhereCondition idCondition = FieldTicketDao.Properties.OrderId.eq(orderId);
        WhereCondition delCondition = qb.or(FieldTicketDao.Properties.DuplicateError.eq(false), FieldTicketDao.Properties.DuplicateError.isNull());
        qb.where(idCondition, delCondition);
        qb.orderDesc(FieldTicketDao.Properties.RecordedAt);
        List<FieldTicket> tickets = qb.list();

        return checkCompletedEventConstraint(tickets);
    }

    /**
     * Posts or replaces the in-progress notification. When no ticket is in progress, it does
     * nothing, and any notification already shown stays.
     */
    public static void showNotificationForActiveTickets() {
        List<FieldTicket> inProgressTickets = getInProgressFieldTicketsForNotification();
        if (inProgressTickets.size() > 0) {

            final NotificationManager mNotifyMgr =
                    (NotificationManager) PayLoadApp.getApi().getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = getTicketNotification(inProgressTickets);

            if (inProgressTickets.size() > 0) {
                // Posting with the stored notification id replaces an earlier notification that
                // has the same id instead of adding a second one.
                mNotifyMgr.notify(AppPreferences.getNotificationTId(), notification);
            } else {
                DataUploader.uploadPending();
                LocationUpdatesService.resetAndStop();
            }
        }
    }

    public boolean isDeleted() {
        // A null flag counts as not deleted.
        return getIsDeleted() == null ? false : getIsDeleted();
    }

    public boolean hasDuplicateError() {
        // A null flag counts as no duplicate error.
        return getDuplicateError() != null && getDuplicateError();
    }

    public boolean hasEditedEvents() {
        // True when this ticket has at least one edited event that is not a stop event.
        return !EventAbstract.getEditedNonStopEventsForFieldTicket((FieldTicket) this).isEmpty();
    }

    public Event getLatestEvent() {
        return EventAbstract.getLatestForFieldTicket((FieldTicket) this);
    }

    /**
     * Checks whether any row with the same ticket number is flagged as deleted. This row counts
     * too if it is flagged itself. greenDAO stores Boolean columns as 0 or 1, so eq(1) matches
     * true.
     */
    public boolean hasDuplicateFlaggedForDeletion() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        WhereCondition idCondition = FieldTicketDao.Properties.TicketNumber.eq(getTicketNumber());
        WhereCondition delCondition = FieldTicketDao.Properties.IsDeleted.eq(1);
        qb.where(idCondition, delCondition);
        return !qb.list().isEmpty();
    }

    /**
     * Any non-deleted stored ticket with the number counts, including the ticket being checked if
     * it is already saved.
     */
    public static boolean hasDuplicateTicketNumber(String ticketNumber) {
        return !getFieldTicketsWithSameNumber(ticketNumber).isEmpty();
    }

    /**
     * A new number clears the duplicate flag before the row is written, so the ticket leaves the
     * duplicate-error state.
     */
    public void updateTicketNumber(String newNumber) {
        setTicketNumber(newNumber);
        setDuplicateError(false);
        this.update();
    }

    /**
     * Exact match on ticket number; deleted tickets (IsDeleted = 1) are excluded, and a null flag
     * counts as not deleted.
     */
    public static List<FieldTicket> getFieldTicketsWithSameNumber(String ticketNumber) {
        FieldTicketDao fieldTicketDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        QueryBuilder<FieldTicket> qb = fieldTicketDao.queryBuilder();
        WhereCondition ticketNumberQ = FieldTicketDao.Properties.TicketNumber.eq(ticketNumber);
        WhereCondition notDeletedCondition = getIsNotDeletedWhereCondition(qb);
        qb.where(ticketNumberQ, notDeletedCondition);

        return qb.list();
    }

    /**
     * Substring search on ticket number or vehicle number among non-deleted tickets; query errors
     * become an empty list.
     */
    public static Observable<List<FieldTicket>> searchTicket(String searchString) {
        FieldTicketDao fieldTicketDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        QueryBuilder<FieldTicket> qb = fieldTicketDao.queryBuilder();
        WhereCondition isNotDeletedWhereCondition = getIsNotDeletedWhereCondition(qb);
        WhereCondition searchedFieldTicket = getSearchedFieldTicket(qb, searchString);
        qb.where(isNotDeletedWhereCondition, searchedFieldTicket);
        return qb.rx().oneByOne()
                .toList().onErrorReturn(e -> {
                    Logger.error(TAG, e.getMessage());
                    return new ArrayList<>();
                });
    }

    /**
     * Wraps the search text in % for SQL LIKE, so "12" matches "A123" or a vehicle "12B". A % or _
     * inside the search text still works as a wildcard.
     */
    private static WhereCondition getSearchedFieldTicket(QueryBuilder<FieldTicket> fieldTicketQueryBuilder, String searchString) {
        PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        return (fieldTicketQueryBuilder.or(
                FieldTicketDao.Properties.TicketNumber.like("%" + searchString + "%"),
                FieldTicketDao.Properties.VehicleNumber.like("%" + searchString + "%")
        ));
    }

    /**
     * Treats a null status the same as "active".
     */
    private static WhereCondition getIsStatusNullOrActive(QueryBuilder<FieldTicket> qb) {
        return qb.or(FieldTicketDao.Properties.Status.eq("active"), FieldTicketDao.Properties.Status.isNull());
    }

    /**
     * Treats a null IsDeleted the same as false (0).
     */
    private static WhereCondition getIsNotDeletedWhereCondition(QueryBuilder<FieldTicket> qb) {
        return (qb.or(FieldTicketDao.Properties.IsDeleted.isNull(), FieldTicketDao.Properties.IsDeleted.eq(0)));
    }

    /**
     * If the local id is null, unboxing it throws, and the catch leaves 0. Events are then looked
     * up by the server id and 0.
     */
    public List<Event> getEventsForList() {
        long localId = 0;
        try {
            localId = getLocalId();
        } catch (Exception e) {
        }
        return EventAbstract.getEventsForTicket(getId(), localId);
    }

    public boolean hasBeenUploaded() {
        // A positive id is treated as assigned by the server; isNew treats a negative id as not
        // yet uploaded.
        return getId() > 0;
    }

    public boolean hasStartEvent() {
        return EventAbstract.getStartEventForFieldTicket((FieldTicket) this) != null;
    }

    public Event getStartEvent() {
        return EventAbstract.getStartEventForFieldTicket((FieldTicket) this);
    }

    public boolean hasEventsToUpload() {
        // Counts local non-stop events, edited events and local stop events.
        // hasContentToUploadBeforeStop counts coordinates instead of stop events.
        return hasLocalNonStopEvents() || hasEditedEvents() || hasLocalStopEvents();
    }

    protected boolean hasLocalStopEvents() {
        return !getLocalStopEvents().isEmpty();
    }

    /**
     * Prefers the local id, and falls back to the primary key only when the ticket has no local
     * id.
     */
    public Long getLocalOrServerId() {
        Long localId = getLocalId();
        if (localId == null) {
            return getId();
        }

        return localId;
    }

    public List<Event> getLocalNonStopEvents() {
        return EventAbstract.getLocalNonStopForFieldTicket((FieldTicket) this);
    }

    public List<Event> getLocalStopEvents() {
        // Looks up by the ticket's id, while getLocalNonStopEvents passes the ticket itself.
        return EventAbstract.getLocalStopForFieldTicket(getId());
    }

    public boolean hasUploadedEvent() {
        return EventAbstract.hasUploadedEventForFieldTicket(getId());
    }

    public boolean hasEvent() {
        // greenDAO caches a to-many list after its first load, so resetting it first makes the
        // check read the events now in the database.
        resetEventList();
        List<Event> eventList = getEventList();
        return eventList != null && !eventList.isEmpty();
    }

    public boolean hasStopEvent() {
        return !EventAbstract.getStopEventForFieldTicket(getId()).isEmpty();
    }

    public boolean hasLocalNonStopEvents() {
        return !getLocalNonStopEvents().isEmpty();
    }

    public boolean hasLocalCoordinates() {
        // True when any coordinate stored under this ticket's id is waiting for upload.
        return !getCoordiantesToUpload().isEmpty();
    }

    public boolean hasContentToUploadBeforeStop() {
        // What must be sent before a stop: new non-stop events, edited events, or coordinates not
        // yet uploaded.
        return hasLocalNonStopEvents() || hasEditedEvents() || hasLocalCoordinates();
    }

    public boolean hasUpdate() {
        // The HasUpdate flag marks ticket fields changed locally that are waiting for upload;
        // getFieldTicketsWithUpdatedFields queries it.
        return getHasUpdate();
    }

    public void deleteEvents(List<Event> eventsForFieldTicket) {
        EventAbstract.deleteEvents(eventsForFieldTicket);
    }

    public List<Coordinate> getCoordiantesToUpload() {
        // Coordinates waiting for upload under this ticket's id.
        return CoordinateAbstract.getCoordinatesToUploadForTrip(getId());
    }

    public List<Coordinate> getCoordinatesToUpload(long batchSize) {
        // Same as the list above, but at most batchSize coordinates, for uploading in parts.
        return CoordinateAbstract.getCoordinatesToUploadForTrip(getId(), batchSize);
    }

    /**
     * Count of coordinates waiting for upload, without loading them.
     */
    public long getCordinateToUploadSize() {
        return CoordinateAbstract.getCoordinatesToUploadSize(getId());
    }

    public void setHasUpdate() {
        // Changes only the in-memory flag; update() must be called to store it.
        setHasUpdate(true);
    }

    public void clearHasUpdate() {
        setHasUpdate(false);
    }

    public static boolean hasUpdatedFieldTicketsToUpload() {
        // True when at least one row has HasUpdate set.
        return !getFieldTicketsWithUpdatedFields().isEmpty();
    }

    public static List<FieldTicket> getFieldTicketsWithUpdatedFields() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(FieldTicketDao.Properties.HasUpdate.eq(true));
        return qb.list();
    }

    /**
     * True when any ticket has local coordinates or is flagged for deletion. The HasUpdate flag
     * and pending events are not checked here.
     */
    public static boolean hasFieldTicketsToUpload() {
        List<FieldTicket> fieldTickets = new ArrayList<>();
        fieldTickets.addAll(getFieldTicketsWithUnsentCoordinates());
        fieldTickets.addAll(getFieldTicketsToDelete());
        return !fieldTickets.isEmpty();
    }

    /**
     * Inner join with coordinates whose status is "local". The join returns one row per matching
     * coordinate, so a ticket with three local coordinates appears three times. The HashSet uses
     * the id-based equals and hashCode to merge them; the order of the result is lost.
     */
    public static List<FieldTicket> getFieldTicketsWithUnsentCoordinates() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.join(Coordinate.class, CoordinateDao.Properties.FieldTicketId)
                .where(CoordinateDao.Properties.Status.eq("local"));

        List<FieldTicket> uniqueFieldTickets = qb.list();
        Set<FieldTicket> set = new HashSet<>(uniqueFieldTickets);
        uniqueFieldTickets.clear();
        uniqueFieldTickets.addAll(set);

        return uniqueFieldTickets;
    }

    /**
     * Soft-deleted tickets waiting for their deletion to be uploaded.
     */
    public static List<FieldTicket> getFieldTicketsToDelete() {
        WhereCondition condition = FieldTicketDao.Properties.IsDeleted.eq(1);
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(condition);
        return qb.list();
    }

    /**
     * Merges a ticket returned by the server into the local one in a single transaction. Every
     * child row stored under the server ticket's id (coordinates waiting for upload, events, line
     * items, recipients, trailer links) is moved to the local ticket's id. The server row is then
     * deleted and the local row stored again. On any exception the transaction is not marked
     * successful, so endTransaction rolls it back; the error is only logged, and the caller is not
     * told.
     */
    public static void insertFromServer(FieldTicket localFieldTicket, FieldTicket serverFieldTicket) {
        Database daoTransaction = PayLoadApp.getApi().getDatabase();
        daoTransaction.beginTransaction();
        try {
            localFieldTicket.updateAllCoordinateReferences(serverFieldTicket.getId());
            localFieldTicket.updateAllEventsReferences(serverFieldTicket);
            localFieldTicket.updateAllFieldTicketLineItems(serverFieldTicket.getId());
            localFieldTicket.updateAllFieldTicketRecipients(serverFieldTicket.getId());
            localFieldTicket.updateAllFieldTicketTrailerReferences(serverFieldTicket.getId());


            // Takes the approval link, the HasUpdate flag and the sequence number from the server
            // copy, but keeps the local ticket's other fields.
            localFieldTicket.setFieldTicketApprovalId(serverFieldTicket.getFieldTicketApprovalId());
            localFieldTicket.setHasUpdate(serverFieldTicket.getHasUpdate());
            localFieldTicket.setSequenceNumber(serverFieldTicket.getSequenceNumber());
            serverFieldTicket.delete();
            // Passing an empty list leaves trailer links alone here; they were already moved
            // above.
            insertOrReplace(localFieldTicket, Collections.emptyList());
            daoTransaction.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.errorWithCause(TAG, "Error inserting field ticket from server", e);
        } finally {
            daoTransaction.endTransaction();
        }
    }

    /**
     * Moves only coordinates still waiting for upload from the given ticket id to this ticket's
     * id; uploaded coordinates stay where they are.
     */
    public void updateAllCoordinateReferences(long fieldTicketId) {
        List<Coordinate> coordinatesForTrip = CoordinateAbstract.getCoordinatesToUploadForTrip(fieldTicketId);
        for (Coordinate coordinate : coordinatesForTrip) {
            coordinate.setFieldTicketId(getId());
        }

        CoordinateAbstract.update(coordinatesForTrip);
    }

    /**
     * Moves every event of the given ticket to this ticket's id and saves them together.
     */
    public void updateAllEventsReferences(FieldTicket fieldTicket) {
        List<Event> events = EventAbstract.getAllForFieldTicket(fieldTicket);
        for (Event event : events) {
            event.setFieldTicketId(getId());
        }

        EventAbstract.update(events);
    }

    public boolean hasInEditEventWithType(String eventType) {
        return EventAbstract.hasInEditForFieldTicketAndType(getId(), eventType);
    }

    /**
     * True when a server-stored (id > 0), non-deleted ticket exists for the same order and ticket
     * number. This row counts too if it meets the conditions itself.
     */
    public boolean existsWithTicketNumberAndOrder() {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        WhereCondition orderWhere = FieldTicketDao.Properties.OrderId.eq(getOrderId());
        WhereCondition ticketNumberWhere = FieldTicketDao.Properties.TicketNumber.eq(getTicketNumber());
        WhereCondition idWhere = FieldTicketDao.Properties.Id.gt(0);
        WhereCondition condition = getIsNotDeletedWhereCondition(qb);
        qb.where(orderWhere, ticketNumberWhere, idWhere, condition);
        return !qb.list().isEmpty();
    }

    /**
     * Moves all line items from the given ticket id to this ticket's id.
     */
    public void updateAllFieldTicketLineItems(long fieldTicketId) {
        List<FieldTicketLineItem> newLineItems = FieldTicketLineItemAbstract.loadAllFieldTicketLineItems(fieldTicketId);
        for (FieldTicketLineItem lineItem : newLineItems) {
            lineItem.setFieldTicketId(getId());
        }

        FieldTicketLineItemAbstract.update(newLineItems);
    }

    /**
     * Moves recipients from the given ticket id to this ticket's id, using update-or-insert
     * instead of a plain update.
     */
    public void updateAllFieldTicketRecipients(long fieldTicketId) {
        List<FieldTicketRecipient> fieldTicketRecipients = FieldTicketRecipientAbstract.loadFieldTicketRecipients(fieldTicketId);
        for (FieldTicketRecipient fieldTicketRecipient : fieldTicketRecipients) {
            fieldTicketRecipient.setFieldTicketId(getId());
        }

        FieldTicketRecipientAbstract.updateOrInsert(fieldTicketRecipients);
    }

    /**
     * Moves trailer associations from the given ticket id to this ticket's id.
     */
    public void updateAllFieldTicketTrailerReferences(long fieldTicketId) {
        List<FieldTicketTrailerAssociation> assocations = FieldTicketTrailerAssociationAbstract.getItemsByFieldTicketId(fieldTicketId);
        for (FieldTicketTrailerAssociation assocation : assocations) {
            assocation.setFieldTicketId(getId());
        }

        FieldTicketTrailerAssociationAbstract.update(assocations);
    }

    protected void hardDeleteApprovals() {
        FieldTicketApprovalAbstract.deleteApprovals(getId());
    }

    /**
     * Marks each event as deleted and sets its updated-fields value to 2 instead of removing it,
     * so the event stays stored. The list is reset first so it reflects the database.
     */
    private void softDeleteEvents() {
        resetEventList();
        List<Event> eventList = getEventList();
        for (Event event : eventList) {
            event.setStatus("deleted");
            event.setUpdatedFields(2);
        }

        EventAbstract.update(eventList);
    }

    /**
     * Resets the cached coordinate list first, so coordinates added after the first load are also
     * deleted.
     */
    protected void hardDeleteCoordinates() {
        resetCoordinateList();
        CoordinateAbstract.deleteCoordinates(getCoordinateList());
    }

    protected void hardDeleteEvents() {
        resetEventList();
        EventAbstract.deleteEvents(getEventList());
    }

    protected void hardDeleteLineItems() {
        FieldTicketLineItemAbstract.deleteLineItems(getId());
    }

    /**
     * Removes the ticket's events, coordinates, line items and approvals before deleting the row
     * itself. It then resets the in-progress cache so that cached readers no longer return this
     * ticket.
     */
    public void hardDelete() {
        hardDeleteEvents();
        hardDeleteCoordinates();
        hardDeleteLineItems();
        hardDeleteApprovals();
        this.delete();
        CachedRxRao.get().resetInProgressFieldTicketCache();
    }

    /**
     * A ticket the server knows about (id > 0) is kept with IsDeleted set, so
     * getFieldTicketsToDelete and hasFieldTicketsToUpload pick up the deletion for upload. Its
     * events are only marked deleted, while coordinates and approvals are removed. A ticket that
     * was never uploaded is hard-deleted, because there is no server copy to inform.
     */
    public void softDelete() {
        if (getId() > 0) {
            softDeleteEvents();
            hardDeleteCoordinates();
            hardDeleteApprovals();

            setIsDeleted(true);
            this.update();
            CachedRxRao.get().resetInProgressFieldTicketCache();
        } else {
            this.hardDelete();
        }
    }

    /**
     * A ticket is new only when it has a negative id and no start event yet.
     */
    public boolean isNew() {
        return (getId() < 0 && !hasStartEvent());
    }

    /**
     * Returns the lowercased type of the last confirmed event whose lowercased type is a key of
     * the sequence, or null if none matches. Walking from the end means the last matching entry in
     * the list wins; for example, with events [start, arrive, note] and keys {start, arrive}, the
     * result is "arrive". Keys must be lowercase to match.
     */
    public String getLatestEventForSequence(Map<String, ?> eventSequence) {

        if (eventSequence == null) {
            return null;
        }

        FieldTicket thiz = (FieldTicket) this;
        List<Event> events = EventAbstract.getAllConfirmedForFieldTicket(thiz);
        // If no confirmed events are found for this instance, the ticket is reloaded by primary
        // key or local id and the lookup runs again on that copy.
        if (events.size() == 0) {
            events = EventAbstract.getAllConfirmedForFieldTicket(FieldTicketAbstract.loadWithLocal(thiz.getLocalId()));
        }

        for (int i = events.size() - 1; i >= 0; i--) {
            Event event = events.get(i);

            Set<String> keys = eventSequence.keySet();
            if (keys.contains(event.getEventType().toLowerCase())) {
                return event.getEventType().toLowerCase();
            }
        }

        return null;
    }

    /**
     * Looks up the event types that follow the latest sequenced event, then removes any type that
     * already has a suggested event on this ticket. The removal works on the list taken from the
     * sequence map.
     */
    public List<String> getNextEventTypes() {
        Map<String, List<String>> sequence = getEventSequence();
        String latest = getLatestEventForSequence(sequence);

        List<String> nextEventTypes = sequence.get(latest);
        if (hasSuggestedEventsForActiveFieldTicket()) {
            for (Event event : getSuggestedEventsForActiveFieldTicket()) {
                nextEventTypes.remove(event.getEventType());
            }
        }

        return nextEventTypes;
    }

    public boolean isOrderComplete() {
        // True only when the ticket has an order whose status is exactly "completed".
        return this.getOrder() != null && this.getOrder().getStatus().equals("completed");
    }

    /**
     * Blocks on the cached in-progress list and reports whether it holds a ticket with this id.
     */
    public boolean isActive() {
        return CachedRxRao.get().inProgressFieldTickets()
                .flatMapIterable(list -> list)
                .filter(thisTicket -> hasSameId(thisTicket))
                .toBlocking()
                .firstOrDefault(null) != null;
    }

    private Boolean hasSameId(FieldTicket thisTicket) {
        // Compares the Long ids with equals, not with ==, which would compare object references.
        return thisTicket.getId().equals(this.getId());
    }

    /*
        Keeps the tickets that have no events, or that have a stop event
        and nothing left to upload
     */
    public static List<FieldTicket> checkCompletedEventConstraint(List<FieldTicket> tickets) {
        // Each ticket costs several queries: hasEvent, hasStopEvent and hasEventsToUpload each
        // query the database.
        List<FieldTicket> activeTickets = new ArrayList<>(tickets.size());
        for (FieldTicket ticket : tickets) {
            if (!ticket.hasEvent() || (ticket.hasStopEvent() && !ticket.hasEventsToUpload())) {
                activeTickets.add(ticket);
            }
        }

        return activeTickets;
    }

    public static FieldTicket load(long fTId) {
        // Primary-key load through the DAO; returns null when no row has that id.
        return PayLoadApp.getApi().getDaoSession().getFieldTicketDao().load(fTId);
    }

    /**
     * Maps a local id to the server id of the row that carries it, or returns the input unchanged
     * when no row matches. For example, with local id 5 stored on the row with id 900, it returns
     * 900; with no such row it returns 5. If several rows match, the first one is used.
     */
    public static long loadWithLocalId(long localId) {
        FieldTicket fieldTicket = null;

        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        WhereCondition localIdWhere = FieldTicketDao.Properties.LocalId.eq(localId);
        qb.where(localIdWhere);
        List<FieldTicket> cachedFieldTickets = qb.list();

        if (!cachedFieldTickets.isEmpty()) {
            fieldTicket = cachedFieldTickets.get(0);
        }

        return fieldTicket != null ? fieldTicket.getId() : localId;
    }

    /**
     * Tries the number as a primary key first, then as a LocalId, and returns null when neither
     * matches.
     */
    public static FieldTicket loadWithLocal(long localId) {
        FieldTicket fieldTicket = load(localId);
        if (fieldTicket == null) {
            QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
            WhereCondition localIdWhere = FieldTicketDao.Properties.LocalId.eq(localId);
            qb.where(localIdWhere);
            List<FieldTicket> cachedFieldTickets = qb.list();

            if (!cachedFieldTickets.isEmpty()) {
                fieldTicket = cachedFieldTickets.get(0);
            }
        }

        return fieldTicket;
    }

    /**
     * The abstract accessors below are supplied by the concrete entity class; the casts to
     * FieldTicket in this class assume that this object is one.
     */
    public abstract Boolean getIsDeleted();

    public abstract void setIsDeleted(Boolean isDeleted);

    public abstract Boolean getDuplicateError();

    public abstract void setDuplicateError(Boolean duplicateError);

    public abstract Boolean getHasUpdate();

    public abstract void setHasUpdate(Boolean hasUpdate);

    public abstract long getOrderId();

    public abstract Order getOrder();

    public abstract String getStatus();

    public abstract Long getId();

    public abstract String getTicketNumber();

    public abstract void setTicketNumber(String ticketNumber);

    public abstract List<Event> getEventList();

    public abstract void resetEventList();

    public abstract List<Coordinate> getCoordinateList();

    public abstract void resetCoordinateList();

    public abstract Long getLocalId();

    /**
     * Suggested events of this ticket; getNextEventTypes uses them to remove types that are
     * already suggested.
     */
    public List<Event> getSuggestedEventsForActiveFieldTicket() {
        return EventAbstract.getAllSuggestedForFieldTicket((FieldTicket) this);
    }

    public List<Event> getSuggestedEvents() {
        // Returns the same result as getSuggestedEventsForActiveFieldTicket.
        return EventAbstract.getAllSuggestedForFieldTicket((FieldTicket) this);
    }

    /**
     * Reloads the ticket by id and returns its approval's signature document only while that
     * document has no positive id, meaning it is not yet on the server. It returns null when there
     * is no approval or the document is already uploaded.
     */
    public Document getSignatureForUpload() {
        Document document = null;
        FieldTicket ticket = FieldTicketAbstract.load(getId());
        FieldTicketApproval fieldTicketApproval = ticket.getFieldTicketApproval();

        boolean serverIdDocument = fieldTicketApproval == null || fieldTicketApproval.getDocument().getId() > 0;
        if (!serverIdDocument) {
            document = fieldTicketApproval.getDocument();
        }

        return document;
    }

    public boolean hasSuggestedEventsForActiveFieldTicket() {
        return !getSuggestedEventsForActiveFieldTicket().isEmpty();
    }

    public abstract void update();

    public abstract void delete();

    /**
     * Equality is by id alone. The HashSet merging in getFieldTicketsWithUnsentCoordinates and
     * getNonActiveFieldTicketsRequiringUpload and the removeAll in deleteStaleForSameOrder depend
     * on this.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldTicket && getId().equals(((FieldTicket) obj).getId());
    }

    /**
     * Matches equals, so tickets with equal ids land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Every ticket with a positive, server-assigned id.
     */
    public static List<FieldTicket> getUploadedFieldTicket() {
        WhereCondition idWhere = FieldTicketDao.Properties.Id.gt(0);
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(idWhere);
        return qb.list();
    }

    /**
     * Uploaded tickets (id > 0) of one order.
     */
    public static List<FieldTicket> getUploadedFieldTicketForOrder(long orderId) {
        WhereCondition idWhere = FieldTicketDao.Properties.Id.gt(0);
        WhereCondition orderIdWhere = FieldTicketDao.Properties.OrderId.eq(orderId);
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(orderIdWhere, idWhere);
        return qb.list();
    }

    /**
     * Starting from events waiting for upload, collects their stopped, non-deleted tickets that
     * belong to the given order. The set keeps one entry for a ticket that has several such
     * events.
     */
    public static List<FieldTicket> getNonActiveFieldTicketsRequiringUpload(long orderId) {
        List<Event> events = EventAbstract.eventsToUpload();
        Set<FieldTicket> fieldTickets = new HashSet<>();
        for (Event event : events) {
            FieldTicket fieldTicket = event.getFieldTicket();
            if (fieldTicket != null && fieldTicket.getOrderId() == orderId) {
                if (!fieldTicket.isDeleted() && fieldTicket.hasStopEvent()) {
                    fieldTickets.add(event.getFieldTicket());
                }
            }
        }

        List<FieldTicket> cachedTickets = new ArrayList<>(fieldTickets.size());
        cachedTickets.addAll(fieldTickets);
        return cachedTickets;
    }

    /**
     * Same as the overload above, but for tickets of any order.
     */
    public static List<FieldTicket> getNonActiveFieldTicketsRequiringUpload() {
        List<Event> events = EventAbstract.eventsToUpload();
        Set<FieldTicket> fieldTickets = new HashSet<>();
        for (Event event : events) {
            FieldTicket fieldTicket = event.getFieldTicket();
            if (fieldTicket != null) {
                if (!fieldTicket.isDeleted() && fieldTicket.hasStopEvent()) {
                    fieldTickets.add(event.getFieldTicket());
                }
            }
        }

        List<FieldTicket> cachedTickets = new ArrayList<>(fieldTickets.size());
        cachedTickets.addAll(fieldTickets);
        return cachedTickets;
    }

    /**
     * Changes the caller's list: every ticket that has the id of one in the array is removed, and
     * the rest are treated as stale. Each stale ticket's events and coordinates are deleted and
     * the deletion is tracked. The stale rows are then deleted in one transaction. Line items and
     * approvals of stale tickets are not touched here.
     */
    public static void deleteStaleForSameOrder(FieldTicket[] cachedFieldTickets, List<FieldTicket> orderFieldTickets) {
        AbstractDao<FieldTicket, Long> fieldTicketDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        orderFieldTickets.removeAll(Arrays.asList(cachedFieldTickets));
        for (FieldTicket staleC : orderFieldTickets) {
            staleC.hardDeleteEvents();
            staleC.hardDeleteCoordinates();

            ActionTracker.dispatch(ActionTracker.Action.FIELD_TICKET_DELETED, staleC);
        }

        fieldTicketDao.deleteInTx(orderFieldTickets);
    }

    /**
     * Merges tickets from the server with stored rows of the same id. Each incoming ticket takes
     * the stored local id and approval id. Incoming tickets whose stored copy is soft-deleted are
     * dropped, so a refresh does not bring back a deletion still waiting for upload. The rest are
     * written in one transaction, and then the in-progress cache is reset.
     */
    public static void updateOrInsert(FieldTicket[] fieldTickets) {
        FieldTicketDao fieldTicketDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        List<FieldTicket> fieldTickets1 = Observable.from(fieldTickets)
                .filter(fieldTicket -> {
                    FieldTicket cachedFieldTicket = FieldTicketAbstract.load(fieldTicket.getId());
                    if (cachedFieldTicket != null) {
                        fieldTicket.setLocalId(cachedFieldTicket.getLocalId());
                        fieldTicket.setFieldTicketApprovalId(cachedFieldTicket.getFieldTicketApprovalId());
                    }

                    return cachedFieldTicket == null || !cachedFieldTicket.isDeleted();

                })
                .toList()
                .toBlocking()
                .single();

        fieldTicketDao.insertOrReplaceInTx(fieldTickets1);

        CachedRxRao.get().resetInProgressFieldTicketCache();
    }

    public static void updateFieldTicket(FieldTicket fieldTicket) {
        FieldTicketDao fieldTicketDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        // Writes the ticket's fields to its existing row.
        fieldTicketDao.update(fieldTicket);
    }

    /**
     * Matches the number against either the primary key or the local id and returns the first
     * matching row, or null.
     */
    public static FieldTicket refreshFieldTicket(long fieldTicketId) {
        QueryBuilder<FieldTicket> qb = PayLoadApp.getApi().getDaoSession().getFieldTicketDao().queryBuilder();
        qb.where(qb.or(FieldTicketDao.Properties.Id.eq(fieldTicketId), FieldTicketDao.Properties.LocalId.eq(fieldTicketId)));

        List<FieldTicket> tickets = qb.list();

        return tickets.size() > 0 ? tickets.get(0) : null;
    }

    /**
     * Replaces the ticket's trailers. New association objects are built first, the old ones are
     * deleted, and then the ticket and the new links are stored. Resetting the cached association
     * list afterwards makes the next read load the new links instead of the deleted ones.
     */
    public static void updateTrailers(FieldTicket fieldTicket, List<Vehicle2> trailers) {
        List<FieldTicketTrailerAssociation> trailerAssociations = new ArrayList<>();
        for (Vehicle2 trailer : trailers) {
            FieldTicketTrailerAssociation trailerAssociation = new FieldTicketTrailerAssociation();
            trailerAssociation.setFieldTicketId(fieldTicket.getId());
            trailerAssociation.setVehicleId(trailer.getVehicleId());
            trailerAssociation.setVehicleNumber(trailer.getVehicleNumber());
            trailerAssociations.add(trailerAssociation);
        }

        for (FieldTicketTrailerAssociation association : fieldTicket.getFieldTicketTrailerAssociationList()) {
            association.delete();
        }

        FieldTicketAbstract.insertOrReplace(fieldTicket, trailerAssociations);
        fieldTicket.resetFieldTicketTrailerAssociationList();
    }

    /**
     * Writes the ticket and then each association one at a time, then resets the in-progress cache
     * so that cached readers see the change.
     */
    protected static void insertOrReplace(FieldTicket fieldTicket, List<FieldTicketTrailerAssociation> trailerAssociationList) {
        AbstractDao<FieldTicket, Long> ticketAbstractDao = PayLoadApp.getApi().getDaoSession().getFieldTicketDao();
        ticketAbstractDao.insertOrReplace(fieldTicket);
        AbstractDao<FieldTicketTrailerAssociation, Long> ticketTrailerAssociationAbstractDao = PayLoadApp.getApi().getDaoSession().getFieldTicketTrailerAssociationDao();
        for (FieldTicketTrailerAssociation truckAssociation : trailerAssociationList) {
            ticketTrailerAssociationAbstractDao.insertOrReplace(truckAssociation);
        }

        CachedRxRao.get().resetInProgressFieldTicketCache();
    }
}
