/*
 * Checks how push messages are handled: a work assignment push fetches the work and opens the
 * order, a support reply opens the tickets screen, and a log request uploads a log zip. push packs
 * key and value pairs into an intent, runs the messaging service, and then runs the handler
 * service it starts. notification reads posted notifications from Robolectric's notification
 * manager by id, and opens picks the screen a notification's content intent leads to. The @Before
 * method signs in before every test, since the handler fetches data with the session.
 */
package net.prilenor.payload.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.zip.ZipFile;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.activities.tickets.TicketActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push messages as the messaging service receives them, handed to PayloadGcmContentHandler. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Rule
    public AppRule rule = new AppRule();

    @Before
    public void signIn() {
        rule.signIn();
    }

    /** Delivers a push with these data pairs and runs the handler service it starts. */
    private static void push(String... data) {
        Intent message = new Intent(AppRule.app(), PayloadMessagingService.class);
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Robolectric.buildService(PayloadMessagingService.class, message).create().startCommand(0, 1);
        // Robolectric records started services instead of running them, so the test checks the
        // handler was started and runs it itself from that intent.
        Intent started = shadowOf(AppRule.app()).getNextStartedService();
        assertEquals(PayloadGcmContentHandler.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PayloadGcmContentHandler.class, started).create().startCommand(0, 1);
    }

    private static Notification notification(int id) {
        // Returns null until a notification with that id has been posted, which is why the tests
        // poll it.
        return shadowOf((NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static Intent opens(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // When the content intent wraps several intents, the last one is the screen the user lands
        // on.
        return intents[intents.length - 1];
    }

    @Test
    public void workAssignmentPostedFetchesTheWorkAndOpensTheOrder() {
        push("action", "work_assignment.posted", "orderId", "61", "workAssignmentId", "111", "body", "New load");
        // The notification id is the work assignment id, 111. The wait also covers the fetch,
        // which leaves three work assignments stored.
        AppRule.waitFor(() -> notification(111) != null
                && PayLoadApp.getApi().getDaoSession().getWorkAssignmentDao().count() == 3);
        assertNotNull(PayLoadApp.getApi().getDaoSession().getOrderDao().load(61L));
        Intent open = opens(notification(111));
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(61L, open.getLongExtra("order id intent key", 0));
    }

    @Test
    public void supportReplyNotifiesAndSendLogsStoresTheLogZip() throws Exception {
        push("action", "zendesk_response", "zendeskTicketId", "77", "title", "Re: brakes", "body", "We called you");
        // The notification id is the support ticket id taken from the push, 77.
        AppRule.waitFor(() -> notification(77) != null);
        assertEquals(TicketActivity.class.getName(), opens(notification(77)).getComponent().getClassName());

        // Writes a line first, so the log file exists and has content to zip.
        Logger.info("PushMessagesTest", "a line for the log file");
        File bucket = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), "logs");
        File[] before = bucket.listFiles();
        // The bucket is emptied first, so a count of one can only be the zip from this push.
        if (before != null) for (File f : before) f.delete();
        push("action", "send.logs", "days", "1");
        AppRule.waitFor(() -> bucket.listFiles() != null && bucket.listFiles().length == 1);
        try (ZipFile zip = new ZipFile(bucket.listFiles()[0])) {
            // The upload is accepted if any entry in the zip has a name starting with "log-".
            assertTrue(zip.stream().anyMatch(e -> e.getName().startsWith("log-")));
        }
    }
}
