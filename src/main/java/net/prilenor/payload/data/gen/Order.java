/*
 * Order represents one row of the ORDER table as an object with one field per column. Once
 * __setDaoSession attaches it, it can delete, refresh or update itself through its OrderDao. It
 * can also lazily load the Company, ServiceType, Destination and Document rows it refers to. Each
 * lazy getter checks attachment first, runs its query outside the object lock, then publishes the
 * result under synchronized(this), so a cached object and its cache marker change together. A
 * detached instance still works as a plain value holder, but any call that needs the database
 * throws DaoException.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.data.abstracts.OrderAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ORDER".
 */
public class Order extends OrderAbstract {

    /**
     * Null until the order is inserted; OrderDao.updateKeyAfterInsert then stores the SQLite row
     * id here, and the relation queries below use it to find child rows.
     */
    private Long id;
    private String payloadId;
    private String jobTitle;
    private String description;
    private String status;
    private String billingType;
    private String measurementFieldsJson;
    private String serviceFieldValuesJson;
    private Date createdAt;
    private Date updatedAt;
    private Date deliverAt;
    private Date pickupAt;
    /**
     * A primitive long because the COMPANY_ID column is NOT NULL, so a freshly built Order() holds
     * 0 here rather than null.
     */
    private long companyId;
    private Long clientId;
    private Long serviceTypeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OrderDao myDao;

    /**
     * Cached Company, valid only while company__resolvedKey equals the current companyId.
     */
    private Company company;
    /**
     * The companyId value that company was loaded for, or null if it has never been resolved;
     * getCompany reloads whenever this differs from companyId.
     */
    private transient Long company__resolvedKey;

    private ServiceType serviceType;
    private transient Long serviceType__resolvedKey;

    /**
     * Lazily filled lists of child rows that reference this order's id; null means not yet queried
     * or cleared by a reset call.
     */
    private List<Destination> destinationList;
    private List<Document> documentList;

    public Order() {
    }

    public Order(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows column ordinals 0 to 14 as read by OrderDao.readEntity; swapping two
     * arguments of the same type still compiles but stores values in the wrong fields.
     */
    public Order(Long id, String payloadId, String jobTitle, String description, String status, String billingType, String measurementFieldsJson, String serviceFieldValuesJson, Date createdAt, Date updatedAt, Date deliverAt, Date pickupAt, long companyId, Long clientId, Long serviceTypeId) {
        this.id = id;
        this.payloadId = payloadId;
        this.jobTitle = jobTitle;
        this.description = description;
        this.status = status;
        this.billingType = billingType;
        this.measurementFieldsJson = measurementFieldsJson;
        this.serviceFieldValuesJson = serviceFieldValuesJson;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deliverAt = deliverAt;
        this.pickupAt = pickupAt;
        this.companyId = companyId;
        this.clientId = clientId;
        this.serviceTypeId = serviceTypeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, so delete, refresh, update and any
        // relation getter that still needs to load will throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOrderDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public void setPayloadId(String payloadId) {
        this.payloadId = payloadId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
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

    public String getBillingType() {
        return billingType;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public String getMeasurementFieldsJson() {
        return measurementFieldsJson;
    }

    public void setMeasurementFieldsJson(String measurementFieldsJson) {
        this.measurementFieldsJson = measurementFieldsJson;
    }

    public String getServiceFieldValuesJson() {
        return serviceFieldValuesJson;
    }

    public void setServiceFieldValuesJson(String serviceFieldValuesJson) {
        this.serviceFieldValuesJson = serviceFieldValuesJson;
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

    public Date getDeliverAt() {
        return deliverAt;
    }

    public void setDeliverAt(Date deliverAt) {
        this.deliverAt = deliverAt;
    }

    public Date getPickupAt() {
        return pickupAt;
    }

    public void setPickupAt(Date pickupAt) {
        this.pickupAt = pickupAt;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        // Changing the id does not clear company; getCompany sees the mismatch with
        // company__resolvedKey on its next call and loads the new Company.
        this.companyId = companyId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(Long serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    /** To-one relationship, resolved on first access. */
    public Company getCompany() {
        // Example: after Company 7 is loaded, it is returned directly while companyId stays 7;
        // after setCompanyId(9) the keys differ and Company 9 is loaded.
        long __key = this.companyId;
        if (company__resolvedKey == null || !company__resolvedKey.equals(__key)) {
            __throwIfDetached();
            CompanyDao targetDao = daoSession.getCompanyDao();
            // The load runs outside the lock; if no Company row has this id, the cache holds null
            // for this key.
            Company companyNew = targetDao.load(__key);
            // Object and key are written together under the lock, so another thread never sees a
            // Company paired with a different key.
            synchronized (this) {
                company = companyNew;
            	company__resolvedKey = __key;
            }
        }
        return company;
    }

    public void setCompany(Company company) {
        // Null is rejected because companyId is a primitive backed by a NOT NULL column, so there
        // would be no id to store.
        if (company == null) {
            throw new DaoException("To-one property 'companyId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.company = company;
            // Taking the id from the Company keeps companyId and the cache in step, and setting
            // resolvedKey stops getCompany from reloading this same object.
            companyId = company.getId();
            company__resolvedKey = companyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ServiceType getServiceType() {
        Long __key = this.serviceTypeId;
        // Unlike getCompany, the key here is a nullable Long: while serviceTypeId is null, the
        // resolved key also stays null, so every call repeats the lookup.
        if (serviceType__resolvedKey == null || !serviceType__resolvedKey.equals(__key)) {
            __throwIfDetached();
            ServiceTypeDao targetDao = daoSession.getServiceTypeDao();
            ServiceType serviceTypeNew = targetDao.load(__key);
            synchronized (this) {
                serviceType = serviceTypeNew;
            	serviceType__resolvedKey = __key;
            }
        }
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        synchronized (this) {
            this.serviceType = serviceType;
            // A null ServiceType is accepted and clears serviceTypeId, since the SERVICE_TYPE_ID
            // column has no NOT NULL constraint.
            serviceTypeId = serviceType == null ? null : serviceType.getId();
            serviceType__resolvedKey = serviceTypeId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Destination> getDestinationList() {
        if (destinationList == null) {
            __throwIfDetached();
            DestinationDao targetDao = daoSession.getDestinationDao();
            // Children are looked up by this order's id, so the order needs its id set before the
            // first call.
            List<Destination> destinationListNew = targetDao._queryOrder_DestinationList(id);
            synchronized (this) {
                // Checked again inside the lock: if another thread stored a list in the meantime,
                // that list is kept and this query's result is discarded, so all callers share one
                // list instance.
                if(destinationList == null) {
                    destinationList = destinationListNew;
                }
            }
        }
        return destinationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDestinationList() {
        // Only drops the cache; the next getDestinationList call queries again, while lists
        // already handed out stay as they were.
        destinationList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Document> getDocumentList() {
        if (documentList == null) {
            __throwIfDetached();
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Same lazy, double-checked pattern as getDestinationList, keyed by this order's id.
            List<Document> documentListNew = targetDao._queryOrder_DocumentList(id);
            synchronized (this) {
                if(documentList == null) {
                    documentList = documentListNew;
                }
            }
        }
        return documentList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDocumentList() {
        documentList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checking first makes a detached entity fail with a DaoException that names the cause,
        // instead of a NullPointerException on myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Overwrites this object's fields with the stored row that has the same id.
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        // Writes all current field values to the row identified by id.
        myDao.update(this);
    }

    private void __throwIfDetached() {
        // Attachment is judged by myDao alone, which __setDaoSession sets or clears together with
        // daoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
