/*
 * Fetches a device location through the fused location provider and hands it to a
 * LocationListener. setListener must run before start or requestLastLocation, because it builds
 * the client, callback and request; until then requestLastLocation returns without doing anything.
 * requestLastLocation first asks for the last known location and uses it unless it is null or
 * forceUpdate is set. In either of those cases it subscribes to updates, which the callback
 * delivers. The chained setters for forceUpdate and continuous decide whether a cached fix is
 * accepted and whether updates stop after the first result.
 */
package net.prilenor.payload.location.tracking;

import android.annotation.SuppressLint;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import app.permission.PermissionHelper;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.CoordinateAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.util.Logger;

public class LocationTracker {

    //Simple Class that should be used to get the current location..This will return the latest location it finds.. And then shutdown updates automatically
    private LocationListener listener;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private com.google.android.gms.location.FusedLocationProviderClient locationClient;
    private String TAG = LocationTracker.class.getSimpleName();
    /**
     * When true, a cached last location is never used and a fresh update subscription is always
     * started; saveLocationToEvent turns it on.
     */
    private boolean forceUpdate = false;
    /**
     * When true, the callback keeps updates registered after each delivered result instead of
     * removing them.
     */
    private boolean continuous = false;


    private void createLocationCallback(){
        // A new callback object is built on every setListener call, and removeLocationUpdates
        // detaches only the one currently held in this field.
        locationCallback = new LocationCallback(){
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A null result or a null getLastLocation() leaves updates running, so only a usable result
                // ends them.
                if (locationResult==null || locationResult.getLastLocation() == null) return;
                listener.onLocationReceived(locationResult.getLastLocation());
                // Unless continuous, updates stop after the first delivered result, so each request
                // yields at most one location.
                if (!continuous) removeLocationUpdates();
            }
        };
    }

    private void createLocationRequest(){
        LocationRequest locationRequest = new LocationRequest();
        // Both values are in milliseconds: updates are asked for every 60 seconds, but may be
        // accepted as often as every 5 seconds.
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(100);
        this.locationRequest = locationRequest;
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates(){
        // A null Looper makes the client run callbacks on the calling thread, which therefore
        // needs a Looper.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    private void removeLocationUpdates(){
        locationClient.removeLocationUpdates(locationCallback);
    }

    public LocationTracker setForceUpdate(boolean req){
        forceUpdate = req;
        return this;
    }

    public LocationTracker setContinuous(boolean continuous){
        this.continuous = continuous;
        return this;
    }

    public void start(){
        requestLastLocation();
    }

    /**
     * Replaces any earlier listener with one that writes the received latitude and longitude into
     * the event as strings and persists it with update(). forceUpdate is switched on, so the
     * cached last location is skipped and a fresh fix is always awaited. When permission is
     * missing, onLocationUnavailable is called, and it does nothing here.
     */
    public void saveLocationToEvent(Event event){
       setListener(new LocationListener() {
           @Override
           public void onLocationReceived(Location location) {
              // The result of this call is discarded; the event's fields are filled from the
              // Location itself.
              CoordinateAbstract.createLocalCoordinate(location);
               event.setLat(String.valueOf(location.getLatitude()));
               event.setLng(String.valueOf(location.getLongitude()));
               event.update();
           }

           @Override
           public void onLocationUnavailable() {

           }
       });
       setForceUpdate(true);
       requestLastLocation();
    }

    @SuppressLint("MissingPermission")
    public void requestLastLocation(){

        // Both fields are built only by setListener, so calling this method earlier is a silent
        // no-op.
        if (locationCallback == null || locationRequest == null) return;
        Logger.error(TAG, "Requesting location: ");
        // Without fine location permission nothing is requested, and the listener is told at once
        // that no location is available.
        if(PermissionHelper.hasFineLocationPermission()){
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A cached fix is delivered directly only when it exists and forceUpdate is
                    // off; otherwise updates are requested and the callback delivers the result
                    // later.
                    if (location != null && !forceUpdate){
                        listener.onLocationReceived(location);
                        removeLocationUpdates();
                    }else{
                        requestLocationUpdates();
                    }
                }
            });
        }else{
            listener.onLocationUnavailable();
        }
    }

    public LocationTracker setListener(LocationListener listener){
        // The client is obtained again from the application context on each call, and the callback
        // and request are rebuilt around the new listener.
        this.locationClient = LocationServices.getFusedLocationProviderClient(PayLoadApp.getApi().getContext());
        this.listener = listener;
        createLocationCallback();
        createLocationRequest();
        return this;
    }

    /**
     * Alias that behaves exactly like setListener.
     */
    public LocationTracker setLocationListener(LocationListener listener){
        return setListener(listener);
    }

    public interface LocationListener {
        public void onLocationReceived(Location location);
        public void onLocationUnavailable();
    }


}
