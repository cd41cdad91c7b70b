/*
 * Builds the order picker's rows from an OrderSource and sends them to the attached view. For ALL
 * it keeps the orders that match the company and puts up to five with destinations under "Near
 * You", sorted by distance when coordinates are known, with the rest under "Others". For
 * WITH_LOCATION_AND_EVENT_TYPE it zips the location and company queries, drops the location's
 * orders from the company list, and shows up to 200 and 5 rows in two sections. fetchOrders
 * refreshes through OrderApi and routes the outcome to the view or the logger. Load results are
 * delivered on the Android main thread.
 */
package net.prilenor.payload.activities.orderpicker;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.locationpicker.DistanceComparator;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

public class OrderPickerPresenterImpl implements OrderPickerPresenter {
  OrderPickerView view;
  OrderSource repository;
  /**
   * Holds the latest load subscription; each new load overwrites it.
   */
  rx.Subscription subscription;
  /**
   * 0 on both axes means no fix has been set; see hasLocation.
   */
  double latitude = 0;
  double longitude = 0;
  /**
   * Location of the last loadByLocationAndEvent, used for its section title.
   */
  Location location;
  private long companyId = 0;

  public OrderPickerPresenterImpl(OrderSource repository) {
    this.repository = repository;
  }

  private void loadNearbyOrders() {

    // Work runs on an io thread and results arrive on the main thread; the list is split into
    // single orders, filtered by client company and collected back into one list, so onNext runs
    // once per emitted list.
    subscription = repository.getAllOrders()
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .flatMapIterable(OrderListMapper.INSTANCE)
        .filter(order -> matchesCompany(order))       // Keep only orders of the selected company
        .toList()
        .subscribe(new rx.Observer<List<Order>>() {
          @Override
          public void onNext(List<Order> values) {
            List<OrderListRow> newRows = new ArrayList<>();

            List<OrderListRow> nearRows = buildNearRows(values, 5, true);
            // Must run after buildNearRows: it removes the near orders from values itself.
            List<OrderListRow> remainingRows = remainingRows(values, nearRows);

            // A header is added only when its section has rows. Example: 7 matching orders, 6 with
            // destinations, coordinates set, gives "Near You" plus the 5 closest, then "Others"
            // plus the sixth and the one without destinations, 9 rows in all.
            if (nearRows.size() > 0) {
              newRows.add(new OrderListRow("Near You", null, OrderListRow.ListMode.SECTION, null));
              newRows.addAll(nearRows);
            }

            if (remainingRows.size() > 0) {
              newRows.add(new OrderListRow("Others", null, OrderListRow.ListMode.SECTION, null));
              newRows.addAll(remainingRows);
            }

            view.showOrders(newRows);
          }

          @Override
          public void onError(Throwable e1) {
            // Load errors are only logged; showOrders is not called, so the view keeps its current
            // rows.
            Logger.error("onError", e1.getMessage() + "");
          }

          @Override
          public void onCompleted() {
          }
        });
  }

  /**
   * Returns rows for every order not among the near rows, in input order; it removes those orders
   * from allOrders in place.
   */
  private List<OrderListRow> remainingRows(List<Order> allOrders, List<OrderListRow> nearRows) {
    List<OrderListRow> output = new ArrayList<>();

    for (OrderListRow row : nearRows) {
      // contains and remove match by Order.equals.
      if (allOrders.contains(row.getOrder())) {
        allOrders.remove(row.getOrder());
      }
    }

    for (Order order : allOrders) {
      output.add(new OrderListRow(null, order, OrderListRow.ListMode.ROW, null));
    }

    return output;
  }

  /**
   * A coordinate of exactly 0 on either axis counts as no location, so distance sorting is
   * skipped.
   */
  private boolean hasLocation() {
    return (latitude != 0 && longitude != 0);
  }

  @Override public void setLocation(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override public void setCompanyId(long companyId) {
    this.companyId = companyId;
  }

  @Override
  public void fetchOrders() {
    // Each call starts a refresh; OrdersSubscriber routes its outcome.
    OrderApi.refreshOrders().subscribe(new OrdersSubscriber());
  }

  @Override
  public void validateSelection(Order order, long locationId) {

    // locationId 0 means no location was chosen, so the order is picked without checks.
    if (locationId == 0 || TextUtils.isEmpty(String.valueOf(locationId))) {
      view.onOrderPicked(order);
      return;
    }

    Location location = LocationAbstract.load(locationId);
    Boolean found = false;
    List<Location> allLocations = order.getAllLocations();

    // Matching relies on Location.equals between the loaded location and the order's locations.
    if (allLocations.contains(location)) {
      found = true;
    }

    if (found) {
      view.onOrderPicked(order);
      return;
    } else if (order.getDestinationList().size() == 0) {
      view.onOrderPicked(order);
      return;
    }

    // Otherwise the view must confirm; the message carries the location name and the order's
    // payload id.
    String message = Utils2.getFormattedString(R.string.non_order_location_selected_alert_message, location.getName(), order.getPayloadId());
    view.confirmNonOrderLocation(message, order, location);
  }

  @Override
  public void loadOrders(OrderPickerType pickerType, long locationId, String eventType, String destinationTitle) {

    // pickerType must not be null, since a switch on a null enum throws; a value without a case
    // loads nothing.
    switch (pickerType) {
      case ALL:
        loadNearbyOrders();
        break;
      case WITH_LOCATION_AND_EVENT_TYPE:
        loadByLocationAndEvent(locationId, eventType, destinationTitle);
        break;
      default:
        break;
    }
  }

  @Override
  public void pickOrder(Order order) {
    view.onOrderPicked(order);
  }

  @Override
  public void attachView(OrderPickerView view1) {
    this.view = view1;
  }

  /**
   * Get the orders given a list. if company is set, use only that
   *
   * @param orders List of gotten orders
   * @param limit maximum number of rows returned
   * @return The filtered list values
   */
  public List<OrderListRow> filterByCompany(List<Order> orders, int limit) {
    // Keeps input order and cuts to limit after filtering, so 8 matches with limit 5 keep the
    // first 5; it compares getCompanyId, while matchesCompany compares getClientCompanyId.
    List<OrderListRow> filteredRows = new ArrayList<>();

    for (Order order : orders) {

      if (companyId == 0) {
        filteredRows.add(new OrderListRow(null, order, OrderListRow.ListMode.ROW, null));
      } else if (order.getCompanyId() == companyId) {
        filteredRows.add(new OrderListRow(null, order, OrderListRow.ListMode.ROW, null));
      }
    }

    if (filteredRows.size() > limit) {
      // subList returns a view backed by the filtered list.
      filteredRows = filteredRows.subList(0, limit);
    }

    return filteredRows;
  }

  /**
   * @param locationId location ID selected
   * @param eventType onsite, pickup, delivery
   * @param destinationTitle send up title
   */
  public void loadByLocationAndEvent(long locationId, String eventType, String destinationTitle) {
    // Both queries pass "start" as the order position.
    rx.Observable<List<Order>> nearLocation = repository.getOrdersForLocation(locationId, eventType, "start");
    rx.Observable<List<Order>> othersAtCompany = repository.getOrdersForCompany(locationId, eventType, "start");
    // Loaded here so onNext can name it in the section title.
    location = LocationAbstract.load(locationId);

    // zip pairs the n-th list of each query, so onNext runs only once both have produced one.
    subscription = rx.Observable.zip(nearLocation, othersAtCompany,
        (nearLocationOrders, othersAtCompanyOrders) -> {
          List<List<Order>> newValues = new ArrayList<>();
          newValues.add(nearLocationOrders);
          // Removes from the company list, in place and by Order.equals, every order already in
          // the location list, so no order shows twice.
          othersAtCompanyOrders.removeAll(nearLocationOrders);
          newValues.add(othersAtCompanyOrders);

          return newValues;
        })
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.Observer<List<List<Order>>>() {
          @Override
          public void onNext(List<List<Order>> groupedOrders) {
            List<OrderListRow> newRows = new ArrayList<>();

            List<OrderListRow> nearRows = filterByCompany(groupedOrders.get(0), 200);

            if (nearRows.size() > 0) {
              // The title joins Utils2.capitalize of the event type, " at " and the location name.
              newRows.add(new OrderListRow(Utils2.capitalize(eventType) + " at " + location.getName(), null, OrderListRow.ListMode.SECTION, null));
              newRows.addAll(nearRows);
            }

            // At most 5 of the other company orders are shown.
            List<OrderListRow> otherRows = filterByCompany(groupedOrders.get(1), 5);

            if (otherRows.size() > 0) {
              newRows.add(new OrderListRow("Others", null, OrderListRow.ListMode.SECTION, null));
              newRows.addAll(otherRows);
            }

            view.showOrders(newRows);
          }

          @Override
          public void onError(Throwable throwable) {
            // Errors are only logged; the view is left as it is.
            Logger.error("Throwable", throwable.getMessage());
          }

          @Override
          public void onCompleted() {
          }
        });
  }

  /**
   * Orders rows by straight-line distance in metres from the stored coordinates to each row's
   * location, nearest first; each row needs a location, which buildNearRows sets from the first
   * destination.
   */
  private class DistanceComparator implements Comparator<OrderListRow> {
    Double latitude;
    Double longitude;

    public DistanceComparator(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
    }

    @Override
    public int compare(OrderListRow left, OrderListRow right) {
      // distanceBetween writes the distance to index 0 and bearings to 1 and 2, hence three slots.
      float[] leftResults = new float[3];
      android.location.Location.distanceBetween(latitude, longitude,
          left.getLocation().getLatDouble(), left.getLocation().getLngDouble(), leftResults);
      Float d1 = leftResults[0];
      float[] rightResults = new float[3];
      android.location.Location.distanceBetween(latitude, longitude,
          right.getLocation().getLatDouble(), right.getLocation().getLngDouble(), rightResults);

      return d1.compareTo(Float.valueOf(rightResults[0]));
    }
  }

  /**
   * Sorts destinations with the location picker's DistanceComparator on their locations; when it
   * reports a tie, the destination position decides.
   */
  private class DestinationDistanceComparator implements Comparator<Destination> {
    net.prilenor.payload.activities.locationpicker.DistanceComparator comparator;

    public DestinationDistanceComparator(double latitude, double longitude) {
      comparator = new net.prilenor.payload.activities.locationpicker.DistanceComparator(latitude, longitude);
    }

    @Override
    public int compare(Destination left, Destination right) {
      int nearbyFirst = comparator.compare(left.getLocation(), right.getLocation());

      return (nearbyFirst == 0) ? left.getPosition().compareTo(right.getPosition()) : nearbyFirst;
    }
  }

  /**
   * Orders without destinations are left out. With coordinates set and orderByDestination true,
   * each order's destinations are sorted nearest first and the first one's location goes on the
   * row; the rows are then sorted nearest first and cut to limit.
   */
  public List<OrderListRow> buildNearRows(List<Order> orders, int limit, boolean orderByDestination) {
    List<OrderListRow> nearRows = new ArrayList<>();

    for (Order order : orders) {
      List<Destination> allDestinations = order.getDestinationList();

      if (allDestinations.size() > 0) {
        // get the first one at this point
        if (hasLocation() && orderByDestination) {
          // Sorts the list that getDestinationList returns, so that index 0 is the nearest
          // destination.
          Collections.sort(allDestinations, new DestinationDistanceComparator(latitude, longitude));
        }

        nearRows.add(new OrderListRow(null, order, OrderListRow.ListMode.ROW, allDestinations.get(0).getLocation()));
      }
    }

    if (hasLocation() && orderByDestination) {
      Collections.sort(nearRows, new DistanceComparator(latitude, longitude));
    }

    if (nearRows.size() > limit) {
      // For example, 8 rows with limit 5 give the first 5.
      nearRows = nearRows.subList(0, limit); // just limit orders now
    }

    return nearRows;
  }

  private Boolean matchesCompany(Order order) {
    // With no company set every order passes; otherwise the client company id must match.
    if (companyId == 0) {
      return true;
    }

    return order.getClientCompanyId() == companyId ? true : false;
  }

  /**
   * Routes refresh results: success reloads the list through onOrdersSaved, no network shows the
   * connection error, and other errors are posted to the logger.
   */
  protected class OrdersSubscriber extends ApiErrorObserver<Void> {
    @Override
    public void onNext(Void aVoid) {
      view.onOrdersSaved();
    }

    @Override
    public void onNoNetwork() {
      view.showConnectionError();
    }

    @Override
    public void onOtherError(Throwable throwable) {
      LoggerProvider.getInstance().post(throwable);
    }

    @Override
    public void onUnauthorized() {
      // The parent's handling runs first, then an UnAuthorized error is posted.
      super.onUnauthorized();
      LoggerProvider.getInstance().post(new CustomErrors.UnAuthorized());
    }
  }
}
