/*
 * RateDao converts Rate objects to rows of the RATE table and back for greenDAO's AbstractDao. The
 * Properties ordinals fix a column order shared by createTable, the 1-based bind slots in both
 * bindValues overloads and the cursor offsets in both readEntity overloads. A column change must
 * therefore touch all of them. Every nullable field is bound only when non-null, so its slot stays
 * SQL NULL after clearBindings.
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
 * DAO for table "RATE".
*/
public class RateDao extends AbstractDao<Rate, Long> {

    public static final String TABLENAME = "RATE";

    /**
     * Properties of entity Rate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset+n and bound at slot n+1: Amount has ordinal 3,
         * is bound at slot 4 and is read at offset+3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        /**
         * A Double maps to a REAL column and is bound with bindDouble.
         */
        public final static Property Amount = new Property(3, Double.class, "amount", false, "AMOUNT");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
        public final static Property ClientCompanyId = new Property(5, Long.class, "clientCompanyId", false, "CLIENT_COMPANY_ID");
        public final static Property ServiceCompanyId = new Property(6, Long.class, "serviceCompanyId", false, "SERVICE_COMPANY_ID");
        public final static Property ServiceTypeId = new Property(7, Long.class, "serviceTypeId", false, "SERVICE_TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor; otherwise attached entities get a null session and
     * stay detached.
     */
    private DaoSession daoSession;


    public RateDao(DaoConfig config) {
        super(config);
    }
    
    public RateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid; no column is NOT NULL, so
        // every Rate field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"AMOUNT\" REAL," + // 3: amount
                "\"UNIT\" TEXT," + // 4: unit
                "\"CLIENT_COMPANY_ID\" INTEGER," + // 5: clientCompanyId
                "\"SERVICE_COMPANY_ID\" INTEGER," + // 6: serviceCompanyId
                "\"SERVICE_TYPE_ID\" INTEGER);"); // 7: serviceTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Rate entity) {
        // Clearing makes each slot skipped below SQL NULL, so a reused statement cannot carry a
        // value over from the previous Rate.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so SQLite assigns the next rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(4, amount);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
 
        Long clientCompanyId = entity.getClientCompanyId();
        if (clientCompanyId != null) {
            stmt.bindLong(6, clientCompanyId);
        }
 
        Long serviceCompanyId = entity.getServiceCompanyId();
        if (serviceCompanyId != null) {
            stmt.bindLong(7, serviceCompanyId);
        }
 
        Long serviceTypeId = entity.getServiceTypeId();
        if (serviceTypeId != null) {
            stmt.bindLong(8, serviceTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Rate entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must be
        // kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        Double amount = entity.getAmount();
        if (amount != null) {
            stmt.bindDouble(4, amount);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
 
        Long clientCompanyId = entity.getClientCompanyId();
        if (clientCompanyId != null) {
            stmt.bindLong(6, clientCompanyId);
        }
 
        Long serviceCompanyId = entity.getServiceCompanyId();
        if (serviceCompanyId != null) {
            stmt.bindLong(7, serviceCompanyId);
        }
 
        Long serviceTypeId = entity.getServiceTypeId();
        if (serviceTypeId != null) {
            stmt.bindLong(8, serviceTypeId);
        }
    }

    @Override
    protected final void attachEntity(Rate entity) {
        // Gives the entity the DaoSession after the base attach, which is what makes Rate.delete,
        // refresh and update usable.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Rate readEntity(Cursor cursor, int offset) {
        // offset is where Rate's columns begin in the cursor row: with offset 0, AMOUNT is column
        // 3 and SERVICE_TYPE_ID is column 7, and each NULL column becomes a null field.
        Rate entity = new Rate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // amount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unit
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // clientCompanyId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // serviceCompanyId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // serviceTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Rate entity, int offset) {
        // Refills an existing Rate in place, field by field, in the same order as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAmount(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClientCompanyId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setServiceCompanyId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setServiceTypeId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Rate entity, long rowId) {
        // rowId equals _id because _id is the INTEGER PRIMARY KEY; writing it back lets later
        // update and delete address the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Rate entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Rate entity) {
        // A Rate without an id counts as new, and inserting it lets SQLite assign one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
