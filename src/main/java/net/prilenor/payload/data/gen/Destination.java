/*
 * Holds a database entity with a type, arrival time, notes and position, linked to a required
 * location and optionally to an order and a service request. The links are stored as foreign-key
 * fields, and the related objects are loaded lazily through the attached session's DAOs.
 * __setDaoSession must be called before delete, refresh, update or any relation getter that has to
 * load; each of these throws DaoException while no DAO is set. Each to-one getter compares the
 * current foreign key with the key it last resolved and reloads only when they differ. Each setter
 * stores the object, copies its id and marks that id as resolved in one synchronized step.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.DestinationAbstract;

import org.greenrobot.greendao.DaoException;

public class Destination extends DestinationAbstract {

    private Long id;

    private String destinationType;

    private Date arriveAt;

    private String notes;

    private Integer position;

    private Long OrderId;

    private Long ServiceRequestId;

    /**
     * Primitive, so the location link is required; the no-argument and id-only constructors leave
     * it at 0, which getLocation would then try to load.
     */
    private long locationId;

    /** Used to resolve to-one relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DestinationDao myDao;

    /**
     * Cached related objects; each one is valid only while its __resolvedKey field below equals
     * the current foreign key.
     */
    private Order Order;

    private Location location;

    private ServiceRequest ServiceRequest;

    /**
     * Keys the cached relations were loaded for; null means not resolved, so the next getter call
     * always goes to the DAO. Marked transient, so Java serialization skips them.
     */
    private transient Long Order__resolvedKey;

    private transient Long ServiceRequest__resolvedKey;

    private transient Long location__resolvedKey;

    public Destination() {
    }

    public Destination(Long id) {
        this.id = id;
    }

    public Destination(Long id, String destinationType, Date arriveAt, String notes, Integer position, Long OrderId,
            Long ServiceRequestId, long locationId) {
        this.id = id;
        this.destinationType = destinationType;
        this.arriveAt = arriveAt;
        this.notes = notes;
        this.position = position;
        this.OrderId = OrderId;
        this.ServiceRequestId = ServiceRequestId;
        this.locationId = locationId;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, and delete, refresh, update and any
     * relation getter that needs a load then throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDestinationDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getDestinationType() {
        return this.destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    @Override
    public Date getArriveAt() {
        return this.arriveAt;
    }

    public void setArriveAt(Date arriveAt) {
        this.arriveAt = arriveAt;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    @Override
    public Long getOrderId() {
        return this.OrderId;
    }

    public void setOrderId(Long OrderId) {
        this.OrderId = OrderId;
    }

    public Long getServiceRequestId() {
        return this.ServiceRequestId;
    }

    public void setServiceRequestId(Long ServiceRequestId) {
        this.ServiceRequestId = ServiceRequestId;
    }

    @Override
    public long getLocationId() {
        return this.locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Override
    public Location getLocation() {
        // Example: with locationId 7 and location already resolved for 7, the cached object is
        // returned with no query; after setLocationId(9) the keys differ, so location 9 is loaded
        // and cached. The long is boxed, so equals compares by value.
        long __key = this.locationId;
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            // The load runs outside the lock and returns null if no row has this key; only the two
            // field writes are synchronized, so the object and the key it was loaded for are
            // always stored together.
            Location locationNew = targetDao.load(__key);
            synchronized (this) {
                location = locationNew;
            	location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(Location location) {
        // Rejected because locationId is a primitive and cannot express a missing location.
        if (location == null) {
            throw new DaoException("To-one property 'locationId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.location = location;
            // getId() returns a Long, so the location must already have an id; a null id fails
            // when unboxed into the long field.
            locationId = location.getId();
            location__resolvedKey = locationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ServiceRequest getServiceRequest() {
        // Unlike locationId this key may be null; a null key still reaches the DAO on first
        // access, and the DAO's load returns null for it.
        Long __key = this.ServiceRequestId;
        if (ServiceRequest__resolvedKey == null || !ServiceRequest__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ServiceRequestDao targetDao = daoSession.getServiceRequestDao();
            ServiceRequest ServiceRequestNew = targetDao.load(__key);
            synchronized (this) {
                ServiceRequest = ServiceRequestNew;
            	ServiceRequest__resolvedKey = __key;
            }
        }
        return ServiceRequest;
    }

    public void setServiceRequest(ServiceRequest ServiceRequest) {
        synchronized (this) {
            this.ServiceRequest = ServiceRequest;
            // Passing null clears the link, and the resolved key becomes null as well, so the next
            // getServiceRequest queries the DAO again instead of relying on the cached null.
            ServiceRequestId = ServiceRequest == null ? null : ServiceRequest.getId();
            ServiceRequest__resolvedKey = ServiceRequestId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Override
    public Order getOrder() {
        // Same scheme as getServiceRequest, keyed by OrderId and loaded through the session's
        // OrderDao.
        Long __key = this.OrderId;
        if (Order__resolvedKey == null || !Order__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderDao targetDao = daoSession.getOrderDao();
            Order OrderNew = targetDao.load(__key);
            synchronized (this) {
                Order = OrderNew;
            	Order__resolvedKey = __key;
            }
        }
        return Order;
    }

    public void setOrder(Order Order) {
        synchronized (this) {
            this.Order = Order;
            OrderId = Order == null ? null : Order.getId();
            Order__resolvedKey = OrderId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // delete, refresh and update act through myDao, so each requires an attached entity;
        // refresh overwrites this object's fields with the row currently stored.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

}
