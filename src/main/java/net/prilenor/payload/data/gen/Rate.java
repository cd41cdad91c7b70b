/*
 * Rate holds one row of the RATE table: a name, type, optional amount and unit, and nullable ids
 * of a client company, a service company and a service type. Unlike Order, it resolves none of
 * these ids into objects. Once attached through __setDaoSession it can only delete, refresh or
 * update itself through its RateDao, and those calls throw DaoException while it is detached.
 */
package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.RateAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RATE".
 */
public class Rate extends RateAbstract {

    /**
     * Null until the rate is inserted; RateDao.updateKeyAfterInsert then stores the SQLite row id.
     */
    private Long id;
    private String name;
    private String type;
    /**
     * Boxed, so a missing amount stays null and is stored as SQL NULL rather than 0.0.
     */
    private Double amount;
    private String unit;
    /**
     * Plain ids only; nothing in this class loads or caches the rows they point to.
     */
    private Long clientCompanyId;
    private Long serviceCompanyId;
    private Long serviceTypeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RateDao myDao;

    public Rate() {
    }

    public Rate(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches column ordinals 0 to 7 as read by RateDao.readEntity; the three
     * trailing Long ids can be swapped without a compile error.
     */
    public Rate(Long id, String name, String type, Double amount, String unit, Long clientCompanyId, Long serviceCompanyId, Long serviceTypeId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.amount = amount;
        this.unit = unit;
        this.clientCompanyId = clientCompanyId;
        this.serviceCompanyId = serviceCompanyId;
        this.serviceTypeId = serviceTypeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session sets myDao to null, so delete, refresh and update throw DaoException
        // afterwards.
        myDao = daoSession != null ? daoSession.getRateDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Long getClientCompanyId() {
        return clientCompanyId;
    }

    public void setClientCompanyId(Long clientCompanyId) {
        this.clientCompanyId = clientCompanyId;
    }

    public Long getServiceCompanyId() {
        return serviceCompanyId;
    }

    public void setServiceCompanyId(Long serviceCompanyId) {
        this.serviceCompanyId = serviceCompanyId;
    }

    public Long getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(Long serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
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
        // Attachment is judged by myDao alone, which __setDaoSession sets and clears.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
