/*
 * Uploads, updates and deletes field tickets on the server, and pulls recent tickets back into the
 * local store, all as RxJava 1 observables. Write calls pass the server reply to a response mapper
 * that merges it into the local ticket. They then pass every notification to TicketErrorHandler,
 * which flags duplicate ticket numbers, shows a notification, or hard-deletes the local ticket on
 * forbidden and not-found replies. Read calls first load the locally uploaded tickets on an io
 * thread, then fetch the server's tickets and hand both to FieldTicketsSyncMapper. That mapper
 * prunes stale rows, stores line items and approvals, and starts event fetches for active tickets.
 */
package net.prilenor.payload.api;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.notification.NotificationChannels;

import net.prilenor.payload.R;
import net.prilenor.payload.activities.orderdetail.OrderDetailActivity;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.abstracts.FieldTicketAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;
import net.prilenor.payload.data.abstracts.FieldTicketLineItemAbstract;
import net.prilenor.payload.data.gen.FieldTicket;
import net.prilenor.payload.data.transaction.CustomErrors;
import net.prilenor.payload.data.transaction.EventTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction;
import net.prilenor.payload.data.transaction.FieldTicketTransaction.CreateFieldTicketResponse;
import net.prilenor.payload.data.transaction.FieldTicketTransaction.GetFieldTicketsResponse;
import net.prilenor.payload.data.transaction.FieldTicketTransaction.UpdateFieldTicketResponse;
import net.prilenor.payload.data.transaction.FriendlyError;
import net.prilenor.payload.util.Logger;
import net.prilenor.payload.util.LoggerProvider;
import net.prilenor.payload.util.Utils2;

import org.joda.time.DateTime;

public class FieldTicketApi {

    public static Observable<FieldTicket> createForOrder(long orderId, FieldTicket ticket){
        // An order id of zero stops the upload: no request is made and the stream completes
        // without emitting anything.
        if(orderId == 0){
            Logger.debug("FieldTicketUploads", "Field ticket not created because no order id");
            return Observable.empty();
        }
        FieldTicketTransaction.CreateFieldTicket req = new FieldTicketTransaction.CreateFieldTicket(ticket);
        // doOnEach comes before onErrorResumeNext so the error handler still sees a failure; the
        // error is then replaced by a single null item, so subscribers receive null instead of
        // onError.
        return PayLoadApp.getApi().getPayloadApi().createFieldTicketForOrder(ticket.getTransactionUuid(), orderId, req)
                .map(new CreateResponseMapper(ticket))
                .doOnEach(new TicketErrorHandler(ticket))
                .onErrorResumeNext(Observable.just(null));
    }
    public static Observable<FieldTicket> update(FieldTicket ticket){
        // Line items are read from the local store by ticket id, so the request carries whatever
        // is saved locally when update is called.
        FieldTicketTransaction.UpdateFieldTicket req = new FieldTicketTransaction.UpdateFieldTicket(ticket.getJobDescription(),
                FieldTicketLineItemAbstract.loadAllFieldTicketLineItems(ticket.getId()), ticket.getFieldTicketApproval());
        // "fieldTicketLineItems" asks for line items in the reply, which UpdateResponseMapper
        // stores; errors are handled and swallowed the same way as in createForOrder.
        return PayLoadApp.getApi().getPayloadApi().updateFieldTicket(ticket.getId(), req, "fieldTicketLineItems")
                .map(new UpdateResponseMapper(ticket))
                .doOnEach(new TicketErrorHandler(ticket))
                .onErrorResumeNext(Observable.just(null));
    }
    public static Observable<Void> delete(FieldTicket ticket){
        // Errors are not swallowed here: after the handler runs, onError reaches the subscriber,
        // and the local ticket is removed only after a successful reply.
        return PayLoadApp.getApi().getPayloadApi().deleteFieldTicket(ticket.getId())
                .map(new TicketDeleter(ticket.getId()))
                .doOnEach(new TicketErrorHandler(ticket));
    }
    public static Observable<GetFieldTicketsResponse> getTicketsForOrder(long orderId){
        // The order id goes through just() so the local query in flatMapIterable runs on the io
        // thread set by subscribeOn; toList gathers the tickets back into one list, emitting an
        // empty list when none are uploaded, so the server fetch still happens.
        return Observable.just(orderId)
                .flatMapIterable(new UploadedOrderTicketsLoader())
                .toList()
                .flatMap(new OrderTicketsFetcher(orderId))
                .subscribeOn(Schedulers.io());
    }
    public static Observable<GetFieldTicketsResponse> getAllTickets(){
        // 0L is only a seed value; UploadedTicketsLoader ignores it.
        return Observable.just(0L)
                .flatMapIterable(new UploadedTicketsLoader())
                .toList()
                .flatMap(new RecentTicketsFetcher())
                .subscribeOn(Schedulers.io());
    }


    /**
     * Fetches all of the authenticated user's tickets with line items and approvals included,
     * using the same query arguments as OrderTicketsFetcher but with no order id.
     */
    private static class RecentTicketsFetcher implements Func1<List<FieldTicket>, Observable<GetFieldTicketsResponse>> {
        @Override
        public Observable<GetFieldTicketsResponse> call(List<FieldTicket> uploadedTickets) {
            // The filter is "gt:" followed by the ISO-formatted time one month before now.
            String filter = "gt:" + Utils2.formatIsoDate(new DateTime().minusMonths(1).toDate());
            return PayLoadApp.getApi().getPayloadApi().getAllFieldTickets("recordedAt", "desc", filter, Utils2.getAuthUserId(), "999", "fieldTicketLineItems,fieldTicketApprovals")
                    .map(new FieldTicketsSyncMapper(uploadedTickets));
        }
    }
    private static class UploadedTicketsLoader implements Func1<Long, List<FieldTicket>> {
        @Override
        public List<FieldTicket> call(Long aLong) {
            return FieldTicketAbstract.getUploadedFieldTicket();
        }
    }
    /**
     * Same query as RecentTicketsFetcher scoped to one order; uploadedTickets are that order's
     * locally uploaded tickets, passed on to the sync mapper for its stale-row check.
     */
    private static class OrderTicketsFetcher implements Func1<List<FieldTicket>, Observable<GetFieldTicketsResponse>> {
        long orderId;
        OrderTicketsFetcher(long orderId){
            this.orderId = orderId;
        }
        @Override
        public Observable<GetFieldTicketsResponse> call(List<FieldTicket> uploadedTickets) {
            PayloadApi service = PayLoadApp.getApi().getPayloadApi();
            String filter = "gt:" + Utils2.formatIsoDate(new DateTime().minusMonths(1).toDate());
            return service.getFieldTickets(orderId,"recordedAt", "desc", filter, Utils2.getAuthUserId(), "999", "fieldTicketLineItems,fieldTicketApprovals")
                    .map(new FieldTicketsSyncMapper(uploadedTickets));
        }
    }
    private static class UploadedOrderTicketsLoader implements Func1<Long, List<FieldTicket>> {
        @Override
        public List<FieldTicket> call(Long orderId) {
            return FieldTicketAbstract.getUploadedFieldTicketForOrder(orderId);
        }
    }
    /**
     * This is a raw Func1, so the input is cast to GetFieldTicketsResponse and any other type throws
     * ClassCastException.
     */
    private static class FieldTicketsSyncMapper implements Func1 {
        /**
         * Locally uploaded tickets, compared with the server's list when stale rows are deleted.
         */
        final List<FieldTicket> tickets;
        FieldTicketsSyncMapper(List<FieldTicket> uploadedTickets){
            tickets = uploadedTickets;
        }

        @Override
        public Object call(Object o) {
            GetFieldTicketsResponse response = (GetFieldTicketsResponse) o;
            return saveResponse(response);
        }
        public GetFieldTicketsResponse saveResponse(GetFieldTicketsResponse response){
            // Pruning runs first, before any row from this response is written.
            FieldTicketAbstract.deleteStaleForSameOrder(response.fieldTickets, tickets);
            syncActive(Arrays.asList(response.fieldTickets));
            for(FieldTicket ticket: response.fieldTickets) {
                // Line items arrive as one flat array for all tickets, and each ticket gets only
                // those whose fieldTicketId equals its id; items for tickets 10, 10 and 11 store
                // two under ticket 10 and one under 11.
                FieldTicketLineItemAbstract.insertFromServer(Arrays.stream(response.fieldTicketLineItems)
                                .filter(lineItem -> lineItem.getFieldTicketId().equals(ticket.getId()))
                                .collect(Collectors.toList()), ticket.getId());
                // If several approvals match one ticket, each signature is downloaded and the last
                // approval's id is the one left on the ticket.
                Arrays.stream(response.fieldTicketApprovals)
                        .filter(a -> a.getFieldTicketId().equals(ticket.getId()))
                        .forEach(a -> {
                            ticket.setFieldTicketApprovalId(a.getId());
                            FieldTicketApprovalAbstract.downloadSignature(a);
                        });
            }
            // Tickets are written after the loop so the approval ids set above are saved with
            // them.
            FieldTicketAbstract.updateOrInsert(response.fieldTickets);
            return response;
        }
    }
    /**
     * Runs only after the server confirms the delete, then loads the local ticket by id and
     * hard-deletes it.
     */
    protected static class TicketDeleter implements Func1<Void, Void> {
        long ticketId;
        public TicketDeleter(long ticketId) {
            this.ticketId = ticketId;
        }
        @Override
        public Void call(Void o) {
            FieldTicketAbstract.load(ticketId).hardDelete();
            return null;
        }

    }
    /**
     * Error handler attached with doOnEach to create, update and delete, so the reactions below
     * apply to whichever of those calls failed.
     */
    private static class TicketErrorHandler extends ApiErrorObserver<Object> {
        FieldTicket ticket;
        public TicketErrorHandler(FieldTicket ticket){
            this.ticket = ticket;
        }
        @Override
        public void OnFriendlyError(FriendlyError error) {
            // A "ticketNumber" error from the server means the ticket number is already taken
            if(error.rawErrors != null && error.rawErrors.has("ticketNumber")){
                ticket.setDuplicateError(true);
                ticket.update();
                showDuplicateNotification(ticket);
                LoggerProvider.getInstance().post(new FieldTicketTransaction.FieldTicketDuplicateNumberError());
            } else if(error.error != null)
                LoggerProvider.getInstance().post(new FieldTicketTransaction.FieldTicketCreateError(error.error));
        }

        @Override
        public void onForbidden() {
            // A forbidden reply removes the local ticket row.
            ticket.hardDelete();
            LoggerProvider.getInstance().post(new CustomErrors.Forbidden());
        }
        @Override
        public void onNotFound() {
            // A not-found reply also removes the local ticket row.
            ticket.hardDelete();
            LoggerProvider.getInstance().post(new CustomErrors.NotFound());
        }

        /**
         * Builds a high-priority, auto-cancelling notification that opens OrderDetailActivity with
         * the ticket's order id and ticket number as extras.
         */
        protected void showDuplicateNotification(FieldTicket ticket) {
            Context context = PayLoadApp.getApi().getContext();
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("order id intent key", ticket.getOrderId());
            intent.putExtra("move to timeline", ticket.getTicketNumber());
            // The request code is the ticket's hashCode, so different tickets usually get separate
            // pending intents instead of reusing one with stale extras; FLAG_IMMUTABLE is required
            // for pending intents on newer Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, this.ticket.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

            String description = Utils2.getFormattedString(R.string.ticket_number_duplicate_error_notification_description, ticket.getTicketNumber());
            String channelId = NotificationChannels.ensureOtherInfoChannel();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentTitle(Utils2.getFormattedString(R.string.ticket_duplicate_carrier_ref_error));
            builder.setContentText(description);
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(description);
            builder.setStyle(style);
            builder.setContentIntent(pendingIntent);
            builder.setColor(Color.WHITE);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The ticket id is the notification id, so a repeated duplicate error for the same
            // ticket replaces its earlier notification instead of adding another.
            nm.notify(this.ticket.getId().intValue(), builder.build());
        }
        }
    /**
     * Merges an update reply into the local store only while the ticket still exists locally;
     * otherwise the reply is dropped and the sent ticket is returned unchanged.
     */
    private static class UpdateResponseMapper implements Func1<UpdateFieldTicketResponse, FieldTicket>{
        FieldTicket ticket;
        public UpdateResponseMapper(FieldTicket ticket) {
            this.ticket = ticket;
        }
        @Override
        public FieldTicket call(UpdateFieldTicketResponse response) {
            if(FieldTicketAbstract.load((ticket.getId())) != null) {
                FieldTicket updatedTicket = response.fieldTicket;
                // The server accepted the ticket, so the duplicate flag is cleared; localId and
                // isDeleted are copied over from the sent ticket.
                updatedTicket.setDuplicateError(false);
                updatedTicket.setLocalId(ticket.getLocalId());
                updatedTicket.setIsDeleted(ticket.getIsDeleted());
                // The update flag is cleared on the sent ticket before it is passed to
                // insertFromServer together with the server copy.
                ticket.clearHasUpdate();
                FieldTicketAbstract.insertFromServer(updatedTicket, ticket);
                // Line items from the reply are stored under the sent ticket's id.
                FieldTicketLineItemAbstract.insertFromServer(Arrays.asList(response.fieldTicketLineItems), ticket.getId());
                return updatedTicket;
            }
            return ticket;
        }
    }
    /**
     * Same merge as UpdateResponseMapper for a create reply, but it neither clears the update flag
     * nor stores line items.
     */
    private static class CreateResponseMapper implements Func1<CreateFieldTicketResponse, FieldTicket>{
        FieldTicket ticket;
        public CreateResponseMapper(FieldTicket ticket) {
            this.ticket = ticket;
        }
        @Override
        public FieldTicket call(CreateFieldTicketResponse response) {
            if(FieldTicketAbstract.load((ticket.getId())) != null) {
                FieldTicket updatedTicket = response.fieldTicket;
                updatedTicket.setDuplicateError(false);
                updatedTicket.setLocalId(ticket.getLocalId());
                updatedTicket.setIsDeleted(ticket.getIsDeleted());
                FieldTicketAbstract.insertFromServer(updatedTicket, ticket);
                return updatedTicket;
            }
            return ticket;
        }
    }
    private static void syncActive(List<FieldTicket> tickets ){
        for(int i = 0; i < tickets.size(); i++){
            FieldTicket upload = tickets.get(i);
            String status = upload.getStatus();
            // Status is compared after lowercasing, so "Active" and "ACTIVE" both match; each
            // match starts its own event fetch whose subscription is not returned, so the sync
            // does not wait for it.
            if(status.toLowerCase().equals("active"))
                EventApi.getEventsForFieldTicket2(upload.getId()).subscribe(new EventsSubscriber());
        }
    }
    /**
     * Posts each events response to the LoggerProvider instance for whoever listens there.
     */
    protected static class EventsSubscriber extends ApiErrorObserver<EventTransaction.GetEventsResponse> {
        public EventsSubscriber() { super(); }
        @Override
        public void onNext(EventTransaction.GetEventsResponse response) {
            LoggerProvider.getInstance().post(response);
        }
    }
}
