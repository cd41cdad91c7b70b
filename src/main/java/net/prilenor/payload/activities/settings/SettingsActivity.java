/*
 * Builds the settings screen's buttons in onCreate. It refreshes the support reply count and the
 * update row's visibility on every resume and on each bus event. Sign-out goes through
 * SettingsPresenter, which calls back navigateToStart once the local session is cleared, and this
 * activity then replaces itself with the login screen. The layout and the bottom navigation item
 * come from the two resource getters the base class asks for.
 */
package net.prilenor.payload.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import app.analytics.ZendeskSupport;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.appupdate.UpdateChecker;
import net.prilenor.payload.activities.authentication.LoginActivity;
import net.prilenor.payload.activities.debugsettings.DebugSettingsActivity;
import net.prilenor.payload.core.BaseNavigationActivity;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.NoOpIntListener;

/**
 * The settings tab: unread support replies, the app-update prompt, send logs, debug settings and
 * sign out.
 */
public class SettingsActivity extends BaseNavigationActivity implements SettingsPresenter.SettingsView {

    SettingsPresenter presenter;
    UpdateChecker updateChecker;

    TextView mSupportCount;
    View mAppUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is given this activity as its view, so navigateToStart is the only way it
        // reports back.
        presenter = new SettingsPresenter(this);
        updateChecker = new UpdateChecker();
        // The instance is set up here because the update row's click handler calls openStore on
        // it.
        updateChecker.init(this);

        mSupportCount = findViewById(R.id.settings_support_count);
        mAppUpdate = findViewById(R.id.settings_app_update);
        mAppUpdate.setOnClickListener(v -> updateChecker.openStore());
        findViewById(R.id.settings_send_logs).setOnClickListener(v -> Logger.sendLogs());
        findViewById(R.id.settings_debug_settings).setOnClickListener(
                v -> startActivity(new Intent(this, DebugSettingsActivity.class)));
        // The presenter tracks and sends the sign-out, then calls navigateToStart on the main
        // thread once the server call completes or fails.
        findViewById(R.id.settings_sign_out).setOnClickListener(v -> presenter.logout());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the count and update state on every resume keeps them current after returning
        // from another screen.
        showSettings();
    }

    private void showSettings() {
        mSupportCount.setText(String.valueOf(ZendeskSupport.getZendeskCount()));
        // GONE rather than INVISIBLE, so a hidden update row takes no space in the layout.
        mAppUpdate.setVisibility(UpdateChecker.shouldBroadcastUpdate() ? View.VISIBLE : View.GONE);
    }

    /**
     * Otto calls this for each posted NoOpIntListener event while the activity is registered on
     * the bus; the event's contents are not read.
     */
    @Subscribe
    public void zendeskUpdate(NoOpIntListener noOpIntListener) {
        updateBadge();
        showSettings();
    }

    @Override
    public void navigateToStart() {
        // Finishing before opening login keeps this screen off the back stack.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.settings_activity;
    }

    @Override
    public int getMenuResId() {
        return R.id.navigation_settings;
    }
}
