/*
 * Robolectric tests of the event screens: pickup, delivery, onsite, checkin, issue, start and
 * stop, the location selector for unknown suggestions, and the OCR and QR capture screens. Each
 * screen is opened with the extras another part of the app would send, filled in, sent through the
 * action_send menu item, and checked against the fake server's events and documents tables.
 * startTicket runs before every test: it signs in, syncs orders, grants location and camera
 * permissions, turns on automatic time and both location providers, and creates ticket FT-1 on
 * order 61 with its start event. pickLocation, fix and tapFirstRow drive the location picker with
 * a simulated GPS fix. serverEvent waits for an event type on the server while re-running the
 * upload queue at most once a second. Some tests first rewrite order 61's measurement fields on
 * the server and sync again, so the screen builds its inputs from the new list.
 */
package net.prilenor.payload.activities.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweaks;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.activities.events.action.DeliverEventActivity;
import net.prilenor.payload.activities.events.action.PickupEventActivity;
import net.prilenor.payload.activities.events.action.locationselector.LocationSelectorActivity;
import net.prilenor.payload.activities.events.action.onsite.OnsiteEventActivity;
import net.prilenor.payload.activities.events.checkin.CheckinEventActivity;
import net.prilenor.payload.activities.events.issue.IssueEventActivity;
import net.prilenor.payload.activities.events.ocr.OcrCaptureActivity;
import net.prilenor.payload.activities.events.qrcode.QrCodeActivity;
import net.prilenor.payload.activities.events.state.StartEventActivity;
import net.prilenor.payload.activities.events.state.StopEventActivity;
import net.prilenor.payload.activities.locationpicker.LocationPickerActivity;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.activities.wastecodepicker.WasteCodePickerActivity;
import net.prilenor.payload.api.EventApi;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.TicketCompanyAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.ImageFiles;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * FT-1 on order 61, made in startTicket. eventIntent and the suggested events use its id.
     */
    private FieldTicket ticket;

    @Before
    public void startTicket() {
        rule.signIn();
        OrderApi.refreshOrders().toBlocking().first();
        // Permissions are granted before any screen opens, so the screens find them already held.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA);
        // AUTO_TIME set to 1 turns on automatic network time in global settings.
        Settings.Global.putInt(AppRule.app().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        LocationManager lm = (LocationManager) AppRule.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ticket = newTicket(61, "FT-1");
        // This start event uploads with FT-1. The start screen test therefore expects two start
        // rows on the server, this one and its own.
        EventAbstract.createStartEvent(ticket.getId());
    }

    /** A ticket as StartNewTicketActivity makes one, with the client company picked for its number. */
    private static FieldTicket newTicket(long orderId, String number) {
        // Order 61 goes with company 2 and any other order with company 3. The intents use the
        // same pairs: company_id 2L with 61, and 3L with order 62.
        long company = orderId == 61 ? 2 : 3;
        FieldTicket t = FieldTicketAbstract.createInProgressFieldTicket(orderId, number, "", 81L, "T-101", new ArrayList<>(), company, null);
        // The company is recorded against the ticket number as well as on the ticket.
        TicketCompanyAbstract.updateTicketCompany(number, company, orderId == 61 ? "North Ridge Energy" : "Blue Creek Resources");
        return t;
    }

    /** The device gets a fix at the battery of order 61 (after the screens asked for one). */
    private static void fix() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.0447);
        here.setLongitude(-114.0719);
        // The fix reports latitude 51.0447 and longitude -114.0719. The pickup test expects the
        // latitude back as the text "51.0447".
        shadowOf((LocationManager) AppRule.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The intent FieldTicketActivity.startEventFlow builds for a ticket with an order. */
    private Intent eventIntent(Class<? extends Activity> type, String eventType) {
        // The ticket's local id goes with order 61 and company 2. Tests on another ticket or order
        // build their intent by hand.
        return new Intent(AppRule.app(), type).putExtra("ticket id intent key", ticket.getId())
                .putExtra("event_type", eventType).putExtra("order id intent key", 61L).putExtra("company_id", 2L);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // An always-true wait, used as a settle step so work the screen started in setup runs
        // before the test goes on.
        AppRule.waitFor(() -> true);
        return a;
    }

    /** Follows the screen the activity started for a result, checking its class. */
    private static ShadowActivity.IntentForResult next(Activity from, Class<?> type) {
        // Takes the request off the queue, so each started screen must be followed exactly once
        // and in start order.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        return r;
    }

    /** Taps the first list row that reacts to taps, once rows have come. */
    private static void tapFirstRow(RecyclerView list, int skip) {
        List<View> rows = new ArrayList<>();
        // Each pass rebuilds the list from scratch, keeping only children with a click listener.
        // skip counts clickable rows, so 0 taps the first clickable row and 1 the second. The wait
        // lasts until more than skip such rows exist.
        AppRule.waitFor(() -> {
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++)
                if (list.getChildAt(i).hasOnClickListeners()) rows.add(list.getChildAt(i));
            return rows.size() > skip;
        });
        rows.get(skip).performClick();
    }

    /** Runs the location picker the event screen opened, taps a location row and hands the result back. */
    private static void pickLocation(Activity event, int row) {
        // The event screen opens the location picker by itself when it opens. The fix is given
        // only after the picker is set up, so the picker has asked for location updates by then.
        ShadowActivity.IntentForResult picker = next(event, LocationPickerActivity.class);
        LocationPickerActivity pa = Robolectric.buildActivity(LocationPickerActivity.class, picker.intent).setup().get();
        fix();
        tapFirstRow(pa.findViewById(R.id.recyclerView), row);
        assertEquals(Activity.RESULT_OK, shadowOf(pa).getResultCode());
        // The result goes back with no data intent. The event screen still shows the chosen
        // location, so it gets the pick from somewhere other than the result's extras.
        shadowOf(event).receiveResult(picker.intent, Activity.RESULT_OK, null);
    }

    private static View field(Activity a, int index) {
        // Measurement fields are the container's children in order, so index 0 is the first field,
        // for example volume on a pickup.
        return ((LinearLayout) a.findViewById(R.id.measurement_field_container)).getChildAt(index);
    }

    private static EditText input(Activity a, int index) {
        return field(a, index).findViewById(R.id.measurement_edittextview);
    }

    private static void send(Activity a) {
        // Sends as a tap on the toolbar's send item does, followed by a settle step.
        shadowOf(a).clickMenuItem(R.id.action_send);
        AppRule.waitFor(() -> true);
    }

    private JsonNode serverEvent(String type) {
        // A one-element array, because a lambda can only capture effectively final locals, yet the
        // next-run time must change between passes.
        long[] nextRun = {0};
        AppRule.waitFor(() -> {
            // Returns as soon as any server event of the type exists. The row returned is the
            // first one listed.
            if (!rule.server.rows("events", e -> e.path("eventType").asText().equals(type)).isEmpty()) return true;
            if (System.currentTimeMillis() > nextRun[0]) { // as the periodic upload job does with what is still queued
                nextRun[0] = System.currentTimeMillis() + 1000;
                DataUploader.uploadPending();
            }
            return false;
        });
        return rule.server.rows("events", e -> e.path("eventType").asText().equals(type)).get(0);
    }

    /** The stored pickup with a volume, as the pickup screen records it. */
    private PickupEventActivity recordPickup(String volume) {
        // Records a pickup with the first location and the given volume in the first field. The
        // activity is returned so callers can read its event id.
        PickupEventActivity a = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(a, 0);
        input(a, 0).setText(volume);
        send(a);
        return a;
    }

    /** Sets an order's measurement fields on the server (as the dispatcher does) and syncs the orders again. */
    private void orderFields(String json) throws Exception {
        // The server's order row is edited in place, then the orders are synced. Order 61 must
        // already exist on the fake server.
        ObjectNode order = rule.server.rows("orders", o -> o.path("id").asLong() == 61).get(0);
        // The JSON text is parsed into a node and replaces the whole measurementFields value.
        order.set("measurementFields", new ObjectMapper().readTree(json));
        order.put("updatedAt", "2026-12-19T09:00:00.000Z");
        OrderApi.refreshOrders().toBlocking().first();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView message = d.findViewById(android.R.id.message);
        TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
        // The result is "title: message" when the alert has a title, else just the message. For
        // example "Volume missing: Volume is required for this pickup.".
        String text = (title != null && title.getText().length() > 0 ? title.getText() + ": " : "") + message.getText();
        // Dismissing the dialog matters for the next call. If a later send shows no new dialog,
        // the latest one is this dismissed dialog, and the isShowing check fails.
        d.dismiss();
        return text;
    }

    private static android.view.SurfaceView findSurface(View v) {
        // Depth-first search of the view tree for the first SurfaceView, or null if there is none.
        // The OCR test uses it to find the camera preview surface.
        if (v instanceof android.view.SurfaceView) return (android.view.SurfaceView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.SurfaceView s = findSurface(((android.view.ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }

    /** Takes a photo with the device's camera app into the file the screen hands it. */
    private static void attachPhoto(EventActivity a) throws Exception {
        // Registers an activity for ACTION_IMAGE_CAPTURE so the screen's capture intent resolves
        // to a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(AppRule.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(R.id.photo_button).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // EXTRA_OUTPUT must carry the uri the camera app is to write the photo to.
        assertNotNull(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a 64 by 48 JPEG at quality 90 into the screen's photoFile, the file behind that
        // uri, before the OK result is delivered.
        try (FileOutputStream out = new FileOutputStream(a.photoFile)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The attachment grid shows the photo as soon as the result arrives, before the background
        // processing.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // the photo is processed and moved into the app's files in the background
        java.io.File taken = a.photoFile;
        AppRule.waitFor(() -> !taken.exists());
    }

    private static void discard(String title) {
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the alert's title starts with the given text, for example "Discard pickup", then
        // confirms with the positive button.
        assertTrue(((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().startsWith(title));
        d.getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> true);
    }

    @Test
    public void pickupIsSavedAndUploadedWithTheEventTemplate() {
        PickupEventActivity a = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(a, 0);
        // The location line shows the row picked in the picker.
        assertTrue(((TextView) a.findViewById(R.id.location_line1)).getText().toString().startsWith("North Ridge Battery 4"));
        input(a, 0).setText("12.5");
        ((EditText) a.findViewById(R.id.event_description_edittextview)).setText("Tank 2 full");
        send(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result intent names the event type under "event type".
        assertEquals("pickup", shadowOf(a).getResultIntent().getStringExtra("event type"));
        JsonNode e = serverEvent("pickup");
        assertEquals("12.5", e.path("measurementFieldValues").path("volume").asText());
        // The test never types fluidType, so the screen supplies its value for the upload.
        assertEquals("Fresh water", e.path("measurementFieldValues").path("fluidType").asText());
        assertEquals("Tank 2 full", e.path("description").asText());
        assertEquals(11, e.path("locationId").asLong());
        assertEquals(71, e.path("customTemplateId").asLong());
        // The latitude is the simulated fix, sent as text.
        assertEquals("51.0447", e.path("lat").asText());
    }

    @Test
    public void deliveryWithAPhotoAndAWasteCodeUploadsThePhotoFirst() throws Exception {
        DeliverEventActivity a = open(DeliverEventActivity.class, eventIntent(DeliverEventActivity.class, "delivery"));
        pickLocation(a, 0);
        input(a, 0).setText("30");
        attachPhoto(a);

        // Field index 1 of the delivery is the waste code. Tapping its name opens
        // WasteCodePickerActivity for a result.
        field(a, 1).findViewById(R.id.measurement_field_location_name).performClick();
        ShadowActivity.IntentForResult codes = next(a, WasteCodePickerActivity.class);
        WasteCodePickerActivity wa = open(WasteCodePickerActivity.class, codes.intent);
        tapFirstRow(wa.findViewById(R.id.recyclerView), 0);
        // Unlike pickLocation, this result passes on the picker's own result intent.
        shadowOf(a).receiveResult(codes.intent, Activity.RESULT_OK, shadowOf(wa).getResultIntent());
        // The picked code is read through WasteCodePickerActivity's static getter. The server
        // holds its id as text under wasteCode.
        long code = WasteCodePickerActivity.getSelectedWasteCode().getId();

        send(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonNode e = serverEvent("delivery");
        assertEquals(12, e.path("locationId").asLong());
        assertEquals(String.valueOf(code), e.path("measurementFieldValues").path("wasteCode").asText());
        // The event holds one document id and its server document row exists, so the photo was
        // created on the server before the event that points at it.
        assertEquals(1, e.path("documentIds").size());
        JsonNode doc = rule.server.rows("documents", d -> d.path("id").asLong() == e.path("documentIds").get(0).asLong()).get(0);
        assertEquals("image/jpeg", doc.path("uploadContentType").asText());
        assertTrue(doc.path("uploadFileSize").asLong() > 0);
    }

    @Test
    public void onsiteCheckinAndIssueAreEachUploaded() {
        // onsite on a ticket of the rig support order 62
        FieldTicket rig = newTicket(62, "FT-3");
        // Built by hand because eventIntent always uses FT-1, order 61 and company 2.
        OnsiteEventActivity onsite = open(OnsiteEventActivity.class, new Intent(AppRule.app(), OnsiteEventActivity.class)
                .putExtra("ticket id intent key", rig.getId()).putExtra("event_type", "onsite")
                .putExtra("order id intent key", 62L).putExtra("company_id", 3L));
        pickLocation(onsite, 0);
        send(onsite);
        assertEquals(Activity.RESULT_OK, shadowOf(onsite).getResultCode());

        // Checkin and issue are sent without a location pick.
        CheckinEventActivity checkin = open(CheckinEventActivity.class, eventIntent(CheckinEventActivity.class, "checkin"));
        ((EditText) checkin.findViewById(R.id.event_description_edittextview)).setText("At the gate");
        send(checkin);
        assertEquals(Activity.RESULT_OK, shadowOf(checkin).getResultCode());

        IssueEventActivity issue = open(IssueEventActivity.class, eventIntent(IssueEventActivity.class, "issue"));
        ((EditText) issue.findViewById(R.id.event_description_edittextview)).setText("Flat tire");
        send(issue);
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());

        // Each type is looked up separately, and serverEvent keeps re-running the upload queue
        // until that type appears.
        assertEquals(13, serverEvent("onsite").path("locationId").asLong());
        assertEquals("At the gate", serverEvent("checkin").path("description").asText());
        assertEquals("Flat tire", serverEvent("issue").path("description").asText());
    }

    @Test
    public void startEventScreenRecordsTheStartAndBackCancelsIt() {
        // as FieldTicketActivity.showLoadedTicket opens it when the order wants start fields
        FieldTicket second = newTicket(61, "FT-2");
        Intent intent = new Intent(AppRule.app(), StartEventActivity.class)
                .putExtra("order id intent key", 61L).putExtra("ticket id intent key", second.getId()).putExtra("company_id", 2L);
        StartEventActivity left = open(StartEventActivity.class, intent);
        // Opening the start screen stores a local event at once, so it has an id before anything
        // is sent.
        long leftId = left.event.getId();
        // Back cancels with the start type in the result and deletes that local event.
        left.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertEquals("start", shadowOf(left).getResultIntent().getStringExtra("event type"));
        assertNull(EventAbstract.loadWithLocal(leftId));

        StartEventActivity a = open(StartEventActivity.class, intent);
        send(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The count includes FT-1's start event from startTicket.
        AppRule.waitFor(() -> rule.server.rows("events", e -> e.path("eventType").asText().equals("start")).size() == 2);
    }

    @Test
    public void reminderIsSetOnASaveShowsAndIsCancelledByTheStop() throws Exception {
        CheckinEventActivity checkin = open(CheckinEventActivity.class, eventIntent(CheckinEventActivity.class, "checkin"));
        send(checkin);
        AlarmManager alarms = (AlarmManager) AppRule.app().getSystemService(Context.ALARM_SERVICE);
        // A sent checkin leaves exactly one alarm scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Robolectric never fires alarms by itself, so the alarm's PendingIntent is sent by hand.
        shadowOf(alarms).getScheduledAlarms().get(0).operation.send();
        AppRule.waitFor(() -> true);
        NotificationManager nm = (NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Tapping the notification opens OrderDetailActivity for order 61.
        Intent opens = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(61L, opens.getLongExtra("order id intent key", 0));

        StopEventActivity stop = open(StopEventActivity.class, eventIntent(StopEventActivity.class, "stop"));
        send(stop);
        assertEquals(Activity.RESULT_OK, shadowOf(stop).getResultCode());
        // The stop clears the alarm and the notification.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertConfirmed(stop.event.getId());
    }

    @Test
    public void editedEventIsPatchedAndASuggestedOneIsConfirmed() {
        recordPickup("12.5");
        // The local copy is looked up by the server's id once sync has stored it.
        long sid = serverEvent("pickup").path("id").asLong();
        AppRule.waitFor(() -> EventAbstract.load(sid) != null);
        Event stored = EventAbstract.load(sid);

        // a timeline row: TimelineItemView opens the event with its type
        Intent row = new Intent(AppRule.app(), PickupEventActivity.class).putExtra("order id intent key", 61L)
                .putExtra("event id intent key", stored.getId()).putExtra("company_id", 2L).putExtra("event_type", "pickup");
        PickupEventActivity view = open(PickupEventActivity.class, row);
        // Opened from the timeline, the event is read-only until the edit menu item is tapped.
        assertFalse(input(view, 0).isEnabled());
        shadowOf(view).clickMenuItem(R.id.action_edit);
        input(view, 0).setText("20");
        send(view);
        // Exactly one server row has volume 20, which shows the edit changed the stored event
        // instead of adding one.
        AppRule.waitFor(() -> rule.server.rows("events", e -> e.path("measurementFieldValues").path("volume").asText().equals("20")).size() == 1);

        // a suggestion as the geofence service stores one, opened as FieldTicketActivity.showSuggestedEvent does
        Event suggested = EventAbstract.createTempEvent(ticket.getId());
        suggested.setStatus("suggested");
        suggested.setLocationId(11L);
        suggested.setEventType("pickup");
        suggested.update();
        // getTypeClass picks the screen from the event type, here the pickup screen.
        Intent show = new Intent(AppRule.app(), suggested.getTypeClass()).putExtra("ticket id intent key", ticket.getId())
                .putExtra("company_id", 2L).putExtra("order id intent key", 61L).putExtra("event id intent key", suggested.getId());
        PickupEventActivity confirm = open(PickupEventActivity.class, show);
        // The suggestion already has location 11, so no location picker is opened.
        assertNull(shadowOf(confirm).getNextStartedActivityForResult());
        input(confirm, 0).setText("18");
        send(confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertConfirmed(suggested.getId());
    }

    /** Confirmed here, or already replaced by the server's copy, which comes back with no status. */
    private static void assertConfirmed(long eventId) {
        // Loaded by local id. A failed check shows the status it found as its message.
        String status = EventAbstract.loadWithLocal(eventId).getStatus();
        assertTrue(status, status == null || status.equals("ready for delivery"));
    }

    @Test
    public void discardDeletesANewEventAndKeepsAnEditedOne() {
        PickupEventActivity fresh = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(fresh, 0);
        long id = fresh.event.getId();
        // Backing out of a new event asks to discard it. Confirming deletes the local event and
        // cancels.
        fresh.onBackPressed();
        discard("Discard pickup");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fresh).getResultCode());
        assertNull(EventAbstract.loadWithLocal(id));

        PickupEventActivity saved = recordPickup("5");
        long savedId = saved.event.getId();
        Intent row = new Intent(AppRule.app(), PickupEventActivity.class).putExtra("order id intent key", 61L)
                .putExtra("event id intent key", savedId).putExtra("company_id", 2L).putExtra("event_type", "pickup");
        PickupEventActivity edit = open(PickupEventActivity.class, row);
        shadowOf(edit).clickMenuItem(R.id.action_edit);
        input(edit, 0).setText("7");
        // Backing out of an edit asks to discard the changes. Confirming keeps the stored volume
        // of "5" instead of the typed "7".
        edit.onBackPressed();
        discard("Discard changes");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals("5", EventAbstract.loadWithLocal(savedId).getMeasurementFieldValuesMap().get("volume"));
    }

    @Test
    public void unknownSuggestionIsResolvedWithTheChosenLocation() {
        // the client's disposal site, found by searching
        Event unknown = EventAbstract.createTempEvent(ticket.getId());
        unknown.setStatus("suggested");
        unknown.setEventType("unknown");
        unknown.update();
        // A suggestion of type unknown maps to LocationSelectorActivity.
        assertEquals(LocationSelectorActivity.class, unknown.getTypeClass());
        Intent show = new Intent(AppRule.app(), LocationSelectorActivity.class).putExtra("ticket id intent key", ticket.getId())
                .putExtra("company_id", 2L).putExtra("order id intent key", 61L).putExtra("event id intent key", unknown.getId());
        LocationSelectorActivity a = open(LocationSelectorActivity.class, show);
        fix();
        // The wait is by wall clock, a little over a second after the fix.
        long shown = System.currentTimeMillis();
        AppRule.waitFor(() -> System.currentTimeMillis() - shown > 1000);  // the nearby list has come
        ((EditText) a.findViewById(R.id.search_text_input)).setText("Disposal");
        tapFirstRow(a.findViewById(R.id.recycler_view), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The selector returns location 12 and also stores it on the suggested event.
        long chosen = shadowOf(a).getResultIntent().getLongExtra("location id selected intent key", 0);
        assertEquals(12, chosen);
        assertEquals(Long.valueOf(12), EventAbstract.loadWithLocal(unknown.getId()).getLocationId());
    }

    @Test
    public void cameraOcrFillsTheDeliveryFields() throws Exception {
        // Two delivery fields in this order, so input 0 is the decimal volume and input 1 the
        // percent BS&W.
        orderFields("[{\"name\":\"netTotalVolume\",\"label\":\"Net total volume\",\"type\":\"decimal\",\"eventTypes\":[\"delivery\"],\"validations\":{}},"
                + "{\"name\":\"bsw\",\"label\":\"BS&W\",\"type\":\"percent\",\"eventTypes\":[\"delivery\"],\"validations\":{}}]");
        // The OCR switch is a tweak held in MixpanelAPI's static sSharedTweaks, reached by
        // reflection.
        Field shared = MixpanelAPI.class.getDeclaredField("sSharedTweaks");
        shared.setAccessible(true);
        net.prilenor.payload.util.AppConfig.getOcrEnabled();
        ((Tweaks) shared.get(null)).set("Enable OCR", true);
        // Both the tweak and the camera text are static, so finally resets them even if an
        // assertion fails, keeping them from leaking into later tests.
        try {
            DeliverEventActivity a = open(DeliverEventActivity.class, eventIntent(DeliverEventActivity.class, "delivery"));
            pickLocation(a, 0);
            assertEquals(View.VISIBLE, a.findViewById(R.id.scan_button).getVisibility());
            a.findViewById(R.id.scan_button).performClick();
            ShadowActivity.IntentForResult scan = next(a, OcrCaptureActivity.class);
            // Sets the text lines the camera source will report. The no-argument call in finally
            // clears them.
            CameraSource.showText("Net Total Volume 25.4 m3", "BS&W 1.2 %");
            OcrCaptureActivity ocr = open(OcrCaptureActivity.class, scan.intent);
            ShadowDialog.getLatestDialog().dismiss();  // the tip
            // Robolectric's fake surface holder never creates a surface, so each registered
            // callback gets surfaceCreated by hand, letting the camera start.
            android.view.SurfaceView surface = findSurface(ocr.getWindow().getDecorView());
            for (android.view.SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
                cb.surfaceCreated(surface.getHolder());
            // Each pass moves the main looper 500 ms on, so scheduled recognition runs until the
            // OCR screen finishes.
            AppRule.waitFor(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                return ocr.isFinishing();
            });
            shadowOf(a).receiveResult(scan.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
            // The recognised lines fill the fields with the numbers only, 25.4 and 1.2, without
            // their units.
            assertEquals("25.4", input(a, 0).getText().toString());
            assertEquals("1.2", input(a, 1).getText().toString());
        } finally {
            ((Tweaks) shared.get(null)).set("Enable OCR", false);
            CameraSource.showText();
        }
    }

    @Test
    public void qrCodeFillsAndLocksThePickupFields() throws Exception {
        // One pickup field, labelled Mass, with its unit in pickupAmountUnit chosen from kg and t.
        orderFields("[{\"name\":\"pickupAmount\",\"label\":\"Mass\",\"type\":\"decimal\",\"unitName\":\"pickupAmountUnit\",\"unitValues\":[\"kg\",\"t\"],"
                + "\"eventTypes\":[\"pickup\"],\"validations\":{}}]");
        PickupEventActivity a = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scan_button).getVisibility());
        a.findViewById(R.id.scan_button).performClick();
        ShadowActivity.IntentForResult scan = next(a, QrCodeActivity.class);
        QrCodeActivity qr = open(QrCodeActivity.class, scan.intent);
        DecoratedBarcodeView scanner = qr.findViewById(R.id.barcode_scanner);
        // The scanner's private callback field is read by reflection, and barcodeResult is called
        // with a QR result, as a decode would call it.
        Field callback = scanner.getBarcodeView().getClass().getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner.getBarcodeView())).barcodeResult(new BarcodeResult(
                new Result("{\"MASS\":\"14.2\",\"massUnit\":\"t\",\"other\":\"x\"}", null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertEquals("14.2", input(a, 0).getText().toString());
        // A value filled from the QR code is locked against editing.
        assertFalse(input(a, 0).isEnabled());
        send(a);
        JsonNode e = serverEvent("pickup");
        assertEquals("14.2", e.path("measurementFieldValues").path("pickupAmount").asText());
        // The upload records the value's source as "qr".
        assertEquals("qr", e.path("measurementFieldValueSources").path("pickupAmount").asText());
    }

    @Test
    public void syncBringsServerChangesAndShowsServerAttachments() throws Exception {
        PickupEventActivity p = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(p, 0);
        input(p, 0).setText("12.5");
        attachPhoto(p);
        send(p);
        // The row is the server's live object, so putting values on it changes what the next sync
        // returns.
        ObjectNode onServer = (ObjectNode) serverEvent("pickup");
        // the dispatcher adds a note; the photo is on the server only (the phone's copy is gone)
        onServer.put("description", "Checked by dispatch");
        onServer.put("updatedAt", "2026-12-19T10:00:00.000Z");
        // Polls for the server's copy stored locally under its server id, with its document
        // linked.
        AppRule.waitFor(() -> {
            Event stored = EventAbstract.load(onServer.path("id").asLong());
            if (stored == null) return false;
            stored.resetDocumentList(); // the server copy's document link lands after the event row
            return !stored.getDocumentList().isEmpty();
        });
        // Deleting the local image files means the attachment can only come back by download.
        ImageFiles.deleteFromAllDirs(EventAbstract.load(onServer.path("id").asLong()).getDocumentList().get(0).getUploadFileName());
        long serverTicket = onServer.path("fieldTicketId").asLong();

        // Syncs events for the ticket's server id and blocks until the first emission.
        EventApi.getEventsForFieldTicket2(serverTicket).toBlocking().first();
        Event synced = EventAbstract.load(onServer.path("id").asLong());
        assertEquals("Checked by dispatch", synced.getDescription());
        assertEquals(1, synced.getDocumentList().size());

        Intent row = new Intent(AppRule.app(), PickupEventActivity.class).putExtra("order id intent key", 61L)
                .putExtra("event id intent key", synced.getId()).putExtra("company_id", 2L).putExtra("event_type", "pickup");
        PickupEventActivity a = open(PickupEventActivity.class, row);
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        long size = rule.server.rows("documents", d -> d.path("id").asLong() == onServer.path("documentIds").get(0).asLong())
                .get(0).path("uploadFileSize").asLong();
        // Waits until the downloaded file exists and its length equals the server's recorded size.
        AppRule.waitFor(() -> synced.getDocumentList().get(0).getFile() != null && synced.getDocumentList().get(0).getFile().length() == size);
    }

    @Test
    public void sendIsRefusedForInvalidOrMissingValuesAndMissingAttachments() {
        PickupEventActivity a = open(PickupEventActivity.class, eventIntent(PickupEventActivity.class, "pickup"));
        pickLocation(a, 0);
        // The volume must be above 0 and at most 40, so 0 and 41 are refused with the matching
        // messages, and an empty value is refused as missing.
        input(a, 0).setText("0");
        send(a);
        assertEquals("Volume must be greater than 0", dialogText());
        input(a, 0).setText("41");
        send(a);
        assertEquals("Volume must be at most 40", dialogText());
        input(a, 0).setText("");
        send(a);
        assertEquals("Volume missing: Volume is required for this pickup.", dialogText());
        assertFalse(a.isFinishing());

        // the service type wants a photo on a delivery
        DeliverEventActivity d = open(DeliverEventActivity.class, eventIntent(DeliverEventActivity.class, "delivery"));
        pickLocation(d, 0);
        input(d, 0).setText("30");
        send(d);
        assertEquals("Attachment missing: A photo is required for this delivery.", dialogText());
        assertFalse(d.isFinishing());
        // None of the refused sends reached the server, so only start events are there.
        assertTrue(rule.server.rows("events", e -> !e.path("eventType").asText().equals("start")).isEmpty());
    }
}
