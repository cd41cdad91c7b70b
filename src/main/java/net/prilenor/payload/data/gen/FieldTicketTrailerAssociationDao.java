/*
 * Maps FieldTicketTrailerAssociation objects to the FIELDTICKETTRAILERASSOCIATION table, each row
 * linking a vehicle id and vehicle number to a field ticket through FIELD_TICKET_ID. It uses the
 * same column order for Properties, createTable, bindValues and readEntity. It also holds one
 * lazily built query that lists every association whose FIELD_TICKET_ID equals a given ticket id,
 * which serves FieldTicket's "fieldTicketTrailerAssociationList" relation. That query is compiled
 * once under the DAO's lock and then taken per thread, so several threads can run it with
 * different ids.
 */
package net.prilenor.payload.data.gen;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "FIELDTICKETTRAILERASSOCIATION".
*/
public class FieldTicketTrailerAssociationDao extends AbstractDao<FieldTicketTrailerAssociation, Long> {

    /**
     * Table name; it must match the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "FIELDTICKETTRAILERASSOCIATION";

    /**
     * Properties of entity FieldTicketTrailerAssociation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset, and the bind index is one higher; for example,
         * VehicleNumber is read at offset + 3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldTicketId = new Property(1, Long.class, "fieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property VehicleId = new Property(2, Long.class, "vehicleId", false, "VEHICLE_ID");
        public final static Property VehicleNumber = new Property(3, String.class, "vehicleNumber", false, "VEHICLE_NUMBER");
    }

    /**
     * Passed to every entity in attachEntity. It is null when the single-argument constructor is
     * used, and then the entity's delete, refresh and update throw a DaoException.
     */
    private DaoSession daoSession;

    /**
     * Compiled query cached by the relation lookup. It is null until the first call and is shared
     * by all threads afterwards.
     */
    private Query<FieldTicketTrailerAssociation> fieldTicket_FieldTicketTrailerAssociationListQuery;

    public FieldTicketTrailerAssociationDao(DaoConfig config) {
        super(config);
    }
    
    public FieldTicketTrailerAssociationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except _id are plain nullable columns, with no foreign-key constraint on
        // FIELD_TICKET_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDTICKETTRAILERASSOCIATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIELD_TICKET_ID\" INTEGER," + // 1: fieldTicketId
                "\"VEHICLE_ID\" INTEGER," + // 2: vehicleId
                "\"VEHICLE_NUMBER\" TEXT);"); // 3: vehicleNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDTICKETTRAILERASSOCIATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldTicketTrailerAssociation entity) {
        // Clearing first makes parameters skipped for null fields NULL, instead of keeping the
        // previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets SQLite pick the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(2, fieldTicketId);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(3, vehicleId);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(4, vehicleNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldTicketTrailerAssociation entity) {
        // Same binding for SQLiteStatement; it must stay identical to the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(2, fieldTicketId);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(3, vehicleId);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(4, vehicleNumber);
        }
    }

    @Override
    protected final void attachEntity(FieldTicketTrailerAssociation entity) {
        super.attachEntity(entity);
        // Gives the entity its session so its active-entity methods can reach this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the given offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FieldTicketTrailerAssociation readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL into null rather than 0.
        FieldTicketTrailerAssociation entity = new FieldTicketTrailerAssociation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fieldTicketId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // vehicleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // vehicleNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FieldTicketTrailerAssociation entity, int offset) {
        // Refills an existing entity in place, setting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldTicketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVehicleId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVehicleNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FieldTicketTrailerAssociation entity, long rowId) {
        // The rowid from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FieldTicketTrailerAssociation entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FieldTicketTrailerAssociation entity) {
        // A null id means the entity has not been given a row key yet.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates of rows by key.
        return true;
    }
    
    /** Internal query to resolve the "fieldTicketTrailerAssociationList" to-many relationship of FieldTicket. */
    public List<FieldTicketTrailerAssociation> _queryFieldTicket_FieldTicketTrailerAssociationList(Long fieldTicketId) {
        // Locking on the DAO means two threads arriving together build only one query. After the
        // first build, the null check fails and the block does no work.
        synchronized (this) {
            if (fieldTicket_FieldTicketTrailerAssociationListQuery == null) {
                QueryBuilder<FieldTicketTrailerAssociation> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 as a placeholder; the actual ticket id is
                // bound on each call.
                queryBuilder.where(Properties.FieldTicketId.eq(null));
                fieldTicket_FieldTicketTrailerAssociationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a query instance for the calling thread, so setting its parameter
        // does not disturb a run on another thread.
        Query<FieldTicketTrailerAssociation> query = fieldTicket_FieldTicketTrailerAssociationListQuery.forCurrentThread();
        // Binds the requested ticket id to the placeholder; for example, 42 selects every row
        // whose FIELD_TICKET_ID is 42.
        query.setParameter(0, fieldTicketId);
        // Loads all matching rows into a list at once, giving an empty list when nothing matches.
        return query.list();
    }

}
