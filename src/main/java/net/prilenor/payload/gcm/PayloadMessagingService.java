/*
 * Only the data map is forwarded; the notification part of the message is ignored, and an empty
 * map still starts the handler with no extras.
 */
package net.prilenor.payload.gcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages and hands their data, as string extras, to PayloadGcmContentHandler.
 */
public class PayloadMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent(this, PayloadGcmContentHandler.class);
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Delivered as a started service, one start per received message.
        startService(intent);
    }
}
