package net.prilenor.payload.uploads;

import k.m.f_2;

import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.util.Logger;

public final class FieldTicketFallback implements f_2<Throwable, FieldTicket> {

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
