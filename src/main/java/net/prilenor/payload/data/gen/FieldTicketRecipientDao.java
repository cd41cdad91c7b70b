/*
 * Maps FieldTicketRecipient objects to the four-column FIELDTICKETRECIPIENT table: row id,
 * FIELD_TICKET_ID, name and email. The Properties ordinals, the createTable column order, the
 * 1-based bind indexes and the 0-based cursor offsets all follow that same order. Writes go
 * through bindValues and reads through readEntity. attachEntity then passes the stored DaoSession
 * to the entity, whose delete, refresh and update throw a DaoException while the DAO taken from
 * that session is null.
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
 * DAO for table "FIELDTICKETRECIPIENT".
*/
public class FieldTicketRecipientDao extends AbstractDao<FieldTicketRecipient, Long> {

    /**
     * Table name; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "FIELDTICKETRECIPIENT";

    /**
     * Properties of entity FieldTicketRecipient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset, and the bind index is one higher; for example,
         * Email is ordinal 3, read at offset + 3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FieldTicketId = new Property(1, Long.class, "fieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
    }

    /**
     * Null when the single-argument constructor is used. attachEntity then passes null,
     * __setDaoSession sets the entity's DAO to null, and the entity's delete, refresh and update
     * throw.
     */
    private DaoSession daoSession;


    public FieldTicketRecipientDao(DaoConfig config) {
        super(config);
    }
    
    public FieldTicketRecipientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column here is nullable, and FIELD_TICKET_ID has no foreign-key constraint, so the
        // link to a ticket holds only through the values the code writes.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDTICKETRECIPIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FIELD_TICKET_ID\" INTEGER," + // 1: fieldTicketId
                "\"NAME\" TEXT," + // 2: name
                "\"EMAIL\" TEXT);"); // 3: email
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDTICKETRECIPIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldTicketRecipient entity) {
        // Clearing first makes any parameter skipped for a null field NULL, rather than a value
        // left from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(2, fieldTicketId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldTicketRecipient entity) {
        // Same binding for Android's SQLiteStatement; it must stay index-for-index equal to the
        // DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(2, fieldTicketId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
    }

    @Override
    protected final void attachEntity(FieldTicketRecipient entity) {
        super.attachEntity(entity);
        // Without this call the entity's active-entity methods throw, because its DAO stays null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FieldTicketRecipient readEntity(Cursor cursor, int offset) {
        // isNull is checked for each column so that NULL becomes null rather than 0 or an empty
        // value.
        FieldTicketRecipient entity = new FieldTicketRecipient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // fieldTicketId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // email
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FieldTicketRecipient entity, int offset) {
        // Overwrites every field of an existing entity, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFieldTicketId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FieldTicketRecipient entity, long rowId) {
        // Copies the SQLite rowid into the entity so that later update or delete calls use that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FieldTicketRecipient entity) {
        // Null-safe, while hasKey below dereferences the entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FieldTicketRecipient entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
