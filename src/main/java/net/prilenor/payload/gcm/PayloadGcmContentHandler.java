/*
 * Runs each push message on the service's worker thread and routes it by its action extra. A
 * posted work assignment refreshes assignments and shows a notification that opens the order
 * detail. A support response shows a notification that opens the support request, and a log
 * request starts a silent log upload. onHandleIntent stores the extras in a field before it
 * dispatches, and the other methods read that field, so they rely on being called from there. The
 * wake lock held for the message is released after the dispatch.
 */
package net.prilenor.payload.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.analytics.ZendeskSupport;
import app.notification.NotificationChannels;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.activities.tickets.TicketActivity;
import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.Utils2;

import zendesk.support.Support;
import zendesk.support.request.RequestUiConfig;

public class PayloadGcmContentHandler extends IntentService {
    /**
     * Set at the start of each onHandleIntent call and holds the extras of the message being
     * handled.
     */
    protected Bundle extras;

    public PayloadGcmContentHandler() {
        super("ContentDownloader");
    }

    /**
     * Posts no notification when the support SDK reports that it refreshed the request itself.
     * Otherwise it fetches support updates and posts a notification that opens that request.
     */
    private void showZendeskNotification() {
        final Context context = getApplicationContext();

        String unformatted_msg = Utils2.getFormattedString(R.string.new_response_from_zendesk);
        String title = extras.getString("title", unformatted_msg);
        String body = extras.getString("body", unformatted_msg);
        // Falls back to request id "1" when the extra is absent; the id is also parsed as an
        // integer below.
        String request_id = extras.getString("zendeskTicketId", "1");

        if (!Support.INSTANCE.refreshRequest(request_id, getApplicationContext())) {
            ZendeskSupport.getInstance().fetchSupportUpdates();
        } else return;
        Intent notificationIntent = new Intent(getApplicationContext(), TicketActivity.class);
        RequestUiConfig.Builder myRequestActivityUiConfig = new RequestUiConfig.Builder()
                .withRequestId(request_id);
        notificationIntent = myRequestActivityUiConfig.deepLinkIntent(getApplicationContext(), notificationIntent);
        // Serves as both the pending-intent request code and the notification id, so a second
        // reply on the same request replaces the earlier notification instead of adding another.
        int requestHashCode = Integer.parseInt(request_id);

        PendingIntent intent = PendingIntent.getActivity(
                context, requestHashCode, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String chan = NotificationChannels.ensureOtherInfoChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), chan);

        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(Utils2.getFormattedString(R.string.app_name));
        builder.setContentText(title);
        builder.setAutoCancel(true);

        builder.setPriority(1);
        NotificationCompat.BigTextStyle notBody = new NotificationCompat.BigTextStyle();
        notBody.bigText(body);
        builder.setStyle(notBody);
        builder.setContentIntent(intent);
        builder.setColor(Color.WHITE);
        NotificationManager nm = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        nm.notify(requestHashCode, builder.build());
    }

    /**
     * Builds the notification from the app-wide API context rather than the service's context.
     * Bundle b becomes the extras of the OrderDetailActivity intent.
     */
    protected void showWorkAssignmentNotification(final String body, final String title, final int intentID, Bundle b) {
        final Context context;
        context = PayLoadApp.getApi().getContext();

        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtras(b);
        // Adding the parent stack makes back navigation from the order detail go to its declared
        // parent screens.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(intent);
        PendingIntent dropoffPendingIntent = stackBuilder
                .getPendingIntent(intentID, PendingIntent.FLAG_IMMUTABLE);


        String chan = NotificationChannels.ensureOtherInfoChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chan);

        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(Utils2.getFormattedString(R.string.app_name));
        builder.setContentText(title);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        NotificationCompat.BigTextStyle bodyAssignment = new NotificationCompat.BigTextStyle();
        bodyAssignment.bigText(body);
        builder.setStyle(bodyAssignment);
        builder.setContentIntent(dropoffPendingIntent);
        builder.setColor(Color.WHITE);

        NotificationManager nm = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);
        // intentID doubles as notification id and request code, so each work assignment id gets a
        // single notification slot.
        nm.notify(intentID, builder.build());
    }

    protected void onWorkAssignmentPosted() {
        // Starts a work-assignment fetch without waiting for it; errors go to ApiErrorObserver,
        // and the notification is shown regardless.
        OrderApi.fetchWorkAssignments().subscribe(new ApiErrorObserver<>());
        Bundle b = new Bundle();
        // Missing ids default to "0", which gives order id 0 and notification id 0.
        long orderId = Long.valueOf(extras.getString("orderId", "0"));
        int intentId = Integer.valueOf(extras.getString("workAssignmentId", "0"));
        String unformatted_msg = Utils2.getFormattedString(R.string.push_new_workassignment);
        String body = extras.getString("body", unformatted_msg);
        b.putLong("order id intent key", orderId);
        // The localized new-assignment text is used as the title, and also as the body when the
        // push has none.
        showWorkAssignmentNotification(body, unformatted_msg, intentId, b);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        extras = intent.getExtras();
        // An unknown or missing action matches no case, so only the wake lock is released.
        String action = extras.getString("action", "");
        switch (action) {
            case "work_assignment.posted":
                onWorkAssignmentPosted();
                break;
            case "zendesk_response":
                showZendeskNotification();
                break;
            case "send.logs":
                LogSender logSender= new LogSender(intent);
                logSender.sendLogsSilently();
                break;

        }
        androidx.legacy.content.WakefulBroadcastReceiver.completeWakefulIntent(intent); // Release wakelock
    }
}
