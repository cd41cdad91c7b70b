package net.prilenor.payload.uploads;

import k.d_2;
import k.m.f_2;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.CoordinateUploader;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;

public class DocumentUploader {

    /**
     * Tickets with a duplicate flagged for deletion are rejected by DuplicateFlagFilter before any
     * coordinates are sent.
     */
    public void uploadTicketsWithCoordinates(){
        d_2.q(FieldTicketAbstract.getFieldTicketsWithUnsentCoordinates())
                .k(new FieldTicketSyncManager.DuplicateFlagFilter())
                .n(new SignedTicketMapper())
                .K(new ApiErrorObserver<>());
    }

    private class SignedTicketMapper implements f_2<FieldTicket, d_2<Void>> {

        @Override
        public d_2<Void> call(FieldTicket ticket) {
            // Null tickets and tickets for which hasBeenUploaded() is false send nothing and yield
            // a null item.
            if(ticket == null || !ticket.hasBeenUploaded())
                return d_2.t(null);
            return CoordinateUploader.uploadCoordinates(ticket);
        }
    }
}
