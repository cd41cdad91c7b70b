package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.FieldTicketRecipientAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FIELDTICKETRECIPIENT".
 */
public class FieldTicketRecipient extends FieldTicketRecipientAbstract {

    private Long id;
    private Long fieldTicketId;
    private String name;
    private String email;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FieldTicketRecipientDao myDao;

    public FieldTicketRecipient() {
    }

    public FieldTicketRecipient(Long id) {
        this.id = id;
    }

    public FieldTicketRecipient(Long id, Long fieldTicketId, String name, String email) {
        this.id = id;
        this.fieldTicketId = fieldTicketId;
        this.name = name;
        this.email = email;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFieldTicketRecipientDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldTicketId() {
        return fieldTicketId;
    }

    public void setFieldTicketId(Long fieldTicketId) {
        this.fieldTicketId = fieldTicketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
