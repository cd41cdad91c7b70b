/*
 * Maps TicketCompany objects to rows of the TICKETCOMPANY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id stored in the _id column. The static createTable and dropTable
 * manage the schema, the two bindValues overloads copy an entity's fields into statement
 * parameters, and the readEntity overloads copy a cursor row back. The Properties ordinals, the
 * CREATE TABLE column order, the cursor offsets (ordinal plus offset) and the bind indexes
 * (ordinal plus one) describe one column layout and must change together. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, and attachEntity hands the session
 * to each entity so its delete, refresh and update calls work.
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
 * DAO for table "TICKETCOMPANY".
*/
public class TicketCompanyDao extends AbstractDao<TicketCompany, Long> {

    public static final String TABLENAME = "TICKETCOMPANY";

    /**
     * Properties of entity TicketCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position as read by readEntity, so a new column is appended
         * with the next ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long over a NOT NULL column, so it is always bound and read without a null
         * check.
         */
        public final static Property CompanyId = new Property(1, long.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(2, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property TicketNumber = new Property(3, String.class, "ticketNumber", false, "TICKET_NUMBER");
    }

    private DaoSession daoSession;


    public TicketCompanyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session; with the one-argument constructor daoSession stays
     * null, attachEntity passes null, and TicketCompany.delete, refresh and update then throw
     * DaoException.
     */
    public TicketCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TICKETCOMPANY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COMPANY_ID\" INTEGER NOT NULL," + // 1: companyId
                "\"COMPANY_NAME\" TEXT," + // 2: companyName
                "\"TICKET_NUMBER\" TEXT);"); // 3: ticketNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TICKETCOMPANY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TicketCompany entity) {
        // The statement is reused across entities, and a null field is simply not bound, so
        // clearing first resets every parameter to NULL; without it a null companyName would keep
        // the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and because _id is an INTEGER PRIMARY KEY, SQLite
            // then assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getCompanyId());
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            // Bind indexes are ordinal plus one: companyName has ordinal 2 and binds at 3.
            stmt.bindString(3, companyName);
        }
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(4, ticketNumber);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TicketCompany entity) {
        // Same bindings as the DatabaseStatement overload, for Android's raw SQLiteStatement; the
        // two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getCompanyId());
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(3, companyName);
        }
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(4, ticketNumber);
        }
    }

    @Override
    protected final void attachEntity(TicketCompany entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, which lets a row that
        // starts with other columns be read; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TicketCompany readEntity(Cursor cursor, int offset) {
        // NULL text columns become null, while COMPANY_ID is read directly since it cannot be
        // NULL.
        TicketCompany entity = new TicketCompany( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // companyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // ticketNumber
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TicketCompany entity, int offset) {
        // Fills an instance the caller already holds instead of creating one, with the same column
        // mapping as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyId(cursor.getLong(offset + 1));
        entity.setCompanyName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTicketNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TicketCompany entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, which equals _id because that column is an
        // INTEGER PRIMARY KEY; writing it back gives the entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TicketCompany entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TicketCompany entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that these entities are mutable, so it may write
        // values into them, such as the key set by updateKeyAfterInsert.
        return true;
    }
    
}
