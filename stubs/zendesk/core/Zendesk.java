// Stand-in for the Zendesk SDK's core (a host): once initialised it keeps the support URL, app and
// client ids and the user's identity, and gives out the core providers.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private JwtIdentity identity;
    private ProviderStore providerStore;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
        this.providerStore = new ProviderStore();
    }

    public void setIdentity(JwtIdentity identity) {
        this.identity = identity;
    }

    public ProviderStore provider() {
        return providerStore;
    }
}
