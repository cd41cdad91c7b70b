/*
 * Robolectric tests of session handling around DriverOrderActivity and the app-wide
 * ApiErrorObserver, using AppRule's fake server, sign-in and waitFor polling. In the first test, a
 * signed-in user's locally stored name is made stale, and opening the orders screen brings the
 * server's name back while keeping the same user id. In the second, once the server has logged the
 * token out, opening the screen clears the token, the stored user and the user id but keeps the
 * base URL on the test server. The next resume then starts LoginActivity. In the third, an HTTP
 * 412 passed to a fresh ApiErrorObserver finishes the LoginActivity in front and shows the version
 * lockout toast.
 */
package net.prilenor.payload.activities.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.R;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.AuthApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.Utils2;

import okhttp3.ResponseBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Returns the controller after setup() so a test can drive later lifecycle steps, as the
     * sign-out test does with pause and resume.
     */
    private static ActivityController<DriverOrderActivity> openOrders() {
        return Robolectric.buildActivity(DriverOrderActivity.class, new Intent(AppRule.app(), DriverOrderActivity.class)).setup();
    }

    @Test
    public void ordersScreenReauthenticatesSilently() {
        rule.signIn();
        User user = UserAbstract.getAuthenticatedUser();
        // Only the local DAO row is changed, so the name can go back to the server's value only if
        // the screen fetches the user again.
        user.setName("Stale Name");
        PayLoadApp.getApi().getDaoSession().getUserDao().update(user);

        openOrders();
        AppRule.waitFor(() -> "Dave Driver".equals(UserAbstract.getAuthenticatedUser().getName()));
        // The id stays the signed-in user's id, 2, so reauthenticating replaced the record without
        // switching or dropping the session.
        assertEquals(2L, Utils2.getAuthUserId());
    }

    @Test
    public void tokenTheServerNoLongerKnowsSignsOutToLogin() {
        rule.signIn();
        // The token is revoked on the server while the app still holds it. lastOrDefault(null)
        // blocks until the call ends and does not fail on an empty stream.
        AuthApi.logoutUser().toBlocking().lastOrDefault(null);

        ActivityController<DriverOrderActivity> orders = openOrders();
        // Any non-positive id counts as signed out.
        AppRule.waitFor(() -> Utils2.getAuthUserId() <= 0);
        assertNull(AuthTokenStore.getAuthToken());
        assertNull(UserAbstract.getAuthenticatedUser());
        // Sign-out keeps the base URL, so a later login still talks to the test server.
        assertEquals(rule.server.url(), Utils2.getBaseUrl(""));
        // The screen goes back to login when it next comes to the front.
        orders.pause().resume();
        // getNextStartedActivity consumes the queue, so the poll skips other intents until one
        // targets LoginActivity.
        AppRule.waitFor(() -> {
            Intent next = shadowOf(AppRule.app()).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void versionLockoutClosesTheScreenWithAToast() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The observer is built with no screen reference, yet the test expects the LoginActivity
        // in front to close. Response.error with an empty body and no media type is enough to
        // produce status 412.
        new ApiErrorObserver<>().onError(new HttpException(Response.error(412, ResponseBody.create(null, ""))));
        // Finishing happens asynchronously, so the poll checks isFinishing on each pass.
        AppRule.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.version_lockout_message), ShadowToast.getTextOfLatestToast());
    }
}
