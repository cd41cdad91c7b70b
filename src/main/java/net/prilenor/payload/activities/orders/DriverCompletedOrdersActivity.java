/*
 * Reuses the driver orders screen to list completed orders. It keeps the parent's layout, toolbar,
 * company spinner and bus handlers, hides the active-order, search and card sections, and sends
 * refreshes and company changes to a HistoricalOrdersPresenter. That presenter is created in
 * onCreate after super.onCreate has bound the views and before onStart triggers refreshOrders, so
 * it exists when the first reload runs. Results arrive through showHistoricalOrders, which
 * rebuilds the completed list.
 */
package net.prilenor.payload.activities.orders;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.squareup.otto.Subscribe;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.OrderTransaction;

/**
 * Presents the completed orders of the logged in user
 */
public class DriverCompletedOrdersActivity extends DriverOrderActivity
        implements HistoricalOrdersPresenter.HistoricalOrdersView, SwipeRefreshLayout.OnRefreshListener {

    HistoricalOrdersPresenter historicalPresenter;

    /**
     * These fields share names with the parent's bound views but are separate fields, so the
     * parent's own methods keep using the parent's copies; both sets are filled when the binding
     * runs.
     */
    @BindView(R.id.completed_orders_container)  LinearLayout mCompletedOrdersGroup;
    @BindView(R.id.view_completed)              View mCompletedOrdersView;
    @BindView(R.id.active_orders_group)         View mActiveOrdersGroup;
    @BindView(R.id.search_card)                 CardView mSearchcard;
    @BindView(R.id.order_cards_group)           View mOrderCardsGroup;
    @BindView(R.id.divider)                     View mDivider;

    @Override
    public void updateSearchVisibility() {
        // Replaces the parent's search handling: only the card group is hidden, with no fade and
        // no change to pull-to-refresh.
        mOrderCardsGroup.setVisibility(View.GONE);
    }

    @Override
    public void showHistoricalOrders(List<Order> orders) {
        mCompletedOrdersGroup.removeAllViews();
        addOrderItems(orders, mCompletedOrdersGroup);
    }

    @Override
    protected void refreshOrders() {
        // Runs on every onStart in place of the parent's refresh, so the parent presenter's
        // initial-data load and upload-queue clearing are not started from here.
        historicalPresenter.filterByClient(mTitleSpinner.getSelectedItemId());
        historicalPresenter.reloadOrders();
    }

    protected void setupViews() {
        mSearchcard.setVisibility(View.GONE);
        mOrderCardsGroup.setVisibility(View.GONE);
        mActiveOrdersGroup.setVisibility(View.GONE);
        mCompletedOrdersView.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);

        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The parent has already set its own spinner listener during onCreate, so this call
        // replaces it and company changes reach the historical presenter instead.
        mTitleSpinner.setOnItemSelectedListener(new CompanySelectionListener(historicalPresenter));
    }

    @Override
    public void onSingleCompany() {
        super.onSingleCompany();
        // Runs after super so the completed-orders title overwrites the parent's generic orders
        // title.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(R.string.completed_orders);
    }

    @Override
    @Subscribe
    public void errorDownloadingOrders(Throwable throwable) {
        stopRefreshing();
        Snackbar.make(mToolbar, R.string.generic_error, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historicalPresenter = new HistoricalOrdersPresenter(this);
        setupViews();
    }

    @Override
    @Subscribe
    public void onNoNetworkError(CustomErrors.NoNetwork noNetwork) {
        stopRefreshing();
        Snackbar.make(mToolbar, noNetwork.message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    @Subscribe
    public void onOrdersDownloaded(OrderTransaction.GetAllOrdersResponse getAllOrdersResponse) {
        stopRefreshing();
        historicalPresenter.filterByClient(mTitleSpinner.getSelectedItemId());
    }

    @Override
    @Subscribe
    public void onUnauthorized(CustomErrors.UnAuthorized unAuthorized) {
        stopRefreshing();
        navigateToStart();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh downloads the completed orders, not the parent's active ones.
        historicalPresenter.loadOrders(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
