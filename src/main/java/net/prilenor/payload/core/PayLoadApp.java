/*
 * Builds the app-wide dependency component when the process starts and exposes it statically. It
 * then sets up crash reporting, session tracking, the Zendesk support SDK and two runtime
 * broadcast receivers. onCreate fixes the order: the static instance and the component must exist
 * before anything calls getApi.
 */
package net.prilenor.payload.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.di.AppComponent;
import app.di.AppModule;
import app.di.DaggerAppComponent;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.company.CompanyLocationServiceFactory;
import net.prilenor.payload.activities.vehicle.VehicleDownloaderFactory;
import net.prilenor.payload.data.abstracts.UserAbstract;
import net.prilenor.payload.data.gen.User;
import net.prilenor.payload.receivers.BatteryReceiver;
import net.prilenor.payload.uploads.NetworkChangeReceiver;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * The main application class for PayLoad.
 * Holds the API client connection and performs platform wide tasks such as setting up logging and tracking.
 */
public class PayLoadApp extends androidx.multidex.MultiDexApplication {

    private static PayLoadApp instance;
    private AppComponent api;


    private void identifyCrashlyticsUser() {
        User user = UserAbstract.getAuthenticatedUser();

        if(user != null) {
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(user.getId()));
        }
    }

    public static AppComponent getApi() {
        // Reads the instance that onCreate assigns, so a call made before onCreate runs throws
        // NullPointerException.
        return instance.api;
    }

    private void initSessionTracking() {
        // Only the request matters here; the returned tracker is not kept.
        getApi().getTracker();
    }

    private void initZendesk() {
        String url = Utils2.getFormattedString(R.string.zendesk_url);
        String zenApp = Utils2.getFormattedString(R.string.zendesk_app_id);
        String zenId = Utils2.getFormattedString(R.string.zendesk_client_id);

        Zendesk.INSTANCE.init(this, url, zenApp, zenId);
        // Support is built on the already initialised Zendesk instance, so this call must follow
        // Zendesk.init.
        Support.INSTANCE.init(Zendesk.INSTANCE);
    }

    private void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED reaches only receivers registered at runtime, and nothing here
        // unregisters this one, so it stays for the life of the process.
        registerReceiver(new BatteryReceiver(), batteryFilter);
    }

    private void configureCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Debug logging follows the debuggable flag: masking flags with FLAG_DEBUGGABLE is nonzero
        // only for a debuggable build, so Logger gets true there and false otherwise.
        Logger.setDebugEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    protected void initApiClient() {
        // The null check keeps the first component if this method runs more than once.
        if(api == null) {
            api = DaggerAppComponent.builder()
                    .appModule(new AppModule(this))
                    .activityModule(new CompanyLocationServiceFactory())
                    .fragmentModule(new VehicleDownloaderFactory())
                    .build();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the init steps because initSessionTracking reaches the component through
        // the static getApi.
        instance = this;

        configureCrashlytics();
        initApiClient();
        initSessionTracking();
        initZendesk();

        identifyCrashlyticsUser();

        registerBatteryReceiver();
        // Connectivity changes reach only receivers registered at runtime (API 24+).
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

}
