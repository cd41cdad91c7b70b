/*
 * Holds one event record for greenDAO: its column values, the ids of six related records, and
 * cached copies of those records that are loaded on demand through the DaoSession handed in by
 * __setDaoSession. Each to-one getter compares the current id field with the key it last resolved
 * and reloads only when they differ, so changing an id through its plain setter is picked up on
 * the next get. The document list is queried once by this event's id and kept until
 * resetDocumentList clears it. delete, refresh, update and every lazy load need an attached
 * session, otherwise they throw DaoException.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import net.prilenor.payload.data.abstracts.EventAbstract;

import org.greenrobot.greendao.DaoException;

/**
 * Everything shown here is declared in this class; the columns and relations are plain fields with
 * accessors, and anything inherited from EventAbstract is used by none of this code.
 */
public class Event extends EventAbstract {
    /** Used for active entity operations. */
    private transient EventDao myDao;
    /**
     * The CustomTemplateId value that CustomTemplate was last loaded or set for; null means the
     * relation has never been resolved.
     */
    private transient Long CustomTemplate__resolvedKey;


    /**
     * Cached related template, only trusted by getCustomTemplate while CustomTemplate__resolvedKey
     * equals CustomTemplateId.
     */
    private CustomTemplate CustomTemplate;

    private Long id;
    private  Long localId;
    private String eventType;
    private String eventUuid;
    private String description;
    private String lat;
    private String lng;
    private String status;
    private String customFieldValues;
    private String acknowledgementStatus;
    private Date recordedAt;
    private String measurementFieldValuesJson;
    private String measurementFieldValueSourcesJson;
    private int updatedFields;
    private String transactionUuid;
    private Date createdAt;
    private Date updatedAt;

    /**
     * Key that Company was resolved for, read and written together with Company under this
     * object's lock.
     */
    private transient Long Company__resolvedKey;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Key that creator was resolved for; null forces the next getCreator to load.
     */
    private transient Long creator__resolvedKey;
    /**
     * These three ids are primitive long, so they can never be null, which is why their relation
     * setters reject a null entity.
     */
    private long CustomTemplateId;
    private long CompanyId;
    private long creatorId;
    /**
     * These three ids are Long, so null means no related record, and their relation setters accept
     * null.
     */
    private Long LocationId;
    private Long FieldTicketId;
    private Long TicketId;

    private Company Company;
    
    private User creator;
    private FieldTicket FieldTicket;
    private transient Long FieldTicket__resolvedKey;
    private Location Location;
    private transient Long Location__resolvedKey;
    private Ticket Ticket;

    /**
     * Key that Ticket was resolved for; stays null while TicketId is null.
     */
    private transient Long Ticket__resolvedKey;

    /**
     * Null means not yet queried; getDocumentList fills it and resetDocumentList empties it again.
     */
    private List<Document> documentList;
    
    /**
     * Takes every column value in table order but sets no related object and no session, so the
     * entity stays detached until __setDaoSession is called.
     */
    public Event(Long id, Long localId, String eventType, String eventUuid,
            String description, String lat, String lng, String status,
            String customFieldValues, String acknowledgementStatus,
            Date recordedAt, String measurementFieldValuesJson,
            String measurementFieldValueSourcesJson, int updatedFields,
            String transactionUuid, Date createdAt, Date updatedAt,
            long CustomTemplateId, long CompanyId, long creatorId, Long LocationId,
            Long FieldTicketId, Long TicketId) {
        this.id = id;
        this.localId = localId;
        this.eventType = eventType;
        this.eventUuid = eventUuid;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.status = status;
        this.customFieldValues = customFieldValues;
        this.acknowledgementStatus = acknowledgementStatus;
        this.recordedAt = recordedAt;
        this.measurementFieldValuesJson = measurementFieldValuesJson;
        this.measurementFieldValueSourcesJson = measurementFieldValueSourcesJson;
        this.updatedFields = updatedFields;
        this.transactionUuid = transactionUuid;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.CustomTemplateId = CustomTemplateId;
        this.CompanyId = CompanyId;
        this.creatorId = creatorId;
        this.LocationId = LocationId;
        this.FieldTicketId = FieldTicketId;
        this.TicketId = TicketId;
    }

    public Event() {
    }

    public Event(Long id){
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocalId() {
        return this.localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventUuid() {
        return this.eventUuid;
    }

    public void setEventUuid(String eventUuid) {
        this.eventUuid = eventUuid;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLat() {
        return this.lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return this.lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustomFieldValues() {
        return this.customFieldValues;
    }

    public void setCustomFieldValues(String customFieldValues) {
        this.customFieldValues = customFieldValues;
    }

    public String getAcknowledgementStatus() {
        return this.acknowledgementStatus;
    }

    public void setAcknowledgementStatus(String acknowledgementStatus) {
        this.acknowledgementStatus = acknowledgementStatus;
    }

    public Date getRecordedAt() {
        return this.recordedAt;
    }

    public void setRecordedAt(Date recordedAt) {
        this.recordedAt = recordedAt;
    }

    public String getMeasurementFieldValuesJson() {
        return this.measurementFieldValuesJson;
    }

    public void setMeasurementFieldValuesJson(String measurementFieldValuesJson) {
        this.measurementFieldValuesJson = measurementFieldValuesJson;
    }

    public String getMeasurementFieldValueSourcesJson() {
        return this.measurementFieldValueSourcesJson;
    }

    public void setMeasurementFieldValueSourcesJson(
            String measurementFieldValueSourcesJson) {
        this.measurementFieldValueSourcesJson = measurementFieldValueSourcesJson;
    }

    public int getUpdatedFields() {
        return this.updatedFields;
    }

    public void setUpdatedFields(int updatedFields) {
        this.updatedFields = updatedFields;
    }

    public String getTransactionUuid() {
        return this.transactionUuid;
    }

    public void setTransactionUuid(String transactionUuid) {
        this.transactionUuid = transactionUuid;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * For example with CustomTemplateId 5 and no resolved key, the first call loads template 5 and
     * records 5; later calls return the cached object without a query until setCustomTemplateId(7)
     * makes the keys differ, which triggers a load of 7.
     */
    public CustomTemplate getCustomTemplate() {
        long __key = this.CustomTemplateId;
        // The primitive key is boxed here, so equals compares the numeric value, not identity.
        if (CustomTemplate__resolvedKey == null
                || !CustomTemplate__resolvedKey.equals(__key)) {
            // Checked before daoSession is used, so a detached entity fails with DaoException
            // rather than a NullPointerException.
            __throwIfDetached();
            CustomTemplateDao targetDao = daoSession.getCustomTemplateDao();
            // The load runs outside the lock; two threads may both load, and whichever assigns
            // last is kept.
            CustomTemplate CustomTemplateNew = targetDao.load(__key);
            // Object and key are assigned under one lock so another synchronized reader never sees
            // a template paired with a different key.
            synchronized (this) {
                CustomTemplate = CustomTemplateNew;
                CustomTemplate__resolvedKey = __key;
            }
        }
        return CustomTemplate;
    }

    public void setCustomTemplate(CustomTemplate CustomTemplate) {
        // A null template would leave no value for the primitive CustomTemplateId column, so it is
        // refused outright.
        if (CustomTemplate == null) {
            throw new DaoException(
                    "To-one property 'CustomTemplateId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.CustomTemplate = CustomTemplate;
            CustomTemplateId = CustomTemplate.getId();
            // Marking the new id as resolved lets getCustomTemplate return this object without a
            // query, even while detached.
            CustomTemplate__resolvedKey = CustomTemplateId;
        }
    }

    public long getCustomTemplateId() {
        return this.CustomTemplateId;
    }

    /**
     * Only the id changes; the cached template stays until the next getCustomTemplate sees the
     * mismatch and reloads.
     */
    public void setCustomTemplateId(long CustomTemplateId) {
        this.CustomTemplateId = CustomTemplateId;
    }

    /**
     * Same lazy pattern as getCustomTemplate, keyed on CompanyId and loaded through the company
     * DAO.
     */
    public Company getCompany() {
        long __key = this.CompanyId;
        if (Company__resolvedKey == null
                || !Company__resolvedKey.equals(__key)) {
            __throwIfDetached();
            CompanyDao targetDao = daoSession.getCompanyDao();
            Company CompanyNew = targetDao.load(__key);
            synchronized (this) {
                Company = CompanyNew;
                Company__resolvedKey = __key;
            }
        }
        return Company;
    }

    /**
     * Rejects null for the same reason as setCustomTemplate, then stores object, id and resolved
     * key together.
     */
    public void setCompany(Company Company) {
        if (Company == null) {
            throw new DaoException(
                    "To-one property 'CompanyId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.Company = Company;
            CompanyId = Company.getId();
            Company__resolvedKey = CompanyId;
        }
    }

    public long getCompanyId() {
        return this.CompanyId;
    }

    public void setCompanyId(long CompanyId) {
        this.CompanyId = CompanyId;
    }

    /**
     * Loads the creating user by creatorId through the user DAO, caching it under
     * creator__resolvedKey.
     */
    public User getCreator() {
        long __key = this.creatorId;
        if (creator__resolvedKey == null
                || !creator__resolvedKey.equals(__key)) {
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

    /**
     * Null is refused because creatorId is a primitive column.
     */
    public void setCreator(User creator) {
        if (creator == null) {
            throw new DaoException(
                    "To-one property 'creatorId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.creator = creator;
            creatorId = creator.getId();
            creator__resolvedKey = creatorId;
        }
    }

    public long getCreatorId() {
        return this.creatorId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public Long getLocationId() {
        return this.LocationId;
    }

    public void setLocationId(Long LocationId) {
        this.LocationId = LocationId;
    }

    public Long getFieldTicketId() {
        return this.FieldTicketId;
    }

    public void setFieldTicketId(Long FieldTicketId) {
        this.FieldTicketId = FieldTicketId;
    }

    public Long getTicketId() {
        return this.TicketId;
    }

    public void setTicketId(Long TicketId) {
        this.TicketId = TicketId;
    }

    /** To-one relationship, resolved on first access. */
    public FieldTicket getFieldTicket() {
        // The key may be null here; with FieldTicketId null the resolved key is also set to null,
        // so the check passes again and a lookup is attempted on every call.
        Long __key = this.FieldTicketId;
        if (FieldTicket__resolvedKey == null
                || !FieldTicket__resolvedKey.equals(__key)) {
            // Throws DaoException when detached, before any DAO is touched.
            __throwIfDetached();
            FieldTicketDao targetDao = daoSession.getFieldTicketDao();
            FieldTicket FieldTicketNew = targetDao.load(__key);
            synchronized (this) {
                FieldTicket = FieldTicketNew;
                FieldTicket__resolvedKey = __key;
            }
        }
        return FieldTicket;
    }

    public void setFieldTicket(FieldTicket FieldTicket) {
        synchronized (this) {
            this.FieldTicket = FieldTicket;
            // Passing null clears both the object and the id, which removes the relation, unlike
            // the three non-null relations.
            FieldTicketId = FieldTicket == null ? null : FieldTicket.getId();
            // Keeping the resolved key equal to the new id stops the next getFieldTicket from
            // reloading the object just set.
            FieldTicket__resolvedKey = FieldTicketId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Location getLocation() {
        // Same lazy pattern as getFieldTicket, keyed on the nullable LocationId.
        Long __key = this.LocationId;
        if (Location__resolvedKey == null
                || !Location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            LocationDao targetDao = daoSession.getLocationDao();
            Location LocationNew = targetDao.load(__key);
            synchronized (this) {
                Location = LocationNew;
                Location__resolvedKey = __key;
            }
        }
        return Location;
    }

    public void setLocation(Location Location) {
        synchronized (this) {
            this.Location = Location;
            // A null location clears LocationId so the stored row loses its location reference.
            LocationId = Location == null ? null : Location.getId();
            Location__resolvedKey = LocationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Ticket getTicket() {
        // Loads the ticket by the nullable TicketId; a null id repeats the lookup on each call, as
        // in getFieldTicket.
        Long __key = this.TicketId;
        if (Ticket__resolvedKey == null
                || !Ticket__resolvedKey.equals(__key)) {
            __throwIfDetached();
            TicketDao targetDao = daoSession.getTicketDao();
            Ticket TicketNew = targetDao.load(__key);
            synchronized (this) {
                Ticket = TicketNew;
                Ticket__resolvedKey = __key;
            }
        }
        return Ticket;
    }

    public void setTicket(Ticket Ticket) {
        synchronized (this) {
            this.Ticket = Ticket;
            // Id and resolved key follow the given ticket, or both become null when the ticket is
            // null.
            TicketId = Ticket == null ? null : Ticket.getId();
            Ticket__resolvedKey = TicketId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // The check comes first so a detached entity throws DaoException instead of failing on a
        // null myDao.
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
     * Attachment is judged only by myDao, which __setDaoSession sets or clears together with
     * daoSession.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which lazy loads and delete, refresh and update
        // all throw.
        this.daoSession = daoSession;
        // The event DAO is taken from the same session, so both fields are always set or cleared
        // together.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Document> getDocumentList() {
        // Unlike the to-one getters this cache is not keyed on id, so changing the id does not
        // refresh the list; resetDocumentList must be called.
        if (documentList == null) {
            __throwIfDetached();
            DocumentDao targetDao = daoSession.getDocumentDao();
            // Queries documents belonging to this event's id outside the lock, so concurrent first
            // calls may each run the query.
            List<Document> documentListNew = targetDao
                    ._queryEvent_DocumentList(id);
            synchronized (this) {
                // Second null check inside the lock keeps a list another thread stored meanwhile;
                // this thread's result is then dropped and the stored list returned.
                if (documentList == null) {
                    documentList = documentListNew;
                }
            }
        }
        return documentList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDocumentList() {
        // Synchronized on the same monitor as the getter's block, so a reset cannot interleave
        // with the store of a freshly queried list.
        documentList = null;
    }
}
