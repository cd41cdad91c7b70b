/*
 * Maps WasteCode objects to rows of the WASTECODE table for greenDAO's AbstractDao, which drives
 * the SQL and calls back here to bind entity values, read cursor rows and write the generated key
 * back. The nine columns follow one fixed order in Properties, the CREATE TABLE statement, both
 * bindValues overloads and both readEntity methods: id, title, unNumber, shippingName,
 * classification, packingGroup, description, status, clientCompanyId. This order must stay the
 * same everywhere. When the DAO is built with a session, attachEntity passes it on so WasteCode's
 * own delete, refresh and update can reach this DAO.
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
 * DAO for table "WASTECODE".
*/
public class WasteCodeDao extends AbstractDao<WasteCode, Long> {

    public static final String TABLENAME = "WASTECODE";

    /**
     * Properties of entity WasteCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key; each later ordinal is both the cursor offset and, plus
         * one, the bind position of that column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property UnNumber = new Property(2, String.class, "unNumber", false, "UN_NUMBER");
        public final static Property ShippingName = new Property(3, String.class, "shippingName", false, "SHIPPING_NAME");
        public final static Property Classification = new Property(4, String.class, "classification", false, "CLASSIFICATION");
        public final static Property PackingGroup = new Property(5, String.class, "packingGroup", false, "PACKING_GROUP");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        /**
         * The only non-key numeric column; it is stored as INTEGER and read back with getLong.
         */
        public final static Property ClientCompanyId = new Property(8, Long.class, "clientCompanyId", false, "CLIENT_COMPANY_ID");
    }

    private DaoSession daoSession;


    public WasteCodeDao(DaoConfig config) {
        super(config);
    }
    
    public WasteCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists, which lets a
        // caller notice an unexpected schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting a WasteCode with a null id
        // lets the database choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"WASTECODE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"UN_NUMBER\" TEXT," + // 2: unNumber
                "\"SHIPPING_NAME\" TEXT," + // 3: shippingName
                "\"CLASSIFICATION\" TEXT," + // 4: classification
                "\"PACKING_GROUP\" TEXT," + // 5: packingGroup
                "\"DESCRIPTION\" TEXT," + // 6: description
                "\"STATUS\" TEXT," + // 7: status
                "\"CLIENT_COMPANY_ID\" INTEGER);"); // 8: clientCompanyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WASTECODE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WasteCode entity) {
        // Clearing resets all nine parameters to NULL, so each field skipped below because it is
        // null is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Positions start at 1, one past the Property ordinal: id at 1, title at 2, through
            // clientCompanyId at 9.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String unNumber = entity.getUnNumber();
        if (unNumber != null) {
            stmt.bindString(3, unNumber);
        }
 
        String shippingName = entity.getShippingName();
        if (shippingName != null) {
            stmt.bindString(4, shippingName);
        }
 
        String classification = entity.getClassification();
        if (classification != null) {
            stmt.bindString(5, classification);
        }
 
        String packingGroup = entity.getPackingGroup();
        if (packingGroup != null) {
            stmt.bindString(6, packingGroup);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        Long clientCompanyId = entity.getClientCompanyId();
        if (clientCompanyId != null) {
            stmt.bindLong(9, clientCompanyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WasteCode entity) {
        // Identical mapping for the SQLiteStatement type; any column change has to be made in both
        // overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String unNumber = entity.getUnNumber();
        if (unNumber != null) {
            stmt.bindString(3, unNumber);
        }
 
        String shippingName = entity.getShippingName();
        if (shippingName != null) {
            stmt.bindString(4, shippingName);
        }
 
        String classification = entity.getClassification();
        if (classification != null) {
            stmt.bindString(5, classification);
        }
 
        String packingGroup = entity.getPackingGroup();
        if (packingGroup != null) {
            stmt.bindString(6, packingGroup);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        Long clientCompanyId = entity.getClientCompanyId();
        if (clientCompanyId != null) {
            stmt.bindLong(9, clientCompanyId);
        }
    }

    @Override
    protected final void attachEntity(WasteCode entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first; the session then gives the entity its DAO, or
        // leaves it detached when daoSession is null because the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the start of this entity's columns, for example at cursor
        // column 0 when offset is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WasteCode readEntity(Cursor cursor, int offset) {
        // Offset lets this entity's columns start partway into a wider row: with offset 2, title
        // is read from column 3 and clientCompanyId from column 10.
        WasteCode entity = new WasteCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shippingName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classification
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packingGroup
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // clientCompanyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WasteCode entity, int offset) {
        // Refills an existing instance from the row, replacing every field, so a NULL column
        // clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUnNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShippingName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassification(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackingGroup(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The NULL check comes first because getLong on a NULL column gives 0, which would be
        // indistinguishable from a real id of 0.
        entity.setClientCompanyId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WasteCode entity, long rowId) {
        // Copies the rowid from the insert into the entity; the returned value is the key for the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WasteCode entity) {
        // Null covers both a null entity and one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WasteCode entity) {
        // True once the entity has an id, whether it was assigned by hand or by an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
