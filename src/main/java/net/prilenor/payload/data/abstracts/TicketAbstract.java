/*
 * Gives the Ticket entity its shared behaviour and holds the static greenDAO queries over the
 * ticket table, all reached through PayLoadApp's DAO session. The per-order lists filter on ticket
 * type "eticket" and on status, newest first by creation time. They also split sent rows from
 * pending ones by the sign of the id: a sent ticket needs an id above zero, a pending one an id
 * below zero. createTempTicket stores a draft at once, so it appears in the draft and all-ticket
 * lists right away. Event links are read from and rewritten in the event table by ticket id, not
 * taken from the eventIds field.
 */
package net.prilenor.payload.data.abstracts;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.prilenor.payload.R;
import net.prilenor.payload.core.PayLoadApp;
import net.prilenor.payload.data.gen.Event;
import net.prilenor.payload.data.gen.EventDao;
import net.prilenor.payload.data.gen.Order;
import net.prilenor.payload.data.gen.Ticket;
import net.prilenor.payload.data.gen.TicketDao;
import net.prilenor.payload.util.Utils2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class TicketAbstract {

    /**
     * Public, so Jackson binds it; getEventIds does not read it but queries the event table.
     */
    public long[] eventIds;
    public long[] documentIds;

    public abstract Long getId();
    public abstract Long getOrderId();
    public abstract String getQuantity();
    public abstract String getRateUnit();
    public abstract String getTitle();
    public abstract String getEventsCount();
    public abstract Order getOrder();
    public abstract String getStatus();

    /**
     * Returns 0 unless a subclass overrides it, and getSubtitle formats whatever this returns.
     */
    public int getTicketCount() {
        return 0;
    }

    public abstract void delete();
    public abstract void update();

    /**
     * A plain insert, not a replace, so a ticket whose key already exists makes the insert fail.
     */
    public static void insertNew(Ticket ticket) {
        PayLoadApp.getApi().getDaoSession().getTicketDao().insert(ticket);
    }

    /**
     * Inserts, or overwrites the row with the same key, inside a transaction.
     */
    public static void updateOrInsert(Ticket ticket) {
        PayLoadApp.getApi().getDaoSession().getTicketDao().insertOrReplaceInTx(ticket);
    }

    public static void updateOrInsert(Ticket[] tickets) {
        PayLoadApp.getApi().getDaoSession().getTicketDao().insertOrReplaceInTx(tickets);
    }

    /**
     * Lists the order's etickets in any of these four statuses, so a "ready" ticket, or one in any
     * other status, is left out here.
     */
    public static List<Ticket> getTicketsForOrder(long orderId) {
        QueryBuilder<Ticket> queryBuilder = PayLoadApp.getApi().getDaoSession().getTicketDao().queryBuilder();
        Property status = TicketDao.Properties.Status;
        WhereCondition draftState = status.eq("draft");
        WhereCondition errorState = status.eq("error");
        WhereCondition postedState = status.eq("posted");
        WhereCondition approvedState = status.eq("approved");
        WhereCondition statusConditions = queryBuilder.or(postedState, approvedState, draftState, errorState);
        queryBuilder.where(TicketDao.Properties.OrderId.eq(orderId),TicketDao.Properties.TicketType.eq("eticket"),statusConditions);
        queryBuilder.orderDesc(TicketDao.Properties.CreatedAt);
        return queryBuilder.list();
    }

    /**
     * Only rows with an id above zero count as sent, so a posted ticket with a negative id is not
     * listed.
     */
    public static List<Ticket> getSentTicketsForOrder(long orderId) {
        QueryBuilder<Ticket> queryBuilder = PayLoadApp.getApi().getDaoSession().getTicketDao().queryBuilder();
        WhereCondition postedState = TicketDao.Properties.Status.eq("posted");
        WhereCondition approvedState = TicketDao.Properties.Status.eq("approved");
        WhereCondition cond2 = queryBuilder.or(postedState, approvedState);


        queryBuilder.where(TicketDao.Properties.TicketType.eq("eticket"),TicketDao.Properties.OrderId.eq(orderId),TicketDao.Properties.Id.gt(0), cond2);
        queryBuilder.orderDesc(TicketDao.Properties.CreatedAt);
        return queryBuilder.list();
    }

    /**
     * Takes rows with a negative id whose status is neither draft nor error; under SQL rules a
     * null status also fails both notEq tests, so such rows are dropped.
     */
    public static List<Ticket> getPendingUploadTicketsForOrder(long orderId) {
        QueryBuilder<Ticket> queryBuilder = PayLoadApp.getApi().getDaoSession().getTicketDao().queryBuilder();
        WhereCondition eTicketCond = TicketDao.Properties.TicketType.eq("eticket");
        WhereCondition ordrIdCond = TicketDao.Properties.OrderId.eq(orderId);
        WhereCondition id0Cond = TicketDao.Properties.Id.lt(0);
        Property status = TicketDao.Properties.Status;
        WhereCondition draftState = status.notEq("draft");
        WhereCondition errorState = status.notEq("error");
        queryBuilder.where(eTicketCond,ordrIdCond,id0Cond, draftState, errorState);
        queryBuilder.orderDesc(TicketDao.Properties.CreatedAt);
        return queryBuilder.list();
    }

    /**
     * Error tickets are grouped with drafts here, which matches their exclusion from the
     * pending-upload list.
     */
    public static List<Ticket> getDraftTicketsForOrder(long orderId) {
        QueryBuilder<Ticket> queryBuilder = PayLoadApp.getApi().getDaoSession().getTicketDao().queryBuilder();
        WhereCondition eTicketCond = TicketDao.Properties.TicketType.eq("eticket");
        WhereCondition ordrIdCond = TicketDao.Properties.OrderId.eq(orderId);

        Property status = TicketDao.Properties.Status;
        WhereCondition draftState = status.eq("draft");
        WhereCondition errorState = status.eq("error");

        queryBuilder.where(eTicketCond, ordrIdCond, queryBuilder.or(draftState, errorState));
        queryBuilder.orderDesc(TicketDao.Properties.CreatedAt);
        return queryBuilder.list();
    }

    /**
     * Spans all orders and ticket types, unlike the per-order queries, and applies no ordering.
     */
    public static List<Ticket> getTicketsToUpload(){
        QueryBuilder<Ticket> ticketQueryBuilder = PayLoadApp.getApi().getDaoSession().getTicketDao().queryBuilder();
        ticketQueryBuilder.where(TicketDao.Properties.Status.eq("ready"));
        List<Ticket> allTicketsToSend = ticketQueryBuilder.list();
        return allTicketsToSend;
    }

    public static Ticket load(final long id) {
        return PayLoadApp.getApi().getDaoSession().getTicketDao().load(id);
    }

    /**
     * Fills the fields a draft needs: the order link, the creator from the stored auth user id,
     * zero counts kept as strings, and the current time, which the newest-first lists sort on.
     */
    public static Ticket createTempTicket(final Order order) {
        final Ticket ticket = new Ticket(Utils2.generateUniqueId());
        ticket.setOrderId(order.getId());
        ticket.setTicketType("eticket");
        ticket.setStatus("draft");
        ticket.setQuantity("0");
        ticket.setEventsCount("0");
        ticket.setCreatorId(Utils2.getAuthUserId());
        ticket.setCreatedAt(new Date());
        insertNew(ticket);
        return ticket;
    }

    /**
     * TextUtils.concat keeps any styling spans of the formatted text and appends one space.
     */
    public CharSequence getSubtitle() {
        return TextUtils.concat(Utils2.getFormattedString(R.string.ticket_subtitle_count_format,this.getTicketCount()), " ");
    }

    /**
     * Matches events on this ticket's current id, so once updateTicketIdForRelatedEvents has moved
     * them, the old id yields an empty list.
     */
    public List<Long> getEventIds() {
        AbstractDao<Event, Long> eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        WhereCondition eventsInTicket = EventDao.Properties.TicketId.eq(getId());
        QueryBuilder<Event> eventQueryBuilder = eventDao.queryBuilder();
        eventQueryBuilder.where(eventsInTicket);
        List<Event> eventList = eventQueryBuilder.list();
        List<Long> eventIds = new ArrayList<>(eventList.size());
        for (Event event : eventList)
            eventIds.add(event.getId());
        return eventIds;
    }

    /**
     * Must run while getId still returns the old id, since the query matches on it. Each event is
     * updated on its own, outside a transaction, so a failure part way leaves only some events
     * moved.
     */
    public void updateTicketIdForRelatedEvents(long newTicketId) {
        AbstractDao<Event, Long> eventDao = PayLoadApp.getApi().getDaoSession().getEventDao();
        WhereCondition eventsInTicket = EventDao.Properties.TicketId.eq(getId());
        QueryBuilder<Event> eventQueryBuilder = eventDao.queryBuilder();
        eventQueryBuilder.where(eventsInTicket);
        List<Event> eventList = eventQueryBuilder.list();
        for (Event event : eventList) {
            event.setTicketId(newTicketId);
            event.update();
        }
    }

    /**
     * Only a null or empty title gets the placeholder; a title made of spaces is returned as is.
     */
    public String getTitleOrPlaceHolder() {
        String title = this.getTitle();
        if (title == null || title.isEmpty())
            title = PayLoadApp.getApi().getContext().getString(R.string.ticket_title_placeholder);
        return title;
    }

    /**
     * Delegates to EventAbstract with this ticket's id.
     */
    public List<Event> getEventsToUpload(){
        return EventAbstract.getLocalEventsForTicket(this.getId());
    }
}
