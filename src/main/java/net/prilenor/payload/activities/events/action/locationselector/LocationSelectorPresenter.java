/*
 * Builds the list of candidate locations for an event and reports the user's pick back to the
 * view. readIntent picks one of two modes. With no event type in the intent, it loads the order
 * and event, and showLocations groups the order's destinations of the event's type, sorted by
 * distance once a device location arrives. With an event type, it merges that type's locations
 * across all assigned orders. Background work runs on the io scheduler and results reach the view
 * on the main thread. A pick goes through selectLocation, which may show the view an alert before
 * chooseLocation stores it and notifies the view.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Utils2;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LocationSelectorPresenter {

    /**
     * Starts empty so filterBySearch keeps every location until search is called, since
     * String.contains with an empty query is true for any name.
     */
    private String searchQuery = "";
    private LocationSelectorView view;

    public LocationSelectorPresenter(LocationSelectorView view) {
        this.view = view;
    }
    /**
     * Only the first fix passed to setCurrentLocation is kept, and it is the reference point for
     * every distance comparison.
     */
    private Location currentLocation;
    /**
     * This and the next field are cached lazily by getDestinations and getLocations from the order
     * and the event's type, so they are fetched once per presenter and later changes to the order
     * are not seen.
     */
    private List<Destination> destinations;
    private List<net.prilenor.payload.data.gen.Location> locations;
    /**
     * Last location passed to selectLocation, kept so confirmSelection can still commit it after
     * the view's alert.
     */
    private net.prilenor.payload.data.gen.Location selectedLocation;

    private Order order;
    private Event event;
    /**
     * Set only from the intent in readIntent; a non-empty value switches the presenter to the
     * assigned-orders mode.
     */
    private String eventType;

    /**
     * Keeps the input order, so a list already sorted by distance stays sorted. With eventType
     * null every destination's location is taken; otherwise only those whose destination type
     * equals eventType.
     */
    private List<net.prilenor.payload.data.gen.Location> extractLocations(List<Destination> destinations) {
        List<net.prilenor.payload.data.gen.Location> locations = new ArrayList<>(destinations.size());
        for(Destination destination : destinations) {
            if(eventType == null) {
                locations.add(destination.getLocation());
            }
            else if(destination.getDestinationType().equals(eventType)){
                locations.add(destination.getLocation());
            }
        }
        return locations;
    }

    private List<net.prilenor.payload.data.gen.Location> filterBySearch(List<net.prilenor.payload.data.gen.Location> unfiltered) {
        List<net.prilenor.payload.data.gen.Location> filteredLocations = new ArrayList<>(unfiltered.size());
        for(net.prilenor.payload.data.gen.Location location : unfiltered) {
            // Only the full name is lower-cased here; the query is matched as stored.
            if(location.getFullFormattedName().toLowerCase().contains(searchQuery)) {
                filteredLocations.add(location);
            }
        }
        return filteredLocations;
    }

    private List<Destination> getDestinations() {
        if(destinations == null) {
            destinations = order.getDestinationByType(event.getEventType());
        }
        return destinations;
    }

    private List<net.prilenor.payload.data.gen.Location> getLocations() {
        if(locations == null) {
            locations = order.getLocationsByType(event.getEventType());
        }
        return locations;
    }

    /**
     * Sorts the cached destination list in place, so the order persists for later calls. Without a
     * current location the destinations stay in the sequence the order returned them.
     */
    private List<net.prilenor.payload.data.gen.Location> sortAndFilterLocations(List<Destination> destinations) {
        if(currentLocation != null) {
            Collections.sort(destinations, new DestinationDistanceComparator());
        }
        return filterBySearch(extractLocations(destinations));
    }

    /**
     * Orders destinations nearest first, and ties in distance fall back to comparing getPosition
     * values. For example, two stops both 300 m away keep position 1 before position 2.
     */
    private class DestinationDistanceComparator implements Comparator<Destination> {
        LocationDistanceComparator locationComparator = new LocationDistanceComparator();

        @Override
        public int compare(Destination d1, Destination d2) {
            int proximityComparison = locationComparator.compare(d1.getLocation(), d2.getLocation());
            if(proximityComparison == 0) {
                proximityComparison = d1.getPosition().compareTo(d2.getPosition());
            }
            return proximityComparison;
        }
    }

    /**
     * Compares straight-line distances in metres from currentLocation, read from results[0] of
     * Location.distanceBetween. currentLocation must be non-null, which sortAndFilterLocations
     * checks before sorting. Example: l1 at 1200 m and l2 at 450 m gives a positive result, so l2
     * comes first.
     */
    private class LocationDistanceComparator implements Comparator<net.prilenor.payload.data.gen.Location> {
        @Override
        public int compare(net.prilenor.payload.data.gen.Location l1, net.prilenor.payload.data.gen.Location l2) {
            float[] results = new float[3];
            Location.distanceBetween(
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    l1.getLatDouble(),
                    l1.getLngDouble(),
                    results);
            Float l1Distance = results[0];
            results = new float[3];
            Location.distanceBetween(
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude(),
                    l2.getLatDouble(),
                    l2.getLngDouble(),
                    results);
            Float l2Distance = results[0];
            return l1Distance.compareTo(l2Distance);
        }
    }

    /**
     * Needs eventType set. No order or event is loaded in this mode, so nothing is sorted by
     * distance or filtered by the local search. Errors reach the empty onError and leave the view
     * as it was.
     */
    private void loadAssignedOrders() {
        OrderAbstract.getAssignedOrdersRx()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Order>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Order> orders) {
                        List<LocationSelectorMultiGroupAdapter.LocationGroup> locationGroups =
                                new ArrayList<>();
                        // Any event type other than the three known ones keeps the generic
                        // heading.
                        int eventTitle = R.string.destinations;
                        if(eventType.equals("pickup")) {
                            eventTitle = R.string.pickup_destinations;
                        }
                        else if(eventType.equals("delivery")) {
                            eventTitle = R.string.delivery_destinations;
                        }
                        else if(eventType.equals("onsite")) {
                            eventTitle = R.string.onsite_destinations;
                        }
                        List<net.prilenor.payload.data.gen.Location> destinations = new ArrayList<>();
                        // All assigned orders' locations of the type go into one group, order by
                        // order, and a location shared by two orders appears twice.
                        for(Order order : orders) {
                            destinations.addAll(order.getLocationsByType(eventType));
                        }
                        locationGroups.add(new LocationSelectorMultiGroupAdapter.LocationGroup(eventTitle, destinations));
                        view.showGroups(locationGroups);
                    }
                });
    }


    /**
     * An empty query rebuilds the order's list locally; any other query asks
     * LocationAbstract.searchLocation and shows its results unsorted as one group. The query is
     * stored first because AutoSelectSubscriber skips auto-selection while it is non-empty.
     */
    protected void search(String searchQuery) {
        this.searchQuery = searchQuery;
        if(TextUtils.isEmpty(searchQuery)) {
            showLocations();
        }
        else {
            // Without a loaded order the search is sent with company id 0; otherwise the order's
            // company id is cast to int.
            int companyId = 0;
            if(order != null) {
                companyId = (int) order.getCompanyId();
            }
            LocationAbstract.searchLocation(searchQuery, companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<net.prilenor.payload.data.gen.Location>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<net.prilenor.payload.data.gen.Location> locations) {
                            List<LocationSelectorMultiGroupAdapter.LocationGroup> locationGroups =
                                    new ArrayList<>();
                            // Same heading choice as in loadAssignedOrders, but read from the
                            // loaded event's type.
                            int eventTitle = R.string.destinations;
                            if(event.getEventType().equals("pickup")) {
                                eventTitle = R.string.pickup_destinations;
                            }
                            else if(event.getEventType().equals("delivery")) {
                                eventTitle = R.string.delivery_destinations;
                            }
                            else if(event.getEventType().equals("onsite")) {
                                eventTitle = R.string.onsite_destinations;
                            }
                            locationGroups.add(new LocationSelectorMultiGroupAdapter.LocationGroup(eventTitle, locations));
                            view.showGroups(locationGroups);
                        }
                    });
        }
    }

    /**
     * The ids are looked up in both the intent and savedInstanceState, while the event type comes
     * from the intent alone.
     */
    public void readIntent(Intent intent, Bundle savedInstanceState) {
        long eventId;
        long orderId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "order id intent key");
        eventId = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "event id intent key");

        eventType = Utils2.getStringExtra(intent, "event type");
        // TextUtils.isEmpty treats null and "" alike, so either one leads to loading a single
        // order and event.
        if(TextUtils.isEmpty(eventType)) {
            loadEvent(orderId, eventId);
        }
        else {
            loadAssignedOrders();
        }
    }

    /**
     * Loads on the calling thread, then builds the list. order and event must be set before
     * showLocations runs, which otherwise only logs.
     */
    protected void loadEvent(long orderId, long eventId) {
        order = OrderAbstract.load(orderId);
        event = EventAbstract.loadWithLocal(eventId);

        showLocations();
    }

    /**
     * The chosen location is stored on the event being resolved before the view closes.
     */
    private void chooseLocation(long locationId) {
        // In the assigned-orders mode no event is loaded, so only the view learns of the choice.
        if(event != null) {
            event.setLocationId(locationId);
            event.update();
        }
        view.onLocationIdChosen(locationId);
    }

    /**
     * Does nothing if selectLocation was never called.
     */
    protected void confirmSelection() {
        if(selectedLocation != null) {
            chooseLocation(selectedLocation.getId());
        }
    }

    /**
     * An order with no locations of the event's type places no limit, so any pick is accepted. A
     * location outside a non-empty list is held in selectedLocation, and the view instead shows an
     * alert naming it and the order's payload id.
     */
    protected void selectLocation(net.prilenor.payload.data.gen.Location selectedLocation) {
        this.selectedLocation = selectedLocation;
        if(getLocations().isEmpty() || getLocations().contains(selectedLocation)) {
            chooseLocation(selectedLocation.getId());
        }
        else {
            String message = Utils2.getFormattedString(R.string.non_order_location_selected_alert_message,
                    selectedLocation.getName(),
                    order.getPayloadId());
            view.showAlert(message);
        }
    }

    protected void setCurrentLocation(Location location) {
        // Ignores every fix after the first, so the list is sorted once and does not reshuffle
        // while the user is looking at it.
        if(currentLocation == null) {
            this.currentLocation = location;
            showLocations();
        }
    }

    protected void showLocations() {
        // The map body, including getDestinations and the sort, runs on the io thread because
        // subscribeOn applies to the whole chain.
        if(order != null) {
            Observable.just(order)
                    .map(new Func1<Order, List<LocationSelectorMultiGroupAdapter.LocationGroup>>() {
                        @Override
                        public List<LocationSelectorMultiGroupAdapter.LocationGroup> call(Order s) {
                            List<LocationSelectorMultiGroupAdapter.LocationGroup> locationGroups =
                                    new ArrayList<>();
                            int eventTitle = R.string.destinations;
                            if(event.getEventType().equals("pickup")) {
                                eventTitle = R.string.pickup_destinations;
                            }
                            else if(event.getEventType().equals("delivery")) {
                                eventTitle = R.string.delivery_destinations;
                            }
                            else if(event.getEventType().equals("onsite")) {
                                eventTitle = R.string.onsite_destinations;
                            }
                            // The result always holds exactly one group, which
                            // AutoSelectSubscriber reads at index 0.
                            locationGroups.add(new LocationSelectorMultiGroupAdapter.LocationGroup(eventTitle, sortAndFilterLocations(getDestinations())));
                            return locationGroups;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AutoSelectSubscriber());
        }
        else {
            Log.e("showLocations", "showLocations");
        }
    }

    /**
     * Receives the groups built by showLocations; errors are dropped, so the view is not updated
     * in that case.
     */
    private class AutoSelectSubscriber implements Observer<List<LocationSelectorMultiGroupAdapter.LocationGroup>> {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(List<LocationSelectorMultiGroupAdapter.LocationGroup> groups) {
            // a single order location is picked automatically when no search is active
            if(event.isDestinationSelectionLimitedToOrder() && groups.get(0).getLocationCount() == 1 &&
                    searchQuery.isEmpty()) {
                // Goes through selectLocation so the order-membership check still applies to the
                // automatic pick.
                net.prilenor.payload.data.gen.Location location = groups.get(0).getLocations().get(0);
                selectLocation(location);
            }
            else {
                view.showGroups(groups);
            }
        }
    }

    /**
     * Callbacks the presenter drives: showGroups for each built list, showAlert for a pick outside
     * the order, and onLocationIdChosen once a location is committed.
     */
    interface LocationSelectorView {

        void showGroups(List<LocationSelectorMultiGroupAdapter.LocationGroup> groups);

        void showAlert(String message);

        void onLocationIdChosen(long locationId);
    }
}
