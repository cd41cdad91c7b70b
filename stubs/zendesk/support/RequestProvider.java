// Stand-in for the Zendesk Support SDK's RequestProvider: the support service has no requests for
// this device, so there are never unread replies.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.util.HashMap;

public class RequestProvider {
    RequestProvider() {
    }

    public void getUpdatesForDevice(ZendeskCallback<RequestUpdates> callback) {
        callback.onSuccess(new RequestUpdates(new HashMap<>()));
    }

    public void markRequestAsRead(String requestId, int commentCount) {
    }
}
