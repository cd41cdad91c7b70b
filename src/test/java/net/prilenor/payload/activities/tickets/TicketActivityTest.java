/*
 * Tests the tickets tab, reached by signing in and following the orders screen's tickets tab. The
 * tests start a ticket, find it in the list, search for it and open it, and check that pull to
 * refresh restores a ticket from the server. openTab waits for order 61 to be stored, grants
 * location permissions and binds the location service before switching tabs. It returns the
 * activity controller rather than the activity, so a test can pause and resume the tab. The row
 * helper finds a list row by the text it shows.
 */
package net.prilenor.payload.activities.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.fieldtickets.starticket.StartNewTicketActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.location.LocationUpdatesService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TicketActivityTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Signs in and follows the orders screen's tickets tab. */
    private ActivityController<TicketActivity> openTab() {
        rule.signIn();
        DriverOrderActivity orders = Robolectric.buildActivity(DriverOrderActivity.class, new Intent(AppRule.app(), DriverOrderActivity.class)).setup().get();
        // Order 61 has to be stored before the tab opens, since the second test starts a ticket
        // from it.
        AppRule.waitFor(() -> OrderAbstract.load(61) != null);
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // Makes the app's bindService call for the location service return that service's binder,
        // since Robolectric does not connect services by itself.
        shadowOf(AppRule.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRule.app(), LocationUpdatesService.class), service.onBind(new Intent()));
        ((BottomNavigationView) orders.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tickets);
        Intent next = shadowOf(orders).getNextStartedActivity();
        // Pops started intents until the ticket screen's intent is reached. If it is never queued,
        // next becomes null and the loop fails with a NullPointerException.
        while (!TicketActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(orders).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TicketActivity.class, next).setup();
    }

    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched. FIND_VIEWS_WITH_TEXT matches text
        // case-insensitively as a substring, so "600" finds the row showing "FT-600". Returns null
        // when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void ticketsTabStartsATicketWithoutAnOrderThenListsSearchesAndOpensIt() {
        ActivityController<TicketActivity> controller = openTab();
        TicketActivity tab = controller.get();
        tab.findViewById(R.id.start_ticket_button).performClick();
        // The start screen is opened for a result. The test builds it from the recorded intent and
        // later hands its result back to the tab through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        StartNewTicketActivity start = Robolectric.buildActivity(StartNewTicketActivity.class, started.intent).setup().get();
        AppRule.waitFor(() -> ((Spinner) start.findViewById(R.id.company_spinner)).getCount() == 3);
        ((Spinner) start.findViewById(R.id.company_spinner)).setSelection(1);
        ((EditText) start.findViewById(R.id.ticket_number_text)).setText("FT-600");
        start.findViewById(R.id.start_ticket_button).performClick();
        shadowOf(tab).receiveResult(started.intent, shadowOf(start).getResultCode(), shadowOf(start).getResultIntent());
        Intent opened = shadowOf(tab).getNextStartedActivity();
        // Receiving the start screen's result is what makes the tab open the new field ticket.
        assertEquals(FieldTicketActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(FieldTicketActivity.class, opened).setup();

        // Pausing and resuming runs the tab's resume again before its list is checked for the new
        // ticket.
        controller.pause().resume();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        AppRule.waitFor(() -> row(list, "FT-600") != null);
        SearchView search = tab.findViewById(R.id.search_tickets_text_input);
        search.setQuery("zzz", false);
        AppRule.waitFor(() -> tab.findViewById(R.id.no_content_container).getVisibility() == View.VISIBLE);
        search.setQuery("600", false);
        AppRule.waitFor(() -> row(list, "FT-600") != null);
        row(list, "FT-600").performClick();
        // The two sides use different defaults, 0 and 1, so a missing ticket id extra on either
        // intent fails the assertion instead of matching by chance.
        assertEquals(opened.getLongExtra("ticket id intent key", 0),
                shadowOf(tab).getNextStartedActivity().getLongExtra("ticket id intent key", 1));
    }

    @Test
    public void pullToRefreshStoresTheDriversTicketsFromTheServer() {
        ActivityController<TicketActivity> controller = openTab();
        // Starts a ticket straight from order 61 with the start-from-order mode, without going
        // through the tab.
        Intent intent = new Intent(AppRule.app(), StartNewTicketActivity.class);
        intent.putExtra("extra_data_order", 61L);
        intent.putExtra("extra_data_mode", StartNewTicketActivity.Mode.START_TICKET_FROM_ORDER);
        StartNewTicketActivity start = Robolectric.buildActivity(StartNewTicketActivity.class, intent).setup().get();
        ((EditText) start.findViewById(R.id.ticket_number_text)).setText("FT-700");
        start.findViewById(R.id.start_ticket_button).performClick();
        Robolectric.buildActivity(FieldTicketActivity.class, new Intent(AppRule.app(), FieldTicketActivity.class)
                .putExtra("ticket id intent key", shadowOf(start).getResultIntent().getLongExtra("extra_data_ticket_id", 0))).setup();
        // Waits until the stored ticket has a positive id, then hard-deletes the local copy. The
        // refresh can then only bring it back from the server.
        AppRule.waitFor(() -> FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-700").get(0).getId() > 0);
        FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-700").get(0).hardDelete();

        controller.get().onRefresh();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        AppRule.waitFor(() -> row(list, "FT-700") != null);
        // The ticket restored from the server still carries its link to order 61.
        assertEquals(61, FieldTicketAbstract.getFieldTicketsWithSameNumber("FT-700").get(0).getOrderId());
    }
}
