package net.prilenor.payload.activities.tickets;

/**
 * Supplies the ticket data source and the presenter built on top of it.
 */
public class TicketModule {
    public TicketDataSource provideDataSource() {
        return new TicketDataSource();
    }

    public TicketPresenter providePresenter(TicketDataSource dataSource) {
        return new TicketPresenter(dataSource);
    }
}
