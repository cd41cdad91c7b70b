/*
 * Wraps the local ticket queries and the server download as Observables, so TicketPresenter can
 * choose the threads and combine the results.
 */
package net.prilenor.payload.activities.tickets;

import java.util.List;

import rx.Observable;

import net.prilenor.payload.api.FieldTicketApi;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;

/**
 * Reads the driver's field tickets from the local store and refreshes them from the server.
 */
public class TicketDataSource {
    public Observable<List<FieldTicket>> getInProgressTickets() {
        // TicketPresenter zips this with getTickets and puts these tickets first.
        return FieldTicketAbstract.getInProgressFieldTicketsRx();
    }

    public Observable<List<FieldTicket>> getTickets() {
        return FieldTicketAbstract.getAllTickets();
    }

    public Observable<List<FieldTicket>> searchTickets(String query) {
        return FieldTicketAbstract.searchTicket(query);
    }

    public Observable<FieldTicketTransaction.GetFieldTicketsResponse> downloadTickets() {
        // The presenter ignores the emitted response and acts only on completion or error.
        return FieldTicketApi.getAllTickets();
    }
}
