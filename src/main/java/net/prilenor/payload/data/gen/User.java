/*
 * Holds one row of the USER table as a greenDAO entity, with a lazily resolved to-one link to a
 * UserPreferences row through userPreferencesId. UserDao fills the fields from cursors and calls
 * __setDaoSession when it attaches the entity; that session supplies myDao for delete, refresh and
 * update and the UserPreferencesDao used to resolve the link. Without a session those calls, and
 * any getUserPreferences call that needs a load, throw DaoException. The cached preferences object
 * and its resolved key are written together under the entity's own lock.
 */
package net.prilenor.payload.data.gen;


import net.prilenor.payload.data.abstracts.UserAbstract;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER".
 */
public class User extends UserAbstract {

    /**
     * Null until the row is inserted; UserDao then writes the generated row id here.
     */
    private Long id;
    private String name;
    private String email;
    private String mobilePhone;
    private String role;
    private Long companyId;
    private String pushNotificationChannel;
    /**
     * Key of the preferences link; changing it makes the next getUserPreferences call load again.
     */
    private Long userPreferencesId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Cached target, valid only while userPreferences__resolvedKey equals userPreferencesId.
     */
    private UserPreferences userPreferences;
    /**
     * Key the cache was loaded for; null means nothing has been resolved yet.
     */
    private transient Long userPreferences__resolvedKey;

    public User() {
    }

    /**
     * Parameter order matches the argument order in UserDao.readEntity.
     */
    public User(Long id, String name, String email, String mobilePhone, String role, Long companyId, String pushNotificationChannel, Long userPreferencesId) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobilePhone = mobilePhone;
        this.role = role;
        this.companyId = companyId;
        this.pushNotificationChannel = pushNotificationChannel;
        this.userPreferencesId = userPreferencesId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached again.
        myDao = daoSession != null ? daoSession.getUserDao() : null;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getPushNotificationChannel() {
        return pushNotificationChannel;
    }

    public void setPushNotificationChannel(String pushNotificationChannel) {
        this.pushNotificationChannel = pushNotificationChannel;
    }

    public Long getUserPreferencesId() {
        return userPreferencesId;
    }

    public void setUserPreferencesId(Long userPreferencesId) {
        this.userPreferencesId = userPreferencesId;
    }

    /** To-one relationship, resolved on first access. */
    public UserPreferences getUserPreferences() {
        Long __key = this.userPreferencesId;
        // A changed key forces a reload: after resolving key 5, setUserPreferencesId(7) makes the
        // next call load 7. A null resolved key always counts as unresolved, so with a null
        // userPreferencesId this path runs on every call.
        if (userPreferences__resolvedKey == null || !userPreferences__resolvedKey.equals(__key)) {
            __throwIfDetached();
            UserPreferencesDao targetDao = daoSession.getUserPreferencesDao();
            // The load runs outside the lock; only the paired assignment of object and key is
            // synchronized.
            UserPreferences userPreferencesNew = targetDao.load(__key);
            synchronized (this) {
                userPreferences = userPreferencesNew;
            	userPreferences__resolvedKey = __key;
            }
        }
        return userPreferences;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        synchronized (this) {
            this.userPreferences = userPreferences;
            // The id follows the object passed in and the resolved key is set to match, so the
            // next getter returns this object without loading; with a null id, the next getter
            // runs the load path again.
            userPreferencesId = userPreferences == null ? null : userPreferences.getId();
            userPreferences__resolvedKey = userPreferencesId;
        }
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
