// Stand-in for the Zendesk SDK's PushRegistrationProvider: registers this device's push token.
package zendesk.core;

import com.zendesk.service.ZendeskCallback;

public class PushRegistrationProvider {
    private String deviceIdentifier;

    PushRegistrationProvider() {
    }

    public void registerWithDeviceIdentifier(String identifier, ZendeskCallback<String> callback) {
        deviceIdentifier = identifier;
        callback.onSuccess(identifier);
    }
}
