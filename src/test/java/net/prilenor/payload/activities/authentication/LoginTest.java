package net.prilenor.payload.activities.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.custom.LoadingButton;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.Utils2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public AppRule rule = new AppRule();

    private LoginActivity activity;

    /**
     * Builds a new LoginActivity on each call, so errors or snackbars from an earlier attempt
     * cannot leak into the next check.
     */
    private void signIn(String username, String password) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_edittext)).setText(username);
        ((EditText) activity.findViewById(R.id.password_edittext)).setText(password);
        activity.findViewById(R.id.signin_button).performClick();
    }

    private static boolean labelShown(int buttonId, Activity activity) {
        // The first child of a LoadingButton is its label; it is hidden while a request runs and
        // shown again once the request finishes.
        return ((LoadingButton) activity.findViewById(buttonId)).getChildAt(0).getVisibility() == View.VISIBLE;
    }

    private static String snackbar(Activity activity) {
        // Returns null until a snackbar has been added to this activity's window.
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static String startedActivity() {
        // Takes the next intent off the recorded queue, so each call consumes one entry.
        Intent next = shadowOf(AppRule.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void goodCredentialsStoreTheSessionSyncAndOpenTheOrders() {
        signIn("driver", "driver123");
        AppRule.waitFor(() -> DriverOrderActivity.class.getName().equals(startedActivity()));
        assertNotNull(AuthTokenStore.getAuthToken());
        assertEquals(2L, Utils2.getAuthUserId());
        assertEquals("Dave Driver", UserAbstract.getAuthenticatedUser().getName());
        // Clearing the session's cached entities makes the counts that follow depend on stored
        // rows.
        PayLoadApp.getApi().getDaoSession().clear();
        // More than one company is required, and these three tables are expected to be filled by
        // the time DriverOrderActivity opens.
        assertTrue(PayLoadApp.getApi().getDaoSession().getCompanyDao().count() > 1);
        assertTrue(PayLoadApp.getApi().getDaoSession().getLocationDao().count() > 0);
        assertTrue(PayLoadApp.getApi().getDaoSession().getCustomTemplateDao().count() > 0);
        // Vehicles and waste codes are polled for instead, since they can arrive after the orders
        // screen has started.
        AppRule.waitFor(() -> PayLoadApp.getApi().getDaoSession().getVehicleDao().count() > 0
                && PayLoadApp.getApi().getDaoSession().getWasteCodeDao().count() > 0);
    }

    @Test
    public void badInputWrongPasswordAndNoNetworkStayOnTheForm() {
        signIn("", "");
        assertEquals(activity.getString(R.string.empty_username_error), ((EditText) activity.findViewById(R.id.username_edittext)).getError().toString());
        assertEquals(activity.getString(R.string.empty_password_error), ((EditText) activity.findViewById(R.id.password_edittext)).getError().toString());
        // The label is still shown, so empty fields are rejected before any request is sent.
        assertTrue(labelShown(R.id.signin_button, activity));

        signIn("driver", "wrong");
        // Checked right after the click: the label being hidden shows that the request is in
        // flight.
        assertTrue(!labelShown(R.id.signin_button, activity));
        AppRule.waitFor(() -> snackbar(activity) != null);
        // The message text comes from the server's response, not from an app string resource.
        assertEquals("Invalid username or password.", snackbar(activity));
        assertTrue(labelShown(R.id.signin_button, activity));
        assertNull(UserAbstract.getAuthenticatedUser());

        // With the server stopped, the same valid credentials must fail as a network error and
        // store no user id, which reads back as 0.
        rule.server.stop();
        signIn("driver", "driver123");
        AppRule.waitFor(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.no_network), snackbar(activity));
        assertTrue(labelShown(R.id.signin_button, activity));
        assertEquals(0L, Utils2.getAuthUserId());
        assertNull(startedActivity());
    }

    @Test
    public void passwordResetRequestShowsTheSuccessDialogAndReturnsToLogin() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_edittext)).setText("driver");
        activity.findViewById(R.id.forgot_password_label).performClick();
        // Runs two seconds of queued main-looper work, enough for the switch to the reset form to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reset_group).getVisibility());
        // The username typed on the login form is carried over into the reset form.
        assertEquals("driver", ((EditText) activity.findViewById(R.id.reset_username_edittext)).getText().toString());

        activity.findViewById(R.id.request_reset_button).performClick();
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(labelShown(R.id.request_reset_button, activity));
        // The server-side user row now holds a reset token, proving that the request reached the
        // server and was not only reflected in the UI.
        assertTrue(rule.server.rows("users", u -> "driver".equals(u.path("username").asText())).get(0).has("resetPasswordToken"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Confirming the dialog swaps the reset group back out for the login group.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.reset_group).getVisibility());
    }
}
