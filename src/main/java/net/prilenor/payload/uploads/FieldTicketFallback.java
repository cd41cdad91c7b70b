/*
 * Error handler for a ticket chain. It logs the error message under FieldTicketUploader's tag and
 * emits the ticket given at construction, so a failure still lets the chain continue.
 */
package net.prilenor.payload.uploads;

import rx.functions.Func1;

import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Logger;

public final class FieldTicketFallback implements Func1<Throwable, FieldTicket> {

    public final FieldTicket ticket;

    public FieldTicketFallback(FieldTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public final FieldTicket call(Throwable e) {
        FieldTicket ticket = this.ticket;
        Logger.warning(FieldTicketUploader.TAG, e.getMessage());
        return ticket;
    }
}
