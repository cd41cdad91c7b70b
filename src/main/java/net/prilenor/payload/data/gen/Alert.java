/*
 * A greenDAO entity for one alert row plus its to-one Location, read and written by AlertDao.
 * AlertDao.attachEntity calls __setDaoSession. Until a non-null session is set, the entity is
 * detached, and getLocation, delete, refresh and update throw DaoException. The location is loaded
 * lazily and cached against the locationId it was loaded for.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.AlertAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ALERT".
 */
public class Alert extends AlertAbstract {

    private Long id;
    private String title;
    private String description;
    private String status;
    private Date createdAt;
    private Long locationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlertDao myDao;

    /**
     * Cached target of getLocation; location__resolvedKey holds the locationId it was loaded for.
     */
    private Location location;
    private transient Long location__resolvedKey;

    public Alert() {
    }

    public Alert(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the table's column order, which AlertDao.readEntity relies on.
     */
    public Alert(Long id, String title, String description, String status, Date createdAt, Long locationId) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.status = status;
        this.createdAt = createdAt;
        this.locationId = locationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which marks the entity as detached.
        myDao = daoSession != null ? daoSession.getAlertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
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
        // Reloads when nothing is resolved yet or locationId has changed since. For example, if 7
        // was resolved and setLocationId(9) is called, the next call loads 9. With a null
        // locationId the key stays null, so every call takes this branch.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            LocationDao targetDao = daoSession.getLocationDao();
            Location locationNew = targetDao.load(__key);
            // The load runs outside the lock; only the two cached fields are written together
            // under it.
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
            // Recording the new id as resolved stops the next getLocation from loading it again;
            // passing null clears both the id and the cache.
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

    /**
     * myDao stays null until a non-null session has been set.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
