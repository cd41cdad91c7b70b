/*
 * Drives a destinations view for one order: refresh shows the order's details, then its
 * destinations sorted by position, arrival time and id, then its alert state. setOrder must come
 * first; refresh returns without touching the view while no order is set.
 */
package net.prilenor.payload.activities.orderdetail;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.prilenor.payload.api.AlertApi;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Order;

public class DestinationsPresenter {
  DestinationsView view;
  Order order;

  public DestinationsPresenter(DestinationsView view) {
    this.view = view;
  }

  protected void dispatchAlerts() {
    AlertApi.fetchAlertsForOrder(order);
  }

  public void refresh() {
    if (order == null) {
      return;
    }

    view.showOrderDetails(order);
    showDestinations();
    updateAlerts();
  }

  /**
   * Reads order directly, so an order must already be set. A count of 3 shows 3 and requests the
   * order's alerts; a count of 0 or less hides the alerts and calls deleteAlerts on the order.
   */
  public void updateAlerts() {
    int alertCount = order.alertsCount();
    if (alertCount > 0) {
      view.showAlertsCount(alertCount);
      dispatchAlerts();
    } else {
      view.hideAlerts();
      order.deleteAlerts();
    }
  }

  protected void showDestinations() {
    List<Destination> destinations = order.getAllDestinations();

    // Sorts in place, so getAllDestinations must return a modifiable list.
    Collections.sort(destinations, new DestinationComparator());

    if (!destinations.isEmpty()) {
      view.showDestinationList(destinations);
    } else {
      view.showNoDestinations();
    }
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  /**
   * Two stops at position 2 arriving at 9:00 and 10:00 sort by time; if either arrival time is
   * null, ids decide. Position and id must be non-null.
   */
  protected class DestinationComparator implements Comparator<Destination> {
    @Override
    public int compare(Destination a, Destination b) {
      int result = a.getPosition()
          .compareTo(b.getPosition());

      if (result == 0 && a.getArriveAt() != null && b.getArriveAt() != null) {
        result = a.getArriveAt()
            .compareTo(b.getArriveAt());
      }

      if (result == 0) {
        result = a.getId()
            .compareTo(b.getId());
      }

      return result;
    }
  }

  public interface DestinationsView {
    public void showOrderDetails(Order order);

    public void showAlertsCount(int alertCount);

    public void hideAlerts();

    public void showDestinationList(List<Destination> destinations);

    public void showNoDestinations();
  }
}
