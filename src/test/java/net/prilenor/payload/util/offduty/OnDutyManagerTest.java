/*
 * Takes a driver with an in-progress ticket off duty and back on through the off-duty alert.
 * goOffDuty(true) must set off duty and open a local off-duty event whose customFieldValues, read
 * through Gson as OffDuty, have a start date but no end date. Pressing the alert's positive button
 * with automatic time off leaves the driver off duty and a different dialog shown; with automatic
 * time on, the driver goes on duty. After uploads finish, the server holds one off_duty event with
 * the same start date and an end date filled in.
 */
package net.prilenor.payload.util.offduty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.AuthTokenStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Going off duty and back on through the off-duty alert. */
@RunWith(RobolectricTestRunner.class)
public class OnDutyManagerTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Shows the off-duty alert, presses its positive button and lets the result settle. It returns
     * the pressed alert so the caller can compare it with whatever dialog appears next.
     */
    private static AlertDialog pressGoOnDuty(AppCompatActivity activity) {
        OnDutyManager.showOffDutyAlert(activity);
        // Assumes the alert just shown is the latest dialog Robolectric recorded.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> true);
        return alert;
    }

    @Test
    public void offDutyOpensTheEventAndGoingOnDutyNeedsAutomaticTimeThenClosesAndSendsIt() throws Exception {
        rule.signIn();
        OrderApi.fetchWorkAssignments().toBlocking().first();
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, "T-500", null, null, "TRUCK 1",
                new ArrayList<>(), 1, 1);
        EventAbstract.createStartEvent(ticket.getId());

        OnDutyManager.goOffDuty(true);
        assertTrue(OnDutyManager.isOffDuty());
        OffDuty open = new Gson().fromJson(EventAbstract.getLocalOffDutyEvents(ticket).getCustomFieldValues(), OffDuty.class);
        assertFalse(open.isStartDateEmpty());
        assertTrue(open.isEndDateEmpty());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Turns automatic time off in the global settings, so the first attempt to go on duty is
        // refused.
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        AlertDialog alert = pressGoOnDuty(activity);
        assertTrue(OnDutyManager.isOffDuty());
        // After the refused attempt, the latest dialog is no longer the alert that was pressed.
        assertNotSame(alert, ShadowDialog.getLatestDialog());

        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        pressGoOnDuty(activity);
        assertFalse(OnDutyManager.isOffDuty());
        // Going on duty queues the closed event; waiting until nothing is pending lets it reach
        // the server before the check below.
        AppRule.waitFor(() -> !DataUploader.hasPendingUploads());

        // The ticket is looked up by its local id, so its server id is used in the events URL.
        long id = FieldTicketAbstract.loadWithLocal(ticket.getLocalId()).getId();
        HttpURLConnection c = (HttpURLConnection) new URL(rule.server.url() + "api/v1/field_tickets/" + id
                + "/events?filter[eventType]=off_duty").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AuthTokenStore.getAuthToken());
        JsonNode events = new ObjectMapper().readTree(c.getInputStream()).path("events");
        assertEquals(1, events.size());
        JsonNode values = events.get(0).path("customFieldValues");
        // The start date recorded when going off duty comes back unchanged from the server.
        assertEquals(open.getStartDate(), values.path("startDate").asText());
        assertFalse(values.path("endDate").asText().isEmpty());
    }
}
