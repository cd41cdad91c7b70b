// Stand-in for the Zendesk Support SDK's RequestUiConfig: a deep link to a support request is the
// app's own intent carrying the request id.
package zendesk.support.request;

import android.content.Context;
import android.content.Intent;

public class RequestUiConfig {
    public static class Builder {
        private String requestId;

        public Builder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Intent deepLinkIntent(Context context, Intent backStackIntent) {
            return new Intent(backStackIntent).putExtra("zendeskTicketId", requestId);
        }
    }
}
