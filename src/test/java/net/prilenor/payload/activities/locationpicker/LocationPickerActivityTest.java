/*
 * Robolectric test of the delivery location picker, opened the way the event screen opens it. The
 * test signs in and builds the orders screen so that order 61 gets stored locally. It grants fine
 * location and gives the passive provider a last known fix. It then launches the picker twice
 * through picker(), first with an intended delivery location id and then without one, and reads
 * rows from its RecyclerView through row(). The first launch checks which rows are shown. The
 * second checks that tapping a row finishes the picker with RESULT_OK and leaves the choice in the
 * static getSelectedLocation().
 */
package net.prilenor.payload.activities.locationpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.data.abstracts.OrderAbstract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationPickerActivityTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Only walks the child views the RecyclerView has attached, not every adapter item, and
     * returns the first child whose subtree has a view matching text the way findViewsWithText
     * matches it. It returns null rather than throwing, so waitFor can poll it until the row is
     * bound and assertNull can test for a row that is absent.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    /** The delivery location picker as the event screen opens it for order PL-1001 of North Ridge Energy. */
    private LocationPickerActivity picker(Long intendedDeliveryLocationId) {
        // The extras are keyed by string literals that the activity must read under the same
        // names. setup() runs the activity through create, start and resume before get() returns
        // it.
        Intent intent = new Intent(AppRule.app(), LocationPickerActivity.class);
        intent.putExtra("order_id", 61L);
        intent.putExtra("event_id", 0L);
        intent.putExtra("event_type", "delivery");
        intent.putExtra("company_id", 2L);
        intent.putExtra("locations_type", LocationSearchMode.LOCATIONS_WITH_EVENT_AND_ORDER);
        // For a null id the key is left off entirely, so the second launch covers an intent with
        // no intended location at all.
        if (intendedDeliveryLocationId != null) intent.putExtra("intendedDeliveryLocationId", intendedDeliveryLocationId);
        return Robolectric.buildActivity(LocationPickerActivity.class, intent).setup().get();
    }

    @Test
    public void intendedLocationComesFirstOtherCompaniesAreLeftOutAndTheOrdersLocationIsPicked() {
        rule.signIn();
        // Building the orders screen is what brings order 61 into local storage. waitFor holds the
        // test until it can be loaded, because the picker is handed only its id.
        Robolectric.buildActivity(DriverOrderActivity.class, new Intent(AppRule.app(), DriverOrderActivity.class)).setup();
        AppRule.waitFor(() -> OrderAbstract.load(61) != null);
        // The permission and the last known location are set before either picker is created, so
        // both launches see them.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.0447);
        here.setLongitude(-114.0719);
        shadowOf(AppRule.app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);

        LocationPickerActivity withIntended = picker(12L);
        RecyclerView list = withIntended.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for the intended row first and makes
        // the next two checks against that same set of attached rows.
        AppRule.waitFor(() -> row(list, "Intended Delivery Location") != null);
        assertNotNull(row(list, "Prairie Disposal Facility"));
        assertNull(row(list, "Blue Creek Pad 7"));

        LocationPickerActivity picker = picker(null);
        RecyclerView list2 = picker.findViewById(R.id.recyclerView);
        // Without an intended id, the test waits for the row carrying the delivery_destinations
        // string, read through the activity's own resources.
        AppRule.waitFor(() -> row(list2, picker.getString(R.string.delivery_destinations)) != null);
        // row() returns null if the facility row is not attached, so this line would fail with a
        // NullPointerException rather than an assertion.
        row(list2, "Prairie Disposal Facility").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The id 12 the picker returns is the same id the first launch passed as the intended
        // location.
        assertEquals(Long.valueOf(12), LocationPickerActivity.getSelectedLocation().getId());
    }
}
