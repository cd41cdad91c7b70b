/*
 * Background intent service whose handler ignores every intent it receives, so each start does no
 * work.
 */
package net.prilenor.payload.services;

import android.app.IntentService;
import android.content.Intent;

public class LocationHandlerIntentService extends IntentService {

    public LocationHandlerIntentService() {
        super("LocationHandlerIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
