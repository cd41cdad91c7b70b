/*
 * Drives the location picker. loadLocations finds the order, requests location lists on an IO
 * thread, and turns them on the main thread into sectioned rows for the attached view. buildRows
 * is the shared row builder: it sorts by distance when coordinates are set, filters by companyId
 * and caps the count. The last loaded destination list is kept in locations, and
 * onLocationSelected checks picks against it, storing each pick in selectedLocation so
 * confirmSelection can finish it after a warning. attachView must run before any result reaches
 * the view.
 */
package net.prilenor.payload.activities.locationpicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class LocationPickerPresenter implements net.prilenor.payload.activities.locationpicker.LocationPresenter {

    /**
     * Receives every result. It is null until attachView, and the callbacks use it without a
     * check.
     */
    private net.prilenor.payload.activities.locationpicker.LocationPickerView view;

    /**
     * Zero means not set: hasCoordinates needs both values to be non-zero before buildRows sorts
     * by distance.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Row caps used by buildRows: at most 5 rows under Near You, and 500 under the destination and
     * intended delivery sections.
     */
    private int nearbyLimit = 5;
    private int destinationLimit = 500;
    /**
     * When 0, buildRows keeps every location; otherwise it keeps only locations whose getCompanyId
     * equals this value.
     */
    private long companyId = 0;

    private LocationDataSource repository;

    LocationPickerPresenter(net.prilenor.payload.activities.locationpicker.LocationDataSource locationRepository) {
        this.repository = locationRepository;
    }

    /**
     * Holds only the subscription from searchLocations; the section loads do not store theirs.
     */
    private rx.Subscription subscription;

    /**
     * Destination list from the latest section load. onLocationSelected treats membership in it as
     * an in-order pick, and treats an empty list as no restriction.
     */
    private List<Location> locations = new ArrayList<>();
    /**
     * Set on every pick, including picks that raise a warning, and read by confirmSelection.
     */
    private Location selectedLocation;

    /**
     * Loaded in loadLocations and null when no order is found. A null order turns off the warning
     * and sends searches with order id 0.
     */
    private Order order;

    /**
     * Finds the location whose id equals id, removes it from the list and returns it, or returns
     * null when none matches. The removal keeps the intended delivery location from being listed
     * again in a later section.
     */
    private static Location takeLocationById(List<Location> locations, Long id) {

        Iterator<Location> iterator = locations.iterator();
        while (iterator.hasNext()) {
            Location next = iterator.next();

            // Long.equals compares the ids by value rather than by reference.
            if (next.getId().equals(id)) {
                // Iterator.remove deletes during iteration without a
                // ConcurrentModificationException; the caller's list must support removal.
                iterator.remove();
                return next;
            }

        }

        return null;

    }

    /**
     * Example: (0, 12.3) counts as no coordinates, so no distance sort happens.
     */
    private boolean hasCoordinates() {
        return ((latitude != 0 && longitude != 0));
    }

    @Override
    public void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    @Override
    public void onLocationSelected(Location location, String sourceTag) {
        selectedLocation = location;
        // Selects at once when no order-location list is loaded, when the pick is one of the
        // order's destinations, or when no order is known; otherwise the view shows a warning and
        // the pick waits in selectedLocation.
        if (locations.isEmpty() || locations.contains(location) || order == null) {
            selectLocation(sourceTag);
        } else {
            // The message is filled with the picked location's name and the order's payload id.
            String format = Utils2.getFormattedString(R.string.non_order_location_selected_alert_message, location.getName(), order.getPayloadId());

            view.showWarning(format, sourceTag);
        }
    }

    @Override
    public void confirmSelection(String sourceTag) {
        // Does nothing until onLocationSelected has stored a pick.
        if (selectedLocation != null) {
            selectLocation(sourceTag);
        }
    }

    @Override
    public void loadLocations(long orderId, long companyId, Long selectedId, String eventType, String title, LocationSearchMode searchMode) {

        // The order loads on the calling thread before any background work starts.
        order = loadOrder(orderId);
        if (order != null) {
            // title becomes eventLabel, which serves as both the section header and the row label.
            loadLocationsWithOrder(order.getId(), companyId, selectedId, title, eventType);
        } else {
            // Without an order, only LOCATIONS_WITH_EVENT_TYPE starts a load; any other mode
            // leaves the list as it is.
            if (searchMode == LocationSearchMode.LOCATIONS_WITH_EVENT_TYPE) {
                loadLocationsWithEventType(eventType, title);
            }
        }
    }

    @Override
    public void attachView(net.prilenor.payload.activities.locationpicker.LocationPickerView view) {
        this.view = view;
    }

    @Override
    public void searchLocations(String searchTerm) {

        // Order id 0 stands for no order.
        long orderId = order != null ? order.getId() : 0;

        // The query runs on the IO scheduler and results arrive on the main thread, where the view
        // may be touched; an error ends the search and the list stays as it was.
        subscription =
                repository.searchLocations(searchTerm, orderId)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<Location>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(List<Location> locations) {

                                // Sorts alphabetically by name, in place, on the main thread.
                                java.util.Collections.sort(locations, new java.util.Comparator<Location>() {
                                    @Override
                                    public int compare(Location lhs, Location rhs) {
                                        return lhs.getName().compareTo(rhs.getName());
                                    }
                                });

                                // sort is false, so the name order survives even when coordinates
                                // are set. Rows are still filtered by companyId and capped at
                                // 1000, with no event label and the tag "search".
                                List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> items = buildRows(locations, 1000, null, false, "search");

                                view.showItems(items);

                            }
                        });

    }

    private void selectLocation(String sourceTag) {
        view.showLocationSelected(selectedLocation, sourceTag);
    }

    private void loadSectionedLocations(Observable<List<Location>> destinationObservable, Observable<List<Location>> nearbyObservable, final String eventLabel) {
        // Emits [assigned, active minus assigned], pairing the two sources the same way
        // LocationDataSourceImpl.getLocationsForOrderEvent does.
        Observable<List<List<Location>>> combinedLocations = Observable.zip(destinationObservable, nearbyObservable, (assignedLocations, activeLocations) -> {
            List<List<Location>> consolidatedLocations = new ArrayList<>();
            consolidatedLocations.add(assignedLocations);
            // Removes assigned locations from the active list by Location.equals, so no location
            // appears under both headers.
            activeLocations.removeAll(assignedLocations);
            consolidatedLocations.add(activeLocations);
            return consolidatedLocations;
        });

        // subscribeOn moves both queries to IO, and observeOn delivers onNext on the main thread
        // before the view is touched.
        combinedLocations
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<List<Location>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.error("locations", "Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("locations", e.toString());
                    }

                    @Override
                    public void onNext(List<List<Location>> items) {

                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> rows = new ArrayList<>();

                        // destination
                        locations = items.get(0);

                        // assigned
                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> destinations = buildRows(locations, destinationLimit, eventLabel, true, "destination");

                        // A header is added only when its section has rows. Example: 3
                        // destinations and no nearby rows give a header titled eventLabel and 3
                        // rows, with no Near You header.
                        if (destinations.size() > 0) {
                            rows.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem(eventLabel, null, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.SECTION, null, null));
                            rows.addAll(destinations);
                        }

                        // nearby
                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> nearby = buildRows(items.get(1), nearbyLimit, eventLabel, true, "nearby");

                        // Holds at most nearbyLimit (5) rows; with coordinates set, these are the
                        // first five in DistanceComparator order.
                        if (nearby.size() > 0) {
                            rows.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem("Near You", null, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.SECTION, null, null));
                            rows.addAll(nearby);
                        }

                        // Replaces the view's items with the full list, headers included.
                        view.showItems(rows);

                    }
                });
    }

    /**
     * Loads without an order: the assigned order locations for the event type, plus active
     * locations queried with order id 0.
     */
    public void loadLocationsWithEventType(String eventType, final String eventLabel) {
        Observable<List<Location>> assignedObservable = repository.getAssignedOrderLocations(eventType);
        Observable<List<Location>> activeObservable = repository.getActiveLocations(0);

        loadSectionedLocations(assignedObservable, activeObservable, eventLabel);
    }

    /**
     * Builds up to three sections in this order: the intended delivery location when
     * deliveryLocationId is given and found, the order's destinations for the event, then Near
     * You.
     */
    public void loadLocationsWithOrder(long orderId, long companyId, Long deliveryLocationId, final String eventLabel, String eventType) {

        repository
                .getLocationsForOrderEvent(orderId, companyId, eventType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<List<Location>>>() {
                    @Override
                    public void onCompleted() {
                        Logger.error("locations", "Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("locations", e.toString());
                    }

                    @Override
                    public void onNext(List<List<Location>> items) {

                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> rows = new ArrayList<>();

                        // Kept as the in-order list for onLocationSelected; the delivery-location
                        // removal below changes this same list.
                        locations = items.get(0);

                        if (deliveryLocationId != null) {

                            // Searches the destination list first and then the active list. The
                            // match is removed from whichever list held it, so it appears only in
                            // the delivery section.
                            Location deliveryLocation = takeLocationById(locations, deliveryLocationId);
                            if (deliveryLocation == null) {
                                deliveryLocation = takeLocationById(items.get(1), deliveryLocationId);
                            }

                            if (deliveryLocation != null) {
                                // companyId filtering still applies here, so a delivery location
                                // from another company drops this whole section.
                                List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> scheduledRows = buildRows(Arrays.asList(deliveryLocation), destinationLimit, eventLabel, true, "pickup-event");

                                if (scheduledRows.size() > 0) {
                                    rows.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem("Intended Delivery Location", null, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.SECTION, null, null));
                                    rows.addAll(scheduledRows);
                                }
                            }

                        }

                        // assigned locations
                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> destinations = buildRows(locations, destinationLimit, eventLabel, true, "destination");

                        if (destinations.size() > 0) {
                            rows.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem(eventLabel, null, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.SECTION, null, null));
                            rows.addAll(destinations);
                        }

                        // active locations
                        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> nearby = buildRows(items.get(1), nearbyLimit, eventLabel, true, "nearby");

                        if (nearby.size() > 0) {
                            rows.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem("Near You", null, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.SECTION, null, null));
                            rows.addAll(nearby);
                        }

                        view.showItems(rows);

                    }
                });

    }

    /**
     * Loads the order on the calling thread; loadLocations treats a null result as no order.
     */
    public Order loadOrder(long orderId) {
        return OrderAbstract.load(orderId);
    }

    /**
     * Turns locations into ROW items in three steps: an optional distance sort, the companyId
     * filter, then the cap. The sort reorders the list passed in.
     */
    public List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> buildRows(List<Location> locations, int limit, String eventLabel, boolean sort, String sourceTag) {
        List<net.prilenor.payload.activities.locationpicker.LocationPickerItem> items = new ArrayList<>();
        // Sorting happens before filtering, so the cap keeps the first matches in
        // DistanceComparator order.
        if (hasCoordinates() && sort) {
            Collections.sort(locations, new DistanceComparator(latitude, longitude));
        }

        for (Location location : locations) {

            // With companyId 0 every location becomes a row; with companyId 42, only locations
            // whose getCompanyId is 42 do.
            if (companyId == 0) {
                items.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem(null, location, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.ROW, eventLabel, sourceTag));
            } else if (companyId != 0 && location.getCompanyId() == companyId) {
                items.add(new net.prilenor.payload.activities.locationpicker.LocationPickerItem(null, location, net.prilenor.payload.activities.locationpicker.LocationPickerItem.ItemType.ROW, eventLabel, sourceTag));
            }

        }

        // The cap counts only matching rows. Example: 8 matches with limit 5 return the first 5.
        // subList returns a view backed by items.
        if (items.size() > limit) {
            return items.subList(0, limit);
        } else {
            return items;
        }
    }
}
