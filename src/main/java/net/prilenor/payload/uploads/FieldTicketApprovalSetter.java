/*
 * Attaches an uploaded document to a ticket's approval and saves the approval with updateOrInsert.
 * It then returns the ticket, so the chain carries the ticket instead of the document.
 */
package net.prilenor.payload.uploads;

import rx.functions.Func1;

import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.gen.Document;
import net.prilenor.payload.data.gen.FieldTicket;

class FieldTicketApprovalSetter implements Func1<Document, FieldTicket> {

    private final FieldTicket ticket;

    FieldTicketApprovalSetter(FieldTicket ticket) {
        this.ticket = ticket;
    }

    @Override
    public FieldTicket call(Document document) {
        ticket.getFieldTicketApproval().setDocument(document);
        FieldTicketApprovalAbstract.updateOrInsert(ticket.getFieldTicketApproval());
        return ticket;
    }
}
