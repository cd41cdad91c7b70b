/*
 * Stores ServiceRequest objects in the SERVICEREQUEST table. The Long key lives in an "_id"
 * INTEGER PRIMARY KEY column, so SQLite can assign it on insert. Four columns keep one fixed
 * order: id, bid status, status and creation time. That order is shared by the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind indexes and the 0-based cursor offsets.
 * The creation Date is stored as epoch milliseconds and rebuilt as a Date when read. After an
 * insert the new row id is written back into the entity, and attached entities receive the session
 * for their own delete, refresh and update.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SERVICEREQUEST".
*/
public class ServiceRequestDao extends AbstractDao<ServiceRequest, Long> {

    public static final String TABLENAME = "SERVICEREQUEST";

    /**
     * Properties of entity ServiceRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column is "_id" while the property is "id"; raw SQL must use the column name given
         * here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BidStatus = new Property(1, String.class, "bidStatus", false, "BID_STATUS");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property CreatedAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
    }

    private DaoSession daoSession;


    public ServiceRequestDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL, so any field may be absent; an insert with the id left unbound
        // lets SQLite choose the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICEREQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BID_STATUS\" TEXT," + // 1: bidStatus
                "\"STATUS\" TEXT," + // 2: status
                "\"CREATED_AT\" INTEGER);"); // 3: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICEREQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceRequest entity) {
        // Needed because each field below is bound only when non-null; without it a reused
        // statement would keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so an insert writes NULL to the INTEGER PRIMARY KEY column
            // and SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
 
        String bidStatus = entity.getBidStatus();
        if (bidStatus != null) {
            stmt.bindString(2, bidStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Stored as milliseconds since the epoch; a Date one second after the epoch is bound
            // as 1000.
            stmt.bindLong(4, createdAt.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceRequest entity) {
        // Same bindings as the DatabaseStatement version above; the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bidStatus = entity.getBidStatus();
        if (bidStatus != null) {
            stmt.bindString(2, bidStatus);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(ServiceRequest entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the id column yields a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceRequest readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL so absent values come back as null, and createdAt is
        // rebuilt from its stored milliseconds.
        ServiceRequest entity = new ServiceRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bidStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceRequest entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBidStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceRequest entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity, so later update, refresh or delete
        // calls find the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceRequest entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceRequest entity) {
        // Expects a non-null entity; a request that has not been inserted yet has a null id and
        // reports false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
