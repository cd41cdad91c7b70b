/*
 * Checks that signing in sets the Mixpanel distinct id to the signed-in user's id, "2", and that
 * dispatching SIGN_OUT moves it away from that id; each step polls with waitFor because
 * identification completes on background work.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import net.prilenor.payload.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionTrackerTest {

    @Rule
    public AppRule rule = new AppRule();

    @Test
    public void signInIdentifiesTheUserInMixpanel() {
        rule.signIn();
        AppRule.waitFor(() -> "2".equals(((EventTracker) ActionTracker.sessionHandler).getMixpanel().getDistinctId()));

        ActionTracker.dispatch(ActionTracker.Action.SIGN_OUT);
        AppRule.waitFor(() -> !"2".equals(((EventTracker) ActionTracker.sessionHandler).getMixpanel().getDistinctId()));
    }
}
