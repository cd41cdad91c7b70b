package net.prilenor.payload.data.gen;

import java.util.List;

import net.prilenor.payload.data.abstracts.CompanyAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COMPANY".
 */
public class Company extends CompanyAbstract {

    private Long id;
    private String name;
    private String type;
    private String phone;
    private String hotlinePhoneNumber;
    private String equivalencyNumber;
    private Boolean calculateGst;
    private String serializedCompanySubscriptions;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CompanyDao myDao;

    private List<Logo> logoList;

    public Company() {
    }

    public Company(Long id) {
        this.id = id;
    }

    public Company(Long id, String name, String type, String phone, String hotlinePhoneNumber, String equivalencyNumber, Boolean calculateGst, String serializedCompanySubscriptions) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.phone = phone;
        this.hotlinePhoneNumber = hotlinePhoneNumber;
        this.equivalencyNumber = equivalencyNumber;
        this.calculateGst = calculateGst;
        this.serializedCompanySubscriptions = serializedCompanySubscriptions;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCompanyDao() : null;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHotlinePhoneNumber() {
        return hotlinePhoneNumber;
    }

    public void setHotlinePhoneNumber(String hotlinePhoneNumber) {
        this.hotlinePhoneNumber = hotlinePhoneNumber;
    }

    public String getEquivalencyNumber() {
        return equivalencyNumber;
    }

    public void setEquivalencyNumber(String equivalencyNumber) {
        this.equivalencyNumber = equivalencyNumber;
    }

    public Boolean getCalculateGst() {
        return calculateGst;
    }

    public void setCalculateGst(Boolean calculateGst) {
        this.calculateGst = calculateGst;
    }

    public String getSerializedCompanySubscriptions() {
        return serializedCompanySubscriptions;
    }

    public void setSerializedCompanySubscriptions(String serializedCompanySubscriptions) {
        this.serializedCompanySubscriptions = serializedCompanySubscriptions;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Logo> getLogoList() {
        if (logoList == null) {
            __throwIfDetached();
            LogoDao targetDao = daoSession.getLogoDao();
            List<Logo> logoListNew = targetDao._queryCompany_LogoList(id);
            synchronized (this) {
                if(logoList == null) {
                    logoList = logoListNew;
                }
            }
        }
        return logoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLogoList() {
        logoList = null;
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
