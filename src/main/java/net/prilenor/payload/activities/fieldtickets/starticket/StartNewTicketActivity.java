/*
 * Collects a ticket number, reference number, truck, trailers and, in some modes, a client
 * company. It then creates a field ticket through the injected presenter or updates an existing
 * one. The mode extra decides which ticket or order is loaded and which fields show. Vehicle
 * pickers report back through onActivityResult, which changes the truck or trailers and redraws
 * them. Save checks the number, resolves the company, writes the ticket and the number-to-company
 * record, and returns the ticket id.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerActivity;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerType;
import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.core.BaseLockoutActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.TicketCompanyAbstract;
import net.prilenor.payload.data.gen.Company;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketTrailerAssociation;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.util.AppPreferences;

/**
 * Starts a field ticket for an order or, with no order, for a client company; also edits a ticket
 * without an order and fixes a duplicate ticket number.
 */
public class StartNewTicketActivity extends BaseLockoutActivity implements StartTicketView {

    /**
     * START_TICKET_FROM_ORDER loads an order and takes its company. START_TICKET, the default,
     * shows the company picker and requires a company. EDIT loads a ticket, shows the picker and
     * also saves the reference number and vehicles. UPDATE_TICKET_NUMBER loads a ticket, hides the
     * vehicles, disables the reference field and changes only the number.
     */
    public enum Mode {
        START_TICKET_FROM_ORDER,
        START_TICKET,
        EDIT,
        UPDATE_TICKET_NUMBER
    }

    /**
     * Package-private so StartNewTicketActivity_MembersInjector can assign it.
     */
    StartTicketPresenter presenter;

    private Mode mode;
    private Order order;
    private FieldTicket ticket;
    /**
     * Starts from the "company_id" extra; an order's company replaces it, and save falls back to
     * it when no company is resolved.
     */
    private long companyId;
    private Vehicle2 truck;
    /**
     * A trailer's position in this list is the target id sent to and returned by the trailer
     * picker.
     */
    private List<Vehicle2> trailers = new ArrayList<>();
    private List<Company> companies = new ArrayList<>();

    private EditText ticketNumberText;
    private EditText referenceNumberText;
    private TextView truckValue;
    private LinearLayout trailersContainer;
    private Spinner companySpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_new_ticket_activity);
        // Injection sets presenter, so it must happen before attachView and loadCompanies below.
        PayLoadApp.getApi().injectStartNewTicket(this);

        ticketNumberText = findViewById(R.id.ticket_number_text);
        referenceNumberText = findViewById(R.id.reference_number_text);
        truckValue = findViewById(R.id.truck_value);
        trailersContainer = findViewById(R.id.trailers_container);
        companySpinner = findViewById(R.id.company_spinner);
        Button startButton = findViewById(R.id.start_ticket_button);

        Intent intent = getIntent();
        mode = (Mode) intent.getSerializableExtra("extra_data_mode");
        if (mode == null) {
            mode = Mode.START_TICKET;
        }
        companyId = intent.getLongExtra("company_id", 0L);

        if (mode == Mode.EDIT || mode == Mode.UPDATE_TICKET_NUMBER) {
            // Edit modes assume the ticket id extra names a stored ticket. The truck is left empty
            // when the ticket has no vehicle number.
            ticket = FieldTicketAbstract.refreshFieldTicket(intent.getLongExtra("extra_data_ticket_id", 0L));
            ticketNumberText.setText(ticket.getTicketNumber());
            referenceNumberText.setText(ticket.getReferenceNumber());
            truck = ticket.getVehicleNumber() == null ? null : new Vehicle2(ticket.getVehicleId(), ticket.getVehicleNumber());
            for (FieldTicketTrailerAssociation association : ticket.getFieldTicketTrailerAssociationList()) {
                trailers.add(new Vehicle2(association));
            }
            startButton.setText(R.string.done);
        } else {
            // New tickets start from the truck and trailers last saved in AppPreferences, which
            // save writes back when it creates a ticket.
            truck = AppPreferences.getTruck();
            trailers.addAll(AppPreferences.getTrailers());
        }
        if (mode == Mode.START_TICKET_FROM_ORDER) {
            order = OrderAbstract.load(intent.getLongExtra("extra_data_order", 0L));
            // The order's company replaces any "company_id" extra; the order itself must load, as
            // it is used without a check.
            if (order.getCompany() != null) {
                companyId = order.getCompany().getId();
            }
        }

        setupToolbar(findViewById(R.id.toolbar), getString(ticket == null ? R.string.start_ticket : R.string.edit));

        boolean onlyNumber = mode == Mode.UPDATE_TICKET_NUMBER;
        findViewById(R.id.vehicles_layout).setVisibility(onlyNumber ? View.GONE : View.VISIBLE);
        referenceNumberText.setEnabled(!onlyNumber);
        boolean pickCompany = mode == Mode.START_TICKET || mode == Mode.EDIT;
        findViewById(R.id.company_layout).setVisibility(pickCompany ? View.VISIBLE : View.GONE);
        if (pickCompany) {
            // showCompanies is the StartTicketView callback that fills the spinner; until it runs,
            // the companies list is empty.
            presenter.attachView(this);
            presenter.loadCompanies();
        }

        truckValue.setOnClickListener(v -> pickVehicle(VehiclePickerType.TRUCK_VEHICLE_PICKER, 0));
        findViewById(R.id.add_trailer_button).setOnClickListener(v -> pickVehicle(VehiclePickerType.TRAILER_VEHICLE_PICKER, trailers.size()));
        startButton.setOnClickListener(v -> save());
        showVehicles();
    }

    @Override
    public void showCompanies(List<Company> companies) {
        this.companies = companies;
        List<String> names = new ArrayList<>();
        // Preselects the company whose id equals companyId, or else the first. With ids [3, 7, 12]
        // and companyId 7, position 1 is chosen; with companyId 0 and no company of id 0, position
        // 0 is chosen.
        int selected = 0;
        for (int i = 0; i < companies.size(); i++) {
            names.add(companies.get(i).getName());
            if (companies.get(i).getId() == companyId) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companySpinner.setAdapter(adapter);
        companySpinner.setSelection(selected);
    }

    /**
     * The picker excludes the trailers already chosen, except the one being replaced.
     */
    private void pickVehicle(VehiclePickerType type, int targetId) {
        List<Long> excluded = new ArrayList<>();
        if (type == VehiclePickerType.TRAILER_VEHICLE_PICKER) {
            for (int i = 0; i < trailers.size(); i++) {
                // Example: trailers with ids [5, 9]. Editing index 1 excludes [5]; adding, with
                // target trailers.size() = 2, excludes [5, 9]. Trailers without an id are never
                // excluded.
                if (i != targetId && trailers.get(i).getVehicleId() != null) {
                    excluded.add(trailers.get(i).getVehicleId());
                }
            }
        }
        Intent intent = new Intent(this, VehiclePickerActivity.class);
        intent.putExtra("vehicles_type", type);
        intent.putExtra("excluded_ids", excluded.stream().mapToLong(Long::longValue).toArray());
        intent.putExtra("target_id", targetId);
        // The truck always uses target 0 and request 500; trailers use 501, which onActivityResult
        // tells apart.
        startActivityForResult(intent, type == VehiclePickerType.TRUCK_VEHICLE_PICKER ? 500 : 501);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == RESULT_OK) {
            truck = new Vehicle2(data);
        } else if (requestCode == 501 && resultCode == RESULT_OK) {
            // A target at or past the end appends, so the add button's target, trailers.size(),
            // adds a row, while a row's own index replaces that row. A missing extra defaults to
            // appending.
            int targetId = data.getIntExtra("target_id", trailers.size());
            if (targetId < trailers.size()) {
                trailers.set(targetId, new Vehicle2(data));
            } else {
                trailers.add(new Vehicle2(data));
            }
        } else if (requestCode == 501 && resultCode == 612) {
            // Back from the trailer picker removes the trailer row it was opened for.
            int targetId = data.getIntExtra("target_id", trailers.size());
            if (targetId < trailers.size()) {
                trailers.remove(targetId);
            }
        }
        // Redraws after every result, cancelled ones included.
        showVehicles();
    }

    private void showVehicles() {
        truckValue.setText(truck == null ? getString(R.string.truck_selector_title) : truck.getVehicleNumber());
        // All trailer rows are rebuilt, so each captured index stays equal to its trailer's place
        // after removals or additions.
        trailersContainer.removeAllViews();
        for (int i = 0; i < trailers.size(); i++) {
            final int targetId = i;
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.start_new_ticket_trailer_item, trailersContainer, false);
            row.setText(trailers.get(i).getVehicleNumber());
            row.setOnClickListener(v -> pickVehicle(VehiclePickerType.TRAILER_VEHICLE_PICKER, targetId));
            trailersContainer.addView(row);
        }
    }

    private Company getSelectedCompany() {
        // The spinner counts only when visible and filled, and a company with id 0 gives null.
        // Otherwise the order's company is used, and failing that the company stored for the
        // current ticket number.
        if (companySpinner.getVisibility() == View.VISIBLE && !companies.isEmpty()) {
            Company company = companies.get(companySpinner.getSelectedItemPosition());
            return company.getId() == 0 ? null : company;
        }
        return order != null ? order.getCompany() : TicketCompanyAbstract.getCompanyByTicketNumber(ticket == null ? null : ticket.getTicketNumber());
    }

    /**
     * True when another ticket, not the one being edited, already has this number.
     */
    private boolean isDuplicate(String ticketNumber) {
        for (FieldTicket other : FieldTicketAbstract.getFieldTicketsWithSameNumber(ticketNumber)) {
            // With no ticket being edited, any stored ticket with this number counts as a
            // duplicate.
            if (ticket == null || !other.getId().equals(ticket.getId())) {
                return true;
            }
        }
        return false;
    }

    private void save() {
        // The number is trimmed, so "  A12 " is checked and saved as "A12".
        String ticketNumber = ticketNumberText.getText().toString().trim();
        if (TextUtils.isEmpty(ticketNumber)) {
            ticketNumberText.setError(getString(R.string.required));
            return;
        }
        if (isDuplicate(ticketNumber)) {
            ticketNumberText.setError(getString(R.string.ticket_duplicate_carrier_ref_error));
            return;
        }
        Company company = getSelectedCompany();
        // Only START_TICKET demands a company; other modes may save with none.
        if (mode == Mode.START_TICKET && company == null) {
            Toast.makeText(this, R.string.select_company, Toast.LENGTH_SHORT).show();
            return;
        }
        String referenceNumber = referenceNumberText.getText().toString().trim();

        Intent result = new Intent();
        if (ticket == null) {
            AppPreferences.saveTruck(truck);
            AppPreferences.saveTrailers(trailers);
            // Without an order the order id is 0; without a resolved company the companyId field
            // is used.
            ticket = presenter.createFieldTicket(order == null ? 0 : order.getId(), ticketNumber, referenceNumber,
                    truck == null ? null : truck.getVehicleId(), truck == null ? null : truck.getVehicleNumber(),
                    trailers, company == null ? companyId : company.getId(), null);
            if (order != null) {
                presenter.updateWorkAssignmentStatus(order, "accepted");
            }
            // The caller receives the new ticket's id twice: inside the JSON "ticket_data" and as
            // "extra_data_ticket_id".
            JsonObject ticketData = new JsonObject();
            ticketData.addProperty("id", ticket.getId());
            result.putExtra("ticket_data", ticketData.toString());
        } else {
            String oldNumber = ticket.getTicketNumber();
            if (!ticketNumber.equals(oldNumber)) {
                // getSelectedCompany already ran, so a company found under the old number's record
                // survives this delete and is stored under the new number below.
                TicketCompanyAbstract.deleteTicketCompany(oldNumber);
            }
            if (mode == Mode.EDIT) {
                ticket.setReferenceNumber(referenceNumber);
                ticket.setVehicleId(truck == null ? null : truck.getVehicleId());
                ticket.setVehicleNumber(truck == null ? null : truck.getVehicleNumber());
                FieldTicketAbstract.updateTrailers(ticket, trailers);
            }
            ticket.updateTicketNumber(ticketNumber);
        }
        if (company != null) {
            // Every save with a company writes or refreshes the record that links the ticket
            // number to that company.
            TicketCompanyAbstract.updateTicketCompany(ticketNumber, company.getId(), company.getName());
        }
        result.putExtra("extra_data_ticket_id", ticket.getId());
        setResult(RESULT_OK, result);
        finish();
    }
}
