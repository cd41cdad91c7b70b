/*
 * Maps Company objects to rows of the COMPANY table and back, through greenDAO's AbstractDao.
 * Writes go through bindValues, which puts each of the eight fields at its column's index. Reads
 * go through readEntity, which takes the same columns from a cursor starting at a given offset.
 * After an insert, updateKeyAfterInsert stores SQLite's row id on the entity. attachEntity passes
 * the session to the entity, which Company needs both for its own delete, refresh and update and
 * for loading getLogoList through LogoDao. The Properties ordinals, the table's column order, the
 * bind indices and the cursor offsets all describe one layout and have to change together.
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
 * DAO for table "COMPANY".
*/
public class CompanyDao extends AbstractDao<Company, Long> {

    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: it is the cursor offset used by readEntity, and
         * bindValues binds at the ordinal plus one. For example, CalculateGst has ordinal 6, is
         * read at offset plus 6, and is bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property HotlinePhoneNumber = new Property(4, String.class, "hotlinePhoneNumber", false, "HOTLINE_PHONE_NUMBER");
        public final static Property EquivalencyNumber = new Property(5, String.class, "equivalencyNumber", false, "EQUIVALENCY_NUMBER");
        /**
         * A Boolean with no boolean column type behind it. It is stored as an INTEGER 1 or 0, and
         * NULL is kept for a missing value.
         */
        public final static Property CalculateGst = new Property(6, Boolean.class, "calculateGst", false, "CALCULATE_GST");
        /**
         * Holds the subscriptions as one TEXT value; this DAO stores and returns the string
         * unchanged.
         */
        public final static Property SerializedCompanySubscriptions = new Property(7, String.class, "serializedCompanySubscriptions", false, "SERIALIZED_COMPANY_SUBSCRIPTIONS");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then leaves the entities detached.
     */
    private DaoSession daoSession;


    public CompanyDao(DaoConfig config) {
        super(config);
    }
    
    public CompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement gains IF NOT EXISTS, so repeating the call on an
        // existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id, so an insert with a null id receives a
        // generated one. CALCULATE_GST is an INTEGER column that holds the Boolean flag.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPANY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"PHONE\" TEXT," + // 3: phone
                "\"HOTLINE_PHONE_NUMBER\" TEXT," + // 4: hotlinePhoneNumber
                "\"EQUIVALENCY_NUMBER\" TEXT," + // 5: equivalencyNumber
                "\"CALCULATE_GST\" INTEGER," + // 6: calculateGst
                "\"SERIALIZED_COMPANY_SUBSCRIPTIONS\" TEXT);"); // 7: serializedCompanySubscriptions
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Company entity) {
        // The statement is reused, and null fields below are not bound. Clearing first makes those
        // fields NULL instead of leaving the previous entity's values in place.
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
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String hotlinePhoneNumber = entity.getHotlinePhoneNumber();
        if (hotlinePhoneNumber != null) {
            stmt.bindString(5, hotlinePhoneNumber);
        }
 
        String equivalencyNumber = entity.getEquivalencyNumber();
        if (equivalencyNumber != null) {
            stmt.bindString(6, equivalencyNumber);
        }
 
        Boolean calculateGst = entity.getCalculateGst();
        if (calculateGst != null) {
            // true binds as 1 and false as 0. A null Boolean binds nothing and is stored as NULL,
            // so the column keeps three distinct states.
            stmt.bindLong(7, calculateGst ? 1L: 0L);
        }
 
        String serializedCompanySubscriptions = entity.getSerializedCompanySubscriptions();
        if (serializedCompanySubscriptions != null) {
            stmt.bindString(8, serializedCompanySubscriptions);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for Android's
     * SQLiteStatement. Any change to one overload has to be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Company entity) {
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
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String hotlinePhoneNumber = entity.getHotlinePhoneNumber();
        if (hotlinePhoneNumber != null) {
            stmt.bindString(5, hotlinePhoneNumber);
        }
 
        String equivalencyNumber = entity.getEquivalencyNumber();
        if (equivalencyNumber != null) {
            stmt.bindString(6, equivalencyNumber);
        }
 
        Boolean calculateGst = entity.getCalculateGst();
        if (calculateGst != null) {
            stmt.bindLong(7, calculateGst ? 1L: 0L);
        }
 
        String serializedCompanySubscriptions = entity.getSerializedCompanySubscriptions();
        if (serializedCompanySubscriptions != null) {
            stmt.bindString(8, serializedCompanySubscriptions);
        }
    }

    @Override
    protected final void attachEntity(Company entity) {
        super.attachEntity(entity);
        // Without this session the Company's delete, refresh, update and getLogoList throw
        // DaoException, because they need myDao or daoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at the given offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Company readEntity(Cursor cursor, int offset) {
        // The offset lets the entity's columns start partway through a wider cursor row. Each
        // value is read at offset plus its ordinal, in the constructor's parameter order.
        Company entity = new Company( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hotlinePhoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // equivalencyNumber
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // calculateGst
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // serializedCompanySubscriptions
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Company entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHotlinePhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEquivalencyNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero stored value reads as true: 1 or 2 both give true, and 0 gives false. A NULL
        // column gives null, matching how bindValues wrote it.
        entity.setCalculateGst(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSerializedCompanySubscriptions(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Company entity, long rowId) {
        // Copies SQLite's assigned row id onto the entity. For example, an insert that returns row
        // 42 leaves getId() equal to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Company entity) {
        if(entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Company entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true: Company exposes setters such as setId, so the base class can write state
        // back into it, as updateKeyAfterInsert does.
        return true;
    }
    
}
