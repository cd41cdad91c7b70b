/*
 * Groups the RxJava steps that sync field tickets and their recipients with the server.
 * deleteFlaggedTickets and syncUpdatedTickets stream tickets from FieldTicketAbstract into
 * FieldTicketApi calls, and syncUpdatedTickets uploads any signature first. syncRecipients groups
 * recipients by ticket and shares each group. The nested functions are reused by the event and
 * document uploaders, and TicketCreator holds SYNC_LOCK while it decides whether to create a
 * ticket.
 */
package net.prilenor.payload.uploads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

import net.prilenor.payload.api.ApiErrorObserver;
import net.prilenor.payload.api.FieldTicketApi;
import net.prilenor.payload.api.PayloadApi;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketRecipientAbstract;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.gen.FieldTicketRecipient;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.util.Logger;

public class FieldTicketSyncManager {

    /**
     * Held only while TicketCreator checks a ticket and obtains its create Observable.
     */
    private final static Object SYNC_LOCK = new Object();

    protected static void syncRecipients(){
        // Observable.just emits the whole recipient list as one item, so RecipientShareUploader
        // runs once over all recipients.
        Observable.just(FieldTicketRecipientAbstract.loadAllFieldTicketRecipients())
                .flatMap(new RecipientShareUploader())
                .subscribe(new ApiErrorObserver<>());
    }

    public static void deleteFlaggedTickets(){
        Observable.from(FieldTicketAbstract.getFieldTicketsToDelete())
                .flatMap(new FieldTicketDeleter())
                .subscribe(new ApiErrorObserver<>());
    }

    public static void syncUpdatedTickets(){
         // FieldTicketUploader emits the ticket even when its signature upload fails, so the
         // remote update still runs for every ticket.
         Observable.from(FieldTicketAbstract.getFieldTicketsWithUpdatedFields())
                 .flatMap(new FieldTicketUploader())
                 .flatMap(new FieldTicketRemoteUpdater())
                 .subscribe(new ApiErrorObserver<>());
    }

    protected static class FieldTicketDeleter implements Func1<FieldTicket, Observable<Void>> {
        @Override
        public Observable<Void> call(FieldTicket ticket) {
            return FieldTicketApi.delete(ticket);
        }
    }

    protected static class FieldTicketRemoteUpdater implements Func1<FieldTicket, Observable<FieldTicket>> {
        @Override
        public Observable<FieldTicket> call(FieldTicket ticket) {
            return FieldTicketApi.update(ticket);
        }
    }

    protected static class RecipientDeleter implements Func1<Void, Observable<Void>>{
        public final List<FieldTicketRecipient> recipients;
        public RecipientDeleter(List<FieldTicketRecipient> recipients){
            this.recipients = recipients;
        }

        @Override
        public Observable<Void> call(Void v) {
            // Removes this group's recipients from local storage once the share call emits.
            FieldTicketRecipientAbstract.deleteRecipients(recipients);
            return null;
        }
    }

    protected static class RecipientShareUploader implements Func1<List<FieldTicketRecipient>, Observable<Void>>{

        @Override
        public Observable<Void> call(List<FieldTicketRecipient> recipients) {
            PayloadApi api = PayLoadApp.getApi().getPayloadApi();

            // For example, recipients for tickets 4, 4 and 9 become two entries: ticket 4 with two
            // recipients and ticket 9 with one, giving two share calls.
            Map<Long, List<FieldTicketRecipient>> map
                    = new HashMap<>();

            for(FieldTicketRecipient recipient: recipients){
                map.putIfAbsent(recipient.getFieldTicketId(), new ArrayList<>());
                map.get(recipient.getFieldTicketId()).add(recipient);
            }

            // The share calls happen only when the returned Observable is subscribed. Each call is
            // subscribed on its own, and its results are not part of the returned stream, which
            // emits a single null.
            return Observable.fromCallable(() -> {
                    for (Map.Entry<Long, List<FieldTicketRecipient>> entry : map.entrySet()) {
                        Long ticketId = entry.getKey();
                        List<FieldTicketRecipient> mapRecipients = entry.getValue();

                        api.shareBolToRecipients(
                                new FieldTicketTransaction.ShareBolRequest(mapRecipients),
                                ticketId).map(new RecipientDeleter(mapRecipients)).subscribe();

                    }

                    return null;
            });

        }
    }

    protected static class TicketCreator implements Func1<FieldTicket, Observable<FieldTicket>> {
        @Override
        public Observable<FieldTicket> call(FieldTicket ticket) {
            synchronized(SYNC_LOCK) {
                Logger.debug("FieldTicketUploads", "Request to create ticket");
                // Only tickets not yet uploaded are created for their order; others pass through
                // unchanged.
                if(!ticket.hasBeenUploaded()) {
                    Logger.debug("FieldTicketUploads", "Creating ticket");
                    return FieldTicketApi.createForOrder(ticket.getOrderId(), ticket);
                }
                return Observable.just(ticket);
            }
        }
    }

    public static class DuplicateFlagFilter implements Func1<FieldTicket, Boolean> {

        @Override
        public Boolean call(FieldTicket ticket) {
            // Keeps a ticket only when its duplicate is not flagged for deletion.
            return !(ticket.hasDuplicateFlaggedForDeletion());
        }
    }

    protected static class EventTicketLoader implements Func1<Event, Observable<Event>> {
        @Override
        public Observable<Event> call(Event event) {
            // An event whose ticket id loads nothing passes through unchanged. Otherwise the event
            // is emitted after its ticket is created, or not at all when the duplicate filter
            // drops the ticket.
            FieldTicket eventTicket = FieldTicketAbstract.load(event.getFieldTicketId());
            if(eventTicket != null) {
                return Observable.just(eventTicket)
                        .filter(new DuplicateFlagFilter())
                        .flatMap(new TicketCreator())
                        .map(new ConstantFunc<>(event));
            }
            return Observable.just(event);
        }
    }

    /**
     * Replaces the ticket with a fixed value; EventTicketLoader uses it to emit the event that
     * owns the ticket.
     */
    private static class ConstantFunc<T> implements Func1<FieldTicket, T> {
        T value;

        public ConstantFunc(T value){
            this.value = value;
        }

        @Override
        public T call(FieldTicket ticket) {
            return value;
        }
    }
}
