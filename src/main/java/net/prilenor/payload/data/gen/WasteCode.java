/*
 * Holds one WASTECODE row as plain fields: an id, seven text values and a nullable client company
 * id. delete, refresh and update each forward this object to the WasteCodeDao obtained from the
 * session set by __setDaoSession, and throw DaoException when no DAO is set. Entities built by
 * hand are therefore detached until the DAO attaches them on insert or load.
 */
package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.WasteCodeAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WASTECODE".
 */
public class WasteCode extends WasteCodeAbstract {

    /**
     * Null until the row is inserted; the DAO then stores the database-assigned rowid here.
     */
    private Long id;
    private String title;
    private String unNumber;
    private String shippingName;
    private String classification;
    private String packingGroup;
    private String description;
    private String status;
    /**
     * A Long rather than long so that a NULL column can be held as null.
     */
    private Long clientCompanyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WasteCodeDao myDao;

    public WasteCode() {
    }

    public WasteCode(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order, which lets WasteCodeDao.readEntity fill every
     * field with one constructor call.
     */
    public WasteCode(Long id, String title, String unNumber, String shippingName, String classification, String packingGroup, String description, String status, Long clientCompanyId) {
        this.id = id;
        this.title = title;
        this.unNumber = unNumber;
        this.shippingName = shippingName;
        this.classification = classification;
        this.packingGroup = packingGroup;
        this.description = description;
        this.status = status;
        this.clientCompanyId = clientCompanyId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Kept together with myDao; both are transient and so are not carried along if the entity
        // is serialized.
        this.daoSession = daoSession;
        // A null session clears myDao, so the entity goes back to being detached.
        myDao = daoSession != null ? daoSession.getWasteCodeDao() : null;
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

    public String getUnNumber() {
        return unNumber;
    }

    public void setUnNumber(String unNumber) {
        this.unNumber = unNumber;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getPackingGroup() {
        return packingGroup;
    }

    public void setPackingGroup(String packingGroup) {
        this.packingGroup = packingGroup;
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

    public Long getClientCompanyId() {
        return clientCompanyId;
    }

    public void setClientCompanyId(Long clientCompanyId) {
        this.clientCompanyId = clientCompanyId;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks for a DAO before use, so a detached entity fails with DaoException rather than a
        // NullPointerException.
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
        // myDao is set only through __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
