/*
 * Builds the start-ticket objects: a ClientCompanySourceImpl, and a StartTicketPresenterImpl wired
 * to whatever source it is handed, as a new instance on every call.
 */
package net.prilenor.payload.activities.fieldtickets.starticket;

public class StartTicketModule {
    public ClientCompanySource provideCompanySource() {
        return new ClientCompanySourceImpl();
    }

    public StartTicketPresenter provideStartTicketPresenter(ClientCompanySource source) {
        return new StartTicketPresenterImpl(source);
    }
}
