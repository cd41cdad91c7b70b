/*
 * Holds one COORDINATE row: position, motion, battery and status readings, plus a fieldTicketId
 * foreign key. CoordinateDao builds it with the full constructor or fills it with setters, and
 * calls __setDaoSession when it attaches the object. That session gives delete, refresh and update
 * their DAO and lets getFieldTicket load the linked FieldTicket through FieldTicketDao. The loaded
 * ticket is cached together with the key it was loaded for. Changing fieldTicketId therefore makes
 * the next getFieldTicket query again, while setFieldTicket sets the object, the foreign key and
 * the cached key together.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.CoordinateAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COORDINATE".
 */
public class Coordinate extends CoordinateAbstract {

    private Long id;
    private String uuid;
    /**
     * The foreign key that getFieldTicket reads. A new value set through setFieldTicketId makes
     * the next getFieldTicket load again.
     */
    private Long fieldTicketId;
    private Double altitude;
    private Float accuracy;
    private Float bearing;
    private Double lat;
    private Double lng;
    private Float speed;
    /**
     * CoordinateDao persists this as epoch milliseconds.
     */
    private Date recordedAt;
    private Float batteryLevel;
    private String batteryState;
    private String status;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CoordinateDao myDao;

    /**
     * Cache for getFieldTicket. It is valid only while fieldTicket__resolvedKey equals
     * fieldTicketId.
     */
    private FieldTicket fieldTicket;
    /**
     * The fieldTicketId value that fieldTicket was resolved for; null means nothing has been
     * resolved yet. Being transient, it is left out of Java serialization.
     */
    private transient Long fieldTicket__resolvedKey;

    public Coordinate() {
    }

    public Coordinate(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that CoordinateDao.readEntity reads in.
     */
    public Coordinate(Long id, String uuid, Long fieldTicketId, Double altitude, Float accuracy, Float bearing, Double lat, Double lng, Float speed, Date recordedAt, Float batteryLevel, String batteryState, String status) {
        this.id = id;
        this.uuid = uuid;
        this.fieldTicketId = fieldTicketId;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.recordedAt = recordedAt;
        this.batteryLevel = batteryLevel;
        this.batteryState = batteryState;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, and the active-entity methods
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getCoordinateDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getFieldTicketId() {
        return fieldTicketId;
    }

    public void setFieldTicketId(Long fieldTicketId) {
        this.fieldTicketId = fieldTicketId;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public Float getBearing() {
        return bearing;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Date getRecordedAt() {
        return recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public Float getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getBatteryState() {
        return batteryState;
    }

    public void setBatteryState(String batteryState) {
        this.batteryState = batteryState;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** To-one relationship, resolved on first access. */
    public FieldTicket getFieldTicket() {
        Long __key = this.fieldTicketId;
        // Reloads when nothing is cached or the key has changed. For example, after resolving for
        // id 5 and then setting fieldTicketId to 7, this loads ticket 7. A null key never counts
        // as resolved, so every call while fieldTicketId is null comes through here and needs an
        // attached entity.
        if (fieldTicket__resolvedKey == null || !fieldTicket__resolvedKey.equals(__key)) {
            __throwIfDetached();
            FieldTicketDao targetDao = daoSession.getFieldTicketDao();
            FieldTicket fieldTicketNew = targetDao.load(__key);
            // The object and its key are replaced together under the lock, so setFieldTicket
            // cannot run between the two assignments.
            synchronized (this) {
                fieldTicket = fieldTicketNew;
            	fieldTicket__resolvedKey = __key;
            }
        }
        return fieldTicket;
    }

    public void setFieldTicket(FieldTicket fieldTicket) {
        synchronized (this) {
            this.fieldTicket = fieldTicket;
            // Keeps the foreign key in step with the object; passing null clears both. Recording
            // the same id as the resolved key lets the next getFieldTicket return this object
            // without a query, as long as the id is non-null.
            fieldTicketId = fieldTicket == null ? null : fieldTicket.getId();
            fieldTicket__resolvedKey = fieldTicketId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checked first, so a detached entity fails with DaoException instead of a
        // NullPointerException on myDao.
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
     * Guard shared by delete, refresh, update and getFieldTicket. A detached entity is one that
     * was never attached, or whose __setDaoSession received null.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
