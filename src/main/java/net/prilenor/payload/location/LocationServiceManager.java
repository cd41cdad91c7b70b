/*
 * Binds to LocationUpdatesService when fine location permission is held and, once connected, asks
 * the bound service to start location updates. start must run first because it sets the context
 * that bindToService and unbindFromService use. The bound flag, set by the connection callbacks,
 * decides whether unbinding is attempted.
 */
package net.prilenor.payload.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.permission.PermissionHelper;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.Logger;

public class LocationServiceManager {
    private final String logTag = LocationServiceManager.class.getSimpleName();

    private LocationUpdatesService service = null;
    private boolean bound = false;
    private Context context;

    public LocationServiceManager() { }

    public LocationServiceManager start() {
        context = PayLoadApp.getApi().getContext();
        bindToService();
        return this;
    }

    /**
     * Without permission nothing is bound and bound stays false; a bind failure is only logged.
     */
    public void bindToService(){
        if(PermissionHelper.hasFineLocationPermission()) {
            try {
                context.bindService(new Intent(context, LocationUpdatesService.class), serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } catch(Exception e) {
                Logger.error(logTag, "Unable to bind service  (createLocalCoordinate)");
            }

        } else {
            Logger.warning(logTag, "Location Permission required. (createLocalCoordinate)");
        }
    }

    public void unbindFromService() {
        // The guard matters because unbindService throws IllegalArgumentException for a connection
        // that is not bound.
        if(bound) {
            context.unbindService(serviceConnection);
            bound = false;
            Logger.warning(logTag, "Location service unbinded (createLocalCoordinate)");
        }
    }

    // Monitors the state of the connection to the service.
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBin) {
            // The cast works only because the service returns its LocalBinder to clients in the
            // same process.
            LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) serviceBin;
            service = binder.getService();
            bound = true;
            // Location updates start as soon as the connection is up, not when start returns.
            service.requestLocationUpdates();
            Logger.warning(logTag, "Binding to service OK");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process is lost; both fields reset so that a later unbind is
            // not attempted.
            service = null;
            bound = false;
        }
    };

}
