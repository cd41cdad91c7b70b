/*
 * Uploads a ticket's signature document, if there is one, and records it on the ticket's approval
 * before emitting the ticket. A ticket without a signature passes straight through. An upload
 * error is logged and the ticket is still emitted, so callers receive the ticket in each case.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.data.gen.FieldTicket;

public class FieldTicketUploader implements Func1<FieldTicket, Observable<FieldTicket>> {
    static final String TAG = EventUploader.class.getName();

    protected FieldTicketUploader(){ }

    @Override
    public Observable<FieldTicket> call(FieldTicket ticket) {
        if (ticket.getSignatureForUpload() == null)
            return Observable.just(ticket);

        return Observable.just(ticket.getSignatureForUpload())
                .flatMap(new DocumentUploadFlow())
                .map(new FieldTicketApprovalSetter(ticket))
                .onErrorReturn(new FieldTicketFallback(ticket));
    }
}
