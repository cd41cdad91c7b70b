package net.prilenor.payload.core;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.ZendeskSupport;
import app.permission.LocationChecker;
import app.permission.PermissionHelper;

import q.rorbin.badgeview.QBadgeView;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.appupdate.UpdateChecker;
import net.prilenor.payload.activities.orders.DriverOrderActivity;
import net.prilenor.payload.activities.settings.SettingsActivity;
import net.prilenor.payload.activities.tickets.TicketActivity;
import net.prilenor.payload.location.LocationServiceManager;
import net.prilenor.payload.util.Defaults;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.Utils2;

public abstract class BaseNavigationActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, LocationChecker.LocationCallback {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    NavigationLockoutReceiver lockoutReceiver = new NavigationLockoutReceiver();
    /**
     * Must match the action string used by the sender of the lockout broadcast.
     */
    IntentFilter lockoutFilter = new IntentFilter("com.payload.broadcast.lockout");

    private LocationServiceManager locationTracker;
    private QBadgeView badgeView;
    protected BottomNavigationView navigationView;

    private void checkAppUpdate() {
        UpdateChecker checker = new UpdateChecker();
        checker.init(this);
        checker.fetchUpdateConfig();
    }


    private void setupBadge() {
        badgeView = new QBadgeView(getApplicationContext());
        badgeView.bindTarget(navigationView.findViewById(R.id.navigation_settings));
        // Setup needs navigationView, so it is only valid after onCreate has found it.
        badgeView.setGravityOffset(45, 5, true);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setBadgeTextColor(Color.WHITE);
    }

    /**
     * Check the navigation item of this screen.
     */
    private void restoreNavigationSelection() {
        selectNavigationItem(getMenuResId());
    }

    /**
     * Display an explanation of the lockout event and finish.
     */
    public void showLockoutMessage() {
        Toast.makeText(this, R.string.version_lockout_message, Toast.LENGTH_LONG).show();
        finish();
    }


    /**
     * Called when the device location service is disabled.
     */
    @Override
    public void onLocationDisabled() {
        PermissionHelper.showLocationDialog(navigationView);
    }

    /**
     * The descendant class should override this method to provide a layout ID.
     *
     * @return Layout resource ID.
     */
    public abstract int getLayoutResId();

    /**
     * The descendant class should override this method to provide a navigation menu item ID.
     *
     * @return Menu item resource ID.
     */
    public abstract int getMenuResId();

    /**
     * {@link AppCompatActivity#onCreate(Bundle, PersistableBundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Android calls this overload only for persistable activities. onResume repeats the check
        // for all others.
        checkSessionExpiry();
    }

    /**
     * {@link AppCompatActivity#onDestroy()}.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@link AppCompatActivity#onOptionsItemSelected(MenuItem)}.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * {@link AppCompatActivity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Turn off the transition animation
        overridePendingTransition(0, 0);

        // Must stay paired with the registration in onResume, because unregisterReceiver throws if
        // the receiver is not registered.
        unregisterReceiver(lockoutReceiver);
        LoggerProvider.getInstance().unregister(this);

        if (locationTracker != null) {
            // Null until the first onResume. Each resume creates a new manager, and each pause
            // unbinds the latest one.
            locationTracker.unbindFromService();
        }

    }



    /**
     * {@link AppCompatActivity#onResume()}.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The lockout broadcast is app-internal; from targetSdk 34 such a receiver must say so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(lockoutReceiver, lockoutFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(lockoutReceiver, lockoutFilter);
        }
        LoggerProvider.getInstance().register(this);
        checkSessionExpiry();
        refreshNotifications();
        checkAppUpdate();
        updateBadge();

        /* Start the location service manager  */
        LocationServiceManager serviceManager = new LocationServiceManager();
        serviceManager.start();
        locationTracker = serviceManager;
    }

    /**
     * {@link AppCompatActivity#onStart()}.
     */
    @Override
    protected void onStart() {
        // Runs before super.onStart and relies on navigationView, which is set in
        // onCreate(Bundle).
        restoreNavigationSelection();

        Logger.debug("Navigation", "onStart: " + getClass().getSimpleName());
        super.onStart();

    }

    /**
     * {@link AppCompatActivity#onStop()}.
     */
    @Override
    protected void onStop() {
        Logger.debug("Navigation", "onStop: " + getClass().getSimpleName());
        super.onStop();
    }

    /**
     * Check for the session user id
     */
    public void checkSessionExpiry() {
        if(Utils2.getAuthUserId() <= 0) {
            navigateToStart();
        }
    }

    /**
     * This method is called if no authenticated user id is stored.
     * By default this will finish this activity.
     */
    public void navigateToStart() {
        // Subclasses may override this to go elsewhere than simply finishing.
        finish();
    }

    /**
     * Check for Google Play Services and show an error dialog if anything is off.
     */
    public void checkPlayServices() {
        Context context = PayLoadApp.getApi().getContext();

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int resultCode = api.isGooglePlayServicesAvailable(context);

        // A result of 0 is treated as services available.
        if (resultCode != 0) {
            if (api.isUserResolvableError(resultCode)) {
                // Show google services dialog
                Dialog dialog = api.getErrorDialog(this, resultCode, 30, new ExitOnCancelListener());
                dialog.show();
            } else {
                // No play services
                Toast.makeText(context, R.string.google_play_services_unrecoverable_error, Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }
    }

    /**
     * Returns the content view of this activity.
     *
     * @return View that the navigation is occupying.
     */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Select the navigation item to be checked given its resource ID.
     *
     * @param menuItemId The menu resource ID.
     */
    public void selectNavigationItem(int menuItemId) {
        MenuItem navigationItem = navigationView.getMenu().findItem(menuItemId);
        // findItem returns null when the id is not in the navigation menu. getMenuResId must
        // therefore name one of its items, or this throws.
        navigationItem.setChecked(true);
    }

    public void refreshNotifications() {
        ZendeskSupport.getInstance().fetchSupportUpdates();
    }

    /**
     * {@link BottomNavigationView.OnNavigationItemSelectedListener#onNavigationItemSelected(MenuItem)}
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int tab = item.getItemId();
        // The tab is stored statically before switching, so it is recorded even for ids that match
        // no case.
        Defaults.defaultTabId = tab;

        if (tab == R.id.navigation_tickets) {
            startActivity(new Intent(this, TicketActivity.class));
        } else if (tab == R.id.navigation_orders) {
            startActivity(new Intent(this, DriverOrderActivity.class));
        } else if (tab == R.id.navigation_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        // Always finishes, even for an unmatched id or the current tab, so only one navigation
        // screen stays on the back stack.
        finish();
        return true;
    }

    /**
     * Set the badge to the unread Zendesk count plus one if an app update should be shown,
     * or hide it when there is nothing to show.
     */
    public void updateBadge() {
        // Example: 2 unread plus a pending update gives 3. 0 unread and no update gives 0, which
        // hides the badge.
        int count = ZendeskSupport.getZendeskCount() + (UpdateChecker.shouldBroadcastUpdate() ? 1 : 0);
        if (count > 0) {
            // Only the set path is posted to the UI thread. The hide path runs on the calling
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // badgeView is null until setupBadge runs in onCreate.
                    if (badgeView != null) {
                        badgeView.setBadgeNumber(count);
                    }
                }
            });
        } else {
            Logger.info("ZendeskAnalytics", "Resetting badge");
            if(badgeView != null) {
                badgeView.hide(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById, and navigationView must be set before
        // setupBadge.
        setContentView(getLayoutResId());
        new ZendeskSupport();

        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        setupBadge();
    }

    /**
     * Helper listener class to finish this activity when a google play services dialog is canceled.
     */
    public class ExitOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            finish();
        }
    }

    private class NavigationLockoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLockoutMessage();
        }
    }
}
