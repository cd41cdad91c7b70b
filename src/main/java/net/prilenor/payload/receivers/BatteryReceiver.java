/*
 * Records the battery charge and charging state from a battery broadcast, both as analytics super
 * properties and through Utils2. Each broadcast creates a fresh EventTracker, then logs the state
 * before the level.
 */
package net.prilenor.payload.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.analytics.EventTracker;

import net.prilenor.payload.util.Utils2;

public class BatteryReceiver extends BroadcastReceiver {
    EventTracker analytics;

    private void logBatteryLevel(Intent intent) {
        int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The level is stored as a fraction, not a percentage: a level of 45 over a scale of 100
        // gives 0.45. Only values above zero are recorded, so a level of 0 is skipped.
        float percentage = batteryLevel / (float)batteryScale;
        if (percentage > 0) {
            analytics.registerSuperProperty("Battery Level", percentage);
            Utils2.saveBatteryLevel(percentage);
        }
    }

    private void logBatteryState(int statusCode) {
        String status;

        switch (statusCode) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            // Both non-charging codes share the same label.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                status = "Unplugged";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                status = "Unknown";
                break;
            default:
                // Codes outside the known set, including the -1 used when the extra is absent,
                // give an empty label, which the check below leaves unrecorded.
                status = "";
        }

        if (!status.isEmpty()) {
            analytics.registerSuperProperty("Battery State", status);
            Utils2.saveBatteryStatus(status);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        analytics = new EventTracker();

        int statusCode = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        logBatteryState(statusCode);
        logBatteryLevel(intent);
    }
}
