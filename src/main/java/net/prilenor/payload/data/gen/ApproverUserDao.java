/*
 * Maps ApproverUser objects to rows of the APPROVERUSER table and back, through greenDAO's
 * AbstractDao. bindValues writes an entity's six fields into a statement in column order.
 * readEntity rebuilds or refills an entity from a cursor in that same order, and
 * updateKeyAfterInsert copies SQLite's new row id into the entity. attachEntity passes the
 * DaoSession given to the constructor to each entity it attaches, which is what lets
 * ApproverUser's own delete, refresh and update calls work. The Properties ordinals, the CREATE
 * TABLE column order, the bind indices and the cursor offsets have to stay aligned with each
 * other.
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
 * DAO for table "APPROVERUSER".
*/
public class ApproverUserDao extends AbstractDao<ApproverUser, Long> {

    public static final String TABLENAME = "APPROVERUSER";

    /**
     * Properties of entity ApproverUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position. The cursor reads the column at offset plus the
         * ordinal, and bindValues binds it at the ordinal plus one, because statement indices
         * start at 1. Id is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property CompanyType = new Property(3, String.class, "companyType", false, "COMPANY_TYPE");
        /**
         * A Date stored as a number: bindValues writes its getTime() milliseconds, and readEntity
         * wraps the stored long back in a new Date.
         */
        public final static Property LastUsedDate = new Property(4, Date.class, "lastUsedDate", false, "LAST_USED_DATE");
        public final static Property CompanyId = new Property(5, Long.class, "companyId", false, "COMPANY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. In that case attachEntity passes null,
     * and the attached entities stay detached.
     */
    private DaoSession daoSession;


    public ApproverUserDao(DaoConfig config) {
        super(config);
    }
    
    public ApproverUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement gains IF NOT EXISTS, so running it against a
        // table that already exists does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id. An insert with
        // a null id lets SQLite choose the value, and that value later reaches
        // updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVERUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EMAIL\" TEXT," + // 2: email
                "\"COMPANY_TYPE\" TEXT," + // 3: companyType
                "\"LAST_USED_DATE\" INTEGER," + // 4: lastUsedDate
                "\"COMPANY_ID\" INTEGER);"); // 5: companyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVERUSER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApproverUser entity) {
        // The statement is reused across entities and null fields are skipped below. Clearing
        // first makes a skipped field bind as NULL; without it, the field would keep the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String companyType = entity.getCompanyType();
        if (companyType != null) {
            stmt.bindString(4, companyType);
        }
 
        Date lastUsedDate = entity.getLastUsedDate();
        if (lastUsedDate != null) {
            // Stores epoch milliseconds; for example, a Date 1000 ms after the epoch binds as
            // 1000.
            stmt.bindLong(5, lastUsedDate.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(6, companyId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload above, but for Android's
     * SQLiteStatement. The two overloads have to be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApproverUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(3, email);
        }
 
        String companyType = entity.getCompanyType();
        if (companyType != null) {
            stmt.bindString(4, companyType);
        }
 
        Date lastUsedDate = entity.getLastUsedDate();
        if (lastUsedDate != null) {
            stmt.bindLong(5, lastUsedDate.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(6, companyId);
        }
    }

    @Override
    protected final void attachEntity(ApproverUser entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session. Its delete, refresh and update then reach
        // ApproverUserDao instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApproverUser readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches column order. A NULL
        // column becomes a null field, not 0 or an empty string.
        ApproverUser entity = new ApproverUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyType
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // lastUsedDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // companyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApproverUser entity, int offset) {
        // Refills an existing instance in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUsedDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setCompanyId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApproverUser entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Writing it back makes hasKey return true for
        // this entity afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ApproverUser entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApproverUser entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
