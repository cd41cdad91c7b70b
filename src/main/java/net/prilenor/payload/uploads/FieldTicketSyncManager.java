package net.prilenor.payload.uploads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.d_2;
import k.m.f_2;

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
     * Shared by all TicketCreator instances.
     */
    private final static Object SYNC_LOCK = new Object();

    protected static void syncRecipients(){
        // The whole list is passed as a single item, matching the List input that
        // RecipientShareUploader expects.
        d_2.t(FieldTicketRecipientAbstract.loadAllFieldTicketRecipients())
                .n(new RecipientShareUploader())
                .K(new ApiErrorObserver<>());
    }

    public static void deleteFlaggedTickets(){
        d_2.q(FieldTicketAbstract.getFieldTicketsToDelete())
                .n(new FieldTicketDeleter())
                .K(new ApiErrorObserver<>());
    }

    public static void syncUpdatedTickets(){
         // Tickets go through FieldTicketUploader first, so the signature document is attached
         // before FieldTicketRemoteUpdater sends the ticket.
         d_2.q(FieldTicketAbstract.getFieldTicketsWithUpdatedFields())
                 .n(new FieldTicketUploader())
                 .n(new FieldTicketRemoteUpdater())
                 .K(new ApiErrorObserver<>());
    }

    protected static class FieldTicketDeleter implements f_2<FieldTicket, d_2<Void>> {
        @Override
        public d_2<Void> call(FieldTicket ticket) {
            return FieldTicketApi.delete(ticket);
        }
    }

    protected static class FieldTicketRemoteUpdater implements f_2<FieldTicket, d_2<FieldTicket>> {
        @Override
        public d_2<FieldTicket> call(FieldTicket ticket) {
            return FieldTicketApi.update(ticket);
        }
    }

    protected static class RecipientDeleter implements f_2<Void, d_2<Void>>{
        public final List<FieldTicketRecipient> recipients;
        public RecipientDeleter(List<FieldTicketRecipient> recipients){
            this.recipients = recipients;
        }

        @Override
        public d_2<Void> call(Void v) {
            FieldTicketRecipientAbstract.deleteRecipients(recipients);
            return null;
        }
    }

    protected static class RecipientShareUploader implements f_2<List<FieldTicketRecipient>, d_2<Void>>{

        @Override
        public d_2<Void> call(List<FieldTicketRecipient> recipients) {
            PayloadApi api = PayLoadApp.getApi().getPayloadApi();

            Map<Long, List<FieldTicketRecipient>> map
                    = new HashMap<>();

            // Groups recipients by ticket id so each ticket gets one share request: recipients for
            // tickets 7, 7 and 9 make two requests.
            for(FieldTicketRecipient recipient: recipients){
                map.putIfAbsent(recipient.getFieldTicketId(), new ArrayList<>());
                map.get(recipient.getFieldTicketId()).add(recipient);
            }

            // The map is built when call runs, and the requests are made from this block. After
            // each ticket's request, RecipientDeleter deletes that ticket's recipients.
            return d_2.s(() -> {
                    for (Map.Entry<Long, List<FieldTicketRecipient>> entry : map.entrySet()) {
                        Long ticketId = entry.getKey();
                        List<FieldTicketRecipient> mapRecipients = entry.getValue();

                        api.shareBolToRecipients(
                                new FieldTicketTransaction.ShareBolRequest(mapRecipients),
                                ticketId).v(new RecipientDeleter(mapRecipients)).J();

                    }

                    return null;
            });

        }
    }

    protected static class TicketCreator implements f_2<FieldTicket, d_2<FieldTicket>> {
        @Override
        public d_2<FieldTicket> call(FieldTicket ticket) {
            // The hasBeenUploaded check and the createForOrder call run under one static lock. A
            // ticket that has already been uploaded is passed through unchanged.
            synchronized(SYNC_LOCK) {
                Logger.debug("FieldTicketUploads", "Request to create ticket");
                if(!ticket.hasBeenUploaded()) {
                    Logger.debug("FieldTicketUploads", "Creating ticket");
                    return FieldTicketApi.createForOrder(ticket.getOrderId(), ticket);
                }
                return d_2.t(ticket);
            }
        }
    }

    public static class DuplicateFlagFilter implements f_2<FieldTicket, Boolean> {

        @Override
        public Boolean call(FieldTicket ticket) {
            // Rejects tickets that have a duplicate flagged for deletion.
            return !(ticket.hasDuplicateFlaggedForDeletion());
        }
    }

    protected static class EventTicketLoader implements f_2<Event, d_2<Event>> {
        @Override
        public d_2<Event> call(Event event) {
            // If the ticket is missing locally, the event passes through untouched. Otherwise the
            // ticket is created if needed, and the event replaces it as the result.
            FieldTicket eventTicket = FieldTicketAbstract.load(event.getFieldTicketId());
            if(eventTicket != null) {
                return d_2.t(eventTicket)
                        .k(new DuplicateFlagFilter())
                        .n(new TicketCreator())
                        .v(new ConstantFunc<>(event));
            }
            return d_2.t(event);
        }
    }

    private static class ConstantFunc<T> implements f_2<FieldTicket, T> {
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
