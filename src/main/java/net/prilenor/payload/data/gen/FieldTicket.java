/*
 * Holds one field ticket row as a greenDAO entity: plain column fields set through the
 * constructors or setters, plus links to an order, a creator user, an approval, and lists of
 * coordinates, events and trailer associations. Once the session calls __setDaoSession, the
 * relation getters load their targets lazily through the session's DAOs and cache them. delete,
 * refresh and update pass this object to its own DAO. Each to-one cache is keyed by the
 * foreign-key value it was loaded for, so changing the key field forces a reload, while each
 * to-many cache stays until its reset method clears it.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.data.abstracts.FieldTicketAbstract;

import org.greenrobot.greendao.DaoException;

public class FieldTicket extends FieldTicketAbstract {

    private Long id;
    private Long localId;
    private String ticketNumber;
    private String referenceNumber;
    private String status;
    private Boolean isDeleted;
    private Long vehicleId;
    private String vehicleNumber;
    private Boolean duplicateError;
    private Long companyId;
    private Date recordedAt;
    private String transactionUuid;
    private Date createdAt;
    private Date updatedAt;
    private String jobDescription;
    private Integer sequenceNumber;
    private Boolean hasUpdate;
    /**
     * Primitive long, so a ticket always carries a creator key, which is 0 after the no-argument
     * constructor; setCreator rejects null for the same reason.
     */
    private long creatorId;
    /**
     * Also primitive, so the order key can't be null, unlike FieldTicketApprovalId below, which is
     * a Long and may be absent.
     */
    private long OrderId;
    private Long FieldTicketApprovalId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FieldTicketDao myDao;

    /**
     * Cached order and the OrderId it was loaded for; getOrder compares the two to decide whether
     * the cache is stale. The resolved key is transient, so after Java deserialization it is null
     * and the next get reloads.
     */
    private Order Order;
    private transient Long Order__resolvedKey;

    private User creator;
    private transient Long creator__resolvedKey;

    private FieldTicketApproval FieldTicketApproval;
    private transient Long FieldTicketApproval__resolvedKey;

    /**
     * Null means not yet loaded or reset; each getter uses null as its signal to query.
     */
    private List<Coordinate> coordinateList;
    private List<Event> eventList;
    private List<FieldTicketTrailerAssociation> fieldTicketTrailerAssociationList;

    /**
     * Leaves the object fields null, creatorId and OrderId at 0, and the entity detached until a
     * session attaches it.
     */
    public FieldTicket() {
    }

    public FieldTicket(Long id) {
        this.id = id;
    }

    /**
     * Sets every column value but fills no relation cache, so the first relation get goes to the
     * database.
     */
    public FieldTicket(Long id, Long localId, String ticketNumber, String referenceNumber, String status, Boolean isDeleted, Long vehicleId, String vehicleNumber, Boolean duplicateError, Long companyId, Date recordedAt, String transactionUuid, Date createdAt, Date updatedAt, String jobDescription, Integer sequenceNumber, Boolean hasUpdate, long creatorId, long OrderId, Long FieldTicketApprovalId) {
        this.id = id;
        this.localId = localId;
        this.ticketNumber = ticketNumber;
        this.referenceNumber = referenceNumber;
        this.status = status;
        this.isDeleted = isDeleted;
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
        this.duplicateError = duplicateError;
        this.companyId = companyId;
        this.recordedAt = recordedAt;
        this.transactionUuid = transactionUuid;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.jobDescription = jobDescription;
        this.sequenceNumber = sequenceNumber;
        this.hasUpdate = hasUpdate;
        this.creatorId = creatorId;
        this.OrderId = OrderId;
        this.FieldTicketApprovalId = FieldTicketApprovalId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, refresh, update and any
        // relation get that misses its cache will throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFieldTicketDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    @Override
    public String getTicketNumber() {
        return ticketNumber;
    }

    @Override
    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    @Override
    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    @Override
    public Boolean getDuplicateError() {
        return duplicateError;
    }

    @Override
    public void setDuplicateError(Boolean duplicateError) {
        this.duplicateError = duplicateError;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Date getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getTransactionUuid() {
        return transactionUuid;
    }

    public void setTransactionUuid(String transactionUuid) {
        this.transactionUuid = transactionUuid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public Boolean getHasUpdate() {
        return hasUpdate;
    }

    @Override
    public void setHasUpdate(Boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public long getOrderId() {
        return OrderId;
    }

    /**
     * Changes only the key; the cached Order stays until getOrder sees that Order__resolvedKey no
     * longer matches, then reloads.
     */
    public void setOrderId(long OrderId) {
        this.OrderId = OrderId;
    }

    public Long getFieldTicketApprovalId() {
        return FieldTicketApprovalId;
    }

    public void setFieldTicketApprovalId(Long FieldTicketApprovalId) {
        this.FieldTicketApprovalId = FieldTicketApprovalId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public Order getOrder() {
        // The key is read once, so the load and the cache use the same value. Example: resolved
        // for 5, then setOrderId(7): 5 does not equal 7, so the order with key 7 is loaded and the
        // cache records 7; a second call finds 7 equals 7 and returns the cache without a query.
        long __key = this.OrderId;
        // The detach check is reached only on a cache miss, so a detached ticket can still return
        // a relation that was resolved earlier.
        if (Order__resolvedKey == null || !Order__resolvedKey.equals(__key)) {
            __throwIfDetached();
            OrderDao targetDao = daoSession.getOrderDao();
            // The load runs outside the lock; only the two assignments below are made under this
            // object's monitor, so the order and its key are written as one step.
            Order OrderNew = targetDao.load(__key);
            synchronized (this) {
                Order = OrderNew;
            	Order__resolvedKey = __key;
            }
        }
        return Order;
    }

    public void setOrder(Order Order) {
        // OrderId is a primitive long, so a null order has no key to store; this throws
        // DaoException instead.
        if (Order == null) {
            throw new DaoException("To-one property 'OrderId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            // Sets the object, its key and the resolved key together, so the next getOrder returns
            // this instance without a query.
            this.Order = Order;
            OrderId = Order.getId();
            Order__resolvedKey = OrderId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getCreator() {
        // Uses the same cache-by-key scheme as getOrder, keyed on creatorId.
        long __key = this.creatorId;
        if (creator__resolvedKey == null || !creator__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserDao targetDao = daoSession.getUserDao();
            User creatorNew = targetDao.load(__key);
            synchronized (this) {
                creator = creatorNew;
            	creator__resolvedKey = __key;
            }
        }
        return creator;
    }

    public void setCreator(User creator) {
        if (creator == null) {
            throw new DaoException("To-one property 'creatorId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.creator = creator;
            // Copies the user's id into creatorId and marks it resolved, so getCreator returns
            // this user without loading.
            creatorId = creator.getId();
            creator__resolvedKey = creatorId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public FieldTicketApproval getFieldTicketApproval() {
        // The key here is a Long and may be null, unlike the order and creator keys.
        Long __key = this.FieldTicketApprovalId;
        if (FieldTicketApproval__resolvedKey == null || !FieldTicketApproval__resolvedKey.equals(__key)) {
            __throwIfDetached();
            FieldTicketApprovalDao targetDao = daoSession.getFieldTicketApprovalDao();
            FieldTicketApproval FieldTicketApprovalNew = targetDao.load(__key);
            synchronized (this) {
                FieldTicketApproval = FieldTicketApprovalNew;
            	FieldTicketApproval__resolvedKey = __key;
            }
        }
        return FieldTicketApproval;
    }

    public void setFieldTicketApproval(FieldTicketApproval FieldTicketApproval) {
        synchronized (this) {
            this.FieldTicketApproval = FieldTicketApproval;
            // Null is accepted: the key and the resolved key both become null, clearing the link.
            FieldTicketApprovalId = FieldTicketApproval == null ? null : FieldTicketApproval.getId();
            FieldTicketApproval__resolvedKey = FieldTicketApprovalId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<Coordinate> getCoordinateList() {
        // Queries the rows linked to this ticket's id on the first call, and again after
        // resetCoordinateList.
        if (coordinateList == null) {
            __throwIfDetached();
            CoordinateDao targetDao = daoSession.getCoordinateDao();
            List<Coordinate> coordinateListNew = targetDao._queryFieldTicket_CoordinateList(id);
            synchronized (this) {
                // Rechecked under the lock: if another thread filled the list while this one was
                // querying, that list is kept and this result is dropped, so every caller gets the
                // same list instance.
                if(coordinateList == null) {
                    coordinateList = coordinateListNew;
                }
            }
        }
        return coordinateList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Override
    public synchronized void resetCoordinateList() {
        // The next getCoordinateList runs a fresh query; a list a caller already holds is not
        // changed.
        coordinateList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Override
    public List<Event> getEventList() {
        // Uses the same lazy load and locked recheck as getCoordinateList, for this ticket's
        // events.
        if (eventList == null) {
            __throwIfDetached();
            EventDao targetDao = daoSession.getEventDao();
            List<Event> eventListNew = targetDao._queryFieldTicket_EventList(id);
            synchronized (this) {
                if(eventList == null) {
                    eventList = eventListNew;
                }
            }
        }
        return eventList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    @Override
    public synchronized void resetEventList() {
        eventList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<FieldTicketTrailerAssociation> getFieldTicketTrailerAssociationList() {
        // Uses the same lazy load and locked recheck as getCoordinateList, for this ticket's
        // trailer associations.
        if (fieldTicketTrailerAssociationList == null) {
            __throwIfDetached();
            FieldTicketTrailerAssociationDao targetDao = daoSession.getFieldTicketTrailerAssociationDao();
            List<FieldTicketTrailerAssociation> fieldTicketTrailerAssociationListNew = targetDao._queryFieldTicket_FieldTicketTrailerAssociationList(id);
            synchronized (this) {
                if(fieldTicketTrailerAssociationList == null) {
                    fieldTicketTrailerAssociationList = fieldTicketTrailerAssociationListNew;
                }
            }
        }
        return fieldTicketTrailerAssociationList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFieldTicketTrailerAssociationList() {
        fieldTicketTrailerAssociationList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Override
    public void delete() {
        // Throws DaoException on a detached entity before the DAO is touched.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Reloads this entity's column values from the database through its DAO.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Override
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    private void __throwIfDetached() {
        // myDao is null until __setDaoSession receives a session, and again after it receives
        // null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
