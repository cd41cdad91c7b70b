/*
 * Maps Coordinate objects to rows of the COORDINATE table and back, through greenDAO's
 * AbstractDao. bindValues writes thirteen fields in column order, widening Float values to double
 * and turning the Date into milliseconds. readEntity reverses this from a cursor at a given
 * offset, narrowing REAL columns back to Float or keeping them as Double according to the field's
 * type. attachEntity gives each entity the session it needs for getFieldTicket and its own delete,
 * refresh and update. _queryFieldTicket_CoordinateList returns all coordinates that share a
 * FieldTicket id, reusing one query that is built the first time it is needed.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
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
 * DAO for table "COORDINATE".
*/
public class CoordinateDao extends AbstractDao<Coordinate, Long> {

    public static final String TABLENAME = "COORDINATE";

    /**
     * Properties of entity Coordinate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: readEntity reads the column at offset plus the
         * ordinal, and bindValues binds at the ordinal plus one. For example, Lat has ordinal 6,
         * is read at offset plus 6, and is bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        /**
         * The foreign-key column to a FieldTicket id. _queryFieldTicket_CoordinateList filters on
         * it.
         */
        public final static Property FieldTicketId = new Property(2, Long.class, "fieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property Altitude = new Property(3, Double.class, "altitude", false, "ALTITUDE");
        /**
         * Float and Double properties share SQLite's REAL storage. They differ only in how
         * readEntity reads them back.
         */
        public final static Property Accuracy = new Property(4, Float.class, "accuracy", false, "ACCURACY");
        public final static Property Bearing = new Property(5, Float.class, "bearing", false, "BEARING");
        public final static Property Lat = new Property(6, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(7, Double.class, "lng", false, "LNG");
        public final static Property Speed = new Property(8, Float.class, "speed", false, "SPEED");
        /**
         * A Date stored as an INTEGER count of epoch milliseconds.
         */
        public final static Property RecordedAt = new Property(9, Date.class, "recordedAt", false, "RECORDED_AT");
        public final static Property BatteryLevel = new Property(10, Float.class, "batteryLevel", false, "BATTERY_LEVEL");
        public final static Property BatteryState = new Property(11, String.class, "batteryState", false, "BATTERY_STATE");
        public final static Property Status = new Property(12, String.class, "status", false, "STATUS");
    }

    /**
     * Set only by the two-argument constructor. If it is null, attachEntity leaves the entities
     * detached and getFieldTicket throws.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryFieldTicket_CoordinateList and reused for every FieldTicket
     * id after that. Its creation happens while synchronized on this DAO.
     */
    private Query<Coordinate> fieldTicket_CoordinateListQuery;

    public CoordinateDao(DaoConfig config) {
        super(config);
    }
    
    public CoordinateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement gains IF NOT EXISTS, so creating an existing
        // table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Float and Double fields both become REAL columns, and the Date becomes INTEGER
        // milliseconds. _id, as INTEGER PRIMARY KEY, is SQLite's row id and is generated when an
        // insert leaves it null.
        db.execSQL("CREATE TABLE " + constraint + "\"COORDINATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"FIELD_TICKET_ID\" INTEGER," + // 2: fieldTicketId
                "\"ALTITUDE\" REAL," + // 3: altitude
                "\"ACCURACY\" REAL," + // 4: accuracy
                "\"BEARING\" REAL," + // 5: bearing
                "\"LAT\" REAL," + // 6: lat
                "\"LNG\" REAL," + // 7: lng
                "\"SPEED\" REAL," + // 8: speed
                "\"RECORDED_AT\" INTEGER," + // 9: recordedAt
                "\"BATTERY_LEVEL\" REAL," + // 10: batteryLevel
                "\"BATTERY_STATE\" TEXT," + // 11: batteryState
                "\"STATUS\" TEXT);"); // 12: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COORDINATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Coordinate entity) {
        // The statement is reused, and null fields below are skipped. Clearing first makes each
        // skipped field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(4, altitude);
        }
 
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            // Floats are widened to double for binding. For example, 0.1f binds as
            // 0.10000000149011612, and readEntity's getFloat narrows it back to 0.1f.
            stmt.bindDouble(5, accuracy);
        }
 
        Float bearing = entity.getBearing();
        if (bearing != null) {
            stmt.bindDouble(6, bearing);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(7, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(8, lng);
        }
 
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(9, speed);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // Binds epoch milliseconds; for example, a Date 1500 ms after the epoch binds as 1500.
            stmt.bindLong(10, recordedAt.getTime());
        }
 
        Float batteryLevel = entity.getBatteryLevel();
        if (batteryLevel != null) {
            stmt.bindDouble(11, batteryLevel);
        }
 
        String batteryState = entity.getBatteryState();
        if (batteryState != null) {
            stmt.bindString(12, batteryState);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for Android's
     * SQLiteStatement. Both overloads have to keep the same indices and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Coordinate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(4, altitude);
        }
 
        Float accuracy = entity.getAccuracy();
        if (accuracy != null) {
            stmt.bindDouble(5, accuracy);
        }
 
        Float bearing = entity.getBearing();
        if (bearing != null) {
            stmt.bindDouble(6, bearing);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(7, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(8, lng);
        }
 
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(9, speed);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            stmt.bindLong(10, recordedAt.getTime());
        }
 
        Float batteryLevel = entity.getBatteryLevel();
        if (batteryLevel != null) {
            stmt.bindDouble(11, batteryLevel);
        }
 
        String batteryState = entity.getBatteryState();
        if (batteryState != null) {
            stmt.bindString(12, batteryState);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(13, status);
        }
    }

    @Override
    protected final void attachEntity(Coordinate entity) {
        super.attachEntity(entity);
        // The session passed here lets the Coordinate reach FieldTicketDao in getFieldTicket and
        // CoordinateDao in delete, refresh and update.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Coordinate readEntity(Cursor cursor, int offset) {
        // Arguments go in constructor order, each read at offset plus its ordinal. A NULL column
        // becomes a null field, not 0 or 0.0.
        Coordinate entity = new Coordinate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldTicketId
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // altitude
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // accuracy
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // bearing
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // lat
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // lng
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // speed
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // recordedAt
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // batteryLevel
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // batteryState
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Coordinate entity, int offset) {
        // Refills an existing instance in place, with the same offsets and conversions as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFieldTicketId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAltitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        // getFloat narrows the stored REAL value. Accuracy, bearing, speed and batteryLevel are
        // read this way, while altitude, lat and lng keep double precision.
        entity.setAccuracy(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setBearing(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setLat(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLng(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setSpeed(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setRecordedAt(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setBatteryLevel(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setBatteryState(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Coordinate entity, long rowId) {
        // Copies SQLite's assigned row id onto the entity. For example, an insert that returns row
        // 9 leaves getId() equal to 9.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Coordinate entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Coordinate entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true: Coordinate has setters such as setId, through which the base class writes
        // state back, as updateKeyAfterInsert does.
        return true;
    }
    
    /** Internal query to resolve the "coordinateList" to-many relationship of FieldTicket. */
    public List<Coordinate> _queryFieldTicket_CoordinateList(Long fieldTicketId) {
        // Synchronizing on the DAO stops two threads from both building the query on first use and
        // overwriting each other's copy.
        synchronized (this) {
            if (fieldTicket_CoordinateListQuery == null) {
                QueryBuilder<Coordinate> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot. The real FieldTicket id is filled in
                // on each call by setParameter below.
                queryBuilder.where(Properties.FieldTicketId.eq(null));
                fieldTicket_CoordinateListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread. Setting its parameter
        // therefore does not change the shared query that other threads are using.
        Query<Coordinate> query = fieldTicket_CoordinateListQuery.forCurrentThread();
        // Parameter 0 is the single condition added above, the FIELD_TICKET_ID equality. For
        // example, passing 12 returns the coordinates whose FIELD_TICKET_ID is 12.
        query.setParameter(0, fieldTicketId);
        // Runs the query and returns every matching Coordinate as a list.
        return query.list();
    }

}
