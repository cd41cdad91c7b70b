/*
 * Holds one WORKASSIGNMENT row: an id, a status, order and assignee ids, creation and update
 * dates, and an int field count. delete, refresh and update forward this object to the
 * WorkAssignmentDao taken from the session set in __setDaoSession. While no DAO is set they throw
 * DaoException.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import net.prilenor.payload.data.abstracts.WorkAssignmentAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WORKASSIGNMENT".
 */
public class WorkAssignment extends WorkAssignmentAbstract {

    private Long id;
    private String status;
    private Long orderId;
    private Long assigneeId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * A primitive int, so unlike the other fields it can never be null and defaults to 0 when the
     * no-argument constructor is used.
     */
    private int updatedFields;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WorkAssignmentDao myDao;

    public WorkAssignment() {
    }

    public WorkAssignment(Long id) {
        this.id = id;
    }

    /**
     * Parameters are listed in the same order as the fields, so callers passing positional values
     * must keep that order.
     */
    public WorkAssignment(Long id, String status, Long orderId, Long assigneeId, Date createdAt, Date updatedAt, int updatedFields) {
        this.id = id;
        this.status = status;
        this.orderId = orderId;
        this.assigneeId = assigneeId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.updatedFields = updatedFields;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity is detached again.
        myDao = daoSession != null ? daoSession.getWorkAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getAssigneeId() {
        return assigneeId;
    }

    public void setAssigneeId(Long assigneeId) {
        this.assigneeId = assigneeId;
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

    public int getUpdatedFields() {
        return updatedFields;
    }

    public void setUpdatedFields(int updatedFields) {
        this.updatedFields = updatedFields;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each active-entity method checks for a DAO before using it, so a detached entity fails
        // with DaoException rather than a NullPointerException.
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
        // myDao is non-null only after __setDaoSession was called with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
