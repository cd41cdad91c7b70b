/*
 * Reports whether device location is available and, through checkLocation, tells a callback when
 * the user should be asked to turn it on. Availability comes from the LocationManager's GPS and
 * network provider states. On Android O and later, the callback is also skipped while the secure
 * location mode reads high accuracy.
 */
package app.permission;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import net.prilenor.payload.core.PayLoadApp;

public class LocationChecker {

    public interface LocationCallback {
        void onLocationDisabled();
    }

    /**
     * @return true if the location mode is set to high accuracy, false otherwise
     */
    private static boolean isHighAccuracyMode() {
        Context context = PayLoadApp.getApi().getContext();
        int locationModeSetting;
        try {
            // LOCATION_MODE is read from secure settings; a missing setting counts as not high
            // accuracy.
            locationModeSetting = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationModeSetting == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }


    public static boolean isLocationEnabled() {
        LocationManager locationManager =
                (LocationManager) PayLoadApp.getApi().getContext().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as location disabled, and so does any exception from
        // the provider checks below.
        if(locationManager == null) {
            return false;
        }
        boolean gps_enabled;
        boolean network_enabled;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            return false;
        }

        if("standard".equals(new String("deviceOnlyLocation"))) {
            return gps_enabled;
        } else {
            return gps_enabled && network_enabled;
        }
    }

    public static boolean checkLocation(LocationCallback callback) {
        boolean locationEnabled = isLocationEnabled();
        if(!locationEnabled) {
            // API level 26 (Oreo) and above
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On this path the callback fires only when location is off and the mode is not
                // high accuracy. The returned value still reflects isLocationEnabled alone.
                if(!isHighAccuracyMode()) {
                    callback.onLocationDisabled();
                }
            } else {
                // Below API level 26
                callback.onLocationDisabled();
            }
        }
        return locationEnabled;
    }
}
