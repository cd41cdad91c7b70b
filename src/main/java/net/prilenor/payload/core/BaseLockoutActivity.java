package net.prilenor.payload.core;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import net.prilenor.payload.R;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

/**
 * Abstract class that common activities can extend
 * Implements lockout handling and progress dialog
 */
public abstract class BaseLockoutActivity extends AppCompatActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    ProgressDialog progressDialog;
    LockoutReceiver lockoutReceiver = new LockoutReceiver();
    /**
     * Must match the action string used by whoever sends the lockout broadcast.
     */
    IntentFilter lockoutFilter = new IntentFilter("com.payload.broadcast.lockout");

    /**
     * Present a "<strong>progress dialog</strong>" with the given message.
     *
     * @param message Message to be displayed
     */
    private void showProgress(String message, boolean cancelable) {
        // Skips attaching a dialog to an activity that is already going away.
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, null, message, cancelable, cancelable);
        }
    }

    /**
     * Calls finishForLockout() if no authenticated user id is stored.
     */
    public void checkVersionLockout() {
        // Any id of zero or below counts as no authenticated user.
        if(Utils2.getAuthUserId() <= 0) {
            finishForLockout();
        }
    }

    /**
     * {@link AppCompatActivity#onCreate(Bundle, PersistableBundle)}.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        checkVersionLockout();
    }

    /**
     * {@link AppCompatActivity#onDestroy()}.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving its window.
        dismissProgress();
    }

    /**
     * {@link AppCompatActivity#onOptionsItemSelected(MenuItem)}.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so all menu events are consumed here.
        return true;
    }

    /**
     * {@link AppCompatActivity#onPause()}.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Must stay paired with the registration in onResume, because unregisterReceiver throws if
        // the receiver is not registered. Lockout broadcasts sent while paused are not received.
        unregisterReceiver(lockoutReceiver);
        LoggerProvider.getInstance().unregister(this);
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

        // Catches a missing user even if the lockout broadcast was missed while paused.
        checkVersionLockout();
    }

    /**
     * {@link AppCompatActivity#onStart()}.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * {@link AppCompatActivity#onStop()}.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Helper to get a resource from resource string
     */
    protected int getStringResourceId(String resourceName) {
        // Returns 0 when no string resource has that name.
        return getResources().getIdentifier(resourceName, "string", getPackageName());
    }

    /**
     * Finish
     */
    public void finishForLockout() {
        finish();
    }

    public void dismissProgress() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Sets the toolbar as the support action bar and applies the title if given.
     *
     * @param message   The title of the activity to setup
     */
    public void setupToolbar(Toolbar toolbar, String message) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!TextUtils.isEmpty(message))
                getSupportActionBar().setTitle(message);
        }
    }

    public void showProgressMessage(String message) {
        // The true flag is passed both as indeterminate and as cancelable.
        showProgress(message, true);
    }

    public void showLockoutMessage() {
        Toast.makeText(this, R.string.version_lockout_message, Toast.LENGTH_LONG).show();
        // The toast is shown before finishing, and it stays visible after the activity closes.
        finish();
    }

    private class LockoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLockoutMessage();
        }
    }
}
