/*
 * Runs location tracking while field tickets are in progress. requestLocationUpdates checks duty
 * status and active tickets, registers geofences for those tickets, starts the service (in the
 * foreground on API 26 and later) and subscribes to fused location updates using the interval and
 * displacement from preferences. Each update reaches handleLocationUpdate, which stores a
 * coordinate on a background thread while tickets stay active, and otherwise removes updates and
 * stops. Clients use LocalBinder; binding and rebinding leave the foreground, while unbinding
 * promotes the service unless a configuration change is under way. The static requestingUpdates
 * flag blocks a second subscription.
 */
package net.prilenor.payload.location;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.notification.NotificationChannels;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CoordinateAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.offduty.OnDutyManager;
import net.prilenor.payload.util.Logger;

public class LocationUpdatesService extends Service {

    private static final String logTag = LocationUpdatesService.class.getSimpleName();

    /**
     * Returned from onBind; its getService hands bound clients this instance directly.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Set by onConfigurationChanged and cleared on bind and rebind; onUnbind skips foreground
     * promotion while it is true.
     */
    private boolean changingConfiguration;

    private NotificationManager notificationManager;

    /**
     * Built once in onCreate, so interval or distance preferences changed later take effect only
     * after the service is recreated.
     */
    private LocationRequest locationRequest;

    private FusedLocationProviderClient fusedLocationClient;

    /**
     * removeLocationUpdates must receive this same instance to cancel the subscription.
     */
    private LocationCallback locationCallback;

    private Handler handler;

    /**
     * Filled asynchronously by requestLastLocation, only when the task succeeds with a non-null
     * result.
     */
    private Location lastLocation;

    /**
     * Static, so static methods such as restartUpdatesIfNeeded can read it. It is set just before
     * subscribing and cleared on removal, creation, destruction and stop.
     */
    static boolean requestingUpdates = false;

    /**
     * Refreshed by every hasActiveTickets call; requestLocationUpdates passes the list to geofence
     * registration right after that check.
     */
    List<FieldTicket> activeTickets = new ArrayList<>();
    boolean playServicesAvailable;


    public LocationUpdatesService() {
        changingConfiguration = false;
    }

    private void updateNotification(boolean hasActiveTicket) {
            // With active tickets this does nothing; otherwise it cancels the ticket notification
            // and leaves the foreground, removing the foreground notification too.
            if(!hasActiveTicket) {
                //if there is no active ticket remove notification
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Objects.requireNonNull(notificationManager).cancel(AppPreferences.getNotificationTId());
                stopForeground(true);
            }

    }

    /**
     * Finishes completed tickets only while updates are being requested.
     */
    public static void restartUpdatesIfNeeded() {
        if (requestingUpdates)  {
            finishCompletedTickets();
        }
    }

    private void  createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // For example, an interval of 30000 ms asks for a fix about every 30 s but accepts fixes
        // as often as once a second; the displacement is in meters.
        locationRequest.setInterval(getUpdateInterval());
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(getDisplacement());
        this.locationRequest = locationRequest;
    }

    public static void finishCompletedTickets() {
        finishCompletedNotificationTickets();
    }

    /**
     * Finishes each in-progress notification ticket whose order is complete.
     */
    protected static  void finishCompletedNotificationTickets() {
        List<FieldTicket> currentFieldTickets = FieldTicketAbstract.getInProgressFieldTicketsForNotification();
        for (FieldTicket currentFieldTicket : currentFieldTickets) {
            if(currentFieldTicket.isOrderComplete()) {
                currentFieldTicket.finishFieldTicket();
            }
        }
    }

    private void requestLastLocation() {

        try{
            // Asynchronous: lastLocation is set later on completion, not when this method returns.
            // A missing permission throws SecurityException at call time.
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if(task.isSuccessful() && task.getResult() != null) {
                        lastLocation = task.getResult();
                    }else {
                        Logger.warning(logTag, "Failed to get location. (createLocalCoordinate)");
                    }
                }
            });
        } catch (SecurityException e) {
            Logger.info(logTag, "Lost location permission." + e);
        }

    }

    private void handleLocationUpdate( final Location location) {

        // Off-duty is checked first, so it stops tracking even when tickets are active.
        if (OnDutyManager.isOffDuty()) {
            Logger.info(logTag, "Driver is off duty Removing location request & stopping service (createLocalCoordinate)");
            removeLocationUpdates();
            stopTrackingService();
        } else if(location != null && hasActiveTickets()) {
            // The coordinate is saved on a new thread so the location callback returns at once.
            new Thread(() -> {
                CoordinateAbstract.createLocalCoordinate(location);
            }).start();
        } else {
            Logger.info(logTag, "No active ticket. Location monitoring stopped (createLocalCoordinate)");
            removeLocationUpdates();
        }
        // Refreshes the ticket notification only while this service is listed as running in the
        // foreground; any exception from this refresh is swallowed.
        if(isForegroundServiceRunning(this)) {
            try {
                notificationManager.notify(AppPreferences.getNotificationTId(),
                        FieldTicketAbstract.getTicketNotification(null));
            } catch (Exception e) {
            }
        }
    }

    public static void resetAndStop() {
        requestingUpdates = false;
        stopTrackingService();
    }

    /**
     * Cancels the existing ticket notification before reposting it through startForeground under
     * the same id; if no ticket notification is built, the service stays in the background.
     */
    private void promoteToForeground() {
        if(hasActiveTickets()) {
            Logger.info(logTag, "Starting foreground service because we have an active ticket. (createLocalCoordinate)");
            notificationManager.cancel(AppPreferences.getNotificationTId());
            Notification notification = FieldTicketAbstract.getTicketNotification(null);
            if (notification != null)
                startForeground(AppPreferences.getNotificationTId(), notification);
        } else {
            Logger.info(logTag, "No active ticket so no need to start a foreground service. (createLocalCoordinate)");
        }
    }

    /**
     * Stops the service through the application context; a service that still has bound clients
     * keeps running until they unbind.
     */
    public static void stopTrackingService() {
        Logger.info(logTag, "Stop Service was called");
        requestingUpdates = false;
        Context context = PayLoadApp.getApi().getContext();
        context.stopService(new Intent(context, LocationUpdatesService.class));
    }

    /**
     * Side effect: updates activeTickets and clears the notification when none are active.
     */
    public boolean hasActiveTickets() {
        boolean has = false;
        activeTickets = FieldTicketAbstract.getInProgressFieldTicketsForNotification();
        if (activeTickets.size() > 0) {
            has = true;
        }
        updateNotification(has);
        return has;
    }

    protected long getUpdateInterval() {
        long interval = AppPreferences.getCoordinateCollectionInterval();
        Logger.verbose(logTag, "Interval:" + String.valueOf(interval));
        return interval;
    }

    protected float getDisplacement(){
        float distance = AppPreferences.getCoordinateCollectionDistance();
        Logger.verbose(logTag, "Displacement: " + String.valueOf(distance));
        return distance;
    }


    @Override
    public IBinder onBind(Intent intent) {

        Log.i(logTag, "in onBind()");
        // A bound client leaves the service in the background, so the foreground notification is
        // removed.
        stopForeground(true);

        changingConfiguration = false;

        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marks the next unbind as caused by a configuration change so that onUnbind does not
        // promote the service.
        changingConfiguration = true;
    }

    @Override
    public void onCreate() {
        // The client and callback are created before requestLastLocation and
        // createLocationRequest, which depend on them.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                handleLocationUpdate(location);

            }
        };
        requestingUpdates = false;
        createLocationRequest();
        requestLastLocation();
        HandlerThread handlerThread = new HandlerThread(logTag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        playServicesAvailable = isPlayServicesAvailable();

        // Notification channels exist only from API 26; the channel takes the id from
        // ensureOtherInfoChannel and the app name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);

            NotificationChannel mChannel = new NotificationChannel(NotificationChannels.ensureOtherInfoChannel(), name, NotificationManager.IMPORTANCE_DEFAULT);


            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the flag lets a newly created instance subscribe again.
        requestingUpdates = false;
        handler.removeCallbacksAndMessages(null);
        Logger.error(logTag, "Service destroyed in OnDestroy (createLocalCoordinate)");
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(logTag, "in onRebind() (createLocalCoordinate)");

        // Same as onBind: a returning client takes the service out of the foreground.
        stopForeground(true);
        changingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(logTag, "Service started");
        // A start carrying this extra set to true removes updates and stops the service instead of
        // continuing.
        boolean startedFromNotification = intent.getBooleanExtra("net.prilenor.payload.location.locationUpdatesService.started_from_notification", false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        Logger.error("locationService", "Service Started");
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // it is started again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info(logTag, "Last client unbound from service (createLocalCoordinate)");

        // Promotes to the foreground only for a real unbind, keeping tracking alive after the last
        // client leaves.
        if (!changingConfiguration) {
            promoteToForeground();
        }
        // Returning true makes the system call onRebind, rather than onBind, when a client binds
        // again.
        return true;
    }

    public void removeLocationUpdates() {
        // Removes the callback and the geofences, clears the flag and stops the service; a
        // SecurityException leaves requestingUpdates unchanged.
        try {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            GeofenceManager.removeGeofences(this);
            requestingUpdates = false;
            Logger.info(logTag, "Removing location updates. (createLocalCoordinate)");
            stopSelf();
        } catch (SecurityException e) {
            Logger.info(logTag, "Lost location permission. Could not remove updates. "  + e);
        }
    }

    public void requestLocationUpdates() {
        // Off-duty stops tracking; with no active tickets nothing happens, and hasActiveTickets
        // may already have removed the notification.
        if (OnDutyManager.isOffDuty()) {
            Logger.error(logTag, "Driver is off duty, Remove request & Stop service (createLocalCoordinate)");
            removeLocationUpdates();
            stopTrackingService();
        } else if(hasActiveTickets()) {
            FieldTicketAbstract.showNotificationForActiveTickets();

            if(playServicesAvailable) {
                // Prevents a second subscription while one is active; the flag is set before
                // geofences and updates are registered.
                if (!requestingUpdates) {
                    requestingUpdates = true;
                    GeofenceManager.registerGeofences(this, activeTickets);

                    // From API 26 the service promotes itself and is started with
                    // startForegroundService; below that, a plain start keeps it alive after
                    // clients unbind.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        promoteToForeground();
                        ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), LocationUpdatesService.class));
                        Logger.info(logTag, "Requesting location updates resumed (createLocalCoordinate) API 26");
                    } else {
                        Logger.info(logTag, "Requesting location updates resumed (createLocalCoordinate) API < 26");
                        startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
                    }

                    try {
                        // Updates are delivered on the calling thread's looper.
                        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                    } catch (SecurityException e) {
                        Logger.error(logTag, "Lost location permission. Could not request updates. (createLocalCoordinate)" + e);
                    }
                } else {
                    Logger.info(logTag, "Can't request location, mInProgress is set to true (createLocalCoordinate)");
                }
            } else {
                Logger.info(logTag, "Google Play Service unavailable (createLocalCoordinate)");
            }
        }

    }

    /**
     * Finds this class among running services and returns true only when it is in the foreground.
     */
    public boolean isForegroundServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (getClass().getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available; it is checked once in onCreate.
     */
    protected boolean isPlayServicesAvailable() {
        boolean available = false;
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if(status == ConnectionResult.SUCCESS) {
            available = true;
        } else {
            available = false;
        }

        return available;
    }

    /**
     * Gives bound clients in the same process the running service instance.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
