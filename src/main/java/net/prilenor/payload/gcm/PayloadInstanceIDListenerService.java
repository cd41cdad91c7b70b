package net.prilenor.payload.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Hands any registration work to RegistrationIntentService, so this callback only starts that
 * service.
 */
public class PayloadInstanceIDListenerService extends InstanceIDListenerService {
    /*
     * Starts the registration service to obtain a fresh token
     */
    @Override
    public void onTokenRefresh(){
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
