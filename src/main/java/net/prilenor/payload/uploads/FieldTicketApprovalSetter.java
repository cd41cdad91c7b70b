package net.prilenor.payload.uploads;

import k.m.f_2;

import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.FieldTicket;

class FieldTicketApprovalSetter implements f_2<Document, FieldTicket> {

    private final FieldTicket ticket;

    FieldTicketApprovalSetter(FieldTicket ticket) {
        this.ticket = ticket;
    }

    /**
     * Attaches the uploaded document to the ticket's approval and stores the approval, which must
     * not be null. Returns the same ticket.
     */
    @Override
    public FieldTicket call(Document document) {
        ticket.getFieldTicketApproval().setDocument(document);
        FieldTicketApprovalAbstract.updateOrInsert(ticket.getFieldTicketApproval());
        return ticket;
    }
}
