/*
 * Checks whether the device takes its time from the network. When it does not, the code notifies a
 * callback and dispatches an ActionTracker action.
 */
package app.permission;

import android.content.Context;
import android.provider.Settings;

import app.analytics.ActionTracker;

import net.prilenor.payload.core.PayLoadApp;

public class AutoTimeChecker {

    public interface AutoTimeCallback {
        void onAutoTimeDisabled();
    }

    public static boolean isAutoTimeEnabled() {
        Context context = PayLoadApp.getApi().getContext();
        try {
            // Any failure to read the setting, including a missing setting, results in false.
            return Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AUTO_TIME) == 1;
        } catch (Exception e) {
            // Silent
        }
        return false;
    }

    public static boolean checkAutoTime(AutoTimeCallback callback) {
        boolean autoTime = isAutoTimeEnabled();

        if(!autoTime) {
            // The callback runs first and the tracking dispatch follows; the callback must be
            // non-null whenever auto time is off.
            callback.onAutoTimeDisabled();
            ActionTracker.dispatch(ActionTracker.Action.NETWORK_PROVIDED_TIME_DISABLED);
        }
        return autoTime;
    }
}
