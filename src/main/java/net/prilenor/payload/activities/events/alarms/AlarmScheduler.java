/*
 * Schedules and cancels the repeating reminder that fires StopEventReminderAlarmReceiver for a
 * field ticket. startReminder and cancelReminder both build their PendingIntent through
 * createAlarmIntent. A cancel therefore matches the alarm that was set only when both compute the
 * same request code for the ticket.
 */
package net.prilenor.payload.activities.events.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.AppPreferences;

public class AlarmScheduler {

    private final static String TAG = "net.prilenor.payload.activities.events.alarms.a";


    /**
     * Also clears the ticket's notification and, through dismissReminder, stops location updates
     * and removes every notification the app has posted. A null id is passed on as 0.
     */
    public static void cancelReminder(Long ticketId) {
        AlarmManager alarmManager = (AlarmManager) PayLoadApp.getApi().getContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(createAlarmIntent(ticketId));
        }

        long cancelTicketId = 0;
        if (ticketId != null) {
            cancelTicketId = ticketId.intValue();
        }
        StopEventReminderAlarmReceiver.cancelNotification(cancelTicketId);
        StopEventReminderAlarmReceiver.dismissReminder(cancelTicketId);
        Logger.info(TAG, "stop event reminder alarm canceled");
    }

    /**
     * Fires first one interval from now, then roughly every interval after.
     * ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device. Calling again for the
     * same ticket replaces the earlier alarm because the PendingIntent is equal, which is how the
     * interval gets updated.
     */
    public static void startReminder(Long ticketId) {
        long interval = getReminderInterval();
        AlarmManager  alarmManager = (AlarmManager) PayLoadApp.getApi().getContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval,interval,
                createAlarmIntent(ticketId));
        StopEventReminderAlarmReceiver.cancelNotification(ticketId);
        Logger.info(TAG, "stop event reminder alarm started/updated with interval:" + interval
                + " with Ticket id:" + ticketId);
    }

    private static PendingIntent createAlarmIntent(Long ticketId) {
        Context context = PayLoadApp.getApi().getContext();
        Intent intent = new Intent(context, StopEventReminderAlarmReceiver.class);
        intent.putExtra("ticket id intent key", ticketId);
        // The request code is the ticket's local id truncated to int, or 0 for null, so the alarm
        // set before the ticket's upload is found again under its server id. Different tickets get
        // separate alarms.
        int switchTicketId = 0;
        if (ticketId != null){
            FieldTicket ticket = FieldTicketAbstract.loadWithLocal(ticketId);
            switchTicketId = (ticket != null ? ticket.getLocalOrServerId() : ticketId).intValue();
        }
        // The ticket id extra does not count when Android matches pending intents, so only the
        // request code tells them apart. FLAG_IMMUTABLE is required on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.
                getBroadcast(context, switchTicketId,
                        intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    private static long getReminderInterval() {
        long interval = AppPreferences.getCloseTicketInterval();
        // A preference of zero or below counts as unset, so the default is used.
        if (interval <= 0) {
            // twelve hours
            interval = 43200000L;
        }
        return interval;
    }
}
