/*
 * Shows one order in a collapsing header that holds a map area and a title block, with a
 * three-page pager below it and a bottom bar whose button follows the order's state. onCreate
 * binds views, reuses or creates the three fragments, then lets OrderDetailPresenter restore the
 * order from the intent or saved state. The toolbar and pager are set up only once an order
 * exists. The presenter drives the screen through the show and hide callbacks, which push the
 * order into each fragment and the header. Otto @Subscribe handlers refresh the order or close the
 * screen on server errors, and a broadcast receiver closes it when a ticket is completed.
 */
package net.prilenor.payload.activities.orderdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.permission.AutoTimeChecker;
import app.permission.LocationChecker;
import app.permission.LocationPermissionCallback;
import app.permission.PermissionHelper;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.common.LoadMapActivityWithTab;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.custom.BottomBar.OrderBottomBar;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.Utils2;

/**
 * Implements the presenter's view interface and the permission, location and auto-time callbacks,
 * since tryStartTrip passes this activity to each of those checks.
 */
public class OrderDetailActivity extends LoadMapActivityWithTab implements OrderDetailPresenter.OrderDetailView,
                                                                           LocationPermissionCallback, LocationChecker.LocationCallback, AutoTimeChecker.AutoTimeCallback {

    @BindView(R.id.appbar) AppBarLayout mAppBarLayout;
    @BindView(R.id.viewpager_tabs) PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.pager) ViewPager mPager;
    @BindView(R.id.order_second_line) TextView mPayloadId;
    @BindView(R.id.order_third_line) TextView mSubtitle;
    @BindView(R.id.order_title) TextView mOrderTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.order_snippet_container) FrameLayout mTitleContainer;
    @BindView(R.id.order_company_logo) ImageView mLogoView;
    @BindView(R.id.bottom_bar) OrderBottomBar mBottomButton;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsinToolbarLayout;


    /**
     * Created in onCreate after views and fragments exist; onStart and the Otto handlers call into
     * it, so it is only non-null after onCreate.
     */
    public OrderDetailPresenter presenter;

    /**
     * These three are either taken from the fragments the FragmentManager restored or newly
     * created in initFragments, and the pager adapter hands out these same instances.
     */
    OrderDetailsFragment detailsFragment;
    OrderTimeLineFragment timelineFragment;
    DocumentFragment documentFragment;

    TabPagerAdapter pagerAdapter;
    /**
     * Read from R.dimen.toolbar_height in initTouchListener, and used as the title block's offset
     * below the toolbar by the header layout methods.
     */
    int toolbarHeight;
    int titleContainerHeight;


    // Finishes this activity once a field ticket has been completed.
    BroadcastReceiver ticketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setResult(401) reaches whatever started this activity for a result, so it must run
            // before finish.
            if (intent.getAction().equals("field_ticket_completed")) {
                OrderDetailActivity.this.setResult(401);
                finish();
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.order_detail_activity;
    }

    @Override
    public int getMenuResId() {
        return Defaults.defaultTabId;
    }

    /**
     * Opens the new-ticket screen in from-order mode for the current order. Request code 326 is
     * matched in onActivityResult, which then opens the created ticket.
     */
    @Override public void showCreateFieldTicket() {
        Intent intent = new Intent(getApplicationContext(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_order", order.getId());
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER);
        startActivityForResult(intent, 326);
    }

    /**
     * Sizes the collapsing toolbar to fit map, toolbar and title block, and places the title block
     * just under map and toolbar. Example: a 200px title block, a 400px map and a 56px toolbar
     * give a height of 656 and a title Y of 456.
     */
    @Override public void onMapHeightChanged(int newHeight) {
        mCollapsinToolbarLayout.getLayoutParams().height = mTitleContainer.getMeasuredHeight() + newHeight + toolbarHeight;
        mCollapsinToolbarLayout.requestLayout();
        mTitleContainer.setY(newHeight + toolbarHeight);
    }

    @Override public void onLocationPermissionDenied() {
        PermissionHelper.showLocationDialog(mToolbar);
    }

    /**
     * Space left for the map when it is expanded: coordinator height minus the bottom bar, the
     * title block and the toolbar. Example: 1800 - 120 - 200 - 56 = 1424. The title block height
     * is stored in titleContainerHeight as a side effect.
     */
    @Override
    public int getExpandedHeight() {
        int bottomBarHeight = mBottomButton.getRootHeight();
        return mCoordinatorLayout.getMeasuredHeight() - bottomBarHeight - (titleContainerHeight = mTitleContainer.getMeasuredHeight()) - toolbarHeight;
    }

    @Override
    public void showOrderNotFound() {
        finish();
    }

    /**
     * Replaces the current order and feeds it to all three fragments, so initFragments must have
     * run first. The title view shows the payload id and the view bound as mPayloadId shows the
     * job title.
     */
    @Override
    public void showOrder(Order order) {
        this.order = order;
        detailsFragment.loadOrder(order);
        documentFragment.loadDocuments(order);
        timelineFragment.setOrder(order);
        mOrderTitle.setText(this.order.getPayloadId());
        mPayloadId.setText(this.order.getJobTitle());
        mSubtitle.setText(this.order.getOrderListSubtitle());
        loadCompanyLogo();
        refreshMapAndImage();
    }

    @Override public void showStartTrip() {
        mBottomButton.hideButton();
    }

    /**
     * Position 1 is the timeline fragment in getItem, so the page is switched before the message
     * is handed over.
     */
    @Override public void showTimelineMessage(String message) {
        mPager.setCurrentItem(1);
        timelineFragment.showMessage(message);
    }

    public void resetBottomButton() {mBottomButton.animateOut();}

    /**
     * Reads the company from the current order, so this must only be called after order is set;
     * Picasso fills mLogoView asynchronously.
     */
    public void loadCompanyLogo() {
        String logoUrl = order.getCompany().getLogoUrl();

        Picasso.with(this)
            .load(logoUrl)
            .into(mLogoView);
    }

    /**
     * The view binding calls this for clicks on R.id.title_container, and SwipeTouchListener calls
     * it too; it only defers to the superclass.
     */
    @Override
    @OnClick(R.id.title_container)
    public void onMapClicked() {
        super.onMapClicked();
    }

    /**
     * Cuts the adapter to two pages, leaving only positions 0 and 1, and notifies the pager.
     */
    public void hideTicketsTab() {pagerAdapter.reduceTabCount();}

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the ticket screen started with request code 326 is
        // handled; any other result goes only to the superclass.
        if (resultCode == RESULT_OK && requestCode == 326) {
            if (data != null && data.getExtras() != null) {
                String ticketJson = data.getExtras().getString("ticket_data");
                // Gson returns null for a null JSON string, and the check below skips that case.
                FieldTicket ticket = new Gson().fromJson(ticketJson, FieldTicket.class);
                if (ticket != null) {
                    long ticketId = ticket.getId();
                    openFieldTicket(ticketId, order.getId());
                }
            }
        }
    }

    /**
     * After a configuration change the FragmentManager has already re-added the pager's fragments,
     * so they are found by type instead of being recreated. Fresh instances would not be the ones
     * the pager shows. If the list is non-empty but lacks a type, that field stays null.
     */
    public void initFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OrderDetailsFragment) {
                    detailsFragment = (OrderDetailsFragment) fragment;
                    continue;
                }
                if (fragment instanceof DocumentFragment) {
                    documentFragment = (DocumentFragment) fragment;
                    continue;
                }
                if (fragment instanceof OrderTimeLineFragment) {
                    timelineFragment = (OrderTimeLineFragment) fragment;
                }
            }
        } else {
            detailsFragment = new OrderDetailsFragment();
            documentFragment = new DocumentFragment();
            timelineFragment = new OrderTimeLineFragment();
        }
    }

    /**
     * Both ids go in as long extras; the order id uses the same key that onSaveInstanceState
     * writes.
     */
    public void openFieldTicket(long ticketId, long orderId) {
        Intent ticketIntent = new Intent(this, FieldTicketActivity.class);
        ticketIntent.putExtra("ticket id intent key", ticketId);
        ticketIntent.putExtra("order id intent key", orderId);
        startActivity(ticketIntent);
    }

    @Override public void showCompletedOrder() {
        mBottomButton.hideButton();
    }

    /**
     * Asks the presenter to accept the order and animates the bottom button out at once, without
     * waiting for the result.
     */
    public void onOrderActionClicked() {
        presenter.acceptOrder(order);
        resetBottomButton();
    }

    /**
     * After the superclass hides its static image, the title block gets a top margin equal to the
     * toolbar height so it sits directly under the toolbar.
     */
    @Override public void hideStaticImage() {
        super.hideStaticImage();

        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mTitleContainer.getLayoutParams();
        params.setMargins(0, toolbarHeight, 0, 0);
        mTitleContainer.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initTouchListener attaches to mTitleContainer, and fragments
        // must exist before the presenter can reach showOrder, which feeds them.
        ButterKnife.bind(this, getContentView());
        initFragments();
        initTouchListener();

        presenter = new OrderDetailPresenter(this);
        presenter.restoreOrderFromIntent(getIntent(), savedInstanceState);
        presenter.onCreateMap(savedInstanceState);

        // If restoring left order null, the toolbar and pager are never set up.
        if (order != null) {
            setupToolbar();
            setupViewPager();
        }

        mBottomButton.attach(this, this);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives for the activity's
        // whole lifetime.
        // The broadcast is app-internal; from targetSdk 34 such a receiver must say so.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(ticketReceiver, new IntentFilter("field_ticket_completed"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ticketReceiver, new IntentFilter("field_ticket_completed"));
        }

        // Defaults.retryEnabled is a shared static, so each opening of this screen overwrites it;
        // it becomes false when the from_ticket extra is absent.
        Defaults.retryEnabled = getIntent().getBooleanExtra("from_ticket", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so this depends on onCreate
        // having reached its registration.
        unregisterReceiver(ticketReceiver);
    }

    /**
     * Also caches toolbarHeight for the header layout methods; getDimension returns a float that
     * is truncated to int.
     */
    public void initTouchListener() {
        mTitleContainer.setOnTouchListener(new SwipeTouchListener());
        toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
    }

    public void setupToolbar() {
        Utils2.disableAppBarDrag(mAppBarLayout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * An offscreen limit of 2 keeps all three pages alive at once. The timeline message is
     * restored only after the adapter is set, so that switching to its page can work.
     */
    public void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mTabStrip.setViewPager(mPager);
        mPager.setOffscreenPageLimit(2);
        presenter.restoreTimelineMessage(getIntent().getExtras());

        // showTicketsTab selects position 1, which getItem maps to the timeline fragment.
        if (order.hasInProgressTrip()) {showTicketsTab();}
    }

    /**
     * OK continues through the bottom bar's listener for opening the existing ticket, and Cancel
     * only dismisses the dialog.
     */
    @Override public void showFieldTicketAlert(String orderTitle, String ticketTitle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(orderTitle);
        builder.setMessage(ticketTitle);
        builder.setPositiveButton(android.R.string.ok, mBottomButton.getContinueOpenTicketFromExistingAlertClickListener());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    @Override public void onAutoTimeDisabled() {
        PermissionHelper.showAutoTimeDialog(mToolbar);
    }

    /**
     * Runs on every return to the screen, so location documents and the order are reloaded each
     * time, even when order is null. Passing null to updateFragmentTitles uses that handler only
     * to redraw tab titles and refresh the timeline.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.loadLocationDocuments(order);
        presenter.refreshOrder(order);
        updateFragmentTitles(null);
    }

    public void showTicketsTab() {mPager.setCurrentItem(1);}

    /**
     * Saves only the order id; onCreate later passes savedInstanceState to restoreOrderFromIntent.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        outState.putLong("order id intent key", order.getId());
        super.onSaveInstanceState(outState);
    }

    /**
     * Only request code 20 is handled. Anything other than exactly one granted result counts as
     * denied, so a cancelled request also shows the location dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case 20: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    onLocationPermissionDenied();
                }
            }
        }
    }

    @Override public void onLocationDisabled() {
        PermissionHelper.showLocationDialog(mToolbar);
    }

    /**
     * Stops at the first check that returns false, so the presenter's field-ticket check runs only
     * when permission, location and automatic time all pass.
     */
    public void tryStartTrip() {
        if (!PermissionHelper.requestLocationPermission(this, this)) return;
        if (!LocationChecker.checkLocation(this)) return;
        if (!AutoTimeChecker.checkAutoTime(this)) return;
        presenter.checkFieldTicketInProgress();
    }

    /**
     * Loaded events trigger a full order refresh, but only once an order is known.
     */
    @Subscribe
    public void loadedEvents(EventTransaction.GetEventsResponse event) {
        if (order != null) {
            presenter.refreshOrder(order);
        }
    }

    /**
     * Loaded field tickets trigger the same refresh, under the same guard.
     */
    @Subscribe
    public void loadedFieldTickets(FieldTicketTransaction.GetFieldTicketsResponse event) {
        if (order != null) {
            presenter.refreshOrder(order);
        }
    }

    @Override public void showNotStarted() {
        mBottomButton.showStartButton();
    }

    @Override public void showMessageRes(int resId) {
        mToolbar.setTitle(resId);
    }

    @Override public void showReceivedOrder() {
        mBottomButton.showAcceptButton();
    }

    // Opens the map when the title area is swiped vertically far enough.
    protected class SwipeTouchListener implements View.OnTouchListener {

        /**
         * swipeDistance is the absolute vertical travel since ACTION_DOWN, truncated to whole
         * pixels; a downY of 0 means no press is being tracked.
         */
        float swipeDistance;
        float downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, travel over 150 pixels opens the map. Example: down at 300 and
                    // up at 480 gives 180 and opens it, while up at 400 gives 100 and does
                    // nothing. Both values reset for the next gesture.
                    if (swipeDistance > 150) {
                        onMapClicked();
                    }

                    swipeDistance = 0;
                    downY = 0;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (downY != 0) {
                        swipeDistance = (int) Math.abs(y - downY);
                    }
                }
            }
            // Returns false, so the touch is never consumed here.
            return result;
        }
    }

    protected class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Starts at three pages, and reduceTabCount lowers it to two.
         */
        int tabCount = 3;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            CharSequence result;

            // Positions must match the fragment order returned by getItem: 0 details, 1 tickets,
            // anything else attachments.
            if (position == 0) {
                result = getString(R.string.details);
            } else if (position == 1) {
                result = getTicketsTabTitle();
            } else {
                result = getString(R.string.attachments);
            }
            return result;
        }

        /**
         * Uses the plain tickets title unless the order has suggested events for its active field
         * ticket. In that case the count goes to Utils2.getQuantityString2 with the
         * tickets_title_format plurals, so three events select the form for 3.
         */
        private CharSequence getTicketsTabTitle() {
            String result;

            result = getString(R.string.tickets);

            List<Event> events = order.getSuggestedEventsForActiveFieldTicket();
            if (events.size() > 0) {
                result = Utils2.getQuantityString2(R.plurals.tickets_title_format, events.size());
            }
            return result;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // This position order must stay in step with the titles in getPageTitle.
            if (position == 0) {
                fragment = detailsFragment;
            } else if (position == 1) {
                fragment = timelineFragment;
            } else {
                fragment = documentFragment;
            }

            return fragment;
        }

        protected void reduceTabCount()
        {
            tabCount = 2;
            // Makes the pager re-read getCount; the tab strip's titles are refreshed separately in
            // updateFragmentTitles.
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the tab titles so the tickets title picks up the current suggested-event count, then
     * refreshes the timeline fragment's presenter. The event is never read, which is why onStart
     * can pass null.
     */
    @Subscribe
    public void updateFragmentTitles(EventTransaction.SuggestedEventCreated event) {
        mTabStrip.notifyDataSetChanged();
        timelineFragment.presenter.refresh();
    }

    /**
     * A forbidden response ends the screen after a long toast.
     */
    @Subscribe
    public void onForbiddenContent(CustomErrors.Forbidden event)
    {
        Toast.makeText(this, R.string.on_forbidden_generic, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * A not-found response also ends the screen after a long toast.
     */
    @Subscribe
    public void onNotFoundContent(CustomErrors.NotFound event)
    {
        Toast.makeText(this, R.string.on_not_found_generic, Toast.LENGTH_LONG).show();
        finish();
    }
}
