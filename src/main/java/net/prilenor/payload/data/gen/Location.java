/*
 * Holds one row of the LOCATION table as plain fields and adds greenDAO's active-entity behaviour
 * on top. LocationDao fills the fields and hands the entity a session through __setDaoSession. The
 * relation getters and delete, refresh and update need that session and throw DaoException while
 * it is missing. The company link is resolved lazily from companyId and cached against the key it
 * was loaded for. The document list is queried once by id and kept until it is reset.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.data.abstracts.LocationAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "LOCATION".
 */
public class Location extends LocationAbstract {

    /**
     * Primary key. It is null until the row is inserted, when LocationDao.updateKeyAfterInsert
     * writes the assigned row id back here.
     */
    private Long id;
    private String name;
    /**
     * Latitude and longitude are kept as text, exactly as stored in the TEXT columns, and nothing
     * here parses them.
     */
    private String lat;
    private String lng;
    private String surveyCoordinates;
    private String uwi;
    private String address;
    private String description;
    private String directions;
    private String locationType;
    private String status;
    private String operatorType;
    private String opticalInputType;
    private Integer postedAlertsCount;
    /**
     * Persisted as milliseconds since the epoch in an INTEGER column and rebuilt as a new Date on
     * read.
     */
    private Date createdAt;
    /**
     * Foreign key behind getCompany. Changing it through setCompanyId makes the next getCompany
     * load again, because the cached key no longer matches.
     */
    private Long companyId;
    private Long associatedCompanyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LocationDao myDao;

    private Company company;
    /**
     * The companyId that company was loaded for, or null when nothing has been resolved yet.
     */
    private transient Long company__resolvedKey;

    /**
     * Null means not yet loaded. getDocumentList fills it and resetDocumentList clears it.
     */
    private List<Document> documentList;

    public Location() {
    }

    public Location(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order 0 to 16, which LocationDao.readEntity relies on when
     * building an entity from a cursor row.
     */
    public Location(Long id, String name, String lat, String lng, String surveyCoordinates, String uwi, String address, String description, String directions, String locationType, String status, String operatorType, String opticalInputType, Integer postedAlertsCount, Date createdAt, Long companyId, Long associatedCompanyId) {
        this.id = id;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
        this.surveyCoordinates = surveyCoordinates;
        this.uwi = uwi;
        this.address = address;
        this.description = description;
        this.directions = directions;
        this.locationType = locationType;
        this.status = status;
        this.operatorType = operatorType;
        this.opticalInputType = opticalInputType;
        this.postedAlertsCount = postedAlertsCount;
        this.createdAt = createdAt;
        this.companyId = companyId;
        this.associatedCompanyId = associatedCompanyId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so later active operations and
        // relation loads throw.
        myDao = daoSession != null ? daoSession.getLocationDao() : null;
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

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSurveyCoordinates() {
        return surveyCoordinates;
    }

    public void setSurveyCoordinates(String surveyCoordinates) {
        this.surveyCoordinates = surveyCoordinates;
    }

    public String getUwi() {
        return uwi;
    }

    public void setUwi(String uwi) {
        this.uwi = uwi;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public String getOpticalInputType() {
        return opticalInputType;
    }

    public void setOpticalInputType(String opticalInputType) {
        this.opticalInputType = opticalInputType;
    }

    public Integer getPostedAlertsCount() {
        return postedAlertsCount;
    }

    public void setPostedAlertsCount(Integer postedAlertsCount) {
        this.postedAlertsCount = postedAlertsCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public Long getAssociatedCompanyId() {
        return associatedCompanyId;
    }

    public void setAssociatedCompanyId(Long associatedCompanyId) {
        this.associatedCompanyId = associatedCompanyId;
    }

    /** To-one relationship, resolved on first access. */
    public Company getCompany() {
        // Snapshot the key once so the comparison, the load and the stored resolved key all use
        // the same value.
        Long __key = this.companyId;
        // Load when nothing was resolved yet or companyId has changed since. For example, after
        // loading for key 3 and then calling setCompanyId(4), 3 no longer equals 4 and the company
        // is loaded again. While companyId is null the resolved key also stays null, so each call
        // goes through the load step again.
        if (company__resolvedKey == null || !company__resolvedKey.equals(__key)) {
            __throwIfDetached();
            CompanyDao targetDao = daoSession.getCompanyDao();
            // The load runs outside the lock, and its result is null when no Company row has this
            // key.
            Company companyNew = targetDao.load(__key);
            // Both fields are set under one lock so another thread never pairs a company with a
            // key it was not loaded for.
            synchronized (this) {
                company = companyNew;
            	company__resolvedKey = __key;
            }
        }
        return company;
    }

    public void setCompany(Company company) {
        synchronized (this) {
            this.company = company;
            // The foreign key follows the given object. A null company, or a company with a null
            // id, leaves companyId null.
            companyId = company == null ? null : company.getId();
            // Marking the key as resolved lets the next getCompany return this object without
            // querying.
            company__resolvedKey = companyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Document> getDocumentList() {
        if (documentList == null) {
            __throwIfDetached();
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Documents are looked up by this entity's id, and the query runs outside the lock.
            List<Document> documentListNew = targetDao._queryLocation_DocumentList(id);
            synchronized (this) {
                // Re-checked under the lock: two threads may both query, but only the first result
                // is kept, so every caller gets the same list instance.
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
        // The check comes first so a detached entity fails with DaoException instead of a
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

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
