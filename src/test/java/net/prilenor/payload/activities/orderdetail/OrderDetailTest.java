/*
 * End-to-end Robolectric tests of the order detail screen and of the alerts, ticket, destination
 * and document screens it opens, run against the fake server held by AppRule as rule.server.
 * openOrder follows a driver's path: sign in, open the orders screen, tap the row of the given
 * order, then build the detail activity from the intent that tap started. Helpers flatten view
 * text (texts), read marker positions out of the MapView by reflection (markers, safeMarkers) and
 * read work assignment status from the server (workAssignmentStatus). Each test then checks views,
 * the intents the screen starts, and server rows changed by uploads.
 */
package net.prilenor.payload.activities.orderdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.alerts.AlertsActivity;
import net.prilenor.payload.activities.destinationdetail.DestinationDetailActivity;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.Utils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Signs in, opens the orders screen and taps the assigned row of the order, as a driver does. */
    private OrderDetailActivity openOrder(String payloadId) {
        // Sign-in has to come first, since the orders screen is built right after it and loads
        // that user's orders.
        rule.signIn();
        DriverOrderActivity orders = Robolectric.buildActivity(DriverOrderActivity.class,
                new Intent(AppRule.app(), DriverOrderActivity.class)).setup().get();
        ViewGroup assigned = orders.findViewById(R.id.active_orders_container);
        // The test waits until exactly two assigned rows are bound, because the loop below only
        // inspects children that already exist.
        AppRule.waitFor(() -> assigned.getChildCount() == 2);
        // Matching is by substring on the flattened text, and every row that matches is clicked.
        // An id that is a prefix of another row's id would click both rows.
        for (int i = 0; i < assigned.getChildCount(); i++)
            if (texts(assigned.getChildAt(i)).contains(payloadId)) assigned.getChildAt(i).performClick();
        // This consumes the start that the click recorded. If no row matched, next is null and the
        // following line throws a NullPointerException.
        ShadowActivity.IntentForResult next = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(40, next.requestCode);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next.intent).setup().get();
        // The condition is already true, so this call is made only for whatever waitFor does
        // before it checks the condition.
        AppRule.waitFor(() -> true);
        return detail;
    }

    /**
     * Depth-first walk that appends each TextView's text followed by "|", taking children in index
     * order. Views that are neither a TextView nor a group add nothing. For a group holding
     * TextViews "A" and "B" the result is "A|B|". The order matters to the stop check, which
     * compares indexOf positions.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private String workAssignmentStatus(long id) {
        // Looks up the server's workAssignments row whose id equals the argument. get(0) throws
        // IndexOutOfBoundsException when no row has that id.
        return rule.server.rows("workAssignments", w -> w.path("id").asLong() == id).get(0).path("status").asText();
    }

    /** The markers the app gave the map stand-in, as "title@lat,lng". */
    private static String markers(MapView mapView) throws Exception {
        // Reads a private field named map on MapView, and a field named markers on the object it
        // holds, by reflection. getDeclaredField throws NoSuchFieldException if either field is
        // absent. Only positions are written, as "lat,lng;" for each marker in list order.
        Field map = MapView.class.getDeclaredField("map");
        map.setAccessible(true);
        Object googleMap = map.get(mapView);
        Field markers = googleMap.getClass().getDeclaredField("markers");
        markers.setAccessible(true);
        StringBuilder b = new StringBuilder();
        for (Object marker : (List<?>) markers.get(googleMap)) {
            Field position = marker.getClass().getDeclaredField("position");
            position.setAccessible(true);
            LatLng at = (LatLng) position.get(marker);
            b.append(at.latitude).append(',').append(at.longitude).append(';');
        }
        return b.toString();
    }

    @Test
    public void orderDetailShowsTheOrderAndAcceptsIt() throws Exception {
        OrderDetailActivity detail = openOrder("PL-1001");
        assertEquals("PL-1001", ((TextView) detail.findViewById(R.id.order_title)).getText().toString());
        assertEquals("Produced water haul", ((TextView) detail.findViewById(R.id.order_second_line)).getText().toString());
        assertEquals("North Ridge Energy", ((TextView) detail.findViewById(R.id.order_third_line)).getText().toString());

        // details, tickets and attachments (the order has a document)
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Haul produced water to disposal", ((TextView) detail.findViewById(R.id.load_description)).getText().toString());
        // texts gives the stops in container order, so comparing the indexOf values checks the
        // order in which the two destinations are listed.
        String stops = texts(detail.findViewById(R.id.locations_container));
        assertTrue(stops, stops.indexOf("North Ridge Battery 4") < stops.indexOf("Prairie Disposal Facility"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.alerts_container).getVisibility());

        // the map stand-in gets a marker per destination
        MapView mapView = detail.findViewById(R.id.mapview);
        // safeMarkers is used here because the lambda cannot throw the checked exceptions that
        // markers declares.
        AppRule.waitFor(() -> !safeMarkers(mapView).isEmpty());
        // Two markers give "a,b;c,d;". split drops the trailing empty string, which leaves 2.
        assertEquals(2, markers(mapView).split(";").length);

        // opening a posted assignment marks it received; Accept sends accepted
        AppRule.waitFor(() -> workAssignmentStatus(111).equals("received"));
        // One click is expected to change both the work assignment and order 61 on the server to
        // accepted.
        detail.findViewById(R.id.action_button_container).performClick();
        AppRule.waitFor(() -> workAssignmentStatus(111).equals("accepted"));
        assertEquals("accepted", rule.server.rows("orders", o -> o.path("id").asLong() == 61).get(0).path("status").asText());
    }

    /**
     * Turns every exception from markers into an AssertionError, so it can be used inside waitFor
     * lambdas while still failing the test.
     */
    private static String safeMarkers(MapView mapView) {
        try {
            return markers(mapView);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startATicketFromAnAcceptedOrder() {
        // GPS and network providers and automatic time are set before the order opens, so they are
        // in place when the action button is tapped.
        LocationManager locations = (LocationManager) AppRule.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Settings.Global.putInt(AppRule.app().getContentResolver(), Settings.Global.AUTO_TIME, 1);

        OrderDetailActivity detail = openOrder("PL-1002");
        // Permissions are granted after the detail screen is created but before the tap that
        // starts a ticket.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        detail.findViewById(R.id.action_button_container).performClick();
        AppRule.waitFor(() -> true);
        ShadowActivity.IntentForResult next = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(StartNewTicketActivity.class.getName(), next.intent.getComponent().getClassName());
        // The started intent carries request code 326 and order id 62, the id behind the second
        // order's row, in mode START_TICKET_FROM_ORDER.
        assertEquals(326, next.requestCode);
        assertEquals(62L, next.intent.getLongExtra("extra_data_order", 0));
        assertEquals(StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER, next.intent.getSerializableExtra("extra_data_mode"));
    }

    @Test
    public void alertsRowListsThePostedAlertsOfTheOrder() {
        OrderDetailActivity detail = openOrder("PL-1001");
        // Alerts arrive asynchronously after the detail opens, so the test waits until the stored
        // order 61 holds exactly one.
        AppRule.waitFor(() -> OrderAbstract.load(61L).getAlerts().size() == 1);
        detail.findViewById(R.id.alerts_content).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlertsActivity.class.getName(), next.getComponent().getClassName());

        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, next).setup().get();
        ListView list = alerts.findViewById(R.id.alerts_list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds the first row straight from the adapter, so no
        // layout of the ListView is needed.
        String row = texts(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("H2S area") && row.contains("North Ridge Battery 4"));
    }

    @Test
    public void ticketsTabShowsTheStartedTicketAndOpensIt() {
        OrderDetailActivity first = openOrder("PL-1001");
        // The ticket and its start event are created locally first. uploadPending then sends them,
        // and the wait below holds until the server has assigned an id and no events are left to
        // upload.
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, "TL-9", null, 81L, "T-101", new ArrayList<>(), 2, 1);
        EventAbstract.createStartEvent(ticket.getId());
        DataUploader.uploadPending();
        AppRule.waitFor(() -> FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).getId() > 0
                && !FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).hasEventsToUpload());
        // The ticket is reloaded by its local id so that the server-assigned id and recordedAt are
        // used in the assertions.
        FieldTicket sent = FieldTicketAbstract.loadWithLocal(ticket.getLocalId());

        // back on the order detail, its tickets tab: in progress holds the ticket, last 30 days the empty row
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, first.getIntent()).setup().get();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        // The activity is rebuilt from the first one's intent so it reads the uploaded ticket as
        // it is created. Page 1 of the pager is the tickets tab.
        RecyclerView timeline = detail.findViewById(R.id.timeline_container);
        // Four items are expected: the in-progress header, the ticket card, the last 30 days
        // header and its empty row. The test also waits until position 3 has a bound holder, since
        // only bound positions can be read below.
        AppRule.waitFor(() -> timeline.getAdapter().getItemCount() == 4 && timeline.findViewHolderForAdapterPosition(3) != null);
        assertEquals("In progress", ((TextView) timeline.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1)).getText().toString());
        View card = timeline.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ticket TL-9", ((TextView) card.findViewById(R.id.card_text1)).getText().toString());
        // the start event is uploaded, so the card shows when the ticket started rather than "Sending"
        assertEquals(Utils2.formatDateTimeShort(sent.getRecordedAt()), ((TextView) card.findViewById(R.id.card_text2)).getText().toString());
        assertEquals("Last 30 days", ((TextView) timeline.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text1)).getText().toString());

        card.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(FieldTicketActivity.class.getName(), next.getComponent().getClassName());
        // The ticket screen gets the server id under the key "ticket id intent key", and
        // order_section_clickable is set to false.
        assertEquals(sent.getId().longValue(), next.getLongExtra("ticket id intent key", 0));
        assertEquals(false, next.getBooleanExtra("order_section_clickable", true));
    }

    @Test
    public void destinationDetailShowsTheStopWithItsDocumentsAndMap() throws Exception {
        OrderDetailActivity detail = openOrder("PL-1001");
        ViewGroup stops = detail.findViewById(R.id.locations_container);
        // Child 0 is the first stop in container order, the same stop that the first test expects
        // to be listed first.
        stops.getChildAt(0).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DestinationDetailActivity.class.getName(), next.getComponent().getClassName());

        DestinationDetailActivity destination = Robolectric.buildActivity(DestinationDetailActivity.class, next).setup().get();
        AppRule.waitFor(() -> true);
        assertTrue(((TextView) destination.findViewById(R.id.location_name)).getText().toString().startsWith("North Ridge Battery 4"));
        assertEquals("RR 12, Calgary AB", ((TextView) destination.findViewById(R.id.location_address)).getText().toString());
        assertEquals("North gate, follow signs", ((TextView) destination.findViewById(R.id.location_directions)).getText().toString());
        assertEquals("Tank 2", ((TextView) destination.findViewById(R.id.destination_notes)).getText().toString());
        assertTrue(texts(destination.findViewById(R.id.document_container)).contains("site-safety.pdf"));
        MapView mapView = destination.findViewById(R.id.mapview);
        AppRule.waitFor(() -> !safeMarkers(mapView).isEmpty());
        // The check depends on how Double.toString prints the latitude inside the text that
        // markers builds.
        assertTrue(markers(mapView), markers(mapView).contains("51.0447"));
    }

    @Test
    public void documentIsDownloadedFromTheServerAndOpened() throws Exception {
        OrderDetailActivity detail = openOrder("PL-1001");
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        AppRule.waitFor(() -> true);
        ViewGroup documents = detail.findViewById(R.id.order_documents_container);
        assertTrue(texts(documents).contains("haul-instructions.txt"));
        documents.getChildAt(0).performClick();

        // A one-element array lets the lambda store the captured intent, since a local captured by
        // a lambda must be effectively final.
        Intent[] view = new Intent[1];
        // Each poll takes the next started activity off the application shadow, so any intent that
        // is not ACTION_VIEW is consumed and skipped.
        AppRule.waitFor(() -> (view[0] = shadowOf(AppRule.app()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        assertEquals("content", view[0].getData().getScheme());
        assertEquals("/files/haul-instructions.txt", view[0].getData().getPath());
        File file = new File(AppRule.app().getFilesDir(), "haul-instructions.txt");
        // The downloaded file must exist under getFilesDir with the server's content, not just be
        // referenced by the content URI.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("Load from tank 2"));
    }

    @Test
    public void failedDocumentDownloadClosesTheProgressAndSaysSo() {
        // The server's row for document 32 is pointed at a different file key before the order
        // opens, so the download fails when the document is tapped.
        rule.server.rows("documents", d -> d.path("id").asLong() == 32).get(0).put("fileKey", "seed/gone.txt");
        OrderDetailActivity detail = openOrder("PL-1001");
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(2);
        AppRule.waitFor(() -> true);
        ((ViewGroup) detail.findViewById(R.id.order_documents_container)).getChildAt(0).performClick();
        // Read right after the click, the latest dialog is taken to be the download progress, and
        // it must already be showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        String error = detail.getString(R.string.generic_error);
        // The error text can appear anywhere in the window, so the whole decor view is flattened.
        // Once it shows, the progress dialog must have been dismissed.
        AppRule.waitFor(() -> texts(detail.getWindow().getDecorView()).contains(error));
        assertTrue(!progress.isShowing());
    }
}
