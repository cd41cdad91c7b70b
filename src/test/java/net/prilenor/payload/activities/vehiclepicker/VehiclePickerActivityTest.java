/*
 * Tests the trailer picker as the start-ticket screen opens it: trailers only, trailer id 83
 * excluded, and target_id 1 naming the row the pick is for. trailerPicker downloads the vehicles
 * synchronously before building the picker, so the list can load from storage. One test picks a
 * listed trailer and reads the result back through Vehicle2. The other types an unknown number,
 * enters it by hand, and then checks that back returns its own result code with the target row.
 */
package net.prilenor.payload.activities.vehiclepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.vehiclepicker.reference.Vehicle2;
import net.prilenor.payload.activities.vehiclepicker.vehiclemanualentry.VehicleManualEntryActivity;
import net.prilenor.payload.data.abstracts.VehicleAbstract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VehiclePickerActivityTest {

    @Rule
    public AppRule rule = new AppRule();

    /** The trailer picker as the start-ticket screen opens it for its second row, with the first trailer excluded. */
    private VehiclePickerActivity trailerPicker() {
        rule.signIn();
        // toBlocking().first() waits for the download to finish before the picker is built.
        VehicleAbstract.downloadVehicles().toBlocking().first();
        Intent intent = new Intent(AppRule.app(), VehiclePickerActivity.class);
        intent.putExtra("vehicles_type", VehiclePickerType.TRAILER_VEHICLE_PICKER);
        intent.putExtra("excluded_ids", new long[]{83});
        // target_id is echoed back in every result, so the caller knows which of its rows to fill
        // or clear.
        intent.putExtra("target_id", 1);
        VehiclePickerActivity picker = Robolectric.buildActivity(VehiclePickerActivity.class, intent).setup().get();
        AppRule.waitFor(() -> true);
        return picker;
    }

    private static View row(RecyclerView list, String text) {
        // Searches only the rows laid out as children, matching text case-insensitively as a
        // substring; returns null when none matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void trailerPickerListsActiveTrailersButTheExcludedAndReturnsThePick() {
        VehiclePickerActivity picker = trailerPicker();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> row(list, "TR-202") != null);
        assertNull(row(list, "TR-201"));
        assertNull(row(list, "T-101"));
        row(list, "TR-202").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Vehicle2 reads the vehicle id and number back out of the result intent.
        Vehicle2 picked = new Vehicle2(shadowOf(picker).getResultIntent());
        assertEquals(Long.valueOf(84), picked.getVehicleId());
        assertEquals("TR-202", picked.getVehicleNumber());
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("target_id", 0));
    }

    @Test
    public void unknownTrailerIsTypedByHandAndBackRemovesTheRow() {
        VehiclePickerActivity picker = trailerPicker();
        ((SearchView) picker.findViewById(R.id.search_tickets_text_input)).setQuery("tr-9", false);
        // A search with no matching trailer shows the no-results card and its add button.
        AppRule.waitFor(() -> picker.findViewById(R.id.no_results_found_card).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.add_new_button).findViewById(R.id.add_button_container).performClick();
        ShadowActivity.IntentForResult manual = shadowOf(picker).getNextStartedActivityForResult();
        VehicleManualEntryActivity entry = Robolectric.buildActivity(VehicleManualEntryActivity.class, manual.intent).setup().get();
        // The manual entry screen starts with the search text upper-cased, so "tr-9" arrives as
        // "TR-9".
        assertEquals("TR-9", ((TextView) entry.findViewById(R.id.vehicle_number_text)).getText().toString());
        shadowOf(entry).clickMenuItem(2);
        // The entry screen's result is handed to the picker, which finishes with its own RESULT_OK
        // result.
        shadowOf(picker).receiveResult(manual.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Vehicle2 typed = new Vehicle2(shadowOf(picker).getResultIntent());
        // A vehicle typed by hand carries only a number and no id.
        assertNull(typed.getVehicleId());
        assertEquals("TR-9", typed.getVehicleNumber());

        VehiclePickerActivity again = Robolectric.buildActivity(VehiclePickerActivity.class, picker.getIntent()).setup().get();
        again.onBackPressed();
        // Back finishes with result code 612 rather than RESULT_CANCELED and still carries
        // target_id 1.
        assertEquals(612, shadowOf(again).getResultCode());
        assertEquals(1, shadowOf(again).getResultIntent().getIntExtra("target_id", 0));
    }
}
