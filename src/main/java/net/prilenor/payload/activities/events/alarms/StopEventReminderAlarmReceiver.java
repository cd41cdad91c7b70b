/*
 * Handles the reminder alarm for an open field ticket. onReceive loads the ticket named in the
 * alarm extra; if its order still has an in-progress ticket, it posts a notification that opens
 * the order's detail screen, and otherwise it cancels the reminder through AlarmScheduler. The
 * context and ticket fields are set in onReceive and read by the notification helpers, so those
 * helpers must not run before it. A notification's id is the in-progress ticket's
 * getLocalOrServerId value cast to int, and the static helpers AlarmScheduler calls use ids to
 * remove them.
 */
package net.prilenor.payload.activities.events.alarms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import app.analytics.ActionTracker;
import app.notification.NotificationChannels;

import java.util.Random;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.location.LocationUpdatesService;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class StopEventReminderAlarmReceiver extends BroadcastReceiver {

    private final static String TAG = StopEventReminderAlarmReceiver.class.getName();

    Context context;
    FieldTicket ticket;


    /**
     * Loads the ticket to find its notification id; a null id or a ticket that cannot be loaded
     * leaves notifications untouched.
     */
    protected static void cancelNotification(Long ticketId) {
        Context context = PayLoadApp.getApi().getContext();
        if (ticketId != null) {
            FieldTicketAbstract fieldTicket = FieldTicketAbstract.load(ticketId);
            if(fieldTicket != null) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(fieldTicket.getLocalOrServerId().intValue());
            }
        }
    }

    /**
     * Cancels by the raw id first, then stops LocationUpdatesService and cancels every
     * notification the app has posted. A null id does nothing at all.
     */
    protected static void dismissReminder(Long ticketId) {
        if (ticketId != null) {
            NotificationManager notificationManager =
                    (NotificationManager) PayLoadApp.getApi().getContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(ticketId.intValue());
            LocationUpdatesService.resetAndStop();
            notificationManager.cancelAll();
        }
    }

    /**
     * Runs only after onReceive has set ticket and context. The same message fills both the
     * collapsed text and the expanded big text.
     */
    protected void showNotification() {
        PendingIntent pendingIntent = createPendingIntent();
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setContentTitle(getTitle());
        builder.setContentText(getMessage());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(getMessage());
        builder.setStyle(bigTextStyle);
        builder.setContentIntent(pendingIntent);
        postNotification(builder.build());
    }

    protected String getMessage() {
        return Utils2.getFormattedString(R.string.open_field_ticket_message, ticket.getTicketNumber());
    }

    protected NotificationCompat.Builder createNotificationBuilder() {
        String channelId = NotificationChannels.ensureOtherInfoChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(PayLoadApp.getApi().getContext(), channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        // Tapping the notification removes it. The priority matters on devices without
        // notification channels, where otherwise the channel's importance decides.
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setColor(-1);
        return builder;
    }

    protected PendingIntent createPendingIntent() {
        Intent openOrderIntent = new Intent(context, OrderDetailActivity.class);
        openOrderIntent.putExtra("order id intent key", ticket.getOrderId());
        // A random request code makes each notification's PendingIntent distinct, so an earlier
        // one carrying a different order id extra is not reused.
        Random r = new Random();

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Adds the activity's declared parent chain, so Back from the order detail leads to its
        // parent screen instead of leaving the app.
        taskStackBuilder.addNextIntentWithParentStack(openOrderIntent);

        PendingIntent pendingIntent =
                taskStackBuilder.getPendingIntent(r.nextInt(), PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    protected String getTitle() {
        return Utils2.getFormattedString(R.string.open_field_ticket_title);
    }

    protected void postNotification(Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id matches the one cancelNotification computes, so a cancel removes this
        // notification and a repeated alarm replaces it instead of adding another.
        notificationManager.notify(ticket.getLocalOrServerId().intValue(),notification);
    }

    /**
     * The "ticket id intent key" extra holds the id that AlarmScheduler was given; the reminder is
     * for that ticket's order. The context is kept because the notification helpers use it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        long ticketId = Utils2.getLongExtraOrBundle(intent, null, "ticket id intent key");
        FieldTicket alarmTicket = FieldTicketAbstract.loadWithLocal(ticketId);
        OrderAbstract order = alarmTicket == null ? null : alarmTicket.getOrder();

        // A ticket that cannot be loaded, or an order with no ticket in progress, leaves nothing
        // to remind about, so the repeating alarm is stopped.
        if (order == null || order.getInProgressFieldTicket() == null) {
            AlarmScheduler.cancelReminder(ticketId);
            Logger.info(TAG, "notification reminder to close ticket but order or ticket not found");
            return;
        }
        // The notification describes the order's current in-progress ticket, which need not be the
        // ticket the alarm was set for.
        ticket = order.getInProgressFieldTicket();
        showNotification();

        Logger.info(TAG, "notification reminder to close ticket created");
        ActionTracker.dispatch(ActionTracker.Action.REMINDER_DISPLAYED);
    }
}
