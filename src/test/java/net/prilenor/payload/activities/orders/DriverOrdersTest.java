/*
 * Drives the driver orders screen under Robolectric against the server held by AppRule, checking
 * what it lists, what it stores, how it filters and what it opens. Each test starts with open,
 * which signs in, builds the activity and waits until two assigned order rows are rendered, so
 * every test begins from the two orders the server assigns. The texts helper flattens a view tree
 * into pipe-joined text, so assertions can search the rendered rows. The app's own query classes
 * then read back what the screen's save path put in the local database.
 */
package net.prilenor.payload.activities.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Order;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriverOrdersTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Sign-in has to happen before the activity is built so its first load runs with a session.
     * Waiting for exactly two children holds each test back until the server's orders are on
     * screen, instead of racing the load.
     */
    private DriverOrderActivity open() {
        rule.signIn();
        DriverOrderActivity activity = Robolectric.buildActivity(DriverOrderActivity.class,
                new Intent(AppRule.app(), DriverOrderActivity.class)).setup().get();
        ViewGroup assigned = activity.findViewById(R.id.active_orders_container);
        AppRule.waitFor(() -> assigned.getChildCount() == 2);
        return activity;
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by "|". A TextView's
     * own children are never visited, and a view that is neither a TextView nor a ViewGroup yields
     * an empty string. A row holding "PL-1001" and "Active" gives "PL-1001|Active|".
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void currentOrdersAreSavedFromTheServerAndListed() {
        DriverOrderActivity activity = open();
        String rows = texts(activity.findViewById(R.id.active_orders_container));
        // Splitting on "PL-100" and subtracting one counts its occurrences: "PL-1001|a|PL-1002|"
        // splits into three pieces, which gives 2. The rows string is the failure message, so a
        // mismatch prints what was actually rendered.
        assertEquals(rows, 2, rows.split("PL-100").length - 1);
        // no ticket in progress: no active cards, the empty box instead
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_box_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cards_list_container).getVisibility());

        // read back through the app's own queries what the save path stored
        List<Order> orders = OrderAbstract.getAssignedOrdersRx().toBlocking().first();
        assertEquals(2, orders.size());
        Order haul = OrderAbstract.load(61L);
        assertEquals("PL-1001", haul.getPayloadId());
        assertEquals("North Ridge Energy", haul.getOrderListSubtitle());
        List<Destination> destinations = haul.getAllDestinations();
        assertEquals("pickup", destinations.get(0).getDestinationType());
        assertEquals("North Ridge Battery 4", destinations.get(0).getLocation().getName());
        assertEquals("Prairie Disposal Facility", destinations.get(1).getLocation().getName());
        // The document list is reset before it is read, so what the save path stored is checked
        // rather than anything the loaded entity already holds.
        haul.resetDocumentList();
        assertEquals("haul-instructions.txt", haul.getDocumentList().get(0).getUploadFileName());
    }

    @Test
    public void pullToRefreshDropsAnOrderTheServerNoLongerAssigns() {
        DriverOrderActivity activity = open();
        // Marks order 62 completed in the server's own rows, so the next fetch no longer returns
        // it as assigned.
        rule.server.rows("orders", o -> o.path("id").asLong() == 62).get(0).put("status", "completed");
        activity.onRefresh();
        ViewGroup assigned = activity.findViewById(R.id.active_orders_container);
        AppRule.waitFor(() -> assigned.getChildCount() == 1);
        // The dropped order is not deleted locally; it stays in the database and loads with the
        // status "unknown".
        assertEquals("unknown", OrderAbstract.load(62L).getStatus());
    }

    @Test
    public void filterByCompanyAndSearchByLocation() {
        DriverOrderActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.title_spinner);
        AppRule.waitFor(() -> spinner.getCount() == 3);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        ViewGroup assigned = activity.findViewById(R.id.active_orders_container);

        // The company is chosen by adapter item id through indexOf, so the test does not depend on
        // the order of the spinner entries.
        spinner.setSelection(indexOf(spinner, 3L));
        AppRule.waitFor(() -> assigned.getChildCount() == 1);
        assertEquals(true, texts(assigned).contains("PL-1002"));

        // Position 0 brings both rows back, so it acts as no company filter.
        spinner.setSelection(0);
        AppRule.waitFor(() -> assigned.getChildCount() == 2);
        ((SearchView) activity.findViewById(R.id.search_orders_text_input)).setQuery("disposal", false);
        AppRule.waitFor(() -> assigned.getChildCount() == 1);
        assertEquals(true, texts(assigned).contains("PL-1001"));

        // nothing found: the empty state instead of the assigned title
        ((SearchView) activity.findViewById(R.id.search_orders_text_input)).setQuery("no such site", false);
        // With no match the list empties, and the assigned title is hidden in favour of the
        // message box.
        AppRule.waitFor(() -> assigned.getChildCount() == 0);
        assertEquals(View.GONE, activity.findViewById(R.id.assigned_loads_title).getVisibility());
        assertEquals(activity.getString(R.string.no_in_progress_order),
                ((TextView) activity.findViewById(R.id.message_box_title)).getText().toString());
    }

    /**
     * A linear scan over the spinner's item ids. A missing id fails with an AssertionError naming
     * it, instead of returning a position the caller would then select.
     */
    private static int indexOf(Spinner spinner, long id) {
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemIdAtPosition(i) == id) return i;
        throw new AssertionError("no company " + id);
    }

    @Test
    public void completedOrdersOpenFromTheCompletedRow() {
        DriverOrderActivity activity = open();
        activity.findViewById(R.id.view_completed).performClick();
        // Robolectric records started activities instead of launching them, so the test pops the
        // queued intent and builds the next screen from it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverCompletedOrdersActivity.class.getName(), next.getComponent().getClassName());

        DriverCompletedOrdersActivity completed = Robolectric.buildActivity(DriverCompletedOrdersActivity.class, next).setup().get();
        ViewGroup list = completed.findViewById(R.id.completed_orders_container);
        AppRule.waitFor(() -> list.getChildCount() == 1);
        assertEquals(true, texts(list).contains("PL-0990"));
    }
}
