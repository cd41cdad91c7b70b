/*
 * Does two jobs for the timeline. refresh deletes temporary events, fetches the order's field
 * tickets and also fetches events for each active ticket, posting each response through
 * LoggerProvider. loadTimeline builds three ticket sections from the order off the main thread and
 * hands them to the view on the main thread. The fragment's @Subscribe handlers take these same
 * response types and call loadTimeline, so a finished fetch leads to a rebuild. refresh checks for
 * an order, but loadTimeline does not.
 */
package net.prilenor.payload.activities.orderdetail;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

import net.prilenor.payload.R;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.EventApi;
import net.prilenor.payload.api.FieldTicketApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.util.LoggerProvider;

public class TimelinePresenter {
  Order order;
  TimelineView view;

  public TimelinePresenter(TimelineView view) {
    this.view = view;
  }

  /**
   * The map runs only for its side effect: it starts a separate events request for each ticket
   * whose status is "active" and passes the response on unchanged. A null ticket list or status
   * throws.
   */
  protected void loadFieldTickets() {
    FieldTicketApi.getTicketsForOrder(order.getId())
        .map(new Func1<FieldTicketTransaction.GetFieldTicketsResponse, FieldTicketTransaction.GetFieldTicketsResponse>() {
          @Override
          public FieldTicketTransaction.GetFieldTicketsResponse call(FieldTicketTransaction.GetFieldTicketsResponse response) {
            // also fetch the events of every active ticket
            for (FieldTicket ticket : response.fieldTickets) {
              if (ticket.getStatus()
                  .equals("active")) {
                EventApi.getEventsForFieldTicket2(ticket.getId())
                    .subscribe(new EventsSubscriber());
              }
            }
            return response;
          }
        })
        .subscribe(new FieldTicketsSubscriber());
  }

  public void refresh() {
    if (order == null) {
      return;
    }

    // Runs before the fetch starts.
    EventAbstract.deleteTempEvents();

    loadFieldTickets();
  }

  /**
   * The margin is bottom_button_height in pixels, for example 48, or 0 while the order has a trip
   * in progress.
   */
  protected void applyBottomMargin() {
    int bottomMargin = PayLoadApp.getApi().getContext()
        .getResources()
        .getDimensionPixelSize(R.dimen.bottom_button_height);
    bottomMargin = order.hasInProgressTrip() ? 0 : bottomMargin;
    view.setBottomMargin(bottomMargin);
  }

  public void setOrder(Order order) {
    this.order = order;
  }

  /**
   * The margin is applied at once on the calling thread. The build then runs on the io scheduler
   * with the order as it was at call time, and the result returns on the main thread, where the
   * RecyclerView can be updated.
   */
  public void loadTimeline() {
    applyBottomMargin();

    rx.Observable.just(order)
        .map(new TimelineBuilder())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new TimelineSubscriber());
  }

  protected class EventsSubscriber extends ApiErrorObserver<EventTransaction.GetEventsResponse> {
    @Override
    public void onNext(EventTransaction.GetEventsResponse response) {
      LoggerProvider.getInstance()
          .post(response);
    }
  }

  protected class FieldTicketsSubscriber extends ApiErrorObserver<FieldTicketTransaction.GetFieldTicketsResponse> {
    @Override
    public void onForbidden() {
      LoggerProvider.getInstance()
          .post(new CustomErrors.Forbidden());
    }

    @Override
    public void OnFriendlyError(FriendlyError friendlyError) {
      LoggerProvider.getInstance()
          .post(new OrderTransaction.GetFriendlyError(friendlyError.error));
    }

    @Override
    public void onNext(FieldTicketTransaction.GetFieldTicketsResponse response) {
      LoggerProvider.getInstance()
          .post(response);
    }
  }

  public interface TimelineView {
    public void setBottomMargin(int bottomMargin);

    public void showTimeline(List<OrderTimeLineAdapter.TicketSection> sections);
  }

  /**
   * Always returns three sections in fixed order: in-progress with zero or one ticket, sending and
   * last 30 days. Empty sections are still included.
   */
  protected class TimelineBuilder implements Func1<Order, List<OrderTimeLineAdapter.TicketSection>> {
    @Override
    public List<OrderTimeLineAdapter.TicketSection> call(Order order) {
      List<OrderTimeLineAdapter.TicketSection> sections = new ArrayList<>();

      List<FieldTicket> inProgressTicket = new ArrayList<>();

      FieldTicket fieldTicket = order.getInProgressFieldTicket();
      if (fieldTicket != null) {
        inProgressTicket.add(fieldTicket);
      }

      sections.add(new OrderTimeLineAdapter.TicketSection(R.string.in_progress, inProgressTicket));
      sections.add(new OrderTimeLineAdapter.TicketSection(R.string.sending, order.getNonActiveFieldTicketsRequiringUpload()));
      sections.add(new OrderTimeLineAdapter.TicketSection(R.string.last_30_days, order.getCompletedFieldTickets()));

      return sections;
    }
  }

  protected class TimelineSubscriber implements Observer<List<OrderTimeLineAdapter.TicketSection>> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<OrderTimeLineAdapter.TicketSection> sections) {
      view.showTimeline(sections);
    }
  }
}
