/*
 * Stores ServiceType objects in the SERVICETYPE table, with a Long key in an "_id" INTEGER PRIMARY
 * KEY column that SQLite fills on insert. Six columns keep one order shared by every method here:
 * id, name, then four text columns. That order holds for the Properties ordinals, the CREATE TABLE
 * statement, the 1-based bind indexes and the cursor offsets. Writing goes through bindValues,
 * which leaves null fields unbound so they store as NULL. Reading goes through readKey and the two
 * readEntity methods. After an insert, updateKeyAfterInsert puts the new row id into the entity,
 * and attachEntity gives it the session its own delete, refresh and update need.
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
 * DAO for table "SERVICETYPE".
*/
public class ServiceTypeDao extends AbstractDao<ServiceType, Long> {

    /**
     * The same name appears quoted inside the createTable and dropTable SQL, so a rename must
     * touch all three.
     */
    public static final String TABLENAME = "SERVICETYPE";

    /**
     * Properties of entity ServiceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must match the column order in createTable and the cursor offsets below;
         * only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ServiceFieldsJson = new Property(2, String.class, "serviceFieldsJson", false, "SERVICE_FIELDS_JSON");
        public final static Property EventSequenceJson = new Property(3, String.class, "eventSequenceJson", false, "EVENT_SEQUENCE_JSON");
        public final static Property DestinationTypesLimitedToOrderJson = new Property(4, String.class, "destinationTypesLimitedToOrderJson", false, "DESTINATION_TYPES_LIMITED_TO_ORDER_JSON");
        public final static Property RequireEventAttachmentsJson = new Property(5, String.class, "requireEventAttachmentsJson", false, "REQUIRE_EVENT_ATTACHMENTS_JSON");
    }

    private DaoSession daoSession;


    public ServiceTypeDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing ifNotExists true makes a repeated call harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, every column is nullable TEXT, so each can hold NULL; the JSON
        // contents are stored as plain strings.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICETYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SERVICE_FIELDS_JSON\" TEXT," + // 2: serviceFieldsJson
                "\"EVENT_SEQUENCE_JSON\" TEXT," + // 3: eventSequenceJson
                "\"DESTINATION_TYPES_LIMITED_TO_ORDER_JSON\" TEXT," + // 4: destinationTypesLimitedToOrderJson
                "\"REQUIRE_EVENT_ATTACHMENTS_JSON\" TEXT);"); // 5: requireEventAttachmentsJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICETYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceType entity) {
        // Each field below is bound only when non-null, so clearing first keeps a reused statement
        // from carrying the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which on insert lets SQLite assign the next row id.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String serviceFieldsJson = entity.getServiceFieldsJson();
        if (serviceFieldsJson != null) {
            // The text is bound as an ordinary string; nothing here checks that it is valid JSON.
            stmt.bindString(3, serviceFieldsJson);
        }
 
        String eventSequenceJson = entity.getEventSequenceJson();
        if (eventSequenceJson != null) {
            stmt.bindString(4, eventSequenceJson);
        }
 
        String destinationTypesLimitedToOrderJson = entity.getDestinationTypesLimitedToOrderJson();
        if (destinationTypesLimitedToOrderJson != null) {
            stmt.bindString(5, destinationTypesLimitedToOrderJson);
        }
 
        String requireEventAttachmentsJson = entity.getRequireEventAttachmentsJson();
        if (requireEventAttachmentsJson != null) {
            // Parameter 6 is the last column, so indexes run 1 to 6 against ordinals 0 to 5.
            stmt.bindString(6, requireEventAttachmentsJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceType entity) {
        // Same bindings as the DatabaseStatement version above; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String serviceFieldsJson = entity.getServiceFieldsJson();
        if (serviceFieldsJson != null) {
            stmt.bindString(3, serviceFieldsJson);
        }
 
        String eventSequenceJson = entity.getEventSequenceJson();
        if (eventSequenceJson != null) {
            stmt.bindString(4, eventSequenceJson);
        }
 
        String destinationTypesLimitedToOrderJson = entity.getDestinationTypesLimitedToOrderJson();
        if (destinationTypesLimitedToOrderJson != null) {
            stmt.bindString(5, destinationTypesLimitedToOrderJson);
        }
 
        String requireEventAttachmentsJson = entity.getRequireEventAttachmentsJson();
        if (requireEventAttachmentsJson != null) {
            stmt.bindString(6, requireEventAttachmentsJson);
        }
    }

    @Override
    protected final void attachEntity(ServiceType entity) {
        super.attachEntity(entity);
        // After this the entity's delete, refresh and update use this DAO instead of throwing.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceType readEntity(Cursor cursor, int offset) {
        // Values are passed by position; with offset 3, for example, the id is read from column 3
        // and the name from column 4.
        ServiceType entity = new ServiceType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceFieldsJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventSequenceJson
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // destinationTypesLimitedToOrderJson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // requireEventAttachmentsJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceType entity, int offset) {
        // Reuses an existing entity and overwrites every field, setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceFieldsJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventSequenceJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDestinationTypesLimitedToOrderJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequireEventAttachmentsJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceType entity, long rowId) {
        // Stores the SQLite row id in the entity and returns it as the key, so later updates
        // target the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceType entity) {
        if(entity != null) {
            // Gives null both for a null entity and for one that has not been inserted.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceType entity) {
        // Expects a non-null entity; returns false before the first insert assigns an id.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows updates through this DAO, which ServiceType.update relies on.
        return true;
    }
    
}
