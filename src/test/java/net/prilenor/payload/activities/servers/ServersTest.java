/*
 * Tests the server list screen reached from the login screen: adding a custom server, picking it,
 * deleting it, and rejecting bad input. addDialog opens the add dialog from the options menu,
 * fills in the name and URL and presses the positive button. laidOut measures and lays out the
 * list so its rows exist as child views that can be clicked. Results are read back from the
 * default SharedPreferences under "current_server" and "custom_server", the keys the screen
 * writes.
 */
package net.prilenor.payload.activities.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.authentication.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServersTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * These are the default preferences the app itself uses, so the test can clear and read its
     * keys directly.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppRule.app());

    private ServersActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the title image on the login screen is what queues the intent for the servers
        // screen.
        login.findViewById(R.id.payload_title_imageview).performClick();
        return Robolectric.buildActivity(ServersActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog addDialog(ServersActivity activity, String name, String url) {
        shadowOf(activity).clickMenuItem(1020);
        AppRule.waitFor(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.server_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.server_url)).setText(url);
        // A rejected entry leaves the dialog open, so callers check isShowing to tell an accepted
        // entry from a rejected one.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static RecyclerView laidOut(ServersActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RecyclerView creates no child views until it is measured and laid out. The large box
        // gives room for the rows the test clicks by index.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRule.waitFor(() -> true);
    }

    @Test
    public void addPickAndDeleteACustomServer() {
        // current_server is removed first, so the later assertion sees the value written by
        // picking the new row and not one left over from earlier.
        prefs.edit().remove("current_server").commit();
        ServersActivity activity = openFromLogin();
        String url = rule.server.url();

        assertTrue(!addDialog(activity, "Stand-in", url).isShowing());
        RecyclerView list = laidOut(activity);
        // One addition brings the count to nine, so the new server is at index 8, and deleting it
        // brings the count back to eight.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(prefs.getString("custom_server", "").contains(url));

        // Tapping a row asks for confirmation; confirm presses the positive button of the latest
        // dialog.
        list.getChildAt(8).performClick();
        confirm();
        assertEquals(url, prefs.getString("current_server", null));
        // The list is laid out again before reading the row's URL, so the check sees the rows
        // bound after the pick.
        assertEquals(url, ((TextView) laidOut(activity).getChildAt(8).findViewById(R.id.server_url)).getText().toString());

        // A long press deletes the row after confirmation, and the custom list is then stored as
        // an empty JSON array.
        laidOut(activity).getChildAt(8).performLongClick();
        confirm();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("[]", prefs.getString("custom_server", null));
    }

    @Test
    public void customServerNeedsANameAnHttpUrlAndATrailingSlash() {
        ServersActivity activity = openFromLogin();
        // The three checks run in turn: an empty name, a URL that is not http, and a URL without a
        // trailing slash. Each leaves the dialog open and shows its own toast.
        assertTrue(addDialog(activity, "", "http://127.0.0.1:1/").isShowing());
        assertEquals("Server name is required", ShadowToast.getTextOfLatestToast());
        assertTrue(addDialog(activity, "Bad", "ftp://127.0.0.1:1/").isShowing());
        assertEquals("Invalid server url", ShadowToast.getTextOfLatestToast());
        assertTrue(addDialog(activity, "Bad", "http://127.0.0.1:1").isShowing());
        assertEquals("Ensure you add / at the end", ShadowToast.getTextOfLatestToast());
        // Nothing was saved, so custom_server is still absent and the default "" comes back.
        assertEquals("", prefs.getString("custom_server", ""));
    }
}
