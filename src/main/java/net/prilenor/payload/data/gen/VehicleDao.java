/*
 * Maps Vehicle objects to rows of the VEHICLE table for greenDAO's AbstractDao, which performs the
 * database work and calls back here to turn an entity into statement parameters and a cursor row
 * into an entity. Five columns, id, vehicleNumber, status, vehicleType and cargoType, appear in
 * one fixed order in Properties, in the CREATE TABLE statement, in both bindValues overloads and
 * in both readEntity methods. That order is the contract between them. Changing one place without
 * the others would shift every later column. The session given to the two-argument constructor is
 * handed to each attached Vehicle for its active-entity methods.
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
 * DAO for table "VEHICLE".
*/
public class VehicleDao extends AbstractDao<Vehicle, Long> {

    public static final String TABLENAME = "VEHICLE";

    /**
     * Properties of entity Vehicle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key; the Property name matches the Vehicle field, while the last
         * argument is the SQL column name used in queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VehicleNumber = new Property(1, String.class, "vehicleNumber", false, "VEHICLE_NUMBER");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property VehicleType = new Property(3, String.class, "vehicleType", false, "VEHICLE_TYPE");
        public final static Property CargoType = new Property(4, String.class, "cargoType", false, "CARGO_TYPE");
    }

    private DaoSession daoSession;


    public VehicleDao(DaoConfig config) {
        super(config);
    }
    
    public VehicleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint produces a plain CREATE TABLE, which fails if VEHICLE already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All non-key columns are TEXT with no NOT NULL constraint, so any field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VEHICLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VEHICLE_NUMBER\" TEXT," + // 1: vehicleNumber
                "\"STATUS\" TEXT," + // 2: status
                "\"VEHICLE_TYPE\" TEXT," + // 3: vehicleType
                "\"CARGO_TYPE\" TEXT);"); // 4: cargoType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VEHICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vehicle entity) {
        // Parameters are cleared before binding so that a null field, which is simply not bound,
        // ends up NULL in the row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based: ordinal 0 (id) binds at 1, ordinal 4 (cargoType) at 5.
            stmt.bindLong(1, id);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(2, vehicleNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String vehicleType = entity.getVehicleType();
        if (vehicleType != null) {
            stmt.bindString(4, vehicleType);
        }
 
        String cargoType = entity.getCargoType();
        if (cargoType != null) {
            stmt.bindString(5, cargoType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Vehicle entity) {
        // Mirrors the DatabaseStatement overload for the SQLiteStatement type; a new column must
        // be bound in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(2, vehicleNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        String vehicleType = entity.getVehicleType();
        if (vehicleType != null) {
            stmt.bindString(4, vehicleType);
        }
 
        String cargoType = entity.getCargoType();
        if (cargoType != null) {
            stmt.bindString(5, cargoType);
        }
    }

    @Override
    protected final void attachEntity(Vehicle entity) {
        super.attachEntity(entity);
        // Passing a null daoSession leaves the Vehicle without a DAO, and its delete, refresh and
        // update then throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the first column of this entity's slice of the row; a NULL key reads as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Vehicle readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus its ordinal, so with offset 3 the cargoType value comes
        // from cursor column 7.
        Vehicle entity = new Vehicle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vehicleNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vehicleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // cargoType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Vehicle entity, int offset) {
        // Overwrites every field of an existing Vehicle from the row, including setting fields to
        // null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVehicleNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVehicleType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCargoType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Vehicle entity, long rowId) {
        // After insert the database rowid becomes the entity's id, so a Vehicle created with a
        // null id holds its assigned key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Vehicle entity) {
        // A null entity and an entity not yet inserted both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vehicle entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
