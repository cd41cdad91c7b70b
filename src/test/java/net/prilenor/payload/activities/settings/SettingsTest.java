/*
 * Opens the settings screen the way a driver reaches it, through the orders screen's bottom
 * navigation. It then checks the support and update rows, the debug settings list of active
 * Mixpanel tweaks, and sign-out. The next helper drains the application's queue of started
 * activities until it reaches one of the requested class, since other screens are queued along the
 * way. Sign-out is checked locally, through the stored user id and token, and on the server, by
 * replaying the old token.
 */
package net.prilenor.payload.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweaks;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.authentication.LoginActivity;
import net.prilenor.payload.activities.debugsettings.DebugSettingsActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.Utils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Intents for other classes are discarded while searching, so a later call cannot find them.
     * The method returns null once the queue is empty.
     */
    private static Intent next(Class<?> type) {
        Intent next = shadowOf(AppRule.app()).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppRule.app()).getNextStartedActivity();
        }
        return next;
    }

    private SettingsActivity openSettingsTab() {
        rule.signIn();
        Activity orders = Robolectric.buildActivity(DriverOrderActivity.class, new Intent(AppRule.app(), DriverOrderActivity.class)).setup().get();
        ((BottomNavigationView) orders.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_settings);
        return Robolectric.buildActivity(SettingsActivity.class, next(SettingsActivity.class)).setup().get();
    }

    @Test
    public void settingsTabShowsSupportAndOpensTheActiveTweaks() throws Exception {
        SettingsActivity settings = openSettingsTab();
        assertEquals("0", ((TextView) settings.findViewById(R.id.settings_support_count)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_app_update).getVisibility());

        // A tweak value as Mixpanel delivers it from its dashboard.
        Field shared = MixpanelAPI.class.getDeclaredField("sSharedTweaks");
        shared.setAccessible(true);
        Tweaks tweaks = (Tweaks) shared.get(null);
        // Giving the tweak the value 45 is what makes the debug screen list it as active.
        tweaks.set("Close Ticket Interval", 45L);
        try {
            settings.findViewById(R.id.settings_debug_settings).performClick();
            DebugSettingsActivity debug = Robolectric.buildActivity(DebugSettingsActivity.class, next(DebugSettingsActivity.class)).setup().get();
            RecyclerView list = debug.findViewById(R.id.recyclerView);
            // Two items: the "Active Tweaks" header and the single tweak row.
            assertEquals(2, list.getAdapter().getItemCount());
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            assertEquals("Active Tweaks", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
            assertEquals("Close Ticket Interval", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
            assertEquals("45", ((TextView) list.getChildAt(1).findViewById(R.id.value)).getText().toString());
        } finally {
            // The value -1 is put back in finally, so the static shared tweaks do not carry 45
            // into later tests even when an assertion fails.
            tweaks.set("Close Ticket Interval", -1L);
        }
    }

    @Test
    public void signOutEndsTheServerSessionWipesDataAndOpensLogin() throws Exception {
        SettingsActivity settings = openSettingsTab();
        // The token is read before sign-out, since sign-out clears the store.
        String token = AuthTokenStore.getAuthToken();

        settings.findViewById(R.id.settings_sign_out).performClick();
        // Waits until sign-out has queued the login screen.
        AppRule.waitFor(() -> next(LoginActivity.class) != null);
        assertEquals(0L, Utils2.getAuthUserId());
        assertNull(AuthTokenStore.getAuthToken());

        // The old token is replayed with a plain HttpURLConnection outside the app. A 401 on the
        // session endpoint shows that the server ended the session, not only that the app forgot
        // it.
        HttpURLConnection reAuth = (HttpURLConnection) new URL(rule.server.url() + "api/v1/session").openConnection();
        reAuth.setRequestMethod("POST");
        reAuth.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, reAuth.getResponseCode());
    }
}
