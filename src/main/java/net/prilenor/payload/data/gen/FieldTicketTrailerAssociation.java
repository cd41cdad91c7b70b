package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.FieldTicketTrailerAssociationAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FIELDTICKETTRAILERASSOCIATION".
 */
public class FieldTicketTrailerAssociation extends FieldTicketTrailerAssociationAbstract {

    private Long id;
    private Long fieldTicketId;
    private Long vehicleId;
    private String vehicleNumber;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient FieldTicketTrailerAssociationDao myDao;

    public FieldTicketTrailerAssociation() {
    }

    public FieldTicketTrailerAssociation(Long id) {
        this.id = id;
    }

    public FieldTicketTrailerAssociation(Long id, Long fieldTicketId, Long vehicleId, String vehicleNumber) {
        this.id = id;
        this.fieldTicketId = fieldTicketId;
        this.vehicleId = vehicleId;
        this.vehicleNumber = vehicleNumber;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFieldTicketTrailerAssociationDao() : null;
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

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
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
