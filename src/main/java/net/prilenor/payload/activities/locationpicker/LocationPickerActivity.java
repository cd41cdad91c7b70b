/*
 * Screen where the user picks a location for an order or event. onCreate binds views, gets its
 * LocationPresenter through PayLoadApp's injector, reads the request from intent extras and asks
 * LocationTracker for the last known fix. The first fix sets coordinates on the presenter and
 * adapter and triggers presenter.loadLocations with a section label. The presenter answers through
 * showItems, showWarning and showLocationSelected; a pick is stored in the static selectedLocation
 * and the activity finishes with RESULT_OK. Typing in the search box sends a formatted query to
 * the presenter, and clearing it reloads the nearby list. Scroll callbacks slide the search card
 * away and back.
 */
package net.prilenor.payload.activities.locationpicker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.analytics.ActionTracker;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.action.locationselector.HideOnScrollListener;
import net.prilenor.payload.activities.events.action.locationselector.LocationCodeFormatter;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Location;
import net.prilenor.payload.location.tracking.LocationTracker;
import net.prilenor.payload.util.HorizontalDividerDecoration;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class LocationPickerActivity
        extends BaseLockoutActivity
        implements LocationPickerView,
        SearchView.OnQueryTextListener,
        HideOnScrollListener.ScrollVisibilityListener,
        LocationTracker.LocationListener {
    static final String TAG = LocationPickerActivity.class.getSimpleName();
    /**
     * Static so the caller can read the pick through getSelectedLocation after the result arrives;
     * it keeps its value across instances until the next pick overwrites it.
     */
    public static Location selectedLocation;
    /**
     * Assigned by injectLocationPicker in onCreate; readIntentExtras and attachView both need it
     * set first.
     */
    LocationPresenter presenter;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_tickets_text_input)
    SearchView searchTextField;
    @BindView(R.id.search_card)
    CardView cardView;
    @BindView(R.id.no_results_found_card)
    CardView noResultsView;
    /**
     * Null until a fix has been handled; afterwards it blocks repeated automatic reloads and is
     * the fix reused when the search box is cleared.
     */
    private android.location.Location lastLocation;
    private LocationPickerAdapter adapter;
    /**
     * Handed to the adapter at setup; setLocations later swaps the adapter's reference, so this
     * list is not updated with results.
     */
    private List<LocationPickerItem> locations = new ArrayList<LocationPickerItem>();
    private String searchQuery = "";
    private String eventType = null;
    private Long deliveryLocationId = null;
    private LocationSearchMode locationsType;
    /**
     * A value of 0 means the extra was absent or unset; an eventId of 0 skips the event lookup in
     * refreshLocations.
     */
    long companyId = 0;
    long orderId = 0;
    long eventId = 0;

    /**
     * The dialog and button arguments are not used; only the chosen location text reaches the
     * presenter.
     */
    private void confirmNonOrderLocation(String selection, DialogInterface d, int which) {
        presenter.confirmSelection(selection);
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void setUpRecyclerView() {
        adapter = new LocationPickerAdapter(locations, this::onLocationClicked);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerDecoration(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Without forceUpdate, only the first fix is acted on: a second onLocationReceived call is
     * ignored, while clearing the search passes true to reload from the stored fix.
     */
    private void refreshLocations(android.location.Location location, boolean forceUpdate) {
        if (lastLocation != null && !forceUpdate) {
            return;
        }
        // A null fix only logs an error and leaves lastLocation as it was, so a later fix can
        // still trigger the load.
        if (location != null) {
            presenter.setCoordinates(location.getLatitude(), location.getLongitude());
            adapter.setUserLocation(location.getLatitude(), location.getLongitude());
            // The section label starts from the eventType extra; when an event id is given, the
            // type stored on that event chooses the label instead.
            String sourceTag = getDestinationsLabel(eventType);
            if (eventId != 0) {
                Event event = EventAbstract.load(eventId);
                String eventTypeCandidate = sourceTag;
                if (event != null) {
                    eventTypeCandidate = event.getEventType();
                }
                sourceTag = getDestinationsLabel(eventTypeCandidate);
            }
            // A "delivery" request always gets the delivery label, even if the loaded event has a
            // different type.
            if (eventType.equals("delivery")) {
                sourceTag = getString(R.string.delivery_destinations);
            }
            presenter.loadLocations(orderId, eventId, deliveryLocationId, eventType, sourceTag, locationsType);
            // Stored only after the load request, which arms the early return above for later
            // automatic fixes.
            lastLocation = location;
        } else {
            Logger.error(TAG, "Location object is null");
        }

    }

    /**
     * Maps an event type to its section label: null gives null, "pickup" gives the
     * pickup_destinations string, and any unlisted value gives an empty string. The match is
     * case-sensitive.
     */
    private String getDestinationsLabel(String eventType) {
        if (eventType == null) return null;
        switch (eventType) {
            case "delivery":
                return getString(R.string.delivery_destinations);
            case "pickup":
                return getString(R.string.pickup_destinations);
            case "onsite":
                return getString(R.string.onsite_destinations);
        }
        return "";
    }

    @Override
    public void showLocationSelected(Location location, String sourceType) {
        this.selectedLocation = location;
        // The search text in effect when the pick was made is sent along with the selection.
        ActionTracker.dispatch(ActionTracker.Action.SELECT_LOCATION, location, sourceType, searchQuery);
        finishWithResult();
    }

    public static Location getSelectedLocation() {
        return selectedLocation;
    }

    private void readIntentExtras(Intent intent) {
        eventType = Utils2.getStringExtra(intent, "event_type");
        orderId = Utils2.getLongExtra(intent, "order_id");
        eventId = Utils2.getLongExtra(intent, "event_id");
        companyId = Utils2.getLongExtra(intent, "company_id");
        // The locations_type extra is read from the bundle and cast; requireNonNull throws if the
        // intent carries no extras bundle at all.
        locationsType = (LocationSearchMode) Objects.requireNonNull(intent.getExtras()).get("locations_type");
        deliveryLocationId = Utils2.getLongExtra(intent, "intendedDeliveryLocationId");
        // The title is built from the eventType extra passed through Utils2.capitalize.
        String actionBarTitle = "Choose " + Utils2.capitalize(eventType) + " Location";
        // mToolBar must already be bound, which is why ButterKnife.bind runs before this method in
        // onCreate.
        setupToolbar(mToolBar, actionBarTitle);
        presenter.setCompanyId(companyId);
    }

    private void onLocationClicked(Location location, String sourceType) {
        presenter.onLocationSelected(location, sourceType);
    }

    @Override
    public void onHide() {
        // Moves the card up by its height plus its bottom margin so it leaves the screen entirely;
        // a 120 px card with a 16 px margin moves to -136. The cast requires the card to sit in a
        // RelativeLayout.
        int marginBottom = ((RelativeLayout.LayoutParams) cardView.getLayoutParams()).bottomMargin;
        cardView
                .animate()
                .translationY(-cardView.getHeight() - marginBottom)
                .setInterpolator(new AccelerateInterpolator(2))
                .start();
    }

    @Override
    public void onShow() {
        // Back to translation 0, the card's laid-out position.
        cardView
                .animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
    }

    @Override
    public void showItems(List<LocationPickerItem> locationPickerItems) {
        // Closes the progress message shown in onLocationReceived once results arrive.
        dismissProgress();
        adapter.setLocations(locationPickerItems);
    }

    @Override
    public void showWarning(String title, String locationSelected) {
        // The title argument becomes the dialog message under a fixed title. Only the positive
        // button forwards locationSelected to the presenter; cancel just closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.non_order_location_selected_alert_title);
        alertDialogBuilder.setMessage(title);
        alertDialogBuilder.setPositiveButton(R.string.non_order_location_selected_alert_positive_answer,
                (d, which) -> confirmNonOrderLocation(locationSelected, d, which)
        );
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        ButterKnife.bind(this);
        PayLoadApp.getApi().injectLocationPicker(this);
        readIntentExtras(getIntent());
        searchTextField.setOnQueryTextListener(this);
        presenter.attachView(this);
        // The list must exist before the tracker, which may hand over a cached fix at once.
        setUpRecyclerView();
        LocationTracker locationTracker = new LocationTracker();
        locationTracker.setLocationListener(this);
        locationTracker.setForceUpdate(false);
        locationTracker.requestLastLocation();
        // The no-results card starts hidden, and nothing in this class makes it visible.
        noResultsView.setVisibility(View.GONE);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The highlight is stored before any reload, so the rows bound from the new results use
        // it.
        adapter.setHighlightText(searchTextField.getQuery().toString());
        // An empty box forces a reload of the nearby list from lastLocation; if no fix was ever
        // stored, refreshLocations only logs an error.
        if (TextUtils.isEmpty(searchTextField.getQuery().toString())) {
            refreshLocations(lastLocation, true);
        } else {
            // The query is lowercased and passed through LocationCodeFormatter, and that same
            // string is kept for analytics and sent to the presenter.
            searchQuery = query.toLowerCase();
            String qstr = LocationCodeFormatter.formatLocationCode(searchQuery);
            searchQuery = qstr;
            presenter.searchLocations(qstr);
        }
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra, because filtering already happens on every text change.
        return false;
    }

    @Override
    public void onLocationUnavailable() {
        // With no fix available, a location dialog is shown, anchored on the toolbar view.
        PermissionHelper.showLocationDialog(mToolBar);
    }

    @Override
    public void onLocationReceived(android.location.Location location) {
        // The progress message stays up until showItems dismisses it.
        showProgressMessage("please wait...");
        refreshLocations(location, false);
    }

    @Override
    public void onBackPressed() {
        // selectedLocation is not cleared here and may still hold an earlier pick, so the caller
        // has to check the result code to tell a cancel apart.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
