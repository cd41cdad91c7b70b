/*
 * Shows the driver's orders: a row of active-job cards, an assigned-orders list, a link to
 * completed orders, and a search box that filters accepted orders by location code. An
 * OrdersPresenter created in onCreate loads the data and calls back through the OrdersView
 * methods, while Otto bus events report downloads, errors, lost authorization and company list
 * changes. The company spinner and the search text together make up the filter: a company change
 * reruns the text search when text is present, and otherwise filters by company alone. Each
 * onStart runs refreshOrders, and subclasses override refreshOrders, updateSearchVisibility and
 * onSingleCompany to reuse the screen.
 */
package net.prilenor.payload.activities.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.authentication.LoginActivity;
import net.prilenor.payload.activities.events.action.locationselector.LocationCodeFormatter;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.core.BaseNavigationActivity;
import net.prilenor.payload.custom.ActiveJobCard;
import net.prilenor.payload.custom.BottomBar.OffDutyBottomBar;
import net.prilenor.payload.custom.OrderItem;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CompanyTransaction;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.OrderTransaction;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.NoOpIntListener;
import net.prilenor.payload.util.ViewFader;

public class DriverOrderActivity extends BaseNavigationActivity implements OrdersPresenter.OrdersView,
        SwipeRefreshLayout.OnRefreshListener,
        app.permission.LocationPermissionCallback,
        app.permission.LocationChecker.LocationCallback,
        CompanySpinnerAdapter.CompanySpinnerListener,
        OrdersScrollListener.ScrollCallbacks,
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener {

    @BindView(R.id.active_orders_container)     LinearLayout mActiveOrdersContainer;
    @BindView(R.id.active_orders_group)         View mActiveOrdersGroup;
    @BindView(R.id.message_box_body)            TextView mNoInProgressBoxOrderBody;
    @BindView(R.id.assigned_loads_title)        TextView mAssignedLoadsTitle;
    @BindView(R.id.completed_orders_container)  LinearLayout mCompletedOrdersGroup;
    @BindView(R.id.view_completed)              View mCompletedOrdersView;
    @BindView(R.id.search_card)                 CardView mSearchCard;
    @BindView(R.id.order_cards_group)           LinearLayout mOrderCardsGroup;
    @BindView(R.id.divider)                     View mDivider;
    @BindView(R.id.layout_completed_order)      LinearLayout mLayoutCompletedOrder;
    @BindView(R.id.search_orders_text_input)    SearchView searchTextField;
    @BindView(R.id.message_box_title)           TextView mNoInProgressBoxOrderTitle;
    @BindView(R.id.message_box_container)       View mNoLoadContainer;
    @BindView(R.id.swipe_to_refresh)            SwipeRefreshLayout mSwipeToRefreshLayout;
    @BindView(R.id.cards_list_container)        LinearLayout mCardsContainer;
    @BindView(R.id.nested_scroll_view)          NestedScrollView nestedScrollView;
    @BindView(R.id.title_spinner)               Spinner mTitleSpinner;
    @BindView(R.id.bottom_bar)                  OffDutyBottomBar mOffDutyBar;
    @BindView(R.id.toolbar)                     Toolbar mToolbar;

    /**
     * Created in onCreate; every refresh, filter and search call goes through it.
     */
    OrdersPresenter presenter;
    CompanySpinnerAdapter adapter;

    /**
     * Search text as last stored by filterOrders, first lowercased and then passed through
     * LocationCodeFormatter.
     */
    String query = "";

  /*
    ================================================================================================
    INTERFACE METHOD
    ================================================================================================
    */

    public void stopRefreshing() {
        // Called by the download, error, load-error and unauthorized handlers, so the
        // pull-to-refresh spinner stops once a response or failure arrives.
        mSwipeToRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onOrdersLoaded(List<Order> orders) {
        // Clearing first means each call shows exactly the given list. An empty list shows the
        // no-in-progress message and hides the assigned-loads title. Otherwise the title appears
        // and the message box body switches to the no-active-field-ticket text.
        mActiveOrdersContainer.removeAllViews();

        if (orders.isEmpty()) {
            mNoInProgressBoxOrderTitle.setVisibility(View.VISIBLE);
            mNoInProgressBoxOrderTitle.setText(R.string.no_in_progress_order);
            mNoInProgressBoxOrderBody.setText(R.string.no_in_progress_order_description);
            mAssignedLoadsTitle.setVisibility(View.GONE);
        } else {
            mNoInProgressBoxOrderTitle.setVisibility(View.GONE);
            mNoInProgressBoxOrderBody.setText(R.string.no_active_field_ticket);
            mAssignedLoadsTitle.setVisibility(View.VISIBLE);

            addOrderItems(orders, mActiveOrdersContainer);
        }
    }

    @Override
    public void onMultipleCompanies() {
        // With several companies the company spinner takes the place of the toolbar title.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTitleSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSingleCompany() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.orders);
        }
        mTitleSpinner.setVisibility(View.GONE);
    }

    public void updateSearchVisibility() {
        // Pull-to-refresh is allowed only while the stored query is empty. The fade reads the live
        // search text instead: while any text is there, the card group and the completed-orders
        // link fade out.
        mSwipeToRefreshLayout.setEnabled(query.isEmpty());

        if (searchTextField.getQuery().toString().isEmpty()) {
            ViewFader.fadeIn(mOrderCardsGroup);
            ViewFader.fadeIn(mLayoutCompletedOrder);
        } else {
            ViewFader.fadeOut(mOrderCardsGroup);
            ViewFader.fadeOut(mLayoutCompletedOrder);
        }
    }

    @Override
    public void onScrolledDown() {
        // Slides the search card up by its own height plus its bottom margin so it leaves the view
        // entirely; a 120 px card with a 16 px margin moves to -136. The cast requires the card's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) mSearchCard.getLayoutParams();
        int margin = layoutParams.bottomMargin;
        // Accelerates on the way out, while onScrolledToTop decelerates the card back to 0.
        mSearchCard.animate()
                .translationY(-mSearchCard.getHeight() - margin)
                .setInterpolator(new AccelerateInterpolator(2))
                .start();
    }

    @Override
    public void onScrolledToTop() {
        mSearchCard.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
    }

    @Override
    public void onLocationDisabled() {
        // The disabled-location and denied-permission cases show the same dialog, anchored to the
        // toolbar.
        app.permission.PermissionHelper.showLocationDialog(mToolbar);
    }

    @Override
    public void onLocationPermissionDenied() {
        app.permission.PermissionHelper.showLocationDialog(mToolbar);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 40 is the one openOrderDetail uses. When the detail screen returns result
        // 401, the ticket-closed message is scheduled, and every other result is ignored.
        if (requestCode == 40 && resultCode == 401)
            scheduleTicketClosedMessage();
    }

    /*
    ================================================================================================
    LIFE CYCLE METHOD
    ================================================================================================
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the content view exists before ButterKnife binds it. The
        // listener and spinner setup below read the bound fields, so binding must come before
        // them.
        ButterKnife.bind(this, getContentView());

        presenter = new OrdersPresenter(this);
        presenter.onReady();

        mSwipeToRefreshLayout.setOnRefreshListener(this);

        searchTextField.setOnQueryTextListener(this);
        searchTextField.setOnCloseListener(this);

        // This installs the activity's spinner listener; a subclass that sets its own listener
        // after super.onCreate replaces it.
        setupToolbarAndAdapter();
        setupScrollListener();
    }

    @Override
    public int getMenuResId() {
        return Defaults.defaultTabId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, including after returning from the
        // order detail screen, so the lists reload on every return.
        refreshOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectNavigationItem(R.id.navigation_orders);
        // The search box is emptied and focus moves to the root layout on each resume, so old
        // search text does not carry over.
        clearSearchQuery();
        checkPlayServices();
        updateBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 20) {
            // Request code 20 is handled here. Denial is assumed unless exactly one result came
            // back and it was granted, so an empty result array, as from a cancelled request, also
            // shows the location dialog.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                onLocationPermissionDenied();
        }
    }

    /*
    ================================================================================================
    HELPER METHOD
    ================================================================================================
    */

    protected void setupToolbarAndAdapter() {
        setSupportActionBar(mToolbar);
        // The title stays hidden until onSingleCompany turns it back on.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The adapter starts with no companies and is filled by loadCompanies when the companies
        // event arrives on the bus.
        adapter = new CompanySpinnerAdapter(this, new ArrayList<>());
        adapter.setListener(this);
        mTitleSpinner.setAdapter(adapter);
        setupSpinnerListener();
    }

    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener(new OrdersScrollListener(this));
    }

    private long getSelectedTitleId() {
        // Spinner returns Long.MIN_VALUE, the platform's invalid row id, when it has no selection,
        // for example while its adapter is still empty.
        long companyId = mTitleSpinner.getSelectedItemId();
        return (companyId == Long.MIN_VALUE) ? 0L : companyId; // no selection yields 0
    }

    private void setupSpinnerListener() {
        mTitleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long companyId) {
                // With search text present, the company change reruns the text search, which reads
                // the newly selected company itself; otherwise only the company filter applies.
                if (TextUtils.isEmpty(searchTextField.getQuery()))
                    presenter.filterByClient(companyId);
                else
                    filterOrders(searchTextField.getQuery());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    protected void refreshOrders() {
        // The filter is set before reloadOrders so the redraw uses the currently selected company.
        presenter.filterByClient(getSelectedTitleId());
        presenter.reloadOrders();
        presenter.loadInitialData();
        presenter.clearUploadQueue();
    }

    public void addOrderItems(List<Order> orders, LinearLayout orderListContainer) {
        // Cards are appended to whatever the container already holds, so callers clear it first;
        // an empty list adds nothing.
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            getHostActivity();

            OrderItem orderItem;
            // Each card also receives the container, and a click on it opens the order detail
            // through this activity.
            orderItem = new OrderCardItem(this, order, orderListContainer);

            // don't add divider to the bottom of the last card
            if (i == orders.size() - 1)
                orderItem.hideDivider();

            orderListContainer.addView(orderItem.itemView);
        }
    }

    protected void filterOrders(CharSequence charSequence) {
        // The lowercased text is stored before updateSearchVisibility reads it. It is then
        // reformatted as a location code before the query runs, so the field ends up holding the
        // formatted value.
        query = charSequence.toString().toLowerCase();
        updateSearchVisibility();

        query = LocationCodeFormatter.formatLocationCode(query);
        // The selected company, or 0 when there is none, scopes the location search.
        presenter.loadAcceptedOrdersForLocation(query, getSelectedTitleId());
    }

    private void clearSearchQuery() {
        // false sets the text without submitting it; the focus request takes focus away from the
        // search box.
        searchTextField.setQuery("", false);
        findViewById(R.id.root_layout).requestFocus();
    }

    public void openOrderDetail(Order order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The detail screen starts for a result with request code 40, which onActivityResult
        // checks, and the order id travels under this string key.
        intent.putExtra("order id intent key", order.getId());
        startActivityForResult(intent, 40);
    }

    private boolean hasInProgressTickets() {
        // True when at least one in-progress field ticket exists; only showNoActiveOrders uses it,
        // to decide whether the no-load title shows.
        return !FieldTicketAbstract.getInProgressFieldTicketsForNotification().isEmpty();
    }

    private void showTicketClosedSnackbar() {
        int backgroundViewId = R.color.alternate_snack_bar_background;
        // setBackgroundColor needs a resolved color value, so the resource id is converted first.
        int background = ContextCompat.getColor(getApplicationContext(), backgroundViewId);

        Snackbar snackbar = Snackbar.make(mToolbar,
                R.string.ticket_closed_confirmation,
                Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(background);
        snackbar.show();
    }

    public void scheduleTicketClosedMessage() {
        // Posting to the toolbar runs the snackbar on the UI thread 800 ms later instead of
        // straight from onActivityResult.
        mToolbar.postDelayed(() -> showTicketClosedSnackbar(), 800L);
    }

    /*
    =======================================================
    EVENT BUS
    =======================================================
    */

    @Subscribe
    public void onUnauthorized(CustomErrors.UnAuthorized unAuthorized) {
        stopRefreshing();
        navigateToStart();
    }

    @Override
    public void navigateToStart() {
        // Finishing before starting login removes this screen from the back stack, so back does
        // not return to the orders list.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Subscribe
    public void errorDownloadingOrders(Throwable throwable) {
        stopRefreshing();
        Snackbar.make(mToolbar, R.string.generic_error, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void onNoNetworkError(CustomErrors.NoNetwork noNetwork) {
        stopRefreshing();
        Snackbar.make(mToolbar, noNetwork.message, Snackbar.LENGTH_LONG).show();
    }

    @Subscribe
    public void reloadCompanies(CompanyTransaction.GetCompanies companyTransaction) {
        adapter.loadCompanies();
    }

    @Subscribe
    public void onOrdersDownloaded(OrderTransaction.GetAllOrdersResponse getAllOrdersResponse) {
        stopRefreshing();
        // After a download the list is redrawn with the current company filter, which is 0 when
        // nothing is selected.
        presenter.filterByClient(getSelectedTitleId());
    }

    @Override
    public void onRefresh() {
        // Loads with true; the refresh spinner keeps turning until a download, error or load-error
        // callback calls stopRefreshing.
        presenter.loadOrders(true);
    }

    @OnClick(R.id.layout_completed_order)
    public void completedOrdersClicked() {
        startActivity(new Intent(this, DriverCompletedOrdersActivity.class));
    }

    @Subscribe
    public void zendeskUpdate(NoOpIntListener noOpIntListener) {
        updateBadge();
    }

    @Override
    public boolean onClose() {
        // Returning true stops SearchView from clearing and collapsing itself when its close
        // button is pressed.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterOrders(query);
        // Returning false also lets SearchView run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Reads the field's current text rather than newText, so each keystroke reruns the search
        // on the box's contents.
        filterOrders(searchTextField.getQuery().toString());
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.driver_orders_activity;
    }

    /**
     * Opens the detail screen for the order captured at construction; the active-job cards use it.
     */
    public class OrderClickListener implements View.OnClickListener {

        Order order;

        public OrderClickListener(Order order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            openOrderDetail(order);
        }
    }

    /**
     * Assigned-order list item that shows the accent assigned icon and opens the detail screen
     * when clicked.
     */
    protected class OrderCardItem extends OrderItem {

        public OrderCardItem(Context context,
                             Order order,
                             LinearLayout orderListContainer) {
            super(context, order, orderListContainer);
        }

        @Override
        protected Drawable getActiveIcon() {
            Resources resources = DriverOrderActivity.this.getResources();
            int drawableId = R.drawable.assgined_vector_accent;
            return ResourcesCompat.getDrawable(resources, drawableId, null);
        }

        @Override
        public void onClick(View v) {
            openOrderDetail(order);
        }
    }

    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public void onLoadError() {
        stopRefreshing();
    }

    @Override
    public void showActiveOrdersList(List<Order> orders) {
        // Shows the card row and hides the empty-state box, then rebuilds the cards from scratch
        // so each call shows exactly the given orders.
        mCardsContainer.setVisibility(View.VISIBLE);
        mNoLoadContainer.setVisibility(View.GONE);

        mCardsContainer.removeAllViews();

        for (Order order : orders) {
            ActiveJobCard activeJobCard = new ActiveJobCard(this);
            activeJobCard.setContent(order);
            activeJobCard.setClickListener(new OrderClickListener(order));
            mCardsContainer.addView(activeJobCard);
        }
    }

    @Override
    public void showNoActiveOrders() {
        mCardsContainer.setVisibility(View.GONE);
        mNoLoadContainer.setVisibility(View.VISIBLE);

        // The no-load title is hidden whenever an in-progress field ticket exists, even though
        // there are no active orders.
        mNoInProgressBoxOrderTitle.setVisibility(hasInProgressTickets() ? View.GONE : View.VISIBLE);
    }
}
