/*
 * Cancels the posted notification for each given event, using the event's id as the notification
 * id.
 */
package app.notify;

import android.app.NotificationManager;
import android.content.Context;

import java.util.List;
import java.util.Objects;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Event;

public class NotificationCanceler {

    public static void cancelNotifications(List<Event> events) {
        for (Event expiredEvent : events) {
            NotificationManager manager = (NotificationManager)
                    PayLoadApp.getApi().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The long id is narrowed with intValue, so it matches only a notification posted with
            // that int. A null manager throws NullPointerException, and an empty list cancels
            // nothing.
            Objects.requireNonNull(manager).cancel(expiredEvent.getId().intValue());
        }
    }
}
