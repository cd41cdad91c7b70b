/*
 * Holds one row of the DOCUMENT table in memory: an uploaded file's name, content type, size and
 * URL, plus a transaction UUID, a creation time and the ids of its event, order and location.
 * DocumentDao builds instances with the ten-argument constructor and later gives them a session
 * through __setDaoSession. Only after that do delete, refresh, update and getLocation work,
 * because they go through the stored DAO or session. The location link is kept both as the
 * locationId value and as a lazily loaded Location, and getLocation and setLocation keep the two
 * in step.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.DocumentAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DOCUMENT".
 */
public class Document extends DocumentAbstract {

    private Long id;
    private String transactionUuid;
    private String uploadFileName;
    private String uploadContentType;
    private Long uploadFileSize;
    private String url;
    private Date createdAt;
    /**
     * Foreign key values that DocumentDao's event, order and location list queries match on; only
     * locationId has a loadable object in this class.
     */
    private Long eventId;
    private Long orderId;
    private Long locationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DocumentDao myDao;

    private Location location;
    /**
     * Key the cached location was loaded or set for; null means nothing resolved yet.
     */
    private transient Long location__resolvedKey;

    public Document() {
    }

    public Document(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order, which DocumentDao.readEntity relies on when it
     * passes cursor offsets 0 through 9 in this sequence.
     */
    public Document(Long id, String transactionUuid, String uploadFileName, String uploadContentType, Long uploadFileSize, String url, Date createdAt, Long eventId, Long orderId, Long locationId) {
        this.id = id;
        this.transactionUuid = transactionUuid;
        this.uploadFileName = uploadFileName;
        this.uploadContentType = uploadContentType;
        this.uploadFileSize = uploadFileSize;
        this.url = url;
        this.createdAt = createdAt;
        this.eventId = eventId;
        this.orderId = orderId;
        this.locationId = locationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which __throwIfDetached then reports as detached.
        myDao = daoSession != null ? daoSession.getDocumentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTransactionUuid() {
        return transactionUuid;
    }

    public void setTransactionUuid(String transactionUuid) {
        this.transactionUuid = transactionUuid;
    }

    public String getUploadFileName() {
        return uploadFileName;
    }

    public void setUploadFileName(String uploadFileName) {
        this.uploadFileName = uploadFileName;
    }

    public String getUploadContentType() {
        return uploadContentType;
    }

    public void setUploadContentType(String uploadContentType) {
        this.uploadContentType = uploadContentType;
    }

    public Long getUploadFileSize() {
        return uploadFileSize;
    }

    public void setUploadFileSize(Long uploadFileSize) {
        this.uploadFileSize = uploadFileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /** To-one relationship, resolved on first access. */
    public Location getLocation() {
        Long __key = this.locationId;
        // Reloads only when the key changed since the last resolve: with id 5 resolved,
        // setLocationId(7) makes the next call load id 7, while repeated calls with 5 return the
        // cached object without a query.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            LocationDao targetDao = daoSession.getLocationDao();
            Location locationNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the object and its key change
            // together, so a reader never pairs one key with another key's location.
            synchronized (this) {
                location = locationNew;
            	location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(Location location) {
        synchronized (this) {
            this.location = location;
            // Marks the key as resolved so the next getLocation returns this object without a
            // query; a null location, or one without an id, clears locationId.
            locationId = location == null ? null : location.getId();
            location__resolvedKey = locationId;
        }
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
        // Checked before each DAO call so a detached entity fails with a DaoException rather than
        // a NullPointerException on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
