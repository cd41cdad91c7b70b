/*
 * Maps UserPreferences objects to rows of the USERPREFERENCES table for greenDAO's AbstractDao,
 * which runs the inserts, queries, updates and deletes and calls back into this class to bind and
 * read values. The Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal
 * plus one) and the cursor offsets all follow one sequence: id, preferences, hasUpdate. A column
 * added or moved must be changed in each of them. Entities attached through a DAO built with a
 * session receive that session, which enables their own delete, refresh and update calls.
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
 * DAO for table "USERPREFERENCES".
*/
public class UserPreferencesDao extends AbstractDao<UserPreferences, Long> {

    public static final String TABLENAME = "USERPREFERENCES";

    /**
     * Properties of entity UserPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Preferences = new Property(1, String.class, "preferences", false, "PREFERENCES");
        public final static Property HasUpdate = new Property(2, Boolean.class, "hasUpdate", false, "HAS_UPDATE");
    }

    private DaoSession daoSession;


    public UserPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public UserPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "USERPREFERENCES"
        // (...), so running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting an entity whose id is null
        // makes the database assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USERPREFERENCES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PREFERENCES\" TEXT," + // 1: preferences
                "\"HAS_UPDATE\" INTEGER);"); // 2: hasUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERPREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPreferences entity) {
        // Clearing first leaves every parameter NULL, so a null field skipped below is written as
        // NULL instead of a value left from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String preferences = entity.getPreferences();
        if (preferences != null) {
            stmt.bindString(2, preferences);
        }
 
        Boolean hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            // Booleans go into the INTEGER column as 1 or 0; readEntity turns any nonzero value
            // back into true.
            stmt.bindLong(3, hasUpdate ? 1L: 0L);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; both overloads must stay in step with
     * the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPreferences entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String preferences = entity.getPreferences();
        if (preferences != null) {
            stmt.bindString(2, preferences);
        }
 
        Boolean hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            stmt.bindLong(3, hasUpdate ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(UserPreferences entity) {
        super.attachEntity(entity);
        // daoSession is null when the one-argument constructor was used, so the entity stays
        // detached and its delete, refresh and update throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserPreferences readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and a NULL becomes a null field;
        // HAS_UPDATE holding 1 gives true, 0 gives false, NULL gives null.
        UserPreferences entity = new UserPreferences( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // preferences
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // hasUpdate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserPreferences entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPreferences(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHasUpdate(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserPreferences entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted with a null
        // id holds its new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserPreferences entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserPreferences entity) {
        // Unlike getKey this does not accept a null entity; it only checks whether id has been
        // set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
