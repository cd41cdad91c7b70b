/*
 * Tests the waste code picker as the event screen opens it, for client company 2 with the sentinel
 * option shown. Codes are downloaded and the test waits for code 92 before building the picker. It
 * then checks that only that company's codes and the sentinel row are listed, that a search
 * narrows the list, and that a pick sets the result intent and the picker's static selection. A
 * second picker, built from the same intent, shows that the sentinel row returns id 0.
 */
package net.prilenor.payload.activities.wastecodepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.data.abstracts.WasteCodeAbstract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WasteCodePickerActivityTest {

    @Rule
    public AppRule rule = new AppRule();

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

    /** As the event screen opens it: the order's client company, with the sentinel row. */
    @Test
    public void pickerListsTheClientsCodesWithTheSentinelSearchesAndReturnsThePick() {
        rule.signIn();
        WasteCodeAbstract.downloadWasteCodesFromServer();
        // The download is not awaited, so the test polls until code 92 has been stored.
        AppRule.waitFor(() -> WasteCodeAbstract.getWasteCodeById(92L) != null);
        Intent intent = new Intent(AppRule.app(), WasteCodePickerActivity.class);
        intent.putExtra("company_id", 2L);
        intent.putExtra("display_sentinel_option", true);
        WasteCodePickerActivity picker = Robolectric.buildActivity(WasteCodePickerActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        String sentinel = picker.getString(R.string.waste_code_sentinel_name);
        AppRule.waitFor(() -> row(list, "GASOLINE") != null && row(list, sentinel) != null);
        // A code the server holds outside company 2's list stays out of the picker.
        assertNull(row(list, "PRODUCED WATER"));

        ((SearchView) picker.findViewById(R.id.search_tickets_text_input)).setQuery("crude", false);
        // Waits for both conditions, since the search first has to hide GASOLINE before CRUDE can
        // be checked alone.
        AppRule.waitFor(() -> row(list, "GASOLINE") == null && row(list, "CRUDE") != null);
        row(list, "CRUDE").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(92L, shadowOf(picker).getResultIntent().getLongExtra("wasteCodeId", 0));
        // The pick is also kept in a static field, readable after the activity has finished.
        assertEquals(Long.valueOf(92), WasteCodePickerActivity.getSelectedWasteCode().getId());

        WasteCodePickerActivity again = Robolectric.buildActivity(WasteCodePickerActivity.class, intent).setup().get();
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> row(list2, sentinel) != null);
        row(list2, sentinel).performClick();
        // The default -1 keeps a missing extra apart from the sentinel's id of 0.
        assertEquals(0L, shadowOf(again).getResultIntent().getLongExtra("wasteCodeId", -1));
    }
}
