// Stand-in for the Zendesk Support SDK (a host): once initialised it gives out the support
// providers. No request screen is ever open, so refreshRequest refreshes nothing.
package zendesk.support;

import android.content.Context;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private ProviderStore providerStore;

    public void init(Zendesk zendesk) {
        providerStore = new ProviderStore();
    }

    public ProviderStore provider() {
        return providerStore;
    }

    public boolean refreshRequest(String requestId, Context context) {
        return false;
    }
}
