/*
 * Holds one approval record as a greenDAO entity: billing and approver details, a fieldTicketId
 * column, and optional links to an approver user and a document. After __setDaoSession attaches
 * it, getApproverUser and getDocument load their targets through the session's DAOs. Each target
 * is cached together with the key it was loaded for, and it is reloaded when ApproverUserId or
 * DocumentId changes. delete, refresh and update pass the entity to its own DAO and throw
 * DaoException while it is detached.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.FieldTicketApprovalAbstract;

import org.greenrobot.greendao.DaoException;

public class FieldTicketApproval extends FieldTicketApprovalAbstract {

    private Long id;
    private Double subtotal;
    /**
     * Stored as a plain column; no getter in this class loads the field ticket from it.
     */
    private Long fieldTicketId;
    private String approverName;
    private String approverEmail;
    private String department;
    private String glCoding;
    private String afe;
    private String costCenter;
    private String poNumber;
    private String woNumber;
    private String grantNumber;
    private Date approvedDate;
    /**
     * Both link keys are Long, so either link may be absent, and their relation setters accept
     * null.
     */
    private Long ApproverUserId;
    private Long DocumentId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FieldTicketApprovalDao myDao;

    /**
     * Cached target plus the key it was loaded for; a mismatch with ApproverUserId makes the next
     * get reload.
     */
    private ApproverUser ApproverUser;
    private transient Long ApproverUser__resolvedKey;

    private Document Document;
    private transient Long Document__resolvedKey;

    /**
     * Leaves every field null and the entity detached.
     */
    public FieldTicketApproval() {
    }

    public FieldTicketApproval(Long id) {
        this.id = id;
    }

    public FieldTicketApproval(Long id, Double subtotal, Long fieldTicketId, String approverName, String approverEmail, String department, String glCoding, String afe, String costCenter, String poNumber, String woNumber, String grantNumber, Date approvedDate, Long ApproverUserId, Long DocumentId) {
        this.id = id;
        this.subtotal = subtotal;
        this.fieldTicketId = fieldTicketId;
        this.approverName = approverName;
        this.approverEmail = approverEmail;
        this.department = department;
        this.glCoding = glCoding;
        this.afe = afe;
        this.costCenter = costCenter;
        this.poNumber = poNumber;
        this.woNumber = woNumber;
        this.grantNumber = grantNumber;
        this.approvedDate = approvedDate;
        this.ApproverUserId = ApproverUserId;
        this.DocumentId = DocumentId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches the entity, so later delete, refresh, update and any relation get that
        // misses its cache will throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFieldTicketApprovalDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Long getFieldTicketId() {
        return fieldTicketId;
    }

    public void setFieldTicketId(Long fieldTicketId) {
        this.fieldTicketId = fieldTicketId;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getApproverEmail() {
        return approverEmail;
    }

    public void setApproverEmail(String approverEmail) {
        this.approverEmail = approverEmail;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGlCoding() {
        return glCoding;
    }

    public void setGlCoding(String glCoding) {
        this.glCoding = glCoding;
    }

    public String getAfe() {
        return afe;
    }

    public void setAfe(String afe) {
        this.afe = afe;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getWoNumber() {
        return woNumber;
    }

    public void setWoNumber(String woNumber) {
        this.woNumber = woNumber;
    }

    public String getGrantNumber() {
        return grantNumber;
    }

    public void setGrantNumber(String grantNumber) {
        this.grantNumber = grantNumber;
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        this.approvedDate = approvedDate;
    }

    public Long getApproverUserId() {
        return ApproverUserId;
    }

    /**
     * Updates only the key; getApproverUser sees that it no longer matches
     * ApproverUser__resolvedKey and reloads.
     */
    public void setApproverUserId(Long ApproverUserId) {
        this.ApproverUserId = ApproverUserId;
    }

    public Long getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(Long DocumentId) {
        this.DocumentId = DocumentId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ApproverUser getApproverUser() {
        // Example: loaded for 3, then setApproverUserId(9): 3 doesn't equal 9, so the user with
        // key 9 is loaded and cached under 9; a repeat call with key 9 returns the cache without a
        // query.
        Long __key = this.ApproverUserId;
        if (ApproverUser__resolvedKey == null || !ApproverUser__resolvedKey.equals(__key)) {
            __throwIfDetached();
            ApproverUserDao targetDao = daoSession.getApproverUserDao();
            // The load is done outside the lock; only the object and its resolved key are assigned
            // under it.
            ApproverUser ApproverUserNew = targetDao.load(__key);
            synchronized (this) {
                ApproverUser = ApproverUserNew;
            	ApproverUser__resolvedKey = __key;
            }
        }
        return ApproverUser;
    }

    public void setApproverUser(ApproverUser ApproverUser) {
        synchronized (this) {
            this.ApproverUser = ApproverUser;
            // A null user clears the link: the key and the resolved key both become null.
            ApproverUserId = ApproverUser == null ? null : ApproverUser.getId();
            ApproverUser__resolvedKey = ApproverUserId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Document getDocument() {
        // Uses the same cache-by-key scheme as getApproverUser, keyed on DocumentId.
        Long __key = this.DocumentId;
        if (Document__resolvedKey == null || !Document__resolvedKey.equals(__key)) {
            __throwIfDetached();
            DocumentDao targetDao = daoSession.getDocumentDao();
            Document DocumentNew = targetDao.load(__key);
            synchronized (this) {
                Document = DocumentNew;
            	Document__resolvedKey = __key;
            }
        }
        return Document;
    }

    public void setDocument(Document Document) {
        synchronized (this) {
            this.Document = Document;
            // Sets the document, its id and the resolved key in one locked step, so getDocument
            // returns this instance without a query.
            DocumentId = Document == null ? null : Document.getId();
            Document__resolvedKey = DocumentId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws DaoException if no DAO is attached.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        // Reloads this entity's column values from the database through its DAO.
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
        // myDao is set only by __setDaoSession with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
