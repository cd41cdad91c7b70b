/*
 * Holds one row of the SERVICETYPE table: a Long id, a name and four String fields kept as text,
 * plus the session references its own persistence methods need. The DAO fills the fields through
 * the full constructor or the setters when it reads a row. It calls __setDaoSession when the
 * entity is loaded or inserted through it. Until then myDao is null, and delete, refresh and
 * update throw DaoException. The Json-named fields are only stored and returned here; nothing in
 * this class parses them.
 */
package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.ServiceTypeAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SERVICETYPE".
 */
public class ServiceType extends ServiceTypeAbstract {

    /**
     * Null until the row is inserted, when the DAO writes the SQLite row id back through setId.
     */
    private Long id;
    private String name;
    private String serviceFieldsJson;
    private String eventSequenceJson;
    private String destinationTypesLimitedToOrderJson;
    private String requireEventAttachmentsJson;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServiceTypeDao myDao;

    public ServiceType() {
    }

    /**
     * Sets only the key; every text field stays null.
     */
    public ServiceType(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the table's column order, which the DAO relies on when it passes
     * cursor values positionally.
     */
    public ServiceType(Long id, String name, String serviceFieldsJson, String eventSequenceJson, String destinationTypesLimitedToOrderJson, String requireEventAttachmentsJson) {
        this.id = id;
        this.name = name;
        this.serviceFieldsJson = serviceFieldsJson;
        this.eventSequenceJson = eventSequenceJson;
        this.destinationTypesLimitedToOrderJson = destinationTypesLimitedToOrderJson;
        this.requireEventAttachmentsJson = requireEventAttachmentsJson;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again, after which delete, refresh and update throw.
        myDao = daoSession != null ? daoSession.getServiceTypeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceFieldsJson() {
        return serviceFieldsJson;
    }

    public void setServiceFieldsJson(String serviceFieldsJson) {
        this.serviceFieldsJson = serviceFieldsJson;
    }

    public String getEventSequenceJson() {
        return eventSequenceJson;
    }

    public void setEventSequenceJson(String eventSequenceJson) {
        this.eventSequenceJson = eventSequenceJson;
    }

    public String getDestinationTypesLimitedToOrderJson() {
        return destinationTypesLimitedToOrderJson;
    }

    public void setDestinationTypesLimitedToOrderJson(String destinationTypesLimitedToOrderJson) {
        this.destinationTypesLimitedToOrderJson = destinationTypesLimitedToOrderJson;
    }

    public String getRequireEventAttachmentsJson() {
        return requireEventAttachmentsJson;
    }

    public void setRequireEventAttachmentsJson(String requireEventAttachmentsJson) {
        this.requireEventAttachmentsJson = requireEventAttachmentsJson;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails with DaoException on a detached entity instead of a NullPointerException on myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Overwrites every field with the values currently stored for this id.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        // Writes all fields to the row with this id; fields that are null end up as NULL, since
        // the DAO leaves their parameters cleared.
        myDao.update(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
