/*
 * Robolectric tests of the order picker that the field ticket screen opens. open() signs in,
 * blocks until OrderApi.refreshOrders emits so orders are stored locally, then builds the picker
 * from extras. row() lays out the RecyclerView and finds a row by text. The tests check three
 * things: tapping a row finishes with RESULT_OK and exposes the order through the static
 * getSelectedOrder(); a picker with one qualifying order finishes by itself; and picking an order
 * that does not go to the requested location needs a confirm dialog first.
 */
package net.prilenor.payload.activities.orderpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.api.OrderApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderPickerTest {

    @Rule
    public AppRule rule = new AppRule();

    /** Opens the picker with the extras the field ticket screen puts on it (request 1023). */
    private OrderPickerActivity open(OrderPickerType type, long companyId, String eventType, long locationId) {
        rule.signIn();
        // toBlocking().first() holds the test thread until the refresh emits its first item, so
        // the picker is created after the orders are stored.
        OrderApi.refreshOrders().toBlocking().first();
        Intent intent = new Intent(AppRule.app(), OrderPickerActivity.class);
        intent.putExtra("order_picker_type", type);
        intent.putExtra("company_id", companyId);
        // event_type and location_id are only put on the intent when an event type is given, so
        // locationId is ignored otherwise.
        if (eventType != null) {
            intent.putExtra("event_type", eventType);
            intent.putExtra("location_id", locationId);
        }
        OrderPickerActivity picker = Robolectric.buildActivity(OrderPickerActivity.class, intent).setup().get();
        AppRule.waitFor(() -> true);
        return picker;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private static View row(RecyclerView list, String text) {
        // A measure spec of 0 is UNSPECIFIED. Measuring and then laying out in fixed 1000 by 2000
        // bounds makes the RecyclerView attach child views for its items, which getChildCount
        // needs before anything can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // A missing row throws an error listing all the list's text, where returning null would
        // cause a less helpful failure later.
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void pickAnOrderFromTheList() {
        OrderPickerActivity picker = open(OrderPickerType.ALL, 0, null, 0);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // getItemCount counts adapter items. row() still needs the layout it performs itself to
        // turn them into child views.
        AppRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, "PL-1002").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("PL-1002", OrderPickerActivity.getSelectedOrder().getPayloadId());
    }

    @Test
    public void singleOrderIsPickedByItselfAndAnOrderWithoutTheLocationIsConfirmed() {
        // Blue Creek's pad passes to North Ridge, and North Ridge's order 63 is active again: two of its orders can stop there, neither goes to it
        rule.server.rows("locations", l -> l.path("id").asLong() == 13).get(0).put("companyId", 2);
        rule.server.rows("orders", o -> o.path("id").asLong() == 63).get(0).put("status", "active");
        // With company id 3 the picker must finish without any tap and still set the selected
        // order.
        OrderPickerActivity single = open(OrderPickerType.ALL, 3, null, 0);
        AppRule.waitFor(single::isFinishing);
        assertEquals("PL-1002", OrderPickerActivity.getSelectedOrder().getPayloadId());

        // The second picker is built directly rather than through open(), so it reuses the sign-in
        // and orders already loaded.
        Intent intent = new Intent(AppRule.app(), OrderPickerActivity.class);
        intent.putExtra("order_picker_type", OrderPickerType.WITH_LOCATION_AND_EVENT_TYPE);
        intent.putExtra("company_id", 0L);
        intent.putExtra("event_type", "stop");
        intent.putExtra("location_id", 13L);
        OrderPickerActivity picker = Robolectric.buildActivity(OrderPickerActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> list.getAdapter().getItemCount() == 3);
        row(list, "PL-1001").performClick();
        // Tapping this order shows a confirm dialog naming it instead of finishing at once. Only
        // the positive button leads to the selection and RESULT_OK.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("PL-1001"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker finishes after the confirmation is handled, so the test waits for it before
        // reading the selection.
        AppRule.waitFor(picker::isFinishing);
        assertEquals("PL-1001", OrderPickerActivity.getSelectedOrder().getPayloadId());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }
}
