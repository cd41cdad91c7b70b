/*
 * Represents one TICKET row with its scalar fields and two relations. A to-one link reaches an
 * Order through orderId, and a to-many list holds the Event rows queried by this ticket's id. Both
 * relations load lazily through the session given by __setDaoSession. Like delete, refresh and
 * update, they throw DaoException while the entity is detached. The Order is cached together with
 * the key it was loaded for and reloaded when orderId changes; the Event list stays cached until
 * resetEventList clears it. Cached fields are written inside synchronized blocks, while the
 * database loads run outside them.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.data.abstracts.TicketAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TICKET".
 */
public class Ticket extends TicketAbstract {

    private Long id;
    private String ticketType;
    private String title;
    /**
     * quantity, rate, amount and eventsCount are kept as Strings; no arithmetic on them happens in
     * this class.
     */
    private String quantity;
    private String rateUnit;
    private String rate;
    private String amount;
    private String status;
    private String eventsCount;
    private Date createdAt;
    /**
     * creatorId is primitive and so never null, whereas orderId may be null for a ticket with no
     * order.
     */
    private long creatorId;
    private Long orderId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TicketDao myDao;

    private Order order;
    /**
     * Key the cached order was loaded for; null means no lookup has completed with a non-null key.
     */
    private transient Long order__resolvedKey;

    /**
     * Null means not loaded yet; getEventList queries on first access and after resetEventList.
     */
    private List<Event> eventList;

    public Ticket() {
    }

    public Ticket(Long id) {
        this.id = id;
    }

    public Ticket(Long id, String ticketType, String title, String quantity, String rateUnit, String rate, String amount, String status, String eventsCount, Date createdAt, long creatorId, Long orderId) {
        this.id = id;
        this.ticketType = ticketType;
        this.title = title;
        this.quantity = quantity;
        this.rateUnit = rateUnit;
        this.rate = rate;
        this.amount = amount;
        this.status = status;
        this.eventsCount = eventsCount;
        this.createdAt = createdAt;
        this.creatorId = creatorId;
        this.orderId = orderId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTicketDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public void setRateUnit(String rateUnit) {
        this.rateUnit = rateUnit;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEventsCount() {
        return eventsCount;
    }

    public void setEventsCount(String eventsCount) {
        this.eventsCount = eventsCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    /** To-one relationship, resolved on first access. */
    public Order getOrder() {
        Long __key = this.orderId;
        // Reloads whenever orderId differs from the cached key; if setOrderId changes 5 to 7, the
        // check fails on 5 versus 7 and key 7 is loaded.
        if (order__resolvedKey == null || !order__resolvedKey.equals(__key)) {
            __throwIfDetached();
            OrderDao targetDao = daoSession.getOrderDao();
            // The load runs outside the lock, so two threads may both query, and the last to enter
            // the block sets the cache; with a null orderId the cached key stays null and every
            // call repeats the lookup.
            Order orderNew = targetDao.load(__key);
            synchronized (this) {
                order = orderNew;
            	order__resolvedKey = __key;
            }
        }
        return order;
    }

    public void setOrder(Order order) {
        synchronized (this) {
            this.order = order;
            // Copies the order's id into orderId and marks it resolved, so the next getOrder
            // returns this object without a query; null clears both.
            orderId = order == null ? null : order.getId();
            order__resolvedKey = orderId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Event> getEventList() {
        if (eventList == null) {
            __throwIfDetached();
            EventDao targetDao = daoSession.getEventDao();
            // Queries events by this ticket's id; before the first insert that id is null.
            List<Event> eventListNew = targetDao._queryTicket_EventList(id);
            synchronized (this) {
                // The second check keeps a list another thread stored after the first check,
                // discarding this thread's result.
                if(eventList == null) {
                    eventList = eventListNew;
                }
            }
        }
        return eventList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEventList() {
        // The next getEventList queries again; edits made to the old list are not saved.
        eventList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    private void __throwIfDetached() {
        // myDao is null until the DAO attaches this entity, or after __setDaoSession(null).
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
