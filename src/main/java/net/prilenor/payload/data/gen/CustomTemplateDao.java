/*
 * Maps CustomTemplate objects to and from rows of the CUSTOMTEMPLATE table for greenDAO. Static
 * methods create and drop the table. The two bindValues methods write an entity's four fields into
 * a prepared statement, and readKey and the two readEntity methods rebuild values from cursor
 * columns. All of them use one column order (id, name, type, fieldsJson), the same as the CREATE
 * TABLE statement and the Properties ordinals, so these must change together. After an insert, the
 * generated row id is copied back into the entity, and attached entities receive the session their
 * own delete, refresh and update methods need.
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
 * DAO for table "CUSTOMTEMPLATE".
*/
public class CustomTemplateDao extends AbstractDao<CustomTemplate, Long> {

    public static final String TABLENAME = "CUSTOMTEMPLATE";

    /**
     * Properties of entity CustomTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal is the cursor offset readEntity uses, and each column name matches
         * the CREATE TABLE statement; the true flag marks "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property FieldsJson = new Property(3, String.class, "fieldsJson", false, "FIELDS_JSON");
    }

    /**
     * Stays null when the DAO is built with the config-only constructor; entities attached by such
     * a DAO get a null session, so their delete, refresh and update throw DaoException.
     */
    private DaoSession daoSession;


    public CustomTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public CustomTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when NULL
        // is inserted; with ifNotExists false the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMTEMPLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" TEXT," + // 2: type
                "\"FIELDS_JSON\" TEXT);"); // 3: fieldsJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMTEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomTemplate entity) {
        // The statement is reused across entities and keeps earlier bindings until cleared;
        // clearing first makes every null field below bind as SQL NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameter indexes are 1-based, one above the Property ordinal of the same
            // column.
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
 
        String fieldsJson = entity.getFieldsJson();
        if (fieldsJson != null) {
            stmt.bindString(4, fieldsJson);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant above, for the platform SQLiteStatement type;
     * both must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomTemplate entity) {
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
 
        String fieldsJson = entity.getFieldsJson();
        if (fieldsJson != null) {
            stmt.bindString(4, fieldsJson);
        }
    }

    @Override
    protected final void attachEntity(CustomTemplate entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, giving it the DAO that its delete,
        // refresh and update methods call.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomTemplate readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this table's columns start; each isNull check turns
        // SQL NULL into Java null rather than 0 or an empty value.
        CustomTemplate entity = new CustomTemplate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // fieldsJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomTemplate entity, int offset) {
        // Overwrites every field of an existing instance in place instead of creating a new
        // object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFieldsJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomTemplate entity, long rowId) {
        // For example, inserting a template with a null id binds NULL to "_id"; SQLite assigns
        // rowid 12, and the entity's id becomes 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomTemplate entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomTemplate entity) {
        // A null id marks an entity that has no key yet; an insert fills it through
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to run UPDATE statements for this entity.
        return true;
    }
    
}
