/*
 * Maps Destination objects to rows of the DESTINATION table for greenDAO, and serves the query
 * that loads an order's destinations. Writes go through two identical bindValues methods and reads
 * through readKey and readEntity. All of them follow the column order of the CREATE TABLE
 * statement and the Properties ordinals. Dates are stored as epoch milliseconds in INTEGER
 * columns; locationId is a required primitive, and the other fields may be null.
 * _queryOrder_DestinationList builds its parameterized query once, then binds an order id on each
 * call and returns that order's destinations sorted by position.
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
 * DAO for table "DESTINATION".
*/
public class DestinationDao extends AbstractDao<Destination, Long> {

    public static final String TABLENAME = "DESTINATION";

    /**
     * Properties of entity Destination.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets readEntity uses; only LocationId has the primitive type
         * long, matching its NOT NULL column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DestinationType = new Property(1, String.class, "destinationType", false, "DESTINATION_TYPE");
        public final static Property ArriveAt = new Property(2, Date.class, "arriveAt", false, "ARRIVE_AT");
        public final static Property Notes = new Property(3, String.class, "notes", false, "NOTES");
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property OrderId = new Property(5, Long.class, "OrderId", false, "ORDER_ID");
        public final static Property ServiceRequestId = new Property(6, Long.class, "ServiceRequestId", false, "SERVICE_REQUEST_ID");
        public final static Property LocationId = new Property(7, long.class, "locationId", false, "LOCATION_ID");
    }

    /**
     * Null when the DAO is built with the config-only constructor; entities attached by such a DAO
     * then receive a null session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and reused afterwards; its construction is guarded
     * by synchronizing on this DAO.
     */
    private Query<Destination> order_DestinationListQuery;

    public DestinationDao(DaoConfig config) {
        super(config);
    }
    
    public DestinationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ARRIVE_AT holds a Date as its epoch-millisecond value, and LOCATION_ID is the only
        // column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DESTINATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DESTINATION_TYPE\" TEXT," + // 1: destinationType
                "\"ARRIVE_AT\" INTEGER," + // 2: arriveAt
                "\"NOTES\" TEXT," + // 3: notes
                "\"POSITION\" INTEGER," + // 4: position
                "\"ORDER_ID\" INTEGER," + // 5: OrderId
                "\"SERVICE_REQUEST_ID\" INTEGER," + // 6: ServiceRequestId
                "\"LOCATION_ID\" INTEGER NOT NULL);"); // 7: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DESTINATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Destination entity) {
        // The cached statement keeps earlier bindings, so without clearing, a destination with
        // null notes would be written with the previous destination's notes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String destinationType = entity.getDestinationType();
        if (destinationType != null) {
            stmt.bindString(2, destinationType);
        }
 
        Date arriveAt = entity.getArriveAt();
        if (arriveAt != null) {
            // For example, a Date 1500 ms after the epoch is bound as 1500.
            stmt.bindLong(3, arriveAt.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(4, notes);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer position is widened to long, since the statement binds all integers as
            // long.
            stmt.bindLong(5, position);
        }
 
        Long OrderId = entity.getOrderId();
        if (OrderId != null) {
            stmt.bindLong(6, OrderId);
        }
 
        Long ServiceRequestId = entity.getServiceRequestId();
        if (ServiceRequestId != null) {
            stmt.bindLong(7, ServiceRequestId);
        }
 
        // Bound unconditionally because locationId is a primitive and the column rejects NULL.
        stmt.bindLong(8, entity.getLocationId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Destination entity) {
        // Mirrors the DatabaseStatement version above for the platform SQLiteStatement type; both
        // must bind the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String destinationType = entity.getDestinationType();
        if (destinationType != null) {
            stmt.bindString(2, destinationType);
        }
 
        Date arriveAt = entity.getArriveAt();
        if (arriveAt != null) {
            stmt.bindLong(3, arriveAt.getTime());
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(4, notes);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(5, position);
        }
 
        Long OrderId = entity.getOrderId();
        if (OrderId != null) {
            stmt.bindLong(6, OrderId);
        }
 
        Long ServiceRequestId = entity.getServiceRequestId();
        if (ServiceRequestId != null) {
            stmt.bindLong(7, ServiceRequestId);
        }
 
        stmt.bindLong(8, entity.getLocationId());
    }

    @Override
    protected final void attachEntity(Destination entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, handing it the session its own
        // persistence methods use.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Destination readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start; isNull checks turn SQL
        // NULL into Java null for every column except locationId.
        Destination entity = new Destination( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // destinationType
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // arriveAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // notes
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // position
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // OrderId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // ServiceRequestId
            cursor.getLong(offset + 7) // locationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Destination entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDestinationType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored 1500 becomes new Date(1500), the same instant that was written.
        entity.setArriveAt(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setNotes(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setServiceRequestId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Read with no null check, which relies on the column being NOT NULL.
        entity.setLocationId(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Destination entity, long rowId) {
        // "_id" is an alias for the SQLite rowid, so the key SQLite assigns when a null id is
        // inserted is copied back into the entity here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Destination entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Destination entity) {
        // A null id marks an entity that has not yet been given a key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "destinationList" to-many relationship of Order. */
    public List<Destination> _queryOrder_DestinationList(Long OrderId) {
        // Locking on the DAO keeps two threads from building the shared query at the same time;
        // only construction is locked, not the list call.
        synchronized (this) {
            if (order_DestinationListQuery == null) {
                QueryBuilder<Destination> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real order id is set on each call below.
                queryBuilder.where(Properties.OrderId.eq(null));
                // T is the table alias greenDAO uses in generated SELECTs; in ascending order,
                // positions 2, 0, 1 come back as 0, 1, 2, and SQLite sorts NULL positions first.
                queryBuilder.orderRaw("T.'POSITION' ASC");
                order_DestinationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting its
        // parameter does not disturb another thread using the same shared query.
        Query<Destination> query = order_DestinationListQuery.forCurrentThread();
        // Fills parameter 0, the placeholder reserved by eq when the query was built.
        query.setParameter(0, OrderId);
        return query.list();
    }

}
