/*
 * Maps RateEventType objects to rows of the RATEEVENTTYPE table for greenDAO's AbstractDao. Rows
 * are keyed by a String id that the caller sets; no database-assigned row id is used. One fixed
 * column order is shared by every method: id, event type, rate id. The Properties ordinals and
 * cursor offsets count these columns 0 to 2, while bindValues uses statement parameters 1 to 3.
 * Entities loaded or inserted through this DAO are given the session, so their own delete, refresh
 * and update calls work.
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
 * DAO for table "RATEEVENTTYPE".
*/
public class RateEventTypeDao extends AbstractDao<RateEventType, String> {

    public static final String TABLENAME = "RATEEVENTTYPE";

    /**
     * Properties of entity RateEventType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals must match the column order in createTable and the offsets used when
         * reading a cursor; the true flag marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventType = new Property(1, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property RateId = new Property(2, long.class, "rateId", false, "RATE_ID");
    }

    private DaoSession daoSession;


    public RateEventTypeDao(DaoConfig config) {
        super(config);
    }
    
    public RateEventTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix ends in a space, so the SQL reads CREATE TABLE IF NOT
        // EXISTS "RATEEVENTTYPE" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RATEEVENTTYPE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_TYPE\" TEXT," + // 1: eventType
                "\"RATE_ID\" INTEGER NOT NULL);"); // 2: rateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RATEEVENTTYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RateEventType entity) {
        // Clearing first matters because statements are reused and null fields are skipped below;
        // without it the previous entity's id or event type would stay bound instead of NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }
 
        // rateId is a primitive long, so it is bound on every call, matching the INTEGER NOT NULL
        // column.
        stmt.bindLong(3, entity.getRateId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RateEventType entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(2, eventType);
        }
 
        stmt.bindLong(3, entity.getRateId());
    }

    @Override
    protected final void attachEntity(RateEventType entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, so its delete, refresh and update stop throwing the
        // detached error.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, for example 0 for a plain
        // query of this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RateEventType readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; only rateId is read without a null check,
        // matching its NOT NULL column.
        RateEventType entity = new RateEventType( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventType
            cursor.getLong(offset + 2) // rateId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RateEventType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRateId(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RateEventType entity, long rowId) {
        // The key is the String id the caller set before inserting; the SQLite rowId is ignored
        // and the entity is left unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(RateEventType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RateEventType entity) {
        // Expects a non-null entity and only reports whether an id has been set.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates through this DAO, which the entity's own update method
        // depends on.
        return true;
    }
    
}
