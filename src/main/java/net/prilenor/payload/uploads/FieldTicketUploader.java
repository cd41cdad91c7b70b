package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.data.gen.FieldTicket;

public class FieldTicketUploader implements f_2<FieldTicket, d_2<FieldTicket>> {
    static final String TAG = EventUploader.class.getName();

    protected FieldTicketUploader(){ }

    /**
     * A ticket without a signature is returned as is. Otherwise the signature document is
     * uploaded, and on any error the unchanged ticket is returned.
     */
    @Override
    public d_2<FieldTicket> call(FieldTicket ticket) {
        if (ticket.getSignatureForUpload() == null)
            return d_2.t(ticket);

        return d_2.t(ticket.getSignatureForUpload())
                .n(new DocumentUploadFlow())
                .v(new FieldTicketApprovalSetter(ticket))
                .B(new FieldTicketFallback(ticket));
    }
}
