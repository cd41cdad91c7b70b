/*
 * Robolectric tests drive the field-ticket screens end to end against the fake server that AppRule
 * exposes as rule.server: starting a ticket from an order, closing it, discarding it, handling a
 * duplicate number, and a ticket with no order whose first pickup chooses a location and then an
 * order. Each test first calls start(), which signs in, stores vehicles and orders, and readies
 * location. Screens are created through build(), so closeScreens can destroy them afterwards.
 * open() builds the screen that another screen launched for a result, and returnTo() hands the
 * result back, which is how one screen leads to the next. Uploads happen in the background, so
 * server and database checks are wrapped in AppRule.waitFor.
 */
package net.prilenor.payload.activities.fieldtickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.events.action.PickupEventActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.orderpicker.OrderPickerActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.activities.vehiclepicker.VehiclePickerActivity;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.abstracts.VehicleAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.uploads.DataUploader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test begins with start(); the rule supplies sign-in, waiting and the fake server whose
 * rows(table, predicate) the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldTicketActivityTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Signs in, opens the orders screen (it stores the orders), and stores the vehicles as login does. */
    private void start() {
        rule.signIn();
        // Blocks on the first emission of the vehicle download, so the vehicle pickers have rows
        // such as T-101 and TR-201.
        VehicleAbstract.downloadVehicles().toBlocking().first();
        // The order screen is built only for its side effect of storing orders, and waiting for
        // order 61 to load confirms the download finished before any ticket refers to it.
        build(DriverOrderActivity.class, new Intent(AppRule.app(), DriverOrderActivity.class));
        AppRule.waitFor(() -> OrderAbstract.load(61) != null);
        // Grants fine and background location, enables the GPS and network providers and turns on
        // automatic time, so the screens run on a device with location available.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = AppRule.app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Settings.Global.putInt(AppRule.app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // A real LocationUpdatesService instance is created and its binder is registered for that
        // component, so any bindService call for it connects to this instance.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(AppRule.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRule.app(), LocationUpdatesService.class), service.onBind(new Intent()));
    }

    /**
     * Holds every controller built in the current test, in creation order, for teardown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Screens are closed after each test, so the app's bus drops them before the next one. */
    @After
    public void closeScreens() {
        // Walks each screen through pause, stop and destroy in that order, following the normal
        // lifecycle, even for screens that already finished.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // activity is laid out and its views can be clicked.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next intent that the parent screen started for a result and asserts its target
        // class first, so a wrong destination fails here and not in a later lookup.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return build(type, next.intent);
    }

    private static void returnTo(Activity from, Activity to) {
        // Delivers the child's result code and data to the parent's onActivityResult, matched by
        // the child's own intent, because separately built controllers do not pass results to each
        // other.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static void clickRow(ViewGroup list, String text) {
        // Rows are filled asynchronously, so this waits until some row shows the text before
        // clicking it.
        AppRule.waitFor(() -> find(list, text) != null);
        find(list, text).performClick();
    }

    private static View find(ViewGroup list, String text) {
        // Scans only direct children and returns the first one with any descendant whose text
        // contains the given string (findViewsWithText matches substrings, ignoring case), or null
        // if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        return null;
    }

    /** The start screen as the order detail opens it; returns the FieldTicketActivity it leads to. */
    private FieldTicketActivity startTicket(long orderId, String number) {
        Intent intent = new Intent(AppRule.app(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_order", orderId);
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER);
        StartNewTicketActivity screen = build(StartNewTicketActivity.class, intent);
        ((EditText) screen.findViewById(R.id.ticket_number_text)).setText(number);
        screen.findViewById(R.id.start_ticket_button).performClick();
        return openTicket(screen, orderId);
    }

    private FieldTicketActivity openTicket(StartNewTicketActivity screen, long orderId) {
        // The start screen reports success as RESULT_OK and returns the new ticket as JSON under
        // ticket_data; only its id is read here.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long id = JsonParser.parseString(shadowOf(screen).getResultIntent().getStringExtra("ticket_data")).getAsJsonObject().get("id").getAsLong();
        Intent intent = new Intent(AppRule.app(), FieldTicketActivity.class);
        // These literal extra keys must match what FieldTicketActivity reads; tests with no order
        // pass 0 as the order id.
        intent.putExtra("ticket id intent key", id);
        intent.putExtra("order id intent key", orderId);
        return build(FieldTicketActivity.class, intent);
    }

    @Test
    public void startANewTicketWithTruckAndTrailerCreatesItOnTheServer() {
        start();
        Intent intent = new Intent(AppRule.app(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_order", 61L);
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER);
        StartNewTicketActivity screen = build(StartNewTicketActivity.class, intent);

        screen.findViewById(R.id.truck_value).performClick();
        VehiclePickerActivity trucks = open(screen, VehiclePickerActivity.class);
        clickRow(trucks.findViewById(R.id.recyclerView), "T-101");
        // Each picker result must be returned before the next tap, because open() takes the next
        // pending started intent.
        returnTo(screen, trucks);
        screen.findViewById(R.id.add_trailer_button).performClick();
        VehiclePickerActivity trailers = open(screen, VehiclePickerActivity.class);
        clickRow(trailers.findViewById(R.id.recyclerView), "TR-201");
        returnTo(screen, trailers);
        assertEquals("T-101", ((TextView) screen.findViewById(R.id.truck_value)).getText().toString());

        ((EditText) screen.findViewById(R.id.ticket_number_text)).setText("FT-100");
        screen.findViewById(R.id.start_ticket_button).performClick();
        FieldTicketActivity ticketScreen = openTicket(screen, 61);

        assertTrue(((TextView) ticketScreen.findViewById(R.id.field_ticket_title)).getText().toString().contains("FT-100"));
        // The ticket's second line shows the chosen truck number.
        assertTrue(((TextView) ticketScreen.findViewById(R.id.field_ticket_line2)).getText().toString().contains("T-101"));
        assertEquals("PL-1001", ((TextView) ticketScreen.findViewById(R.id.order_title)).getText().toString());
        // The ticket, its start event and work assignment 111 moving to accepted may reach the
        // server at different times, so all three are awaited in one condition.
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-100".equals(t.path("ticketNumber").asText())).isEmpty()
                && !rule.server.rows("events", e -> "start".equals(e.path("eventType").asText())).isEmpty()
                && !rule.server.rows("workAssignments", w -> w.path("id").asLong() == 111 && "accepted".equals(w.path("status").asText())).isEmpty());
        com.fasterxml.jackson.databind.JsonNode created = rule.server.rows("fieldTickets", t -> "FT-100".equals(t.path("ticketNumber").asText())).get(0);
        // 81 is the id that truck T-101 maps to in the server data, so this confirms the picked
        // truck was uploaded.
        assertEquals(81, created.path("vehicleId").asLong());
        assertEquals("TR-201", created.path("fieldTicketTrailers").get(0).path("vehicleNumber").asText());
        FieldTicket local = FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-100").get(0);
        // The local ticket must carry the id the server assigned, which shows the created row was
        // written back to the device.
        assertEquals(created.path("id").asLong(), (long) local.getId());
        assertNotNull(EventAbstract.getStartEventForFieldTicket(local));
    }

    @Test
    public void closeATicketStopsItUploadsAndClosesTheScreen() {
        start();
        FieldTicketActivity screen = startTicket(61, "FT-200");
        // Closing is attempted only after the server holds the ticket.
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-200".equals(t.path("ticketNumber").asText())).isEmpty());
        // The action button opens a sheet of actions; for this active ticket the close entry must
        // be visible in it.
        screen.findViewById(R.id.action_button_container).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.close_ticket_view).getVisibility());
        sheet.findViewById(R.id.close_ticket_view).performClick();

        assertTrue(screen.isFinishing());
        // The most recent broadcast the app sent must be field_ticket_completed.
        assertEquals("field_ticket_completed", shadowOf(AppRule.app()).getBroadcastIntents().get(shadowOf(AppRule.app()).getBroadcastIntents().size() - 1).getAction());
        AppRule.waitFor(() -> !rule.server.rows("events", e -> "stop".equals(e.path("eventType").asText())).isEmpty());
        // Closing leaves the local ticket in place but no longer active, while the stop event is
        // uploaded.
        assertFalse(FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-200").get(0).isActive());
    }

    @Test
    public void discardATicketDeletesItOnTheServerAndLocally() {
        start();
        FieldTicketActivity screen = startTicket(61, "FT-300");
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-300".equals(t.path("ticketNumber").asText())).isEmpty());
        // Discard is attempted only after the local ticket holds a positive id, i.e. the server's
        // id.
        AppRule.waitFor(() -> FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-300").get(0).getId() > 0);
        // Opens the menu item with id 921, then the discard entry in the sheet, then confirms with
        // the dialog's positive button.
        shadowOf(screen).clickMenuItem(921);
        ShadowDialog.getLatestDialog().findViewById(R.id.discard_ticket_view).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> true);

        assertTrue(screen.isFinishing());
        // Passes once no FT-300 row on the server is left without the isDeleted flag (a flagged
        // row may remain) and no local ticket has that number.
        AppRule.waitFor(() -> rule.server.rows("fieldTickets", t -> "FT-300".equals(t.path("ticketNumber").asText()) && !t.path("isDeleted").asBoolean()).isEmpty()
                && FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-300").isEmpty());
    }

    @Test
    public void duplicateNumberIsRefusedHereAndFixedWhenTheServerTakesIt() {
        // Covers both duplicate cases: a number this device already holds, and one only the server
        // holds.
        start();
        startTicket(61, "FT-400");
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-400".equals(t.path("ticketNumber").asText())).isEmpty());
        Intent intent = new Intent(AppRule.app(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_order", 62L);
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER);
        StartNewTicketActivity refused = build(StartNewTicketActivity.class, intent);
        ((EditText) refused.findViewById(R.id.ticket_number_text)).setText("FT-400");
        refused.findViewById(R.id.start_ticket_button).performClick();
        // A number held locally is refused on the spot: the number field shows an error and the
        // screen stays open.
        assertNotNull(((EditText) refused.findViewById(R.id.ticket_number_text)).getError());
        assertFalse(refused.isFinishing());

        // Another device's ticket: the server knows the number, this device does not.
        FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-400").get(0).hardDelete();
        // With the local copy gone, starting FT-400 on order 62 succeeds on the device; the
        // server's copy then gets the ticket flagged as a duplicate.
        FieldTicketActivity screen = startTicket(62, "FT-400");
        AppRule.waitFor(() -> Boolean.TRUE.equals(FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-400").get(0).getDuplicateError()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.field_ticket_duplicate_text).getVisibility());
        // Tapping the flagged ticket opens the start screen for a new number, with the vehicle
        // section hidden.
        screen.findViewById(R.id.field_ticket_container).performClick();
        StartNewTicketActivity fix = open(screen, StartNewTicketActivity.class);
        assertEquals(View.GONE, fix.findViewById(R.id.vehicles_layout).getVisibility());
        ((EditText) fix.findViewById(R.id.ticket_number_text)).setText("FT-401");
        fix.findViewById(R.id.start_ticket_button).performClick();
        returnTo(screen, fix);
        // After the result comes back, the title shows the new number and the duplicate notice is
        // hidden.
        assertTrue(((TextView) screen.findViewById(R.id.field_ticket_title)).getText().toString().contains("FT-401"));
        assertEquals(View.GONE, screen.findViewById(R.id.field_ticket_duplicate_text).getVisibility());
        // The upload is triggered by hand so the renumbered ticket reaches the server on order 62.
        DataUploader.uploadPending();
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-401".equals(t.path("ticketNumber").asText()) && t.path("orderId").asLong() == 62).isEmpty());
    }

    @Test
    public void ticketWithoutAnOrderIsEditedAndItsFirstEventPicksALocationThenAnOrder() {
        start();
        Intent intent = new Intent(AppRule.app(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET);
        StartNewTicketActivity startScreen = build(StartNewTicketActivity.class, intent);
        // The company spinner fills asynchronously; the wait ends once it holds three entries.
        AppRule.waitFor(() -> ((Spinner) startScreen.findViewById(R.id.company_spinner)).getCount() == 3);
        ((EditText) startScreen.findViewById(R.id.ticket_number_text)).setText("FT-500");
        startScreen.findViewById(R.id.start_ticket_button).performClick();
        // The first press, before a company is chosen, does not finish the start screen.
        assertFalse(startScreen.isFinishing());
        Spinner companies = startScreen.findViewById(R.id.company_spinner);
        // The spinner's order is not fixed, so North Ridge Energy is chosen from position 1 or 2,
        // whichever holds it.
        companies.setSelection(companies.getItemAtPosition(1).equals("North Ridge Energy") ? 1 : 2);
        startScreen.findViewById(R.id.start_ticket_button).performClick();
        FieldTicketActivity screen = openTicket(startScreen, 0);
        assertEquals("North Ridge Energy", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
        // A ticket without an order is kept on the device only; the server has no fieldTickets
        // rows at all.
        assertTrue(rule.server.rows("fieldTickets", t -> true).isEmpty());

        shadowOf(screen).clickMenuItem(921);
        // The edit entry reopens the start screen on this ticket; the saved reference number is
        // then read from the local database.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_ticket_view).performClick();
        StartNewTicketActivity edit = open(screen, StartNewTicketActivity.class);
        ((EditText) edit.findViewById(R.id.reference_number_text)).setText("REF-9");
        edit.findViewById(R.id.start_ticket_button).performClick();
        returnTo(screen, edit);
        assertEquals("REF-9", FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-500").get(0).getReferenceNumber());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.0447);
        here.setLongitude(-114.0719);
        here.setTime(System.currentTimeMillis());
        // A current last-known location on the passive provider is set before the new-pickup flow
        // starts.
        shadowOf(AppRule.app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
        screen.findViewById(R.id.action_button_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.new_pickup_view).performClick();
        LocationPickerActivity locations = open(screen, LocationPickerActivity.class);
        clickRow(locations.findViewById(R.id.recyclerView), "North Ridge Battery 4");
        returnTo(screen, locations);
        // Once a location is picked, the ticket screen starts the order picker itself; its extras
        // carry location 11, company 2 and the pickup event type.
        Intent orderPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OrderPickerActivity.class.getName(), orderPicker.getComponent().getClassName());
        assertEquals(11, orderPicker.getLongExtra("location_id", 0));
        assertEquals(2, orderPicker.getLongExtra("company_id", 0));
        assertEquals("pickup", orderPicker.getStringExtra("event_type"));

        // order 61 is the only one with a pickup there: the picker takes it, then the pickup is recorded
        OrderPickerActivity picker = build(OrderPickerActivity.class, orderPicker);
        // The picker closes without any click once its single matching order is chosen.
        AppRule.waitFor(picker::isFinishing);
        returnTo(screen, picker);
        PickupEventActivity pickup = open(screen, PickupEventActivity.class);
        ((EditText) pickup.findViewById(R.id.measurement_field_container).findViewById(R.id.measurement_edittextview)).setText("5");
        // Sending the pickup with a measurement of 5 records the first event for the ticket.
        shadowOf(pickup).clickMenuItem(R.id.action_send);
        AppRule.waitFor(pickup::isFinishing);
        returnTo(screen, pickup);
        // Recording the pickup gives the ticket order 61.
        assertEquals(61, FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-500").get(0).getOrderId());
        DataUploader.uploadPending();
        // Only now that the ticket has an order does the upload put FT-500 on the server, linked
        // to order 61.
        AppRule.waitFor(() -> !rule.server.rows("fieldTickets", t -> "FT-500".equals(t.path("ticketNumber").asText()) && t.path("orderId").asLong() == 61).isEmpty());
    }
}
