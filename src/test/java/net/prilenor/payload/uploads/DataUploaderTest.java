/*
 * Checks DataUploader's upload of queued data against the rule's HTTP server, reading the results
 * back through the server's REST API rather than the local database alone. Setup signs in and
 * loads work assignments. The call helper issues a raw JSON request with an optional bearer token
 * and parses the reply. Other helpers create a started ticket, a local coordinate from a Location,
 * or a coordinate row tied to any ticket id. The tests cover a full upload over two runs, the
 * handling of refused and unknown tickets, and holding a stop event back until the rest of its
 * ticket's content is sent.
 */
package net.prilenor.payload.uploads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CoordinateAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketRecipientAbstract;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.abstracts.UserPreferencesAbstract;
import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.data.gen.UserPreferences;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.Utils2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload of queued data (DataUploader) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {

    @Rule
    public AppRule rule = new AppRule();

    @Before
    public void signIn() {
        rule.signIn();
        OrderApi.fetchWorkAssignments().toBlocking().first();
    }

    private JsonNode call(String method, String path, String token, String body) throws IOException {
        // The server URL is joined directly with "api/v1/", so it is expected to end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + "api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // A fresh transaction id is sent on each request, so no two test calls share one.
        c.setRequestProperty("X-Transaction-Id", UUID.randomUUID().toString());
        // With a null token no Authorization header is sent, as for the dispatcher's sign-in
        // below.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // setDoOutput must precede getOutputStream; writing a body makes the request carry it
            // under the chosen method.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For HTTP error statuses, getInputStream throws IOException, so a failed call fails the
        // test instead of returning an empty tree.
        return new ObjectMapper().readTree(c.getInputStream());
    }

    /**
     * Uses the token the app holds after sign-in, so reads see what this driver's session sees.
     */
    private JsonNode get(String path) throws IOException {
        return call("GET", path, AuthTokenStore.getAuthToken(), null);
    }

    /** What the start screens do: a ticket on order 61 with its start event. */
    private static FieldTicket startTicket(String number) {
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, number, null, null, "TRUCK 1",
                new ArrayList<>(), 1, 1);
        EventAbstract.createStartEvent(ticket.getId());
        return ticket;
    }

    /**
     * Only latitude and time vary. The battery values come from whatever was saved before: the
     * first test saves "Unplugged" and expects it on the uploaded coordinate.
     */
    private static void fix(double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(-114.0);
        location.setTime(System.currentTimeMillis());
        CoordinateAbstract.createLocalCoordinate(location);
    }

    /**
     * Inserts a queued coordinate straight into the table for any ticket id, even one with no
     * local ticket row, without going through the location path.
     */
    private static Coordinate coordinate(long ticketId) {
        Coordinate c = new Coordinate();
        c.setUuid(UUID.randomUUID().toString());
        c.setFieldTicketId(ticketId);
        c.setLat(51.0);
        c.setLng(-114.0);
        c.setRecordedAt(new java.util.Date());
        c.setStatus("local");
        CoordinateAbstract.insertNew(c);
        return c;
    }

    /**
     * Looks the ticket up by its local id; getId() is above 0 once the server has given the ticket
     * its id.
     */
    private static long serverId(long localId) {
        return FieldTicketAbstract.loadWithLocal(localId).getId();
    }

    @Test
    public void queuedTicketEventsCoordinatesPreferencesAndRecipientsReachTheServer() throws Exception {
        FieldTicket ticket = startTicket("T-200");
        Utils2.saveBatteryLevel(0.8f);
        Utils2.saveBatteryStatus("Unplugged");
        fix(51.25);
        UserPreferences prefs = UserAbstract.getAuthenticatedUser().getUserPreferences();
        prefs.setPreviousFieldTicketSequenceNumber(7);
        // Marking the preferences updated is what queues them for upload; the wait below treats
        // the flag's clearing as sent.
        UserPreferencesAbstract.markPreferenceUpdated(prefs);
        // A null id makes this a new recipient row for the local ticket.
        FieldTicketRecipientAbstract.updateOrInsert(Collections.singletonList(
                new FieldTicketRecipient(null, ticket.getId(), "Office", "office@example.com")));

        DataUploader.uploadPending();
        // Three signs that the first run is done: the ticket has a server id, the recipient rows
        // are gone after sending, and no preferences are flagged.
        AppRule.waitFor(() -> serverId(ticket.getLocalId()) > 0 && FieldTicketRecipientAbstract.loadAllFieldTicketRecipients().isEmpty()
                && !UserPreferencesAbstract.hasUpdatedUserPreferences());
        // The coordinates moved to the server ticket; the next run sends them.
        DataUploader.uploadPending();
        AppRule.waitFor(() -> !DataUploader.hasPendingUploads());

        long id = serverId(ticket.getLocalId());
        // per=999 keeps the list on one page; get(0) relies on T-200 being the only ticket there.
        assertEquals("T-200", get("field_tickets?per=999").path("fieldTickets").get(0).path("ticketNumber").asText());
        assertEquals("start", get("field_tickets/" + id + "/events").path("events").get(0).path("eventType").asText());
        JsonNode sent = get("field_tickets/" + id + "/coordinates").path("coordinates");
        assertEquals(1, sent.size());
        assertEquals(51.25, sent.get(0).path("lat").asDouble(), 1e-9);
        assertEquals("Unplugged", sent.get(0).path("batteryState").asText());
        // Posting to session with a token and no body returns the user, which is how the uploaded
        // preference value is read back.
        assertEquals(7, call("POST", "session", AuthTokenStore.getAuthToken(), null)
                .path("user").path("preferences").path("previousFieldTicketSequenceNumber").asInt());
    }

    @Test
    public void refusedCoordinatesAreDroppedAndAnUnknownTicketIsRemoved() throws Exception {
        // A ticket the dispatcher started: the server refuses this driver's coordinates for it (403).
        String dispatch = call("POST", "session", null, "{\"username\":\"dispatch\",\"password\":\"dispatch123\"}")
                .path("accessToken").asText();
        // The ticket is created on the server by the dispatcher, so it belongs to someone other
        // than the signed-in driver.
        long othersId = call("POST", "orders/61/field_tickets", dispatch, "{\"ticketNumber\":\"D-1\"}")
                .path("fieldTicket").path("id").asLong();
        // Both tickets go into the local table with server ids already set, so the uploader treats
        // their coordinates as ready to send. 987654 is an id the server has no ticket for.
        FieldTicket others = new FieldTicket(othersId);
        others.setOrderId(61);
        others.setCreatorId(1);
        others.setTicketNumber("D-1");
        FieldTicket gone = new FieldTicket(987654L);
        gone.setOrderId(61);
        gone.setCreatorId(2);
        gone.setTicketNumber("GONE-1");
        FieldTicketAbstract.updateOrInsert(new FieldTicket[]{others, gone});
        coordinate(othersId);
        coordinate(987654L);

        // A refusal ends the run, so the other ticket may wait for the next one.
        DataUploader.uploadPending();
        // Waits for either outcome of the first run: the refused coordinates dropped, or the
        // unknown ticket removed.
        AppRule.waitFor(() -> CoordinateAbstract.getCoordinatesToUploadForTrip(othersId).isEmpty() || FieldTicketAbstract.load(987654L) == null);
        DataUploader.uploadPending();
        // The second run must leave no ticket with unsent coordinates.
        AppRule.waitFor(() -> FieldTicketAbstract.getFieldTicketsWithUnsentCoordinates().isEmpty());

        // A refusal drops the coordinates but keeps the ticket itself.
        assertNotNull(FieldTicketAbstract.load(othersId));
        assertTrue(CoordinateAbstract.getCoordinatesToUploadForTrip(othersId).isEmpty());
        // The server does not know that ticket (404): it is removed here too.
        assertNull(FieldTicketAbstract.load(987654L));
        // Neither inserted coordinate survives: one was dropped on refusal, the other went with
        // its removed ticket.
        assertEquals(0, PayLoadApp.getApi().getDaoSession().getCoordinateDao().count());
    }

    @Test
    public void stopEventWaitsUntilItsTicketsOtherContentIsUploaded() throws Exception {
        FieldTicket ticket = startTicket("T-300");
        fix(51.5);
        Event stop = EventAbstract.createStopEvent(ticket.getId());
        Thread.sleep(2); // local ids are millisecond timestamps
        // A stop event on ticket -42, which exists neither locally nor on the server.
        Event orphan = EventAbstract.createStopEvent(-42L);

        // The job's chain, run to its end: the coordinates are sent before the ticket exists on the server.
        DataUploader.buildUploadChain().toBlocking().single();
        long id = serverId(ticket.getLocalId());
        assertTrue(id > 0);
        // The orphan event is removed in this run, while the real stop event stays queued.
        assertNull(EventAbstract.load(orphan.getId()));
        assertNotNull(EventAbstract.loadWithLocal(stop.getLocalId()));
        // Only the start event is on the server after the first run; the stop waits for the
        // ticket's coordinates.
        assertEquals(1, get("field_tickets/" + id + "/events").path("events").size());

        // The second run sends the coordinate and then the stop event.
        DataUploader.buildUploadChain().toBlocking().single();
        assertEquals(1, get("field_tickets/" + id + "/coordinates").path("coordinates").size());
        // Sorting by id puts the start event first, so index 1 must be the stop.
        JsonNode events = get("field_tickets/" + id + "/events?sort=id").path("events");
        assertEquals(2, events.size());
        assertEquals("stop", events.get(1).path("eventType").asText());
        assertFalse(DataUploader.hasPendingUploads());
    }
}
