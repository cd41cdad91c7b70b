/*
 * Queries, reconciles and inspects orders stored in the local greenDAO order table, and serves as
 * the base type of the generated Order entity. Static queries select orders by status ("active",
 * "accepted", "completed") and by company or client id. RxJava observables combine those results
 * with the orders that own an in-progress field ticket, and the sync methods merge incoming order
 * arrays with what is stored. Instance methods use getId() to reach the order's destinations,
 * locations, alerts, field tickets and events, read its measurement and service field JSON, and
 * build a static map URL. Equality and hashing go by id, and the natural ordering goes by creation
 * date, so removeAll, distinct and sorting all follow those rules.
 */
package net.prilenor.payload.data.abstracts;

import rx.Observable;
import androidx.core.util.Pair;
import android.content.res.Resources;
import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import app.analytics.ActionTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import rx.schedulers.Schedulers;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Alert;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.OrderDao;
import net.prilenor.payload.data.gen.ServiceType;
import net.prilenor.payload.data.gen.Ticket;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.data.transaction.CustomField;
import net.prilenor.payload.data.transaction.JsonFieldsParser;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown JSON properties are skipped during Jackson binding, so a payload may carry fields that
 * have no matching setter here.
 */
@JsonIgnoreProperties
(ignoreUnknown = true)
public abstract class OrderAbstract implements Comparable<Order> {

    public long[] destinationIds;
    public long[] documentIds;

    // Key looked up in the parsed service field values by hasHazardClass and
    // isDangerousOilfieldWaste.
    private static final String HAZARD_CLASS = "hazardClass";

    private static final String TAG = OrderAbstract.class.getName();

    // For every field ticket of every given order, hardDeleteCoordinates and hardDeleteEvents run
    // before the ticket's own delete, so the children go before their parent. A
    // FIELD_TICKET_DELETED action is then dispatched with the ticket. The orders themselves are
    // not deleted here; updateOrInsertCompleted deletes them right after calling this.
    public static void cascadeDelete(final List<Order> orders) {
        for (Order o : orders) {
            final List<FieldTicket> fieldTickets = o.getAllFieldTickets();

            for (FieldTicket ft : fieldTickets) {
                ft.hardDeleteCoordinates();
                ft.hardDeleteEvents();
                ft.delete();

                ActionTracker.dispatch(ActionTracker.Action.FIELD_TICKET_DELETED, ft);
            }
        }
    }

    public abstract String getBillingType();

    public abstract Long getId();

    public abstract Date getCreatedAt();

    public abstract Date getDeliverAt();

    public abstract Date getPickupAt();

    public abstract String getMeasurementFieldsJson();
    public abstract void setMeasurementFieldsJson(String measurementFieldsJson);

    public abstract String getServiceFieldValuesJson();
    public abstract void setServiceFieldValuesJson(String serviceFieldValuesJson);

    public abstract String getStatus();

    public abstract long getCompanyId();

    public abstract Company getCompany();

    public abstract Long getClientId();

    public abstract ServiceType getServiceType();

    // Looks up baseEventType in the service type's event sequence map and checks whether
    // newEventType is in its list of followers. The map must hold an entry for baseEventType,
    // because get would otherwise yield null before contains is called.
    private static boolean eventTypeCanFollow(final Order order, final String newEventType, final String baseEventType) {
        return order.getServiceType().getEventSequence().get(baseEventType).contains(newEventType);
    }

    /**
     * <p>
     *     Use {@link #getActiveOrdersRx()} instead.
     * </p>
     * @return All orders that have a field ticket in progress.
     */
    @Deprecated
    public static List<Order> getActiveOrders() {
        // Blocks the calling thread until getActiveOrdersRx emits its single list. An error
        // upstream yields an empty list rather than an exception.
        return getActiveOrdersRx().toBlocking().first();
    }

    public static Observable<List<Order>> getActiveOrdersBasedOnOrderStatusRx() {
        // Selects only orders whose stored status is "active", oldest first. This differs from
        // getActiveOrdersRx, which goes by in-progress field tickets.
        final QueryBuilder<Order> query = getAllActiveOrderQueryBuilder();

        query.orderAsc(OrderDao.Properties.CreatedAt);

        return query.rx().list();
    }

    public static Observable<List<Order>> getActiveOrdersForClientRx(final long clientId) {
        // Keeps an active order when the id matches either its company or its client. Any error
        // ends the stream with an empty list instead of propagating.
        return getActiveOrdersRx()
                .flatMapIterable(orders -> orders)
                .filter(o -> (o.getCompanyId() == clientId) || o.getClientId() == clientId)
                .toList()
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    public static Observable<List<Order>> getActiveOrdersRx() {
        // Each in-progress field ticket is mapped to its order, tickets without an order are
        // dropped, and distinct removes orders repeated across tickets using the id-based equals
        // and hashCode. toList emits only once the ticket source completes, and errors become an
        // empty list.
        return CachedRxRao.get()
                .inProgressFieldTickets()
                .flatMapIterable(fieldTickets -> fieldTickets)
                .map(FieldTicket::getOrder)
                .filter(o -> o != null)
                .distinct()
                .share()
                .toList()
                .onErrorReturn(throwable -> new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    // Runs synchronously and returns orders whose status is "active" or "accepted" and whose
    // company id or client id equals clientId, sorted by creation date ascending.
    public static List<Order> getAllAcceptedOrderListFilteredByCompany(final long clientId) {
        final QueryBuilder<Order> query = PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .queryBuilder();

        // The nested blocks build (CompanyId = clientId OR ClientId = clientId) AND (Status =
        // active OR Status = accepted).
        final WhereCondition and1;
        {
            final WhereCondition and2;
            {
                final WhereCondition a;
                {
                    final Property s = OrderDao.Properties.Status;
                    a = s.eq("active");
                }
                final WhereCondition b;
                {
                    final Property s = OrderDao.Properties.Status;
                    b = s.eq("accepted");
                }
                and2 = query.or(a, b);
            }
            final WhereCondition orCondition;
            {
                final WhereCondition a;
                {
                    final Property s = OrderDao.Properties.CompanyId;
                    a = s.eq(clientId);
                }
                final WhereCondition b;
                {
                    final Property s = OrderDao.Properties.ClientId;
                    b = s.eq(clientId);
                }
                orCondition = query.or(a, b);
            }
            and1 = query.and(orCondition, and2);
        }
        query.where(and1);
        query.orderAsc(OrderDao.Properties.CreatedAt);

        return query.list();
    }

    // Shared base query: status "active" or "accepted", oldest first. Callers that call where
    // again add their conditions with AND, because greenDAO joins successive where conditions that
    // way.
    private static QueryBuilder<Order> getAllAcceptedOrderQueryBuilder() {
        final QueryBuilder<Order> query = PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .queryBuilder();

        final WhereCondition c;
        {
            final Property s = OrderDao.Properties.Status;
            final WhereCondition a = s.eq("active");
            final WhereCondition b = s.eq("accepted");
            c = query.or(a, b);
        }
        query.where(c);

        query.orderAsc(OrderDao.Properties.CreatedAt);
        return query;
    }

    // The database narrows orders by status and company, and the location match is then applied in
    // memory to each order's destination list.
    public static Observable<List<Order>> getAllAcceptedOrdersForClientAndLocationRx(long clientId, final String locationName) {
        final QueryBuilder<Order> query = getAllAcceptedOrderQueryBuilder();

        final WhereCondition condition;
        {
            final WhereCondition clientCondition;
            {
                final Property c = OrderDao.Properties.CompanyId;
                clientCondition = c.eq(clientId);
            }
            final WhereCondition unknownCompanyCondition;
            {
                final Property c = OrderDao.Properties.CompanyId;
                unknownCompanyCondition = c.isNotNull();
            }
            // A clientId of 0 means no company filter: any order with a non-null company id
            // passes. Otherwise only orders whose company id equals clientId pass, and the client
            // id is not consulted here.
            condition = clientId == 0 ? unknownCompanyCondition : clientCondition;
        }
        query.where(condition);

        return query.rx().list()
                .flatMapIterable(orders -> orders)
                .filter(o -> {
                    // Case-insensitive substring match on the formatted location name, stopping at
                    // the first destination that matches. For example, locationName "yard" matches
                    // a destination named "North Yard".
                    boolean found = false;
                    for (Destination d : o.getDestinationList()) {
                        found = d.getLocation().getFullFormattedName().toLowerCase().contains(locationName.toLowerCase());
                        if (found) {
                            break;
                        }
                    }
                    return found;
                })
                .toList();
    }

    // Adds (CompanyId = clientId OR ClientId = clientId) to the active/accepted base query, so
    // both company and vendor orders of the client are returned.
    private static Observable<List<Order>> getAllAcceptedOrdersForClientRx(long clientId) {
        final QueryBuilder<Order> query = getAllAcceptedOrderQueryBuilder();

        final WhereCondition condition;
        {
            final WhereCondition and1;
            {
                final WhereCondition a;
                {
                    final Property s = OrderDao.Properties.CompanyId;
                    a = s.eq(clientId);
                }
                final WhereCondition b;
                {
                    final Property s = OrderDao.Properties.ClientId;
                    b = s.eq(clientId);
                }
                and1 = query.or(a, b);
            }
            condition = and1;
        }
        query.where(condition);

        return query.rx().list();
    }

    public static Observable<List<Order>> getAllAcceptedOrdersRx() {
        return getAllAcceptedOrderQueryBuilder().rx().list();
    }

    private static QueryBuilder<Order> getAllActiveOrderQueryBuilder() {
        final QueryBuilder<Order> query = PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .queryBuilder();

        query.where(OrderDao.Properties.Status.eq("active"));
        query.orderAsc(OrderDao.Properties.CreatedAt);

        return query;
    }

    public static List<Order> getAllAssignedOrders() { return getAllAcceptedOrdersRx().toBlocking().first(); }

    public static Observable<List<Order>> getAssignedOrdersForClientRx(long clientId) {
        // zip waits for one list from each source. Because removeAll relies on the id-based
        // equals, an accepted order is dropped whenever an order with the same id has a ticket in
        // progress. Errors are logged and replaced by an empty list.
        return Observable
                .zip(getAllAcceptedOrdersForClientRx(clientId), getActiveOrdersRx(), (accepted, active) -> {
                    // Orders with a field ticket in progress are left out.
                    accepted.removeAll(active);
                    return accepted;
                })
                .onErrorReturn(throwable -> {
                    Logger.errorWithCause(TAG, throwable.getMessage(), throwable);
                    return new ArrayList<>();
                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<List<Order>> getAssignedOrdersRx() {
        // Same subtraction as getAssignedOrdersForClientRx but over all active or accepted orders
        // with no client filter. For example, accepted {1, 2, 3} minus active {2} emits {1, 3}.
        return Observable
                .zip(getAllAcceptedOrdersRx(), getActiveOrdersRx(), (accepted, active) -> {
                    // Orders with a field ticket in progress are left out.
                    accepted.removeAll(active);
                    return accepted;
                })
                .onErrorReturn(throwable -> {
                    Logger.errorWithCause(TAG, throwable.getMessage(), throwable);

                    return new ArrayList<>();
                })
                .subscribeOn(Schedulers.io());
    }

    public static Observable<List<Location>> getAssignedOrdersRxWithEventType(String eventType) {
        return getActiveOrdersBasedOnOrderStatusRx()
                .flatMap(orders -> {
                    // Collects, in first-seen order and without repeats, the location of each
                    // destination whose type equals eventType, across all orders with status
                    // "active".
                    List<Location> destinations = new ArrayList<>();
                    for (Order order : orders) {
                        List<Destination> destinationList = order.getDestinationList();
                        for (Destination destination : destinationList) {
                            if (!destinations.contains(destination.getLocation()) && destination.getDestinationType().equals(eventType)) {
                                destinations.add(destination.getLocation());
                            }
                        }
                    }

                    return Observable.just(destinations);
                });
    }

    public static Observable<List<Order>> getAssignedOrdersWithLocation(final long id, final String eventType, final String baseEventType) {
        return getActiveOrdersBasedOnOrderStatusRx()
                .flatMapIterable(orders -> orders)
                .filter(order -> {
                    // An order passes when one of its destinations sits at location id with type
                    // eventType, eventType may follow baseEventType in the service's sequence, and
                    // the order has no field ticket in progress. The last two checks do not depend
                    // on the destination but are tested inside the loop.
                    List<Destination> destinations = order.getAllDestinations();
                    for (Destination destination : destinations) {
                        if ((Objects.equals(destination.getLocation().getId(), id)) &&
                                (Objects.equals(destination.getDestinationType(), eventType)) &&
                                (eventTypeCanFollow(order, eventType, baseEventType) &&
                                        (order.getInProgressFieldTicket() == null))) {
                            return true;
                        }
                    }
                    return false;
                })
                .toList();
    }

    public static Observable<List<Location>> getDestinationLocationsFromOrderWithEventType(long orderId, long eventId, String selectedEventType) {
        // A null selectedEventType is replaced by the type of the event loaded from eventId, so
        // eventId only matters in that case.
        if (selectedEventType == null) {
            Event event = EventAbstract.load(eventId);
            selectedEventType = event.getEventType();
        }
        // The database work runs when this method is called, not on subscription; Observable.just
        // only wraps the finished list.
        List<Location> destinations = new ArrayList<>();
        Order order = load(orderId);
        List<Destination> destinationList = order.getDestinationList();
        for (Destination destination : destinationList) {
            if (!destinations.contains(destination.getLocation()) && destination.getDestinationType().equals(selectedEventType)) {
                destinations.add(destination.getLocation());
            }
        }

        return Observable.just(destinations);
    }

    public static List<Order> getHistoricalOrders() {
        final QueryBuilder<Order> query = PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .queryBuilder();

        query.where(OrderDao.Properties.Status.eq("completed"));

        query.orderAsc(OrderDao.Properties.CreatedAt);

        // The query already sorts ascending by creation date. Collections.sort reapplies the same
        // compareTo order, and reversing then puts the newest first. For example, orders created
        // Mon, Tue and Wed come back as Wed, Tue, Mon.
        final List<Order> orders = query.list();
        Collections.sort(orders);
        // Get the most recently created orders first.
        Collections.reverse(orders);
        return orders;
    }

    public static List<Order> getHistoricalOrdersForClient(final long clientId) {
        final QueryBuilder<Order> query = PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .queryBuilder();


        final WhereCondition a;
        {
            final Property s = OrderDao.Properties.Status;
            a = s.eq("completed");
        }
        final WhereCondition b;
        {
            final Property s = OrderDao.Properties.CompanyId;
            b = s.eq(clientId);
        }
        // Both conditions passed to where are combined with AND: status "completed" and the
        // company id equal to clientId. The client id column is not checked.
        query.where(a, b);

        query.orderAsc(OrderDao.Properties.CreatedAt);

        final List<Order> orders = query.list();
        Collections.sort(orders);

        // Get the most recently created orders first.
        Collections.reverse(orders);

        return orders;
    }

    public static Observable<List<Order>> getOrdersLimitedByEventTypeAndCanFollowEventType(final long clientId, final String limitedTo, final String baseEventType) {
        // Keeps active-status orders whose service does not limit the limitedTo destination type
        // to the order, whose sequence lets limitedTo follow baseEventType, and which have no
        // in-progress ticket. When clientId is non-zero, it is also passed to
        // locationCompanyBelongToOrderCompany, which loads it as a location id and compares that
        // location's company with the order's company.
        return getActiveOrdersBasedOnOrderStatusRx()
                .flatMapIterable(orders -> orders)
                .filter(order ->
                        !order.limitDestinationToOrder(limitedTo) &&
                                eventTypeCanFollow(order, limitedTo, baseEventType) &&
                                order.getInProgressFieldTicket() == null &&
                                (clientId == 0 || locationCompanyBelongToOrderCompany(clientId, order))
                )
                .toList();
    }

    // Synchronous lookup by primary key through the DAO.
    public static Order load(long orderId) {
        return PayLoadApp.getApi().getDaoSession().getOrderDao().load(orderId);
    }

    // Builds a map from lowercased label to field name out of the measurement fields JSON array.
    // For example, [{"label":"Volume","name":"vol"}] gives {"volume" -> "vol"}.
    public static HashMap<String,String> loadMeasurementFields(long orderId) {
        HashMap<String, String> fields = new HashMap<>();
        final Order order = PayLoadApp.getApi().getDaoSession().getOrderDao().load(orderId);

        try {
            // A JSONException stops parsing, and the entries gathered up to that point are still
            // returned.
            JSONArray customFields = new JSONArray(order.getMeasurementFieldsJson());
            for (int i = 0; i < customFields.length(); i++) {
                JSONObject customField = customFields.getJSONObject(i);
                String label = customField.optString("label");

                if (label != null) {
                    fields.put(label.toLowerCase(), customField.getString("name"));
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return fields;
    }

    // Loads the location with the given id and reports whether its company id equals the order's
    // company id.
    private static boolean locationCompanyBelongToOrderCompany(long id,Order order) {
        final Location location = LocationAbstract.load(id);
        return location.getCompany().getId() == order.getCompanyId();
    }

    // Sums getPostedAlertsCount over every location of this order, so zero locations gives 0.
    public int alertsCount() {
        int count = 0;
        List<Location> locations = getAllLocations();
        for (Location location: locations) {
            count += location.getPostedAlertsCount();
        }
        return count;
    }

    // Location ids in the same order as getAllLocations. They feed deleteAlerts.
    public List<Long> buildLocationIdsList() {
        List<Location> locations = getAllLocations();
        final List<Long> locationIds = new ArrayList<>(locations.size());
        for (Location location: locations) {
            locationIds.add(location.getId());
        }

        return locationIds;
    }

    // Joins location ids with "|" and no separator at the ends. For example, ids 3, 7 and 9 give
    // "3|7|9", and no locations give an empty string.
    public String buildLocationIdsString() {
        final StringBuilder locationIdsString = new StringBuilder();

        List<Location> locations = getAllLocations();

        for (Location location: locations) {
            if (locationIdsString.length() > 0) {
                locationIdsString.append("|");
            }

            locationIdsString.append(location.getId());
        }

        return locationIdsString.toString();
    }

    // A null company name falls back to an empty string; the company itself must be present.
    public String clientOrderListSubTitle() {
        return Optional.ofNullable(getCompany().getName()).orElse("");
    }

    public void deleteAlerts() {
        AlertAbstract.deleteForLocations(buildLocationIdsList());
    }

    // Identity is the database id alone, and hashCode matches it. Both need a non-null id, since
    // getId() is dereferenced directly.
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Order && getId().equals(((Order) obj).getId());
    }

    // Gathers every alert of every location of the order, then sorts them by Alert's natural
    // ordering.
    public List<Alert> getAlerts() {
        List<Alert> alerts = new ArrayList<>();

        List<Location> locations = getAllLocations();
        for (Location location: locations) {
            alerts.addAll(location.getAlerts());
        }

        Collections.sort(alerts);

        return alerts;
    }

    // Returns an empty list when the order has no field ticket in progress.
    public List<Event> getAllConfirmedEventsForActiveFieldTicket() {
        final FieldTicket ft = getInProgressFieldTicket();

        if (ft != null) {
            return EventAbstract.getAllConfirmedForFieldTicket(ft);
        }

        return new ArrayList<>(0);
    }

    public List<Destination> getAllDestinations() {
        return DestinationAbstract.getAllDestinationsForOrder(getId());
    }

    public List<FieldTicket> getAllFieldTickets() {
        return FieldTicketAbstract.getAllForOrder(getId());
    }

    public List<Location> getAllLocations() {
        return LocationAbstract.getLocationsForOrder(getId());
    }

    // For a vendor order (client id set) the client is the counterpart company; otherwise the
    // order's own company id is returned, boxed.
    public Long getClientCompanyId() {
        return isVendorOrder() ? getClientId(): getCompanyId();
    }


    // Builds label/value rows for display. The first row is always the service name under the
    // localized "service" label; the rows after it come from service field values that match a
    // custom field of the service type.
    public List<Pair<String, CharSequence>> getCommodityFields() {
        List<Pair<String, CharSequence>> pairs = new ArrayList<>();
        List<Pair<CustomField, String>> valuesWithoutLabels = new ArrayList<>();
        Set<CustomField> seenLabels = new HashSet<>();
        Map<String, CustomField> customFields = getServiceType().getCustomFields();
        List<Pair<String, String>> serviceFieldValues = Utils2.parseJsonToPairs(getServiceFieldValuesJson());

        String serviceLabel = Utils2.getFormattedString(R.string.service);

        // The first pair is always the name of the service.
        pairs.add(new Pair<>(serviceLabel, getServiceType().getName()));

        // Values whose key names no custom field of the service type are skipped.
        for (Pair<String, String> pair: serviceFieldValues) {
            CustomField f = customFields.get(pair.first);
            if (f != null) {
                valuesWithoutLabels.add(new Pair<>(f, pair.second));
            }
        }

        // Utils2.combineFieldUnits turns the (field, raw value) pairs into display values. A field
        // that has already produced a row gets an empty label on its later rows, so only its first
        // row shows the label.
        for (Pair<CustomField, CharSequence> pair: Utils2.combineFieldUnits(valuesWithoutLabels)) {
            CustomField f = pair.first;

            if (f != null) {
                // The field's name stands in for a missing or empty label.
                String label = (f.label == null || f.label.isEmpty())? f.name: f.label;

                CharSequence value = pair.second;

                if (seenLabels.contains(pair.first)) {
                    pairs.add(new Pair<>("", value));
                } else {
                    seenLabels.add(pair.first);
                    pairs.add(new Pair<>(Utils2.capitalizeFirst(label), value));
                }
            }
        }

        return pairs;
    }

    public List<FieldTicket> getCompletedFieldTickets() {
        return FieldTicketAbstract.getCompletedForOrder(getId());
    }

    public List<Location> getDeliveryLocations() {
        return LocationAbstract.getDeliveryLocationsForOrder(getId());
    }

    public List<Destination> getDestinationByType(final String destinationType) {
        return DestinationAbstract.getAllByTypeForOrder(getId(), destinationType);
    }

    public FieldTicket getInProgressFieldTicket() {
        return FieldTicketAbstract.getInProgressFieldTicketForOrder(getId());
    }

    /**
     * @return The most recently confirmed event with the following constraints in mind:
     *
     * <p>
     *     1. There exists a sequence of event types for the service. {@link ServiceType#getEventSequence()}
     * </p>
     *
     * 2. The event type of the latest event is defined in that sequence map as a key.
     */
    public String getLatestEventForSequence() {
        // A service with no event sequence yields null, and so does a list in which no confirmed
        // event's lowercased type is a sequence key.
        final Map<String, List<String>> sequence = getServiceType().getEventSequence();

        if (sequence == null) {
            return null;
        }

        final List<Event> events = getAllConfirmedEventsForActiveFieldTicket();

        Logger.debug(TAG, "Confirmed events: " + Arrays.toString(events.toArray()));

        // Walks the confirmed events from the end of the list and returns the first lowercased
        // type found among the keys. For example, events start, load, note with keys {start, load}
        // return "load".
        for (int i=events.size()-1; i >= 0; i--) {
            Event event = events.get(i);

            if (sequence.keySet().contains(event.getEventType().toLowerCase())) {
                return event.getEventType().toLowerCase();
            }
        }

        return null;
    }

    public List<Location> getLocationsByType(String destinationType) {
        return LocationAbstract.getLocationByTypeForOrder(getId(), destinationType);
    }

    public String getLongFormattedDeliveredAt() {
        // Returns null when there is no delivery date rather than an empty string;
        // getLongFormattedPickUpAt follows the same rule.
        return getDeliverAt() != null ? Utils2.formatDateTimeShort(getDeliverAt()) : null;
    }

    public String getLongFormattedPickUpAt(){
        return getPickupAt() != null ? Utils2.formatDateTimeShort(getPickupAt()) : null;
    }

    public List<CustomField> getMeasurementFields(String eventType) {
        return JsonFieldsParser.getMeasurementFields(getMeasurementFieldsJson(), eventType);
    }

    public List<FieldTicket> getNonActiveFieldTicketsRequiringUpload() {
        return FieldTicketAbstract.getNonActiveFieldTicketsRequiringUpload(getId());
    }

    public String getOrderListSubtitle() {
        return !this.isVendorOrder() ? clientOrderListSubTitle() : vendorOrderListSubTitle();
    }

    // Builds a static map image URL. The requested width is fixed at 640 and the height is halved
    // with integer division, while scale 2 doubles the rendered pixels. For example, height 801
    // gives size "640x400". The API key comes from a string resource.
    public String getOrderMapUrl(int height) {
        final Resources resources = PayLoadApp.getApi().getResources();
        final Uri.Builder builder = new Uri.Builder();

        builder.scheme("https")
                .authority("maps.googleapis.com")
                .appendPath("maps")
                .appendPath("api")
                .appendPath("staticmap")
                .appendQueryParameter("scale","2")
                .appendQueryParameter("size", "640x" + (height/2))
                .appendQueryParameter("maptype","roadmap")
                .appendQueryParameter("key", resources.getString(R.string.google_map_api_key));

        List<Location> deliveryLocations = getDeliveryLocations();
        List<Location> pickupLocations = getPickupLocations();

        // Each delivery location adds a blue "D" marker and each pickup location a green "P"
        // marker, as repeated "markers" query parameters.
        for (Location deliveryLocation: deliveryLocations) {
            builder.appendQueryParameter("markers", Utils2.formatColorLabel("blue", "D", deliveryLocation.getLat(),
                    deliveryLocation.getLng()));
        }

        for (Location pickupLocation: pickupLocations) {
            builder.appendQueryParameter("markers", Utils2.formatColorLabel("green", "P", pickupLocation.getLat(),
                    pickupLocation.getLng()));
        }

        return builder.build().toString();
    }

    public List<Location> getPickupLocations() {
        return LocationAbstract.getPickupLocationsForOrder(getId());
    }

    public Set<String> getSequencedEventTypes() {
        return getServiceType().getEventSequence().keySet();
    }

    // Parses the service field JSON into a string map with the app's Jackson ObjectMapper. Null
    // JSON or a parse failure (logged) gives an empty map.
    public Map<String, String> getServiceFieldValuesMap() {
        final String serviceFieldValuesJson = getServiceFieldValuesJson();

        Map<String, String> valuesMap = new HashMap<>();

        if (serviceFieldValuesJson != null) {
            try {
                valuesMap = PayLoadApp.getApi().getObjectMapper().readValue(
                        serviceFieldValuesJson,
                        new TypeReference<Map<String, String>>() {
                        });
            } catch (IOException ex) {
                Logger.error(TAG, ex.getMessage());
            }
        }

        return valuesMap;
    }

    public List<Event> getSuggestedEventsForActiveFieldTicket() {
        final FieldTicket ft = getInProgressFieldTicket();

        if (ft != null) {
            return EventAbstract.getAllSuggestedForFieldTicket(ft);
        }

        return new ArrayList<>(0);
    }

    // The latest sequenced event type, or null when there is none, tells the service type which
    // event types to offer next.
    public List<String> getSupportedEventTypes() {
        final String prevType = getLatestEventForSequence();
        return getServiceType().getSupportedEventTypes(prevType);
    }

    public List<Ticket> getTickets() {
        return TicketAbstract.getTicketsForOrder(getId());
    }

    public WorkAssignment getWorkAssignment() {
        return WorkAssignmentAbstract.getMyWorkAssignmentForOrder(getId());
    }

    // Presence of the key is enough, whatever its value.
    public boolean hasHazardClass() {
        return this.getServiceFieldValuesMap().containsKey(HAZARD_CLASS);
    }

    public boolean hasInProgressTrip() {
        return getInProgressFieldTicket() != null;
    }

    public boolean hasLocations() {
        return !getAllLocations().isEmpty();
    }

    public boolean hasSuggestedEventsForActiveFieldTicket() {
        return !getSuggestedEventsForActiveFieldTicket().isEmpty();
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * @return true if company has bol subscriptions, false otherwise.
     */
    public boolean isBolOrder() {
        return this.getCompany().hasBolSubscription();
    }

    // Only the first whitespace-separated word of the hazard class, lowercased, is tested against
    // Defaults.DowFlag.DOW. A missing hazard class returns false.
    public boolean isDangerousOilfieldWaste() {
        final String hazardClass = this.getServiceFieldValuesMap().get(HAZARD_CLASS);

        if (hazardClass == null) {
            return false;
        }

        String[] hazardWordPieces = hazardClass.split("\\s+");
        final String firstWord = hazardWordPieces[0].toLowerCase();

        return Defaults.DowFlag.DOW.matches(firstWord);
    }

    public boolean isGstCalculated() {
        return this.getCompany().getCalculateGst();
    }

    // A non-null client id is what marks an order as a vendor order, and it also selects the
    // subtitle and the client company id.
    public boolean isVendorOrder() {
        return getClientId() != null;
    }

    // True when the service type lists destinationType among the types limited to the order.
    // getOrdersLimitedByEventTypeAndCanFollowEventType excludes such orders.
    public boolean limitDestinationToOrder(String destinationType) {
        return this.getServiceType().getDestinationTypesLimitToOrder().contains(destinationType);
    }


    /**
     * @param eventType the event type to check.
     * @return true if the service type requires attachments for the given event type, false otherwise.
     */
    public boolean requiresAttachmentsForEventType(String eventType) {
        // Exact, case-sensitive membership test against the service type's set of event types that
        // require attachments.
        Set<String> eventTypes = this.getServiceType().getRequiredAttachmentEventSet();
        return eventTypes.contains(eventType);
    }

    /**
     * @return true if the attachments are required for 'start' event type,false otherwise.
     */
    public boolean requiresAttachmentsForStart() {
        return this.requiresAttachmentsForEventType("start");
    }

    /**
     * @return true if the attachments are required for 'stop' event type,false otherwise.
     */
    public boolean requiresAttachmentsForStop() {
        return this.requiresAttachmentsForEventType("stop");
    }

    // Start or stop event fields are required exactly when the measurement fields JSON yields at
    // least one field for that event type.
    public boolean requiresStartEventFields() {
        return !getMeasurementFields("start").isEmpty();
    }

    public boolean requiresStopEventFields() {
        return !getMeasurementFields("stop").isEmpty();
    }

    @JsonProperty("measurementFields")
    public void setMeasurementFields(JsonNode measurementFields) {
        // Jackson passes the raw "measurementFields" node, which is stored as JSON text and parsed
        // again on demand by getMeasurementFields and loadMeasurementFields.
        setMeasurementFieldsJson(measurementFields.toString());
    }

    @JsonProperty("serviceFieldValues")
    public void setServiceFieldValues(JsonNode serviceFieldValues) {
        // Stores the "serviceFieldValues" node as JSON text, which getServiceFieldValuesMap and
        // getCommodityFields parse later.
        setServiceFieldValuesJson(serviceFieldValues.toString());
    }

    public String vendorOrderListSubTitle() {
        // Loads the client company by client id, so it is only meaningful for vendor orders, where
        // that id is non-null.
        return Optional.ofNullable(CompanyAbstract.load(getClientId()).getName()).orElse("");
    }

    @Override
    public int compareTo(Order o) {
        // Orders sort by creation date ascending; both dates must be non-null.
        return getCreatedAt().compareTo(o.getCreatedAt());
    }

    // Joins label→name (as from loadMeasurementFields) with label→value into name → {"value",
    // "label"}. Labels are matched exactly, so keys of loadMeasurementFields output must be
    // lowercased to match. For example, {"volume"->"vol"} with {"volume"->"12"} gives {"vol" ->
    // {value 12, label volume}}.
    public static HashMap<String, HashMap<String, String>> mapMeasurementFieldsToValues(HashMap<String, String> measurementFields,
                                                                                        HashMap<String, String> measurementFieldsValues) {
        HashMap<String, HashMap<String, String>> newMap = new HashMap<>();

        for (Map.Entry<String, String> entry : measurementFieldsValues.entrySet()) {
            String label = entry.getKey();
            String value = entry.getValue();

            HashMap<String, String> newEntry = new HashMap<>();
            newEntry.put("value", value);
            newEntry.put("label", label);

            // A label with no entry in measurementFields gives a null name, which HashMap accepts
            // as a key; a later unmatched label replaces the earlier one.
            String name = measurementFields.get(label);

            newMap.put(name, newEntry);
        }

        return newMap;
    }

    public static void updateOrInsert(final Order order) {
        // Inserts the order or replaces the row with the same key, inside its own transaction.
        PayLoadApp.getApi().getDaoSession()
                .getOrderDao()
                .insertOrReplaceInTx(order);
    }

    public static void updateOrInsertActive(final Order[] orders) {
        final AbstractDao<Order, Long> activeOrders = PayLoadApp.getApi().getDaoSession().getOrderDao();

        // Stored orders with status "active" or "accepted" are compared against the incoming
        // array.
        List<Order> activeCompanyOrders = OrderAbstract.getAllAcceptedOrderQueryBuilder().list();

        List<Order> ordersList = Arrays.asList(orders);
        // removeAll uses the id-based equals, so stored orders also present in the incoming array
        // are dropped here and written from the incoming copies instead.
        activeCompanyOrders.removeAll(ordersList);

        for (Order order : activeCompanyOrders) {
            // Stored active or accepted orders missing from the incoming set are kept but marked
            // "unknown". For example, stored {1, 2, 3} and incoming {2, 4} mark 1 and 3 as
            // unknown, then write 1, 3, 2 and 4.
            order.setStatus("unknown");
        }

        activeCompanyOrders.addAll(ordersList);

        // One transaction writes both the marked stale orders and the incoming ones.
        activeOrders.insertOrReplaceInTx(activeCompanyOrders);
    }

    public static void updateOrInsertCompleted(final Order[] orders) {
        final AbstractDao<Order, Long> completedOrders = PayLoadApp.getApi().getDaoSession().getOrderDao();

        // Delete the stored completed orders that are not among the given ones.
        List<Order> orderList = OrderAbstract.getHistoricalOrders();
        orderList.removeAll(Arrays.asList(orders));

        // Field tickets and their data go first so that no ticket rows remain attached to the
        // deleted orders. For example, stored completed {5, 6} and incoming {6, 7} delete order 5
        // and its tickets, then write 6 and 7.
        cascadeDelete(orderList);
        completedOrders.deleteInTx(orderList);

        // The incoming completed orders are inserted, or replace rows with the same key.
        completedOrders.insertOrReplaceInTx(orders);
    }
}
