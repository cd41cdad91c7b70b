package net.prilenor.payload.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.location.LocationResult;

import net.prilenor.payload.services.LocationHandlerIntentService;

public class LocationReceiver extends WakefulBroadcastReceiver {

    /**
     * Receives location results and hands the last location to the location handler service.
     * @param context the application's context.
     * @param intent the incoming intent carrying a location result.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Intents without a location result are ignored.
        if (LocationResult.hasResult(intent)) {
            // Only the newest location of the batch is forwarded.
            Location location = LocationResult.extractResult(intent).getLastLocation();
            Intent intent2 = new Intent(context, LocationHandlerIntentService.class);
            intent2.putExtra("device location intent key", location);
            // Holds a wake lock until the started service releases it for this intent.
            WakefulBroadcastReceiver.startWakefulService(context, intent2);
        }
    }
}
