/*
 * Maps User objects to rows of the USER SQLite table through greenDAO's AbstractDao, keyed by the
 * Long id in _id. createTable and dropTable manage the schema, the two bindValues overloads copy
 * the eight fields into statement parameters, and the readEntity overloads rebuild or refill a
 * User from a cursor row. The Properties ordinals, CREATE TABLE column order, cursor offsets
 * (ordinal plus offset) and bind indexes (ordinal plus one) describe one layout and must change
 * together. USER_PREFERENCES_ID holds the key that User.getUserPreferences resolves through the
 * session this DAO attaches.
 */
package net.prilenor.payload.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position as read by readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property MobilePhone = new Property(3, String.class, "mobilePhone", false, "MOBILE_PHONE");
        public final static Property Role = new Property(4, String.class, "role", false, "ROLE");
        /**
         * A nullable Long over an INTEGER column without NOT NULL, so a user may have no company
         * id.
         */
        public final static Property CompanyId = new Property(5, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property PushNotificationChannel = new Property(6, String.class, "pushNotificationChannel", false, "PUSH_NOTIFICATION_CHANNEL");
        /**
         * Stored as a plain INTEGER: the schema declares no foreign-key constraint, so a value
         * with no matching preferences row is accepted.
         */
        public final static Property UserPreferencesId = new Property(7, Long.class, "userPreferencesId", false, "USER_PREFERENCES_ID");
    }

    private DaoSession daoSession;


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session; with the one-argument constructor every User is
     * attached with a null session and stays detached.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is nullable, which is why bindValues and readEntity null-check
        // all seven other fields.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EMAIL\" TEXT," + // 2: email
                "\"MOBILE_PHONE\" TEXT," + // 3: mobilePhone
                "\"ROLE\" TEXT," + // 4: role
                "\"COMPANY_ID\" INTEGER," + // 5: companyId
                "\"PUSH_NOTIFICATION_CHANNEL\" TEXT," + // 6: pushNotificationChannel
                "\"USER_PREFERENCES_ID\" INTEGER);"); // 7: userPreferencesId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // The statement is reused across entities and null fields are skipped, so clearing first
        // resets every parameter to NULL; without it a null email would keep the previous user's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and because _id is an INTEGER PRIMARY KEY, SQLite
            // assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Bind indexes run one above the ordinals: name, ordinal 1, binds at 2, and email,
            // ordinal 2, at 3.
            stmt.bindString(2, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(4, mobilePhone);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(6, companyId);
        }
 
        String pushNotificationChannel = entity.getPushNotificationChannel();
        if (pushNotificationChannel != null) {
            stmt.bindString(7, pushNotificationChannel);
        }
 
        Long userPreferencesId = entity.getUserPreferencesId();
        if (userPreferencesId != null) {
            // A null userPreferencesId is stored as NULL, and reading it back gives null again.
            stmt.bindLong(8, userPreferencesId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload, for Android's raw SQLiteStatement; the
        // two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(4, mobilePhone);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(6, companyId);
        }
 
        String pushNotificationChannel = entity.getPushNotificationChannel();
        if (pushNotificationChannel != null) {
            stmt.bindString(7, pushNotificationChannel);
        }
 
        Long userPreferencesId = entity.getUserPreferencesId();
        if (userPreferencesId != null) {
            stmt.bindLong(8, userPreferencesId);
        }
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so User.delete, refresh, update and
        // getUserPreferences can reach their DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Arguments go to User's eight-argument constructor in column order, and each NULL column
        // becomes null.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobilePhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // companyId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushNotificationChannel
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // userPreferencesId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an instance the caller already holds instead of creating one, with the same column
        // mapping as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobilePhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompanyId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPushNotificationChannel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Refilling this key leaves the cached preferences object in place;
        // User.getUserPreferences compares keys and reloads if the value changed.
        entity.setUserPreferencesId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, equal to _id since it is an INTEGER
        // PRIMARY KEY; writing it back gives the user its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that users are mutable, so it may write values into
        // them, such as the key set by updateKeyAfterInsert.
        return true;
    }
    
}
