/*
 * Screen that lets the user pick a truck or trailer from a searchable list, or type one in by
 * hand, and returns the choice to its caller as an activity result. onCreate binds the views,
 * injects the presenter, reads the picker type and excluded ids from the launching intent and
 * requests the first load. The presenter later calls showVehicles with each list, which is
 * filtered against the excluded ids before it reaches the adapter. Typing in the search field runs
 * a fresh search and sets the adapter's highlight text. A tap on a row goes through the presenter
 * to showSelection, and the manual entry screen's reply reaches the same method through
 * onActivityResult.
 */
package net.prilenor.payload.activities.vehiclepicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.analytics.ActionTracker;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.vehiclepicker.vehiclemanualentry.VehicleManualEntryActivity;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.custom.AddButton;
import net.prilenor.payload.data.gen.Vehicle;
import net.prilenor.payload.util.HorizontalDividerDecoration;

/**
 * this class is used for trucks & trailers
 * <p>
 * Purpose: selector for Trucks & Trailers
 */
public class VehiclePickerActivity extends BaseLockoutActivity
        implements VehiclePickerView,
        SearchView.OnQueryTextListener {

    /**
     * Package-private so the members injector can assign it; it must be set before
     * configureFromIntent runs, because that method calls loadVehicles on it.
     */
    VehiclePickerPresenter presenter;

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

    @BindView(R.id.add_new_button)
    AddButton addNewButton;

    /**
     * Starts empty; the adapter's constructor appends a null entry to this same list for the
     * add-button row.
     */
    private List<Vehicle> vehicles = new ArrayList<>();

    private VehiclePickerAdapter adapter;
    private VehiclePickerType pickerType;

    private String addButtonText;
    private View.OnClickListener addButtonListener;
    private List<Long> excludedIds;
    /**
     * Lowercased latest search text, sent with the selection log and passed to the manual entry
     * screen.
     */
    private String searchQuery = "";
    /**
     * Returned with selection results and with trailer back presses; 0 when the intent has no
     * target_id.
     */
    private int targetId = 0;

    private void selectVehicle(Vehicle vehicle) {
        presenter.selectVehicle(vehicle);
    }

    private void setupRecyclerView() {
        adapter = new VehiclePickerAdapter(
                vehicles,
                this::selectVehicle,
                addButtonText,
                addButtonListener
        );
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new HorizontalDividerDecoration(this.getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void configureFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Objects.requireNonNull(extras);
        pickerType = (VehiclePickerType) extras.get("vehicles_type");
        Boolean isTruck = pickerType == VehiclePickerType.TRUCK_VEHICLE_PICKER;

        // The intent must carry an excluded_ids long array; an empty one hides nothing, and a
        // missing one makes Arrays.stream throw.
        long[] ids = intent.getLongArrayExtra("excluded_ids");
        targetId = intent.getIntExtra("target_id", 0);
        excludedIds = Arrays.stream(ids).boxed().collect(Collectors.toList());
        addButtonListener = new ManualEntryClickListener(this);
        String title = getString(isTruck ? R.string.truck_selector_title : R.string.trailer_selector_title);
        setupToolbar(mToolBar, title);
        String searchHint = getString(isTruck ? R.string.search_all_trucks : R.string.search_all_trailers);
        searchTextField.setQueryHint(searchHint);
        // Loading starts before attachView and setupRecyclerView in onCreate, but showVehicles
        // needs both, so results must not reach this activity before onCreate returns.
        presenter.loadVehicles(pickerType);
        noResultsView.setVisibility(View.GONE);
        addButtonText = getString(isTruck ? R.string.add_manual_truck : R.string.add_manual_trailer);
        addNewButton.setText(addButtonText);
        addNewButton.setOnClickListener(addButtonListener);
    }

    private List<Vehicle> filterExcluded(List<Vehicle> vehicles) {
        // With no exclusions, the incoming list itself goes to the adapter, which then appends its
        // placeholder to it.
        if (excludedIds.isEmpty()) {
            return vehicles;
        }
        // Example: excluded ids [7] and vehicles with ids 5, 7 and 9 give a new list holding 5 and
        // 9.
        return vehicles.stream().filter(this::isNotExcluded).collect(Collectors.toList());
    }

    /**
     * Determines whether a {@link Vehicle} instance is not among this class' exclude ids.
     *
     * @see VehiclePickerActivity#excludedIds
     */
    private boolean isNotExcluded(Vehicle vehicle) {
        return !excludedIds.contains(vehicle.getId());
    }

    @Override
    public void showVehicles(List<Vehicle> vehicles) {
        dismissProgress();
        List<Vehicle> filteredVehicles = filterExcluded(vehicles);
        // The no-results card appears only when filtering leaves nothing, including when every
        // returned vehicle is excluded.
        int visibility = filteredVehicles.isEmpty() ? View.VISIBLE : View.GONE;

        noResultsView.setVisibility(visibility);
        adapter.setVehicles(filteredVehicles);
    }

    @Override
    public void showSelection(Vehicle vehicle, String vehicleNumber) {
        logSelection(vehicle, vehicleNumber);
        Intent intent = new Intent();
        intent.putExtra("vehicleType", pickerType);

        // A null vehicle marks a manual entry: the result then carries the typed vehicleNumber
        // instead of a vehicle_id.
        if (vehicle != null) {
            intent.putExtra("vehicle_id", vehicle.getId());
        } else {
            intent.putExtra("vehicleNumber", vehicleNumber);
        }

        intent.putExtra("target_id", targetId);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 700 is the request code ManualEntryClickListener uses; any other result leaves the
        // picker open.
        if (requestCode == 700 && resultCode == RESULT_OK) {
            String vehicleNumber = intent.getStringExtra("vehicleNumber");
            showSelection(null, vehicleNumber);
        }
    }

    @Override
    public void onBackPressed() {
        // Trucks report a plain cancel; trailers return code 612 together with target_id.
        if (pickerType == VehiclePickerType.TRUCK_VEHICLE_PICKER) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("target_id", targetId);
            setResult(612, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        ButterKnife.bind(this);

        // Injection must come before configureFromIntent, which already uses the presenter.
        PayLoadApp.getApi().injectVehiclePicker(this);
        configureFromIntent(getIntent());

        searchTextField.setOnQueryTextListener(this);
        presenter.attachView(this);
        setupRecyclerView();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        adapter.setHighlightQuery(searchTextField.getQuery().toString());
        searchQuery = query.toLowerCase();
        // Every text change starts a new search, and its list replaces the adapter contents
        // through showVehicles.
        presenter.searchVehicles(searchQuery, pickerType);
        return true;
    }

    /**
     * Logs a vehicle selection action.
     */
    void logSelection(Vehicle vehicle, String vehicleNumber) {
        ActionTracker.dispatch(ActionTracker.Action.SELECT_VEHICLE, vehicle, vehicleNumber, searchQuery);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; searches already run
        // on each change.
        return false;
    }

    /**
     * Opens manual entry with a truck or trailer label and the current search text, under request
     * code 700 so that onActivityResult recognises the reply.
     */
    class ManualEntryClickListener implements View.OnClickListener {
        private Context context;

        public ManualEntryClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            String title =
                    pickerType == VehiclePickerType.TRUCK_VEHICLE_PICKER
                            ? getString(R.string.truck_label)
                            : getString(R.string.trailer_label);
            Intent intent = new Intent(context, VehicleManualEntryActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("search_string", searchQuery);
            startActivityForResult(intent, 700);
        }
    }
}
