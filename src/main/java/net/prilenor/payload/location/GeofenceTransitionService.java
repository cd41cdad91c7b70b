/*
 * Handles geofence transition intents from location services and turns a matching destination into
 * a suggested event with a notification. For each triggering geofence, onHandleIntent parses the
 * comma-separated request id into location, order and ticket ids, loads the order's destinations
 * at that location, and keeps only those whose type the order supports. If the kept destinations
 * share one type and the order's in-progress field ticket has no in-edit event of that type, the
 * service saves a "suggested" event at the triggering location, posts event update messages and
 * shows a notification that opens the field ticket screen. onHandleIntent fills geofencingEvent,
 * orderId, locationId and ticketId, which buildSuggestedEvent and createPendingIntent read later.
 * createSuggestedEvent must set event before createPendingIntent and postNotification read its
 * ids.
 */
package net.prilenor.payload.location;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;

import app.notification.NotificationChannels;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.data.abstracts.DestinationAbstract;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.OrderAbstract;
import net.prilenor.payload.data.gen.Destination;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public class GeofenceTransitionService extends IntentService {
    private static final String logTag = GeofenceTransitionService.class.getName();

    /**
     * Set by createSuggestedEvent; createPendingIntent and postNotification read its id and field
     * ticket id, so a notification can only follow event creation.
     */
    private Event event;
    protected GeofencingEvent geofencingEvent;
    /**
     * These three ids are overwritten for each triggering geofence in onHandleIntent's loop, so
     * they always describe the geofence being handled.
     */
    private Long orderId;
    private Long locationId;
    protected Long ticketId;

    /**
     * Sets an identifier for the service.
     */
    public GeofenceTransitionService() {
        super(logTag);
    }

    /**
     * Posts a suggested-event-created message and then a get-events response through the
     * LoggerProvider instance, after the suggested event has been saved.
     */
    protected void postEventUpdates() {
        LoggerProvider.getInstance().post(new EventTransaction.SuggestedEventCreated());
        LoggerProvider.getInstance().post(new EventTransaction.GetEventsResponse());
    }

    /**
     * Keeps, in their original order, the destinations whose type appears in the order's supported
     * event types; for example, supported types [A] and destinations of types [A, B, A] yield the
     * two A destinations. The order must be non-null whenever the list is non-empty.
     */
    protected List<Destination> filterSupportedDestinations(Order order, List<Destination> destinationList) {
        List<Destination> filtered = new ArrayList<>(destinationList.size());
        for(Destination destination: destinationList) {
            if (order.getSupportedEventTypes().contains(destination.getDestinationType()))
                filtered.add(destination);
        }
        return filtered;
    }

    /**
     * Builds the pending intent from the event field, so this must run after createSuggestedEvent;
     * the location name becomes the collapsed text and the formatted description becomes the
     * expanded text.
     */
    protected void showSuggestionNotification(Destination destination) {
        PendingIntent pendingIntent = createPendingIntent();

        String destinationType = destination.getDestinationType();
        String title = formatNotificationTitle(destinationType);
        String bigText = formatNotificationText(destination.getLocationName(), destinationType);

        sendNotification(pendingIntent, title, destination.getLocationName(), bigText);
    }

    /**
     * Takes the type from the destination, so the saved event is stored a second time after
     * buildSuggestedEvent's first update.
     */
    protected void createSuggestedEvent(Destination destination) {
        event = buildSuggestedEvent();
        event.setEventType(destination.getDestinationType());
        event.update();

        postEventUpdates();
    }

    protected Event buildSuggestedEvent() {
        // The coordinates come from the location that triggered the geofence, stored as strings,
        // and the event belongs to the ticket id parsed from the request id.
        Location location = geofencingEvent.getTriggeringLocation();

        Event event = EventAbstract.createTempEvent(ticketId);
        event.setStatus("suggested");
        event.setLocationId(locationId);
        event.setLat(String.valueOf(location.getLatitude()));
        event.setLng(String.valueOf(location.getLongitude()));
        event.update();

        return event;
    }

    protected void sendNotification(PendingIntent pendingIntent, String title, String shortText, String bigText) {
        // The short text is shown when the notification is collapsed, and the big-text style
        // replaces it when the notification is expanded.
        NotificationCompat.Builder builder = createNotificationBuilder();
        builder.setContentTitle(title);
        builder.setContentText(shortText);

        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(bigText);

        builder.setStyle(bigStyle);

        builder.setContentIntent(pendingIntent);

        postNotification(builder.build());
   }

    /**
     * Strips all whitespace, splits on commas and returns the part at position as a long; for
     * example, "x, 12, 34, 56" becomes [x, 12, 34, 56], and position 2 gives 34. An id with fewer
     * than four parts returns 0, which onHandleIntent treats as no match. A non-numeric part at
     * position throws NumberFormatException.
     */
    protected long parseGeofenceId(String geofenceId, int position) {
        List<String> values = Arrays.asList(geofenceId.replaceAll("\\s", "").split(","));
        Logger.error(logTag, String.valueOf(values.size()) + "::");
        if(values.size() < 4) return 0L;
        return Long.parseLong(values.get(position));
    }

    protected String formatNotificationText(String locationName, String destinationType) {
        Date now = new Date();
        // The format gets the location name twice, the capitalized destination type, and the
        // current date and time, all taken from one Date so they agree.
        return Utils2.getFormattedString(R.string.geofence_content_format,
                locationName,
                Utils2.capitalize(destinationType),
                locationName,
                Utils2.formatDate(now),
                Utils2.formatTime(now));
    }

    protected NotificationCompat.Builder createNotificationBuilder() {
        // The channel id comes from ensureOtherInfoChannel; auto-cancel removes the notification
        // when tapped, and priority 1 is NotificationCompat.PRIORITY_HIGH.
        String channelId = NotificationChannels.ensureOtherInfoChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setAutoCancel(true);
        builder.setPriority(1);
        builder.setColor(-1);
        return builder;
    }

    protected PendingIntent createPendingIntent() {
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(this, FieldTicketActivity.class);
        intent.putExtra("ticket id intent key", event.getFieldTicketId());
        intent.putExtra("order id intent key", orderId);
        intent.putExtra("event id intent key", event.getId());

        // A random request code keeps each notification's PendingIntent distinct, because intents
        // that differ only in extras would otherwise match an earlier PendingIntent.
        Random random = new Random();

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the activity's declared parent stack, so Back from the opened screen goes up
        // through its parents instead of leaving the app.
        stackBuilder.addNextIntentWithParentStack(intent);
        return stackBuilder.getPendingIntent(random.nextInt(), PendingIntent.FLAG_IMMUTABLE);

    }

    protected String formatNotificationTitle(String destinationType) {
        return Utils2.getFormattedString(R.string.geofence_title_format,destinationType);
    }

    /**
     * Acts only when the list is non-empty and every destination has the same type; for example,
     * types [A, A] create one event from the first destination, and [A, B] create nothing.
     */
    protected void handleSuggestedDestinations(List<Destination> confidentDestinations) {
        if(confidentDestinations.isEmpty()) {
            Logger.debug(logTag, "No Suggested event created");
        } else
        if(confidentDestinations.size() == 1 || haveSameDestinationType(confidentDestinations)) {
            Destination destination = confidentDestinations.get(0);

            // Skips creation when the ticket already has an event of this type being edited, so
            // the user does not get a duplicate suggestion.
            if (hasPendingEventOfType(destination)) {
                Logger.debug(logTag, String.format("Suggested confident event NOT created for destinationId: since there is a new event creation in progress with same type: %s",
                        destination.getDestinationType()));

            } else {
                Logger.debug(logTag, String.format("Suggested confident event created for destinationId: %d", confidentDestinations.get(0).getId()));

                createSuggestedEvent(destination);
                showSuggestionNotification(destination);
            }
        } else {
            Logger.debug(logTag, "Suggested event not created because of unknown type");
        }
    }

    protected boolean hasPendingEventOfType(Destination destination) {
        // No in-progress field ticket on the destination's order means nothing is pending, so the
        // result is false.
        FieldTicketAbstract ticketAbstract = destination.getOrder().getInProgressFieldTicket();
        return ticketAbstract != null && ticketAbstract.hasInEditEventWithType(destination.getDestinationType());
    }

    /**
     * Compares every destination's type with the first one's; an empty list returns true.
     */
    protected boolean haveSameDestinationType(List<Destination> confidentDestinations) {
        String type = null;
        for(Destination destination: confidentDestinations) {
            if(type == null) {
                type = destination.getDestinationType();
            }
            if(!type.equals(destination.getDestinationType()))
                return false;
        }
        return true;
    }

    /**
     * Handles incoming intents.
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onHandleIntent(Intent intent) {
        geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no triggering geofences, so the method logs the mapped message
        // and stops.
        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorMessage(geofencingEvent.getErrorCode());
            Logger.warning(logTag, errorMessage);
            return;
        }


        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

        if (triggeringGeofences == null) {
            return;
        }

        Logger.debug("geofenceTrack", new Gson().toJson(triggeringGeofences));

        for (Geofence fence : triggeringGeofences) {
            String requestId = fence.getRequestId();

            Log.e(logTag, requestId);

            // Request id layout as read here: part 1 is the location id, part 2 the order id and
            // part 3 the ticket id.
            orderId= parseGeofenceId(requestId, 2);
            locationId = parseGeofenceId(requestId, 1);
            ticketId = parseGeofenceId(requestId, 3);

            // Both ids must be positive; parseGeofenceId returns 0 for a malformed request id,
            // which skips that geofence.
            if (orderId > 0 && locationId > 0) {
                Logger.debug(logTag, String.format("Geofence triggered for orderId: %d locationId: %d", orderId, locationId));

                List<Destination> destinations = DestinationAbstract.getAllForOrderAndLocation(orderId, locationId);
                Order order = OrderAbstract.load(orderId);//Current Order

                // The order is loaded before this check but is used only when destinations exist.
                if (!destinations.isEmpty()) {
                    handleSuggestedDestinations(filterSupportedDestinations(order, destinations));
                }
            }
        }
    }

    protected void postNotification(Notification notification) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // The event id's int value is used as the notification id, so notifications for events
        // with different ids do not replace each other.
        notificationManager.notify(event.getId().intValue(), notification);
    }

    /**
     * Gets a Geofence Error message.
     * @param errorCode the error code to decode.
     * @return the error message, or "Unknown error." if unable to decode.
     */
    protected static String getErrorMessage(int errorCode ) {
        // Maps the three geofencing status codes to messages; any other code gives "Unknown
        // error.".
        switch (errorCode) {
            case 1000:
                return "GeoFence not available";
            case 1001:
                return "Too many GeoFences";
            case 1002:
                return "Too many pending intents";
            default:
                return "Unknown error.";
        }
    }
}
