/*
 * Shows one field ticket with its assigned work order and its list of events, and launches the
 * screens that add events, edit or discard the ticket, or open its bill of lading. A
 * FieldTicketPresenter created in onCreate restores the ticket from the intent and saved state,
 * then drives the screen through the FieldTicketView callbacks such as showTicket, showOrder and
 * showEventList, while the @Subscribe handlers react to bus events by asking the presenter to
 * refresh. Starting an event on a ticket with no work order is a chain through onActivityResult:
 * the target activity class and event type are cached, a location picker (request 1233) and an
 * order picker (request 1023) run as needed, and the event activity itself is finally started with
 * request 102. The cached class, event type, order, location and company ids are written to the
 * instance state so that chain survives the activity being recreated. A single location fix from
 * LocationTracker is forwarded to the presenter.
 */
package net.prilenor.payload.activities.fieldtickets;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import app.permission.LocationChecker;
import app.permission.LocationPermissionCallback;
import app.permission.PermissionHelper;
import app.analytics.ActionTracker;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.bol.BillOfLadingActivity;
import net.prilenor.payload.activities.events.action.DeliverEventActivity;
import net.prilenor.payload.activities.events.action.PickupEventActivity;
import net.prilenor.payload.activities.events.action.onsite.OnsiteEventActivity;
import net.prilenor.payload.activities.events.checkin.CheckinEventActivity;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.activities.events.state.StartEventActivity;
import net.prilenor.payload.activities.events.state.StopEventActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.locationpicker.LocationSearchMode;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.activities.orderpicker.OrderPickerActivity;
import net.prilenor.payload.activities.orderpicker.OrderPickerType;
import net.prilenor.payload.core.BaseNavigationActivity;
import net.prilenor.payload.custom.BottomBar.FieldTicketBottomBar;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.TicketCompanyAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.location.tracking.LocationTracker;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

/**
 * Single ticket view
 */
public class FieldTicketActivity
        extends BaseNavigationActivity
        implements FieldTicketPresenter.FieldTicketView,
        LocationPermissionCallback,
        LocationChecker.LocationCallback,
        LocationTracker.LocationListener {

    /**
     * Fully qualified class name, used as the tag for Logger.info calls.
     */
    private static final String TAG = FieldTicketActivity.class.getName();

    @BindView(R.id.title_container)
    RelativeLayout orderContainer;

    @BindView(R.id.order_company_logo)
    ImageView mLogoView;

    @BindView(R.id.order_title)
    TextView mOrderTitle;

    @BindView(R.id.order_second_line)
    TextView mPayloadId;

    @BindView(R.id.order_third_line)
    TextView mSubtitle;

    @BindView(R.id.field_ticket_container)
    LinearLayout mFieldTicketContainer;

    @BindView(R.id.field_ticket_title)
    TextView mFieldTicketTitle;

    @BindView(R.id.field_ticket_line2)
    TextView mFieldTicketLine2;

    @BindView(R.id.field_ticket_line4)
    TextView mFieldTicketLine4;

    @BindView(R.id.field_ticket_duplicate_text)
    TextView mFieldTicketDuplicateText;

    @BindView(R.id.no_content_container)
    LinearLayout mNoContentContainer;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.bottom_bar)
    FieldTicketBottomBar mBottomButton;

    @BindView(R.id.company_name)
    TextView companyName;

    @BindView(R.id.bol_container)
    LinearLayout bolContainer;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in onCreate before restoreState is called, so every view callback and listener that
     * uses it depends on onCreate having run.
     */
    FieldTicketPresenter presenter;

    FieldTicketAdapter adapter;

    /**
     * Assigned only in showTicket; until then it is null, and most handlers here dereference it
     * without a check, so they rely on the presenter having shown a ticket first.
     */
    public FieldTicket ticket;

    /**
     * One of "checkin", "issue", "delivery", "pickup", "onsite" or "stop"; it is checked by
     * presenter.canStartEvent and forwarded as the "event_type" extra once the pickers finish.
     */
    public String eventType; // cached for intent

    /**
     * Set only by showOrder with a non-null order; while it is null startEventFlow sends the user
     * through the pickers instead of opening the event screen directly.
     */
    public Order order; // selected work order

    /**
     * Filled from the order picker result and later handed to presenter.assignOrder when an event
     * is created on a ticket that had no order yet.
     */
    public long orderId; // selected work order id

    /**
     * Zero means no location was picked; the value is forwarded with the order picker result, so
     * flows that skip the location picker must reset it first.
     */
    public long locationId = 0; // selected location id

    /**
     * Read by onCreateOptionsMenu to decide whether the edit item (id 921) exists; recomputed by
     * updateMenuState each time a ticket is shown.
     */
    boolean menuEditable = false;

    /**
     * Taken from the "order_section_clickable" intent extra, defaulting to true, and checked
     * before opening the order detail screen.
     */
    boolean orderClickable = true;

    /**
     * Activity to launch after the pickers return; stored with putSerializable under
     * "ticket_class_type" so it survives recreation.
     */
    public Class pendingActivityClass;

    /**
     * Derived in showTicket from the company linked to the ticket number and left at its previous
     * value (initially 0) when no company is found; passed as "company_id" to the pickers and
     * event screens.
     */
    private long companyId = 0;

    /**
     * Called before the checkin and issue flows, which go straight to the order picker, so a
     * location chosen in an earlier flow is not sent along with the new event.
     */
    private void resetLocationId() {
        locationId = 0;
    }

    /**
     * A null order maps to false through the Optional, so the bill of lading section stays hidden
     * until an order marked as a BOL order is shown; the listener is removed when hidden so a
     * stale click target cannot remain.
     */
    private void updateBolVisibility() {
        boolean order_bol = Optional.ofNullable(order).map(OrderAbstract::isBolOrder).orElse(false);
        if (order_bol) {
            bolContainer.setOnClickListener(new BolClickListener());
            bolContainer.setVisibility(View.VISIBLE);
        } else {
            bolContainer.setOnClickListener(null);
            bolContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Anchored to the toolbar with the alternate snackbar background colour and a long duration.
     */
    private void showSnackbar(int resId) {
        Snackbar snackbar = Snackbar.make(mToolbar, resId, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.alternate_snack_bar_background));
        snackbar.show();
    }

    /**
     * Opens the confirmation dialog first and then closes the bottom sheet it was launched from.
     */
    private void onDiscardClicked(BottomSheetDialog bottomSheetDialog, View view) {
        showDiscardDialog();
        bottomSheetDialog.dismiss();
    }

    /**
     * The edit screen returns with request code 340, and onActivityResult reloads the ticket by
     * the id it sends back; nothing happens if no ticket is shown yet.
     */
    private void onEditClicked(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        if (ticket != null) {
            Intent startNewTicket = new Intent(getApplicationContext(),
                    StartNewTicketActivity.class);
            startNewTicket.putExtra("extra_data_ticket_id", ticket.getId());
            startNewTicket.putExtra("extra_data_mode",
                    StartNewTicketActivity.Mode.EDIT);
            startNewTicket.putExtra("company_id", companyId);
            startActivityForResult(startNewTicket, 340);
        }
    }

    /**
     * Example: a ticket with two events, no stop event and no duplicate error gives true; adding a
     * stop event or a duplicate error gives false, and invalidateOptionsMenu makes
     * onCreateOptionsMenu rebuild the menu with or without the edit item.
     */
    private void updateMenuState(FieldTicket fieldTicket) {

        // edit only for tickets which have events but no stop event
        menuEditable = fieldTicket.hasEvent() && !fieldTicket.hasStopEvent();

        // don't edit duplicate tickets
        menuEditable = menuEditable && !fieldTicket.hasDuplicateError();

        // invalidate options menu
        invalidateOptionsMenu();
    }

    /**
     * Only tickets without a work order (order id 0) show a company name, looked up through the
     * ticket number; a ticket with order id 0 but an empty ticket number leaves the label's
     * visibility as it was.
     */
    private void updateCompanyName() {
        if (ticket != null && ticket.getOrderId() == 0) {
            String ticketNumber = ticket.getTicketNumber();
            if (!TextUtils.isEmpty(ticketNumber)) {
                Company company = TicketCompanyAbstract.getCompanyByTicketNumber(ticketNumber);
                if (company != null) {
                    companyName.setVisibility(View.VISIBLE);
                    companyName.setText(company.getName());
                } else {
                    companyName.setVisibility(View.GONE);
                }
            }
        } else {
            companyName.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the start event screen for the given ticket with request code 102; it reads
     * order.getId(), so an order must already be shown.
     */
    @Override
    public void showLoadedTicket(long ticketId) {
        Intent intent = new Intent(this, StartEventActivity.class);
        intent.putExtra("order id intent key", order.getId());
        intent.putExtra("ticket id intent key", ticketId);
        intent.putExtra("company_id", companyId);
        startActivityForResult(intent, 102);
    }

    /**
     * Checkin skips the location picker, so the location id is cleared before starting.
     */
    public void startCheckinFlow() {
        resetLocationId();
        startEventFlow(CheckinEventActivity.class, "checkin");
    }

    /**
     * Delivery, pickup and onsite keep locationId because, without an order, they pass through the
     * location picker, which sets it.
     */
    public void startDeliveryFlow() {
        startEventFlow(DeliverEventActivity.class, "delivery");
    }

    public void startIssueFlow() {
        resetLocationId();
        startEventFlow(IssueEventActivity.class, "issue");
    }

    public void startOnsiteFlow() {
        startEventFlow(OnsiteEventActivity.class, "onsite");
    }

    /**
     * Denied permission, disabled location and unavailable location all show the same location
     * dialog anchored to the toolbar.
     */
    @Override
    public void onLocationPermissionDenied() {
        PermissionHelper.showLocationDialog(mToolbar);
    }

    public void startPickupFlow() {
        startEventFlow(PickupEventActivity.class, "pickup");
    }

    /**
     * Needs a non-null order with a company; Picasso loads the logo URL asynchronously into the
     * header image.
     */
    public void loadCompanyLogo() {
        String logoUrl = order.getCompany().getLogoUrl();
        Picasso.with(this).load(logoUrl).into(mLogoView);
    }

    /**
     * Called from the close suggestion dialog's positive button; the presenter stops the ticket
     * against the current order.
     */
    public void confirmCloseTicket() {
        presenter.stopTicket(order);
    }

    public void setToolbarTitle(int res) {
        mToolbar.setTitle(res);
    }

    @Override
    public void showEmptyEvents() {
        mNoContentContainer.setVisibility(View.VISIBLE);
    }

    public void onEventSelected(Event event) {
        adapter.removeEvent(event);
    }

    /**
     * The snackbar is posted through the toolbar with an 800 ms delay, so it runs on the UI thread
     * after the current frame work.
     */
    @Override
    public void showMessage(int resId) {
        mToolbar.postDelayed(() -> showSnackbar(resId), 800);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Entry point for every new event; the class and type are cached before the presenter's check,
     * so even a rejected request overwrites the previous cached values.
     */
    public void startEventFlow(Class activityClass, String eventType) {

        // cache target activity and event type, we need to change activity
        // after order selection
        pendingActivityClass = activityClass;
        this.eventType = eventType;

        // is this field ticket in a state where event flows can be started
        if (!presenter.canStartEvent(eventType)) {
            return;
        }

        // Without an order the event screen cannot be opened yet; the pickers run first and
        // onActivityResult continues the chain.
        if (order == null) {

            // checkin and issue go straight to work order selection

            if (this.eventType.equals("issue") || this.eventType.equals("checkin")) {

                // select a work order of any status
                Intent intent = new Intent(this, OrderPickerActivity.class);
                intent.putExtra("order_picker_type", OrderPickerType.ALL);
                intent.putExtra("company_id", companyId);
                startActivityForResult(intent, 1023);
            } else {

                // select a location for the event type first, then a work order
                Intent intent = new Intent(this, LocationPickerActivity.class);

                intent.putExtra("event_type", this.eventType);
                intent.putExtra("company_id", companyId);
                intent.putExtra("locations_type", LocationSearchMode.LOCATIONS_WITH_EVENT_TYPE);
                startActivityForResult(intent, 1233);
            }

        } else {
            // With an order already assigned, the event screen starts directly with the ticket,
            // order and company ids; its result returns as request 102.
            Intent intent = new Intent(this, activityClass);
            intent.putExtra("ticket id intent key", ticket.getId());
            intent.putExtra("event_type", this.eventType);
            intent.putExtra("order id intent key", order.getId());
            intent.putExtra("company_id", companyId);
            startActivityForResult(intent, 102);
        }
    }

    /**
     * OK runs DiscardTicketListener; cancel has no listener and only dismisses the dialog.
     */
    public void showDiscardDialog() {
        AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(this);
        alertBuilder.setTitle(R.string.delete_ticket);
        alertBuilder.setMessage(R.string.delete_ticket_message);
        alertBuilder.setPositiveButton(android.R.string.ok, new DiscardTicketListener());
        alertBuilder.setNegativeButton(android.R.string.cancel, null);
        alertBuilder.create().show();
    }

    /**
     * Missing required fields are collected by sending the user into the stop event flow, which
     * goes through the same presenter check and pickers as any other event.
     */
    @Override
    public void showRequiredFieldsError() {
        startEventFlow(StopEventActivity.class, "stop");
    }

    /**
     * Closes this screen and broadcasts "field_ticket_completed" for other components to react to.
     */
    @Override
    public void onTicketUpdated() {
        finish();
        sendBroadcast(new Intent("field_ticket_completed"));
    }

    /**
     * Inactive tickets get no bottom button at all, so no new event can be started from the bar.
     */
    @Override
    public void setActive(boolean active) {
        if (active) {
            mBottomButton.showNewEventButton();
        } else {
            mBottomButton.hideButton();
        }
    }

    /**
     * Shown instead of starting a new event when suggested events already exist; OK only
     * dismisses.
     */
    @Override
    public void showSuggestedEventWarning() {

        Logger.info(TAG, "User did not create event due to existing suggested event");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.suggested_events_available_title);
        builder.setMessage(R.string.suggested_events_available_message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    /**
     * Hides the empty-state view that showEmptyEvents may have shown before handing the events to
     * the adapter.
     */
    @Override
    public void showEventList(List<Event> events) {
        mNoContentContainer.setVisibility(View.GONE);
        adapter.setEvents(events);
    }

    /**
     * The header container is hidden until showOrder runs, so a click can only arrive once an
     * order is set; the result returns as request 40, which onActivityResult does not handle
     * beyond the BOL refresh.
     */
    @OnClick(R.id.title_container)
    public void gotoOrderScreen() {
        if (orderClickable) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order id intent key", order.getId());
            intent.putExtra("from_ticket", true);
            startActivityForResult(intent, 40);
        }
    }

    /**
     * A null order keeps the header hidden and, when the ticket has a company id, falls back to
     * showing the company name; this branch reads ticket, so showTicket must have run.
     */
    @Override
    public void showOrder(Order order) {
        if (order != null) {
            this.orderContainer.setVisibility(View.VISIBLE);
            this.order = order;
            mOrderTitle.setText(order.getPayloadId());
            mPayloadId.setText(order.getJobTitle());
            mSubtitle.setText(order.getOrderListSubtitle());
            loadCompanyLogo();
            companyName.setVisibility(View.GONE);
        } else if (ticket.getCompanyId() != null) {
            updateCompanyName();
        }
    }

    /**
     * A newly created event makes the presenter reload the event list.
     */
    @Subscribe
    public void loadedEvents(EventTransaction.CreateEventResponse createEventResponse) {
        presenter.refreshEvents();
    }

    @Override
    public void onLocationDisabled() {
        PermissionHelper.showLocationDialog(mToolbar);
    }

    /**
     * Continues the multi-step flows: 1233 (location picked) leads to 1023 (order picked), which
     * leads to 102 (event screen), and 340 returns from ticket editing.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An event was saved; if the ticket had no order, the id picked in the order picker is
        // assigned first.
        if (requestCode == 102 && resultCode == RESULT_OK) {

            // a new event was created
            if (order == null) {
                // The order field is still null at this point, so the ticket gets the picked id
                // and a null order reference, and the header keeps hiding the company name.
                presenter.assignOrder(orderId);
                ticket.setOrderId(orderId);
                ticket.setOrder(order);
                companyName.setVisibility(View.GONE);
            }
            // The presenter receives the result intent and the current order, which is null when
            // the order was just assigned above.
            presenter.handleEventCreated(data, order);
        } else if (requestCode == 102 && resultCode == RESULT_CANCELED
                && data != null) {
            // A cancelled event screen can still return extras, which the presenter processes.
            presenter.handleIntentExtras(data, order);
        } else if (requestCode == 102
                && resultCode == 500) {
            // Result code 500 from the event screen is handled like a forbidden response: toast,
            // list refresh post and finish; the null argument is never read.
            onForbiddenContent(null);
        } else if (requestCode == 1023 && resultCode == RESULT_OK) {

            // work order selected, kick off event flow

            Order select = OrderPickerActivity.getSelectedOrder();
            // A null selection ends the chain silently, leaving the cached class and type for the
            // next attempt.
            if (select != null) {

                orderId = select.getId();

                // Last step: opens the cached event screen with the picked order and the location
                // id, which is 0 for checkin and issue and the picked location otherwise.
                Intent intent = new Intent(this, pendingActivityClass);
                intent.putExtra("order id intent key", orderId);
                intent.putExtra("event_type", eventType);
                intent.putExtra("ticket id intent key", this.ticket.getId());
                intent.putExtra("company_id", companyId);
                intent.putExtra("location id selected intent key", locationId);

                startActivityForResult(intent, 102);
            }
        } else if (requestCode == 1233 && resultCode == RESULT_OK) {

            // location selected, next select a work order

            Location select = LocationPickerActivity.getSelectedLocation();
            // The picked location narrows the order picker to orders at that location that allow
            // the cached event type.
            locationId = select.getId();

            // select order for location and event type
            Intent intent = new Intent(this, OrderPickerActivity.class);

            // set fields for selecting work order based on location and event type
            intent.putExtra("event_type", eventType);
            intent.putExtra("location_id", select.getId());
            intent.putExtra("company_id", companyId);
            intent.putExtra("order_picker_type", OrderPickerType.WITH_LOCATION_AND_EVENT_TYPE);
            startActivityForResult(intent, 1023);
        } else if (requestCode == 340 && resultCode == RESULT_OK) {
            // Reloads the edited ticket by the id returned in the extras and redisplays it; a
            // missing extra or a ticket that cannot be found leaves the screen unchanged.
            if (data != null && data.getExtras() != null) {
                FieldTicket t =
                        FieldTicketAbstract.refreshFieldTicket(
                                data.getExtras().getLong("extra_data_ticket_id"));
                if (t != null) {
                    showTicket(t);
                }
            }
        }
        // Runs after every result, including unmatched request codes, so the BOL section follows
        // whatever order is current.
        updateBolVisibility();
    }

    /**
     * Returns the default tab as this screen's navigation menu entry.
     */
    @Override
    public int getMenuResId() {
        return Defaults.defaultTabId;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.field_ticket_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound from the content view supplied by the base navigation activity, so
        // binding must happen after super.onCreate.
        ButterKnife.bind(this, getContentView());
        // Rows share one fixed-size list, and the adapter must exist before the presenter can push
        // events into it.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FieldTicketAdapter();
        mRecyclerView.setAdapter(adapter);

        // disable nested scrolling of the list
        mRecyclerView.setNestedScrollingEnabled(false);

        //hide container with work order until it is set
        this.orderContainer.setVisibility(View.GONE);

        orderClickable = getIntent().getBooleanExtra("order_section_clickable", true);

        // init presenter
        presenter = new FieldTicketPresenter(this);

        // The listener is set before start so the first fix is not missed; non-continuous tracking
        // delivers a single fix to onLocationReceived.
        LocationTracker tracker = new LocationTracker();
        tracker.setLocationListener(this);
        tracker.setContinuous(false);
        tracker.start();

        // Restores ticket state from both the launching intent and any saved bundle; this is where
        // the first view callbacks are expected to come from.
        presenter.restoreState(getIntent(), savedInstanceState);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        // Fails fast if setSupportActionBar did not install an action bar, before the up button is
        // enabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The bottom bar receives this activity in three roles and uses them to call back into the
        // flow methods here.
        mBottomButton.attach(this, this, this);

        updateBolVisibility();
    }

    /**
     * The edit item uses id 921, matched in onOptionsItemSelected, and is added only while
     * menuEditable is true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuEditable) {
            menu.add(0, 921, 0, R.string.edit).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A duplicate ticket number error redraws the ticket from the presenter so the duplicate
     * warning and its click target appear.
     */
    @Subscribe
    public void onDuplicateTicketNumberError(FieldTicketTransaction.FieldTicketDuplicateNumberError duplicateError) {
        // update ticket view
        showTicket(presenter.getTicket());
    }

    /**
     * Also called directly with null from onActivityResult; the argument is never read.
     */
    @Subscribe
    public void onForbiddenContent(CustomErrors.Forbidden forbidden) {

        Toast.makeText(this, R.string.on_forbidden_generic_for_ticket, Toast.LENGTH_LONG).show();

        // forces list to refresh
        LoggerProvider.getInstance().post(new FieldTicketTransaction.GetFieldTicketsResponse());

        finish();
    }

    /**
     * Errors without a message text are ignored; others are shown as a long toast.
     */
    @Subscribe
    public void onFriendlyError(FriendlyError friendlyError) {
        if (friendlyError.error != null) {
            Toast.makeText(this, friendlyError.error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Like the forbidden case: toast, refresh post, then the screen closes.
     */
    @Override
    @Subscribe
    public void onNotFoundContent(CustomErrors.NotFound notFound) {

        Toast.makeText(this, R.string.on_not_found_generic, Toast.LENGTH_LONG).show();

        // forces list to refresh
        LoggerProvider.getInstance().post(new FieldTicketTransaction.GetFieldTicketsResponse());

        finish();
    }

    /**
     * Item 921 opens a bottom sheet reusing the new event layout with the checkin and issue rows
     * hidden, leaving the edit and discard actions.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 921) {

            BottomSheetDialog editBottomSheetDialog =
                    new BottomSheetDialog(this);

            View bottomSheet =
                    getLayoutInflater().inflate(R.layout.new_event_bottom_sheet_layout, null);

            bottomSheet.findViewById(R.id.new_checkin_view).setVisibility(View.GONE);
            bottomSheet.findViewById(R.id.new_issue_view).setVisibility(View.GONE);

            View editTicketView =
                    bottomSheet.findViewById(R.id.edit_ticket_view);

            bottomSheet.findViewById(R.id.discard_ticket_view).setOnClickListener(
                    view -> onDiscardClicked(editBottomSheetDialog, view));

            editBottomSheetDialog.setContentView(bottomSheet);

            // The sheet's parent exists only after setContentView, so the peek height is set after
            // that call.
            BottomSheetBehavior behavior =
                    BottomSheetBehavior.from(((View) bottomSheet.getParent()));
            behavior.setPeekHeight((int) getResources().getDimension(R.dimen.bottom_sheet_peek_height));

            editBottomSheetDialog.show();

            //allow edit only if no order is assigned
            editTicketView.setVisibility(ticket.getOrderId() == 0 ? View.VISIBLE : View.GONE);
            editTicketView.setOnClickListener(
                    view -> onEditClicked(editBottomSheetDialog, view));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads back the keys written by onSaveInstanceState; the ticket id is not read here because
     * presenter.restoreState already received the bundle in onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // restore order id
        orderId = savedInstanceState.getLong("order id intent key", 0);

        // restore location id
        locationId = savedInstanceState.getLong("location id intent key", 0);

        // restore company id
        companyId = savedInstanceState.getLong("company_id", 0);

        // event type
        eventType = savedInstanceState.getString("event_type", eventType);

        // target class type
        pendingActivityClass = (Class) savedInstanceState.getSerializable("ticket_class_type");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every cached value used by the picker chain is saved so a recreated activity can finish a
     * flow that was in progress.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("ticket id intent key", presenter.ticketId);
        outState.putLong("order id intent key", orderId);
        outState.putLong("company_id", companyId);
        outState.putString("event_type", eventType);
        outState.putLong("location id intent key", locationId);
        outState.putSerializable("ticket_class_type", pendingActivityClass);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationUnavailable() {
        PermissionHelper.showLocationDialog(mToolbar);
    }

    /**
     * Null fixes are ignored; otherwise the coordinates are stored on the presenter.
     */
    @Override
    public void onLocationReceived(android.location.Location location) {
        if (location != null) {
            presenter.setLocation(
                    location.getLatitude(),
                    location.getLongitude());
        }
    }

    /**
     * Offers to close the ticket, titled with the given address; both buttons log their choice and
     * only the positive one stops the ticket.
     */
    @Override
    public void showCompletionMessage(String address) {
        AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(this);
        alertBuilder.setTitle(address);
        alertBuilder.setMessage(R.string.ticket_completed_message);
        alertBuilder.setPositiveButton(R.string.close_ticket,
                new ConfirmCloseSuggestionListener());
        alertBuilder.setNegativeButton(android.R.string.cancel,
                new CancelCloseSuggestionListener());
        alertBuilder.create().show();
    }

    /**
     * The target screen class comes from the suggested event itself; ticket, company and order
     * extras are added only when the event is tied to a field ticket.
     */
    @Override
    public void showSuggestedEvent(Event suggestedEvent) {
        Intent intent = new Intent(this, suggestedEvent.getTypeClass());
        if (suggestedEvent.getFieldTicket() != null) {
            intent.putExtra("ticket id intent key", suggestedEvent.getFieldTicket().getId());
            intent.putExtra("ticket id intent key", suggestedEvent.getFieldTicket().getId());
            intent.putExtra("company_id", companyId);
            if (suggestedEvent.getFieldTicket().getOrder() != null) {
                intent.putExtra("order id intent key",
                        suggestedEvent.getFieldTicket().getOrder().getId());
            }
        }
        intent.putExtra("event id intent key", suggestedEvent.getId());
        startActivityForResult(intent, 102);
    }

    /**
     * Central redraw of the ticket header; it also stores the ticket, refreshes companyId and
     * recomputes the menu, so later handlers see this ticket.
     */
    @Override
    public void showTicket(FieldTicket ticket) {

        mFieldTicketTitle.setText(Utils2.getFormattedString(R.string.ticket_number_format,
                ticket.getTicketNumber()));

        mFieldTicketLine4.setText(Utils2.formatDateTimeShort(ticket.getRecordedAt()));

        this.ticket = ticket;
        mBottomButton.setFieldTicket(ticket);

        String vehicleNumber = ticket.getVehicleNumber();

        // A missing vehicle number is formatted as an empty string rather than passing null to the
        // format.
        if (vehicleNumber == null) {
            vehicleNumber = "";
        }

        mFieldTicketLine2.setText(Utils2.getFormattedString(R.string.vehicle_number_format,
                vehicleNumber));

        // The duplicate flag is a nullable Boolean; null is treated as no duplicate.
        if (ticket.getDuplicateError() != null && ticket.getDuplicateError()) {

            // duplicate ticket number: show the error and let the user update the number

            mFieldTicketTitle.setText(Utils2.getFormattedString(R.string.ticket_duplicate_carrier_ref_error));
            mFieldTicketDuplicateText.setVisibility(View.VISIBLE);
            // Tapping the ticket section opens the ticket number update screen, whose result
            // returns as request 340.
            mFieldTicketContainer.setOnClickListener(new UpdateTicketNumberListener(ticket));
        } else {

            mFieldTicketTitle.setError(null);
            mFieldTicketDuplicateText.setVisibility(View.GONE);
            mFieldTicketContainer.setOnClickListener(null);
        }

        // companyId changes only when a company is linked to the ticket number; otherwise the
        // previous value is kept.
        Company company = TicketCompanyAbstract.getCompanyByTicketNumber(ticket.getTicketNumber());
        if (company != null) {
            companyId = company.getId();
        }

        updateCompanyName();

        updateMenuState(ticket);
    }

    /**
     * A loaded event list makes the presenter redraw the ticket display.
     */
    @Subscribe
    public void loadedEvents(EventTransaction.GetEventsResponse getEventsResponse) {
        presenter.refreshTicketDisplay();
    }

    /**
     * A newly created suggested event triggers the same event list reload as a normal created
     * event.
     */
    @Subscribe
    public void loadedEvents(EventTransaction.SuggestedEventCreated getEventsResponse) {
        presenter.refreshEvents();
    }

    /**
     * On confirmation it logs, deletes the ticket through the presenter, cancels the notification
     * whose id AppPreferences holds, and removes the company mapping for the ticket number; the
     * tracking call runs before the delete so it still sees the ticket.
     */
    protected class DiscardTicketListener implements DialogInterface.OnClickListener {

        private void logDeleteTicket() {

            // log discarded ticket
            ActionTracker.dispatch(ActionTracker.Action.DELETE_FIELD_TICKET, ticket);
        }

        @Override
        public void onClick(DialogInterface dialogInterface,
                int i) {
            Logger.info(TAG, "User confirmed discard ticket");
            logDeleteTicket();
            presenter.deleteTicket(ticket);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancel(AppPreferences.getNotificationTId());

            TicketCompanyAbstract.deleteTicketCompany(ticket.getTicketNumber());
        }
    }

    /**
     * Logs and tracks the acceptance, then stops the ticket through confirmCloseTicket.
     */
    private class ConfirmCloseSuggestionListener
            implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog,
                int which) {
            Logger.info(TAG, "User confirmed suggested close ticket");
            ActionTracker.dispatch(ActionTracker.Action.CONFIRM_CLOSE_TICKET_SUGGESTION);
            confirmCloseTicket();
        }
    }

    /**
     * Only logs and tracks the refusal; the ticket stays open.
     */
    private class CancelCloseSuggestionListener
            implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog,
                int which) {
            Logger.info(TAG, "User cancelled suggested close ticket");
            ActionTracker.dispatch(ActionTracker.Action.DISCARD_CLOSE_TICKET_SUGGESTION);
        }
    }

    /**
     * Holds the ticket it was created for, so the click opens the number update screen for that
     * ticket even if the field changes later.
     */
    protected class UpdateTicketNumberListener implements View.OnClickListener {

        FieldTicket ticket;

        public UpdateTicketNumberListener(FieldTicket ticket) {
            this.ticket = ticket;
        }

        @Override
        public void onClick(View view) {
            Intent startNewTicket =
                    new Intent(FieldTicketActivity.this.getApplicationContext(),
                            StartNewTicketActivity.class);
            startNewTicket.putExtra("extra_data_ticket_id", ticket.getId());
            startNewTicket.putExtra("extra_data_mode",
                    StartNewTicketActivity.Mode.UPDATE_TICKET_NUMBER);
            startActivityForResult(startNewTicket,
                    340);
        }
    }

    /**
     * Opens the bill of lading screen for the current ticket and its order id, tracking the open
     * first; request code 0 has no handling in onActivityResult beyond the BOL refresh.
     */
    protected class BolClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            Intent pullUpBol = new Intent(FieldTicketActivity.this.getApplicationContext(),
                    BillOfLadingActivity.class);
            pullUpBol.putExtra("ticket id intent key", ticket.getId());
            pullUpBol.putExtra("order id intent key", ticket.getOrderId());

            // track 'Open BOL'
            ActionTracker.dispatch(ActionTracker.Action.BOL_OPENED, ticket);

            startActivityForResult(pullUpBol, 0);
        }
    }
}
