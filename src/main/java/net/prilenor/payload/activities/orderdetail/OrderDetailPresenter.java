/*
 * Runs the order detail screen: loads an order by the id from the intent or saved state, shows it,
 * then turns the order status and its work assignment status into a status message and a view
 * state. Changing an assignment status saves it locally and then starts WorkAssignmentUploader. It
 * also fetches location documents and stores them, and checks for an in-progress field ticket
 * before opening a new one. The view doubles as the MapViewHelper callbacks passed to super.
 */
package net.prilenor.payload.activities.orderdetail;

import android.content.Intent;
import android.os.Bundle;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.MapViewHelper;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.LocationApi;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.LocationAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.WorkAssignment;
import net.prilenor.payload.data.transaction.LocationTransaction;
import net.prilenor.payload.uploads.WorkAssignmentUploader;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class OrderDetailPresenter extends MapViewHelper {
  OrderDetailView view;

  /**
   * Set only by loadOrder; checkFieldTicketInProgress reads it, so an order must have been loaded
   * first.
   */
  Order order;

  private static final String LOG_TAG = "net.prilenor.payload.activities.orderdetail.c";

  public OrderDetailPresenter(OrderDetailView view) {
    super(view);
    this.view = view;
  }

  /**
   * Needs a non-null work assignment; the status message is refreshed after the change is saved.
   */
  public void acceptOrder(Order order) {
    updateWorkAssignmentStatus(order, "accepted");
    updateStatusView(order);
  }

  /**
   * An in-progress trip wins over any status; statuses other than accepted, active and completed
   * leave the view unchanged.
   */
  public void handleOrderStatus(Order order) {
    if (order.hasInProgressTrip()) {
      view.showStartTrip();
      return;
    }

    switch (order.getStatus()) {
      case "accepted":
      case "active":
        handleAssignedOrder(order);
        break;
      case "completed":
        showCompleted();
        break;
    }
  }

  public void handleAssignedOrder(Order order) {
    WorkAssignment workAssignment = order.getWorkAssignment();

    if (workAssignment == null) {
      handleUnstarted(order);
    } else {
      handleWorkAssignment(order);
    }
  }

  /**
   * Repeats the trip check because handleWorkAssignment and handleAssignedOrder also call it.
   */
  public void handleUnstarted(Order order) {
    if (order.hasInProgressTrip()) {
      view.showStartTrip();
    } else {
      view.showNotStarted();
    }
  }

  public void showCompleted() {
    view.showCompletedOrder();
  }

  public void showReceived() {
    view.showReceivedOrder();
  }

  /**
   * Only reached with a non-null work assignment. "accepted" and any unknown status both end in
   * handleUnstarted.
   */
  public void handleWorkAssignment(Order order) {
    String state = order.getWorkAssignment().getStatus();

    switch (state) {
      case "accepted":
        handleUnstarted(order);
        break;
      case "posted":
        markReceived(order);
        // a posted assignment is marked received, then shown as received
      case "received":
        showReceived();
        break;
      default:
        handleUnstarted(order);
        break;
    }
  }

  /**
   * Shows the message only when the bundle holds one under the "move to timeline" key.
   */
  public void restoreTimelineMessage(Bundle savedInstanceState) {
    String message = Utils2.getStringFromBundle(savedInstanceState, "move to timeline");
    if (message != null) {
      view.showTimelineMessage(message);
    }
  }

  /**
   * Sets the status message first, then the view state.
   */
  public void refreshOrder(Order order) {
    updateStatusView(order);
    handleOrderStatus(order);
  }

  public void openNewFieldTicket() {
    view.showCreateFieldTicket();
  }

  /**
   * An empty ids string means no request is sent; results are stored by
   * LocationDocumentsSubscriber.
   */
  public void loadLocationDocuments(Order order) {
    String ids = order.buildLocationIdsString();
    if (ids.isEmpty()) return;

    LocationApi.fetchLocationsWithDocuments(ids)
      .subscribe(new LocationDocumentsSubscriber());
  }

  /**
   * Checks in order: in-progress trip, then a missing assignment or status (both shown as
   * assigned), then the assignment status.
   */
  public void showOrderStatus(Order order) {
    if (order.hasInProgressTrip()) {
      view.showMessageRes(R.string.order_in_progress);
      return;
    }

    if (order.getWorkAssignment() == null || order.getWorkAssignment().getStatus() == null) {
      view.showMessageRes(R.string.assigned_order);
      return;
    }

    String state = order.getWorkAssignment().getStatus();
    showAssignmentStatus(state);
  }

  /**
   * Only "accepted" has its own message; "posted", "received" and all other values show the
   * assigned message.
   */
  public void showAssignmentStatus(String state) {
    switch (state) {
      case "accepted":
        view.showMessageRes(R.string.accepted_order);
        break;
      default:
        view.showMessageRes(R.string.assigned_order);
        break;
    }
  }

  public void restoreOrderFromIntent(Intent intent, Bundle savedInstanceState) {
    long id = Utils2.getLongExtraOrBundle(intent, savedInstanceState, "order id intent key");
    loadOrder(id);
  }

  /**
   * Overwrites the order field even with null; on success the view gets the order, then the
   * inherited handleOrder, then the status message and state.
   */
  public void loadOrder(long id) {
    order = OrderAbstract.load(id);

    if (order != null) {
      view.showOrder(order);
      handleOrder(order);
      refreshOrder(order);
    } else {
      Logger.error(LOG_TAG, "Order not found in intent");
      view.showOrderNotFound();
    }
  }

  public void checkFieldTicketInProgress() {
    FieldTicket existingFieldTicket = FieldTicketAbstract.getInProgressFieldTicketForOrder(order.getId());
    if (existingFieldTicket == null) {
      openNewFieldTicket();
    } else {
      String title = Utils2.getFormattedString(R.string.existing_field_ticket_alert_title);
      // Uses quantity 1, the ticket number and the payload id of that ticket's order as the
      // message arguments.
      String message = Utils2.formatQuantity(R.plurals.existing_field_ticket_alert, 1,
        existingFieldTicket.getTicketNumber(),
        existingFieldTicket.getOrder()
          .getPayloadId(), 1);
      view.showFieldTicketAlert(title, message);
    }
  }

  public void markReceived(Order order) {
    updateWorkAssignmentStatus(order, "received");
  }

  protected void notifyWorkAssignmentUpdated() {
    WorkAssignmentUploader.uploadDirtyWorkAssignments();
  }

  public void updateStatusView(Order order) {
    switch (order.getStatus()) {
      case "active":
      case "accepted":
        showOrderStatus(order);
        break;
      case "completed":
        view.showMessageRes(R.string.completed_order);
        break;
    }
  }

  /**
   * Throws if the order has no work assignment. The assignment is flagged with
   * setUpdatedFields(1), given the new status and saved with update before the upload starts.
   */
  protected void updateWorkAssignmentStatus(Order order, String status) {
    WorkAssignment workAssignment = order.getWorkAssignment();
    workAssignment.setUpdatedFields(1);
    workAssignment.setStatus(status);
    workAssignment.update();
    notifyWorkAssignmentUpdated();
  }

  /**
   * Upserts the returned locations, then posts the response through LoggerProvider.getInstance().
   */
  protected class LocationDocumentsSubscriber extends ApiErrorObserver<LocationTransaction.GetLocationsWithDocuments> {
    @Override
    public void onNext(LocationTransaction.GetLocationsWithDocuments response) {
      LocationAbstract.updateOrInsert(response.locations);
      LoggerProvider.getInstance()
        .post(response);
    }
  }

  public interface OrderDetailView extends MapViewHelper.Callbacks {
    public void showStartTrip();
    public void showCreateFieldTicket();
    public void showCompletedOrder();
    public void showReceivedOrder();
    public void showNotStarted();
    public void showOrderNotFound();
    public void showOrder(Order order);
    public void showTimelineMessage(String message);
    public void showFieldTicketAlert(String title, String message);
    public void showMessageRes(int messageRes);
  }
}
