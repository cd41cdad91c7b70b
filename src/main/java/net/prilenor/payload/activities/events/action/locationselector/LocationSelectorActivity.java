/*
 * Screen where the user picks a location from grouped lists. It wires a RecyclerView to the
 * grouped adapter. It sends search text and the device location both to the adapter, for
 * highlighting and distances, and to the presenter. The presenter drives the screen back through
 * showGroups, showAlert and onLocationIdChosen. Row taps flow from the adapter's selection stream
 * to the presenter, and the chosen id goes back to the caller as the result. The search card
 * slides away as the list scrolls down and returns as it scrolls back.
 */
package net.prilenor.payload.activities.events.action.locationselector;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import app.analytics.ActionTracker;
import app.permission.PermissionHelper;

import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.location.tracking.LocationTracker;

public class LocationSelectorActivity extends BaseLockoutActivity implements LocationSelectorPresenter.LocationSelectorView, HideOnScrollListener.ScrollVisibilityListener, LocationTracker.LocationListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.search_card) CardView mSearchCard;

    LocationSelectorPresenter presenter;
    LocationSelectorMultiGroupAdapter adapter;
    /**
     * The current normalized query, which also picks the analytics label when a row is chosen.
     */
    String searchQuery = "";


    @Override
    public void onLocationIdChosen(long locationId) {
        Intent resultIntent = new Intent();
        // The caller reads the chosen id under this key; RESULT_OK followed by finish closes the
        // screen with it.
        resultIntent.putExtra("location id selected intent key", locationId);
        // The ticket screen reads the event type of every event result.
        resultIntent.putExtra("event type", "unknown");
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onHide() {
        int bottomMargin = ((FrameLayout.LayoutParams)mSearchCard.getLayoutParams()).bottomMargin;
        // Shifts the card up by its own height plus its bottom margin. For example, a 56 px card
        // with an 8 px margin moves to -64.
        mSearchCard.animate().translationY(-mSearchCard.getHeight() - bottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
    }

    @Override
    public void onShow() {
        // Puts the card back at its layout position, slowing as it arrives.
        mSearchCard.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }


    @Override public void showGroups(List<LocationSelectorMultiGroupAdapter.LocationGroup> locationGroups) {
        adapter.setGroups(locationGroups);
    }


    @Override
    public void showAlert(String locationName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.non_order_location_selected_alert_title);
        builder.setMessage(locationName);
        // Confirming hands control back to the presenter; cancel only closes the dialog.
        builder.setPositiveButton(R.string.non_order_location_selected_alert_positive_answer, new PositiveClickListener());
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    private class PositiveClickListener implements DialogInterface.OnClickListener
    {
        @Override public void onClick(DialogInterface dialog, int which) {
            presenter.confirmSelection();
        }
    }



    /**
     * Only request code 100 is handled. Its data becomes this screen's result when OK, and the
     * screen finishes either way. Other codes are ignored, and super is not called, which the lint
     * suppression allows.
     */
    @SuppressLint("MissingSuperCall")
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Reports an explicit cancel and finishes without calling super.
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_selector_activity);
        // Views must be bound before the setup calls below use the toolbar, list and card.
        ButterKnife.bind(this);

        startLocationTracking();
        setupToolbar();
        // The adapter is created here, before the presenter, so it exists whenever the presenter
        // calls showGroups.
        setupRecyclerView();
        presenter = new LocationSelectorPresenter(this);
        presenter.readIntent(getIntent(), savedInstanceState);
    }


    @OnTextChanged(R.id.search_text_input)
    protected void onSearchTextChanged(CharSequence searchText) {
        searchQuery = searchText.toString().toLowerCase();
        // Lowercasing first lets LocationViewHolder match the query against lowercased labels. The
        // formatter then turns input such as "lot 3 7" into "03-07", and that same string goes to
        // both the highlight and the presenter search.
        searchQuery = LocationCodeFormatter.formatLocationCode(searchQuery);
        adapter.setSearchFilter(searchQuery);
        presenter.search(searchQuery);
    }


    private class LocationSelectedAction implements rx.functions.Action1<net.prilenor.payload.data.gen.Location>
    {
        @Override
        public void call(net.prilenor.payload.data.gen.Location selected) {
            presenter.selectLocation(selected);
            trackSelection(selected);
        }

        void trackSelection(net.prilenor.payload.data.gen.Location selected) {
            // A non-empty query marks the pick as filtered rather than plainly selected.
            int actionLabel = searchQuery.length() > 0 ? R.string.ga_action_filtered : R.string.ga_action_selected;
            ActionTracker.dispatch(ActionTracker.Action.SELECT_LOCATION, selected, actionLabel);
        }
    }


    /**
     * An override must still return a LinearLayoutManager, because HideOnScrollListener casts to
     * it.
     */
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }


    protected void setupToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.location_selector_title);
    }


    protected void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(createLayoutManager());
        adapter = new LocationSelectorMultiGroupAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addOnScrollListener(new HideOnScrollListener(this));
        // Each tapped location runs LocationSelectedAction; the returned subscription is not kept.
        adapter.observeSelections().doOnNext(new LocationSelectedAction()).subscribe();
    }


    @Override
    public void onLocationUnavailable() {
        PermissionHelper.showLocationDialog(mToolbar);
    }


    protected void startLocationTracking() {
        LocationTracker locationTracker = new LocationTracker();
        locationTracker.setListener(this);
        // Asks for the last known location. The answer arrives through onLocationReceived or
        // onLocationUnavailable.
        locationTracker.setForceUpdate(false);
        locationTracker.requestLastLocation();
    }


    @Override
    public void onLocationReceived(Location location) {
        // The adapter only stores the coordinates in LocationViewHolder's static fields, so rows
        // already on screen show new distances only after they are rebound.
        adapter.updateUserLocation(location);
        presenter.setCurrentLocation(location);
    }
}
