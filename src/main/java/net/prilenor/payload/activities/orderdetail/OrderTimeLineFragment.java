/*
 * Shows an order's field tickets in a RecyclerView as sections built by TimelinePresenter, and
 * rebuilds them when its @Subscribe handlers receive field ticket or event messages. The presenter
 * is created with the fragment, and setOrder only forwards to it, so the order must be set before
 * onCreateView and onStart: refresh skips the fetch without one, and loadTimeline reads the order
 * directly. Tapping a ticket opens FieldTicketActivity, and create and fetch errors appear as a
 * Snackbar.
 */
package net.prilenor.payload.activities.orderdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import rx.functions.Action1;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.EventBusFragment;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.data.transaction.OrderTransaction;

public class OrderTimeLineFragment extends EventBusFragment implements TimelinePresenter.TimelineView {

  /**
   * Bound in onCreateView; unbind sets both back to null.
   */
  @BindView(R.id.root_layout) LinearLayout mRootView;
  @BindView(R.id.timeline_container) RecyclerView mTimelineContainer;

  OrderTimeLineAdapter adapter;
  TimelinePresenter presenter;

  public OrderTimeLineFragment() {
    presenter = new TimelinePresenter(this);
  }

  /**
   * Skips when the views are not bound. The cast needs the container's layout params to be
   * FrameLayout.LayoutParams; otherwise it throws ClassCastException.
   */
  @Override
  public void setBottomMargin(int bottomMargin) {
    if (mTimelineContainer != null) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTimelineContainer.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, bottomMargin);
    }
  }

  public void showMessage(String message) {
  }

  /**
   * Needs onCreateView to have run, since it uses the adapter and bound container; it is called on
   * the main thread.
   */
  @Override public void showTimeline(List<OrderTimeLineAdapter.TicketSection> sections) {
    mTimelineContainer.setVisibility(View.VISIBLE);
    adapter.setSections(sections);
  }

  /**
   * Each of these handlers ignores its payload and rebuilds the timeline from the order's local
   * data.
   */
  @Subscribe
  public void loadedDuplicateErrors(FieldTicketTransaction.FieldTicketDuplicateNumberError response) {
    presenter.loadTimeline();
  }

  @Subscribe
  public void loadedEvents(EventTransaction.CreateEventResponse response) {
    presenter.loadTimeline();
  }

  @Subscribe
  public void loadedEventsForFieldTicket(EventTransaction.GetEventsResponse response) {
    presenter.loadTimeline();
  }

  @Subscribe
  public void loadedFieldTickets(FieldTicketTransaction.GetFieldTicketsResponse response) {
    presenter.loadTimeline();
  }

  @Subscribe
  public void loadedEvents(EventTransaction.SuggestedEventCreated onEvent) {
    presenter.loadTimeline();
  }

  public void setOrder(Order order) {
    presenter.setOrder(order);
  }

  /**
   * Binding must come before the container setup, and the adapter must exist before refresh and
   * before the click stream is subscribed.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.order_timeline_fragment, container, false);
    ButterKnife.bind(this, rootView);

    adapter = new OrderTimeLineAdapter();

    mTimelineContainer.setHasFixedSize(false);
    mTimelineContainer.setLayoutManager(new LinearLayoutManager(getContext()));
    mTimelineContainer.setAdapter(adapter);
    mTimelineContainer.setItemAnimator(new DefaultItemAnimator());

    presenter.refresh();
    // Each ticket click the adapter emits runs OnFieldTicketClick.
    adapter.getTicketClicks().doOnNext(new OnFieldTicketClick()).subscribe();
    return rootView;
  }

  @Subscribe
  public void onFieldTicketCreateError(FieldTicketTransaction.FieldTicketCreateError error) {
    // Anchored on the bound root layout, showing the error text for the long duration.
    Snackbar.make(mRootView, error.error, Snackbar.LENGTH_LONG).show();
  }

  @Subscribe
  public void onGetEventsError(OrderTransaction.GetFriendlyError error) {
    Snackbar.make(mRootView, error.error, Snackbar.LENGTH_LONG).show();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Android calls onStart after onCreateView, so the adapter exists when the rebuilt sections
    // arrive.
    presenter.loadTimeline();
  }

  private class OnFieldTicketClick implements Action1<FieldTicket> {
    @Override
    public void call(FieldTicket ticket) {
      Intent intent = new Intent(getContext(), FieldTicketActivity.class);
      intent.putExtra("ticket id intent key", ticket.getId());
      // Passes the ticket id and sets order_section_clickable to false for the ticket screen.
      intent.putExtra("order_section_clickable", false);
      startActivity(intent);
    }
  }
}
