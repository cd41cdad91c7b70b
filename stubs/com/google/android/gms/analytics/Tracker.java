// Stand-in for Google Play services' Google Analytics Tracker: a hit goes to the log, as Analytics'
// own debug output would show it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private boolean exceptionReporting;

    Tracker() {
    }

    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void send(Map<String, String> hit) {
        Log.i("GAv4", "Hit: " + hit);
    }
}
