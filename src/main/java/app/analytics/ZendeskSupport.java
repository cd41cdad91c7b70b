/*
 * Connects the app to Zendesk Support. On AUTHENTICATE or REAUTHENTICATE it sets a JWT identity
 * from the stored auth token and initializes Support. fetchSupportUpdates asks Support for request
 * updates: it either stores their total under the zendesk_count preference, which getZendeskCount
 * reads back, or marks every update as read when the install flag is set. registerPushToken
 * registers a token with the core provider. Both provider-based calls only log and return when
 * their provider is null, so they depend on initialization having happened first.
 */
package app.analytics;

import android.content.SharedPreferences;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.Map;
import java.util.Objects;

import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.util.AuthTokenStore;
import net.prilenor.payload.util.AppPreferences;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.NoOpIntListener;

import zendesk.core.JwtIdentity;
import zendesk.core.Zendesk;
import zendesk.support.ProviderStore;
import zendesk.support.RequestUpdates;
import zendesk.support.Support;

public class ZendeskSupport implements ActionTracker.ActionHandler {
    private final String tag = ZendeskSupport.class.getSimpleName();
    private static ZendeskSupport instance;

    @Override
    public void handle(ActionTracker.Action action, Object... args) {
        switch (action) {
            // Both actions rebuild the identity from the current stored token, so reauthenticating
            // applies whatever token is stored at that moment.
            case AUTHENTICATE:
                initZendesk();
                break;
            case REAUTHENTICATE:
                initZendesk();
                break;
            default:
                break;
        }
    }

    public static ZendeskSupport getInstance() {
        if (instance == null) {
            instance = new ZendeskSupport();
        }
        return instance;
    }

    /**
     * Returns 0 when no count has been saved yet.
     */
    public static int getZendeskCount() {
        int zendeskCount = 0;
        SharedPreferences preferences = PayLoadApp.getApi().getSharedPreferences();
        zendeskCount = preferences.getInt("zendesk_count", 0);
        return zendeskCount;
    }

    private void initZendesk() {
        // The identity is set on the core instance first, and Support is then initialized on that
        // same instance.
        String userJwtToken = AuthTokenStore.getAuthToken();
        JwtIdentity jwtUserIdentity = new JwtIdentity(userJwtToken);
        Zendesk.INSTANCE.setIdentity(jwtUserIdentity);
        Support.INSTANCE.init(Zendesk.INSTANCE);
    }

    /**
     * Dispatches APP_INSTALL with the install id first, which EventTracker handles by registering
     * it as the Installation ID super property. Each request id is then marked read with its
     * update counter, and requireNonNull throws if Support has no provider. clearAppInstall runs
     * only after the whole loop, so an exception inside the loop leaves the flag set.
     */
    private void markUpdatesAsRead(RequestUpdates requestUpdates) {
        String deviceId = AppPreferences.getAppInstallId();
        ActionTracker.dispatch(ActionTracker.Action.APP_INSTALL, deviceId);
        for (Map.Entry<String, Integer> entry : requestUpdates.getRequestUpdates().entrySet()) {
            String requestId = entry.getKey();
            Integer counter = entry.getValue();
            ProviderStore providerStore = Support.INSTANCE.provider();
            Objects.requireNonNull(providerStore);
            providerStore.requestProvider().markRequestAsRead(requestId, counter);
        }
        AppPreferences.clearAppInstall();
    }

    public void registerPushToken(String pushToken) {
        zendesk.core.ProviderStore providerStore = Zendesk.INSTANCE.provider();
        if (providerStore != null) {
            // The callback only logs the outcome, and a failure is not retried.
            providerStore.pushRegistrationProvider().registerWithDeviceIdentifier(pushToken, new ZendeskCallback<String>() {
                @Override
                public void onSuccess(String identifier) {
                    Logger.info(tag, "Registered for Notification");
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    Logger.error(tag, errorResponse.toString());
                }
            });
        } else {
            Logger.error(tag, "Zendesk provider is null at this moment");
        }
    }

    public void fetchSupportUpdates() {
        ProviderStore providerStore = Support.INSTANCE.provider();
        if (providerStore != null) {
            providerStore.requestProvider().getUpdatesForDevice(new ZendeskCallback<RequestUpdates>() {
                @Override
                public void onSuccess(RequestUpdates requestUpdates) {
                    // A null result counts as zero updates, and that zero is still saved and
                    // posted.
                    if (requestUpdates == null) {
                        saveZendeskCount(0);
                        return;
                    }
                    // When the install flag is set, the updates are marked read and no count is
                    // saved. Otherwise the total is stored and posted.
                    if (AppPreferences.isAppInstalled()) {
                        markUpdatesAsRead(requestUpdates);
                    } else {
                        saveZendeskCount(requestUpdates.totalUpdates());
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    Logger.error(tag, errorResponse.getReason());
                    Logger.error(tag, errorResponse.toString());
                    Logger.error(tag, errorResponse.getResponseBody());
                }
            });
        } else {
            Logger.error(tag, "Zendesk support provider is null at this moment");
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so getZendeskCount
     * sees the new value immediately. The count is posted only after that update.
     */
    private void saveZendeskCount(int count) {
        SharedPreferences.Editor editor = PayLoadApp.getApi().getSharedPreferences().edit();
        editor.putInt("zendesk_count", count);
        editor.apply();
        postZendeskCount(count);
    }

    /**
     * Wraps the count in a NoOpIntListener and posts it through LoggerProvider's shared instance.
     */
    private void postZendeskCount(int count) {
        NoOpIntListener countEvent = new NoOpIntListener();
        countEvent.accept(count);
        LoggerProvider.getInstance().post(countEvent);
    }
}
