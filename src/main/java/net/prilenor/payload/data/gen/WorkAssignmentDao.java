/*
 * Maps WorkAssignment entities to rows of one SQLite table and back, through hooks that greenDAO's
 * AbstractDao calls while it inserts, updates, loads and queries. The column order is set in one
 * place and repeated in four others: the Properties ordinals, the CREATE TABLE statement, the
 * 1-based bind indexes and the 0-based cursor offsets. Adding or reordering a column therefore
 * means changing all of them together. Nullable fields are stored as SQL NULL and dates as epoch
 * milliseconds. An entity without an id gets the SQLite row id written back to it after insert.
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
 * DAO for table "WORKASSIGNMENT".
*/
public class WorkAssignmentDao extends AbstractDao<WorkAssignment, Long> {

    public static final String TABLENAME = "WORKASSIGNMENT";

    /**
     * Properties of entity WorkAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n here is cursor offset n in readEntity and bind index n + 1 in bindValues; only
         * Id is the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, String.class, "status", false, "STATUS");
        public final static Property OrderId = new Property(2, Long.class, "orderId", false, "ORDER_ID");
        public final static Property AssigneeId = new Property(3, Long.class, "assigneeId", false, "ASSIGNEE_ID");
        public final static Property CreatedAt = new Property(4, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(5, Date.class, "updatedAt", false, "UPDATED_AT");
        /**
         * A primitive int cannot be null, so its column is NOT NULL and it is bound and read
         * without a null check.
         */
        public final static Property UpdatedFields = new Property(6, int.class, "updatedFields", false, "UPDATED_FIELDS");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;


    public WorkAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public WorkAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, an existing table is left as it is, old columns included, so this
        // cannot change the schema of a table that is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" TEXT," + // 1: status
                "\"ORDER_ID\" INTEGER," + // 2: orderId
                "\"ASSIGNEE_ID\" INTEGER," + // 3: assigneeId
                "\"CREATED_AT\" INTEGER," + // 4: createdAt
                "\"UPDATED_AT\" INTEGER," + // 5: updatedAt
                "\"UPDATED_FIELDS\" INTEGER NOT NULL);"); // 6: updatedFields
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKASSIGNMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkAssignment entity) {
        // Clearing first matters because a reused statement would otherwise keep a previous
        // entity's value in any slot skipped below for a null field; a skipped slot binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 unbound, so the INTEGER PRIMARY KEY column receives a new
            // row id chosen by SQLite.
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }
 
        Long assigneeId = entity.getAssigneeId();
        if (assigneeId != null) {
            stmt.bindLong(4, assigneeId);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // number.
            stmt.bindLong(5, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
 
        stmt.bindLong(7, entity.getUpdatedFields());
    }

    /**
     * Binds the same values at the same indexes as the DatabaseStatement overload, for the
     * platform SQLiteStatement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkAssignment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(2, status);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(3, orderId);
        }
 
        Long assigneeId = entity.getAssigneeId();
        if (assigneeId != null) {
            stmt.bindLong(4, assigneeId);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(5, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(6, updatedAt.getTime());
        }
 
        stmt.bindLong(7, entity.getUpdatedFields());
    }

    @Override
    protected final void attachEntity(WorkAssignment entity) {
        super.attachEntity(entity);
        // Gives the entity the session this DAO was built with, after the base class has
        // registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query, and
        // later when another table's columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorkAssignment readEntity(Cursor cursor, int offset) {
        // Example: with offset 7, id is read from column 7 and updatedFields from column 13.
        WorkAssignment entity = new WorkAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // assigneeId
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // createdAt
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // updatedAt
            cursor.getInt(offset + 6) // updatedFields
        );
        return entity;
    }
     
    /**
     * Fills an existing instance in place rather than creating one, using the same offsets as the
     * other readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, WorkAssignment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAssigneeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreatedAt(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setUpdatedFields(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WorkAssignment entity, long rowId) {
        // rowId is the id SQLite assigned, or the one that was bound; copying it back keeps the
        // entity and the returned key equal.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WorkAssignment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorkAssignment entity) {
        // Expects a non-null entity; a null id is what lets insert leave the key to SQLite.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity type.
        return true;
    }
    
}
