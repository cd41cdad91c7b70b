/*
 * Runs the app's location tracking under Robolectric, starting it the way the orders screen does.
 * Setup signs in and loads work assignments, opens an in-progress ticket on order 61 with its
 * start event, grants fine location, routes bindService to a real LocationUpdatesService and posts
 * a sticky battery broadcast. Each test then resumes DriverOrderActivity, feeds GPS locations
 * through the shadow LocationManager and reads the resulting Coordinate rows, notifications or
 * suggested events. The tests check three things: storing while on duty, stopping and restarting
 * around a stop event, and a geofence dwell that suggests an event.
 */
package net.prilenor.payload.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.AppRule;
import net.prilenor.payload.activities.fieldtickets.FieldTicketActivity;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.api.OrderApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.EventAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.Coordinate;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.EventDao;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.uploads.DataUploader;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.offduty.OnDutyManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Location tracking and geofences, started by the orders screen the way the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {

    @Rule
    public AppRule rule = new AppRule();

    /**
     * Runs before every test. The order matters: the assignments must be loaded before a ticket is
     * created on order 61, and the binder and battery broadcast must be in place before any test
     * resumes the orders screen.
     */
    @Before
    public void startTicketAndBindTheService() {
        rule.signIn();
        // toBlocking().first() holds the test until the fetch emits, so order 61 and its
        // destinations exist before the ticket below refers to them.
        OrderApi.fetchWorkAssignments().toBlocking().first();
        // What StartNewTicketActivity and FieldTicketPresenter do: a ticket on order 61 and its start event.
        FieldTicket ticket = FieldTicketAbstract.createInProgressFieldTicket(61, "T-100", null, null, "TRUCK 1",
                new ArrayList<>(), 1, 1);
        // The start event makes the ticket one that tracking serves; the second test shows a stop
        // event on it ending tracking.
        EventAbstract.createStartEvent(ticket.getId());
        // Granted before any screen starts, so the tracking started later may request location
        // updates.
        shadowOf(AppRule.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Binding goes to the real service, as the system would hand it over.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // Robolectric performs no real binding. Registering this service's onBind binder for the
        // service's ComponentName makes a later bindService from the app connect to this instance,
        // whose onCreate has already run through create().
        shadowOf(AppRule.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppRule.app(), LocationUpdatesService.class), service.onBind(new Intent()));
        // Status charging, level 45 of scale 100. The first test expects these values on a stored
        // coordinate as 45 / 100 = 0.45 and the state "Charging".
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so the intent stays available to receivers registered after setup. Coordinates
        // recorded later can therefore still carry these battery values.
        AppRule.app().sendStickyBroadcast(battery);
    }

    /** The orders screen binds the tracking service when it resumes. */
    private static void openOrders() {
        // setup() drives create, start, resume and visible, so the screen's resume-time binding
        // happens here.
        Robolectric.buildActivity(DriverOrderActivity.class).setup();
        // A condition that is true at once. This form of waitFor is used across these tests as a
        // settling step after an action whose effect is not polled for.
        AppRule.waitFor(() -> true);
    }

    /**
     * Simulates one GPS reading with 5 m accuracy and a current timestamp, as a real receiver
     * would give.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) AppRule.app().getSystemService(Context.LOCATION_SERVICE);
        // simulateLocation hands the location to the listeners registered with the shadow manager.
        shadowOf(manager).simulateLocation(location);
        // Idling the main looper runs any callbacks the delivery posted there, before the test
        // looks for stored rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Loads every coordinate row, whatever its ticket or status, so the counts below cover the
     * whole table.
     */
    private static List<Coordinate> coordinates() {
        return PayLoadApp.getApi().getDaoSession().getCoordinateDao().loadAll();
    }

    @Test
    public void eachFixOnDutyStoresACoordinateWithBatteryUntilOffDuty() {
        openOrders();
        // The ongoing notification is looked up by the id kept in AppPreferences. The check on
        // FLAG_ONGOING_EVENT confirms tracking runs with a persistent notification once the screen
        // has resumed.
        Notification ongoing = shadowOf((NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AppPreferences.getNotificationTId());
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        fix(51.5, -114.5);
        // Exactly one row is expected from one location.
        AppRule.waitFor(() -> coordinates().size() == 1);
        Coordinate c = coordinates().get(0);
        // The orders screen's upload has given the ticket its server id by now.
        assertEquals(FieldTicketAbstract.getInProgressFieldTicketsForNotification().get(0).getId(), c.getFieldTicketId());
        assertEquals(51.5, c.getLat(), 1e-9);
        // 45 / 100 from the sticky broadcast gives 0.45; the tolerance absorbs float rounding.
        assertEquals(0.45f, c.getBatteryLevel(), 1e-6);
        assertEquals("Charging", c.getBatteryState());
        // "local" is the status the uploader test gives to coordinates still waiting to be sent.
        assertEquals("local", c.getStatus());

        // After going off duty, two further locations must add no row, so the count stays at 1.
        OnDutyManager.goOffDuty(true);
        fix(51.6, -114.6);
        fix(51.7, -114.7);
        AppRule.waitFor(() -> true);
        assertEquals(1, coordinates().size());
    }

    @Test
    public void aStoppedTicketEndsTrackingAndTheNextTicketResumesIt() {
        openOrders();
        // Waiting until nothing is pending first means the ticket's id, read on the next line, is
        // the one it has after upload. The stop event is therefore made on that id.
        AppRule.waitFor(() -> !DataUploader.hasPendingUploads());
        EventAbstract.createStopEvent(FieldTicketAbstract.getInProgressFieldTicketsForNotification().get(0).getId());
        fix(51.5, -114.5);
        AppRule.waitFor(() -> true);
        assertTrue(coordinates().isEmpty());
        // Ending the last in-progress ticket also removes the ongoing notification.
        assertNull(shadowOf((NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(AppPreferences.getNotificationTId()));

        // A second ticket on order 62 with its own start event. Tracking is then restarted through
        // LocationServiceManager rather than by reopening the orders screen.
        FieldTicket next = FieldTicketAbstract.createInProgressFieldTicket(62, "T-101", null, null, "TRUCK 1",
                new ArrayList<>(), 1, 2);
        EventAbstract.createStartEvent(next.getId());
        new LocationServiceManager().start();
        AppRule.waitFor(() -> true);
        fix(51.6, -114.6);
        AppRule.waitFor(() -> coordinates().size() == 1);
    }

    @Test
    public void dwellingAtADestinationSuggestsItsEvent() {
        openOrders();
        // Location 11 is the pickup destination 51 of order 61; fences use the mobile settings' radius and delay.
        fix(51.0447, -114.0719);
        // Advances the main looper's clock by 61 seconds, meant to pass the dwell delay the
        // geofence was given.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Started services pile up in the shadow's queue. This loop drops entries until it reaches
        // one aimed at GeofenceTransitionService, or null when the queue runs out, which fails the
        // next assert.
        Intent transition = shadowOf(AppRule.app()).getNextStartedService();
        while (transition != null && !GeofenceTransitionService.class.getName().equals(transition.getComponent().getClassName())) {
            transition = shadowOf(AppRule.app()).getNextStartedService();
        }
        assertNotNull(transition);
        // Robolectric does not run started services by itself. The captured transition intent is
        // handed to a freshly built service, with flags 0 and start id 1.
        Robolectric.buildService(GeofenceTransitionService.class, transition).create().startCommand(0, 1);
        // Waits for both the suggested event and its notification, which may appear one after the
        // other.
        AppRule.waitFor(() -> !suggested().isEmpty() && notice(suggested().get(0)) != null);
        Event event = suggested().get(0);
        assertEquals("pickup", event.getEventType());
        assertEquals(Long.valueOf(11), event.getLocationId());
        assertEquals(FieldTicketAbstract.getInProgressFieldTicketsForNotification().get(0).getId(), event.getFieldTicketId());

        Notification notice = notice(event);
        // The saved intents of the content PendingIntent are read, and the last one is taken,
        // since it is the activity a multi-intent PendingIntent puts on top.
        Intent open = shadowOf(notice.contentIntent).getSavedIntents()[shadowOf(notice.contentIntent).getSavedIntents().length - 1];
        assertEquals(FieldTicketActivity.class.getName(), open.getComponent().getClassName());
        // The event id travels under the extra key "event id intent key"; 0 is the default if the
        // extra is absent.
        assertEquals(event.getId().longValue(), open.getLongExtra("event id intent key", 0));
    }

    /**
     * A suggestion's notification uses the event's id, narrowed to int, as its notification id.
     */
    private static Notification notice(Event event) {
        return shadowOf((NotificationManager) AppRule.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(event.getId().intValue());
    }

    /**
     * Suggested events are picked out only by their status column, across all tickets.
     */
    private static List<Event> suggested() {
        return PayLoadApp.getApi().getDaoSession().getEventDao().queryBuilder()
                .where(EventDao.Properties.Status.eq("suggested")).list();
    }
}
