/*
 * Uploads coordinates for field tickets that still have unsent ones, skipping tickets whose
 * duplicate is flagged for deletion. Null entries and tickets not yet uploaded emit a single null
 * instead of calling the API, so their coordinates stay pending. Errors go to ApiErrorObserver.
 */
package net.prilenor.payload.uploads;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.CoordinateUploader;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.gen.FieldTicket;

public class DocumentUploader {

    public void uploadTicketsWithCoordinates(){
        Observable.from(FieldTicketAbstract.getFieldTicketsWithUnsentCoordinates())
                .filter(new FieldTicketSyncManager.DuplicateFlagFilter())
                .flatMap(new SignedTicketMapper())
                .subscribe(new ApiErrorObserver<>());
    }

    private class SignedTicketMapper implements Func1<FieldTicket, Observable<Void>> {

        @Override
        public Observable<Void> call(FieldTicket ticket) {
            if(ticket == null || !ticket.hasBeenUploaded())
                return Observable.just(null);
            return CoordinateUploader.uploadCoordinates(ticket);
        }
    }
}
