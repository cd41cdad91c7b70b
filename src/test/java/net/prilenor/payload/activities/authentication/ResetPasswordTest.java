/*
 * Robolectric tests that open ResetPasswordActivity from a browsable VIEW link aimed at the rule's
 * fake server. Each link is first checked to resolve to that activity through the package manager.
 * An activation link shows the activation title and fills in the username. A too-short password
 * gets an error on the password field, and a valid one starts DriverOrderActivity with the user
 * stored as authenticated. A reset link hides the username field and shows the server's token
 * error in a Snackbar, and a link without a token finishes the screen at once.
 */
package net.prilenor.payload.activities.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.data.abstracts.UserAbstract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Builds the link from the server URL plus the given path and query, for example
     * "activate?u=newdriver&t=activate-newdriver". It then runs setup() (create, start, resume) on
     * the activity with that exact intent, so the activity reads u and t from the link's data.
     */
    private ResetPasswordActivity open(String pathAndQuery) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(rule.server.url() + pathAndQuery))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the link with flags 0 checks the manifest's intent filter as well as the
        // screen. If nothing matches, resolveActivity returns null and this line fails with a
        // NullPointerException instead of an assertion message.
        assertEquals(ResetPasswordActivity.class.getName(),
                AppRule.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return Robolectric.buildActivity(ResetPasswordActivity.class, link).setup().get();
    }

    @Test
    public void activationLinkSetsThePasswordAndLogsIn() {
        ResetPasswordActivity activity = open("activate?u=newdriver&t=activate-newdriver");
        assertEquals(activity.getString(R.string.activate_your_account), ((TextView) activity.findViewById(R.id.title_label)).getText().toString());
        assertEquals("newdriver", ((EditText) activity.findViewById(R.id.username_edittext)).getText().toString());
        EditText password = activity.findViewById(R.id.password_edittext);

        password.setText("short");
        activity.findViewById(R.id.request_send_button).performClick();
        // The error is set only after the request answers, so the test polls rather than asserting
        // straight after the click.
        AppRule.waitFor(() -> password.getError() != null);
        assertEquals("is too short (minimum is 6 characters)", password.getError().toString());

        password.setText("newpass123");
        activity.findViewById(R.id.request_send_button).performClick();
        // Each getNextStartedActivity call takes one intent off the queue, so the poll drops any
        // other started intent and keeps looking until one targets the orders screen.
        AppRule.waitFor(() -> {
            Intent next = shadowOf(AppRule.app()).getNextStartedActivity();
            return next != null && DriverOrderActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Sign-in is proven through the stored authenticated user, whose name comes from the
        // server's reply.
        assertEquals("Nora New", UserAbstract.getAuthenticatedUser().getName());
    }

    @Test
    public void resetLinkHidesTheUsernameABadTokenShowsTheServerErrorAndNoTokenCloses() {
        ResetPasswordActivity activity = open("password/edit?u=driver&t=abc");
        assertEquals(activity.getString(R.string.reset_password), ((TextView) activity.findViewById(R.id.title_label)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.username_wrapper).getVisibility());
        ((EditText) activity.findViewById(R.id.password_edittext)).setText("newpass123");
        activity.findViewById(R.id.request_send_button).performClick();
        // The lookup starts at the decor view so it finds the Snackbar's text wherever the bar is
        // attached. The lookup returns null until the failed request has shown it.
        AppRule.waitFor(() -> activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Reset password token is invalid.", ((TextView) activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Without t the screen finishes during setup, so isFinishing is already true when open
        // returns. The resolution check in open still passes because only the path decides the
        // match.
        assertTrue(open("password/edit?u=driver").isFinishing());
    }
}
