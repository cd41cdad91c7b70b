/*
 * Starts the app the way a launcher does and checks where it lands with and without a stored
 * session.
 */
package net.prilenor.payload.activities.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.core.PayLoadApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Resolves the launcher activity from the manifest, brings it up, and idles the main looper
     * once so that redirects posted during start-up are queued before the test inspects them.
     */
    private Activity launch() throws Exception {
        Intent launcher = AppRule.app().getPackageManager().getLaunchIntentForPackage(AppRule.app().getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        AppRule.waitFor(() -> true);
        return activity;
    }

    @Test
    public void launcherShowsTheLoginFormWithoutASession() throws Exception {
        assertTrue(AppRule.app() instanceof PayLoadApp);
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signin_button).getVisibility());
        // No activity was started, meaning the login screen made no redirect on its own.
        assertNull(shadowOf(AppRule.app()).getNextStartedActivity());
    }

    @Test
    public void storedSessionIsRoutedToTheOrders() throws Exception {
        rule.signIn();
        launch();
        Intent next = shadowOf(AppRule.app()).getNextStartedActivity();
        // Pops started intents until one targets DriverOrderActivity, so activities started on the
        // way there do not make the test fail; if none is found, next is null and the test fails
        // on the line below.
        while (next != null && !DriverOrderActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(AppRule.app()).getNextStartedActivity();
        }
        assertEquals(DriverOrderActivity.class.getName(), next.getComponent().getClassName());
    }
}
