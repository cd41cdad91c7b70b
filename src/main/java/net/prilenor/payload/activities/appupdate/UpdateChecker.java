package net.prilenor.payload.activities.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.AppConfig;
import net.prilenor.payload.util.Utils2;

/**
 * The update config is the "App Update Delayed Interval" tweak. -1, its default, means no update
 * is offered to this app version; any other value is the delay in seconds, counted from the first
 * check that saw the tweak under the saved app version, before the update is announced.
 */
public class UpdateChecker {

    private static boolean updateAvailable = false;

    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void fetchUpdateConfig() {
        long interval = (Long) AppConfig.getAppUpdateDelayedInterval().get();
        if (interval == -1) {
            updateAvailable = false;
            return;
        }
        SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
        String key = "app update seen prefs key " + Utils2.getSavedAppVersion();
        long seen = preferences.getLong(key, 0);
        if (seen == 0) {
            seen = System.currentTimeMillis();
            preferences.edit().putLong(key, seen).apply();
        }
        updateAvailable = System.currentTimeMillis() - seen >= Math.max(interval, 0) * 1000;
    }

    /**
     * Opens the app's store page; the store app does the update.
     */
    public void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean shouldBroadcastUpdate() {
        return updateAvailable;
    }
}
