/*
 * Lists orders and returns the chosen one to the caller through the static selectedOrder field and
 * a RESULT_OK finish. onCreate reads the picker type, company and location from the intent, then
 * asks for the last known location. Either location callback calls loadOrders, and the presenter
 * answers with showOrders. The first showOrders starts a server refresh; its success calls
 * onOrdersSaved, which loads again, so the list is built once before the refresh and once after
 * it. Taps go through validateSelection, which either picks the order at once or asks for
 * confirmation through confirmNonOrderLocation.
 */
package net.prilenor.payload.activities.orderpicker;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.location.tracking.LocationTracker;
import net.prilenor.payload.util.HorizontalDividerDecoration;
import net.prilenor.payload.util.Utils2;

public class OrderPickerActivity extends BaseLockoutActivity implements OrderPickerView, LocationTracker.LocationListener {

  /**
   * Result slot that callers read through getSelectedOrder after this screen finishes; it keeps
   * its last value between launches.
   */
  public static Order selectedOrder;
  /**
   * Rows currently shown; it starts empty, so a showConnectionError before any load shows the
   * no-connection state.
   */
  private List<OrderListRow> orderRows = new ArrayList<>();
  private OrderPickerAdapter adapter;
  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.empty_item_title)
  TextView empty_title;
  @BindView(R.id.empty_item_description)
  TextView empty_description;
  @BindView(R.id.empty_layout)
  RelativeLayout empty_layout;

  OrderPickerPresenter presenter;
  OrderPickerType pickerType;
  /**
   * Starts false; the Done item appears only if this is true when the menu is built.
   */
  protected boolean showDone = false;
  /**
   * 0 means no location was chosen, and validateSelection then accepts any order without a check.
   */
  long locationId = 0;
  /**
   * 0 means the presenter applies no company filter.
   */
  long companyId = 0;
  String eventType = null;
  /**
   * Set once the server refresh starts, so the refresh runs at most once per screen and the empty
   * state is shown only for lists built after it.
   */
  boolean loadingStarted = false;

  private void selectOrder(Order selected) {
    // The presenter chooses between picking at once and asking for confirmation.
    presenter.validateSelection(selected, locationId);
  }

  private void showNoConnection() {
    empty_layout.setVisibility(View.VISIBLE);
    empty_description.setText(R.string.order_picker_no_connection_details);
    empty_title.setText(R.string.order_picker_no_connection_title);
  }

  /**
   * The dialog and button index are ignored; confirming picks the order with no further location
   * check.
   */
  private void confirmOrder(Order order, DialogInterface dialogInterface, int which) {
    presenter.pickOrder(order);
  }

  private void finishWithOrder() {
    // No result data is attached; callers read the order from selectedOrder.
    setResult(RESULT_OK);
    finish();
  }

  private void showEmpty() {
    empty_layout.setVisibility(View.VISIBLE);
    empty_description.setText(R.string.order_picker_empty_details);
    empty_title.setText(R.string.order_picker_empty_title);
    empty_description.invalidate();
    empty_title.invalidate();
    empty_layout.invalidate();
    empty_layout.requestLayout();
  }

  private void setupRecyclerView() {
    // The adapter starts with the empty initial list; showOrders later swaps in new lists through
    // setItems.
    adapter = new OrderPickerAdapter(orderRows, order -> selectOrder(order));
    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addItemDecoration(new HorizontalDividerDecoration(this));
  }

  private void setupToolbar() {
    if (mToolBar != null) {
      setSupportActionBar(mToolBar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  private void loadOrders() {
    presenter.loadOrders(pickerType, locationId, eventType, getDestinationTitle(eventType));
  }

  /**
   * The progress message is dismissed by onOrdersSaved or showConnectionError.
   */
  private void startLoading() {
    loadingStarted = true;
    showProgressMessage("Loading Orders...");
    presenter.fetchOrders();
  }

  /**
   * Maps the three known event types to their destination titles, null to null and any other value
   * to an empty string; for example "delivery" gives the delivery_destinations text.
   */
  private String getDestinationTitle(String eventType) {

    if (eventType == null) {
      return null;
    } else if (eventType.equals("pickup")) {
      return getString(R.string.pickup_destinations);
    } else if (eventType.equals("delivery")) {
      return getString(R.string.delivery_destinations);
    } else if (eventType.equals("onsite")) {
      return getString(R.string.onsite_destinations);
    } else {
      return "";
    }
  }

  public static Order getSelectedOrder() {
    return OrderPickerActivity.selectedOrder;
  }

  private void readIntent(Intent intent) {
    // The picker type must be in the extras: the presenter's loadOrders switches on it, and a null
    // enum in a switch throws.
    pickerType = (OrderPickerType) intent.getExtras().get("order_picker_type");
    eventType = Utils2.getStringExtra(intent, "event_type");
    companyId = Utils2.getLongExtraOrBundle(intent, null, "company_id");
    locationId = Utils2.getLongExtraOrBundle(intent, null, "location_id");
    // Set before any load so the presenter's company filter applies to it.
    presenter.setCompanyId(companyId);
  }

  /**
   * Orders are first loaded from onLocationReceived, or unsorted from onLocationUnavailable.
   */
  protected void requestLocation() {
    LocationTracker locationTracker = new LocationTracker();
    locationTracker.setListener(this);
    locationTracker.setForceUpdate(false);
    locationTracker.requestLastLocation();
  }

  @Override
  public void onOrderPicked(Order order) {
    // Stored before finishing so the caller can read it once this screen returns RESULT_OK.
    OrderPickerActivity.selectedOrder = order;
    finishWithOrder();
  }

  @Override
  public void showOrders(List<OrderListRow> orders) {

    // if there's only 1 pending order, don't show the screen
    orderRows = orders;

    // A section header followed by one order row means a single order, for example "Near You" plus
    // one order; that order is picked without showing the list.
    if (orderRows.size() == 2 && orderRows.get(1).getMode() == OrderListRow.ListMode.ROW) {
      presenter.pickOrder(orderRows.get(1).getOrder());
    } else {
      adapter.setItems(orderRows);

      // On the first pass, before the refresh has started, an empty list only hides the empty
      // state rather than showing it.
      if (orderRows.size() < 1 && loadingStarted) {
        runOnUiThread(() -> showEmpty());
      } else {
        empty_layout.setVisibility(View.GONE);
      }

      // The first showOrders triggers the one server refresh; its success comes back as
      // onOrdersSaved.
      if (!loadingStarted) {
        startLoading();
      }
    }
  }

  @Override
  public void showConnectionError() {
    dismissProgress();

    // Current rows stay on screen when there are any; only an empty list gets the no-connection
    // message.
    if (orderRows.size() < 1) {
      runOnUiThread(() -> showNoConnection());
    } else {
      empty_layout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onOrdersSaved() {
    empty_layout.setVisibility(View.GONE);
    dismissProgress();
    // Rebuilds the list from the refreshed data; loadingStarted is already true, so no second
    // refresh starts.
    loadOrders();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_picker);

    ButterKnife.bind(this);

    // Sets presenter, which readIntent uses next, so injection must come first.
    PayLoadApp.getApi().injectOrderPicker(this);

    readIntent(getIntent());

    setupToolbar();

    // The location result, not onCreate, starts the first load.
    requestLocation();

    setupRecyclerView();

    // The presenter's results reach this screen through the view attached here.
    presenter.attachView(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    if (showDone) {
      // Item id 2 is matched in onOptionsItemSelected.
      menu.add(0, 2, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      // Done finishes with RESULT_OK and leaves selectedOrder as it was.
      case 2:
        finishWithOrder();
        break;
      case android.R.id.home:
        // The up arrow closes without setting a result.
        finish();
        break;
    }

    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onLocationUnavailable() {
    // The list still loads, without distance ordering, because the presenter has no coordinates.
    PermissionHelper.showLocationDialog(mToolBar);
    loadOrders();
  }

  @Override
  public void onLocationReceived(Location location) {
    // Coordinates are set before loadOrders so buildNearRows can sort by distance.
    presenter.setLocation(location.getLatitude(), location.getLongitude());
    loadOrders();
  }

  @Override
  public void confirmNonOrderLocation(String message, Order order, net.prilenor.payload.data.gen.Location location) {
    // Only the positive button picks the order; cancel just closes the dialog and leaves the list
    // open.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.order_not_related);
    builder.setMessage(message);
    builder.setPositiveButton(R.string.order_not_related_positive_action, (dialogInterface, i) -> confirmOrder(order, dialogInterface, i));
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.create().show();
  }

}
