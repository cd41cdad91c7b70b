/*
 * Obtains an instance ID token for the sender id stored in the app resources and registers it
 * through ZendeskSupport for push delivery. The token is not kept anywhere else in this service.
 */
package net.prilenor.payload.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import app.analytics.ZendeskSupport;

import net.prilenor.payload.R;
import net.prilenor.payload.util.Logger;

public class RegistrationIntentService extends IntentService {
    public RegistrationIntentService() {
        super("RegIntentService");
    }

    /*
     * Generate a GCM token for the app and register it for push notifications
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String token;

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            Logger.debug("RegistrationIntentService", "GCM Registration Token received");
            ZendeskSupport zendesk = new ZendeskSupport();
            zendesk.registerPushToken(token);
        } catch (Exception e) {
            // Any failure while fetching or registering the token is caught here, so that run
            // registers no token and only logs a warning.
            Logger.warning("RegIntentService", "Failed to complete token refresh");
        }
    }
}
