/*
 * OrderDao converts Order objects to rows of the ORDER table and back for greenDAO's AbstractDao.
 * The Properties ordinals fix a column order that is shared by createTable, the 1-based bind slots
 * in both bindValues overloads and the cursor offsets in both readEntity overloads. A column that
 * is added or moved must therefore change in all of these together. Every entity the base class
 * attaches passes through attachEntity, which hands it the DaoSession. That session is what its
 * relation loading and its own delete, refresh and update calls depend on.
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
 * DAO for table "ORDER".
*/
public class OrderDao extends AbstractDao<Order, Long> {

    /**
     * The bare table name; the SQL in this class wraps it in double quotes because ORDER is an SQL
     * keyword.
     */
    public static final String TABLENAME = "ORDER";

    /**
     * Properties of entity Order.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, equal to the readEntity cursor offset
         * and one less than the bind slot; Id is the only primary-key property and maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PayloadId = new Property(1, String.class, "payloadId", false, "PAYLOAD_ID");
        public final static Property JobTitle = new Property(2, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property BillingType = new Property(5, String.class, "billingType", false, "BILLING_TYPE");
        public final static Property MeasurementFieldsJson = new Property(6, String.class, "measurementFieldsJson", false, "MEASUREMENT_FIELDS_JSON");
        public final static Property ServiceFieldValuesJson = new Property(7, String.class, "serviceFieldValuesJson", false, "SERVICE_FIELD_VALUES_JSON");
        public final static Property CreatedAt = new Property(8, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property DeliverAt = new Property(10, Date.class, "deliverAt", false, "DELIVER_AT");
        public final static Property PickupAt = new Property(11, Date.class, "pickupAt", false, "PICKUP_AT");
        /**
         * Declared with long.class to match the primitive field and the NOT NULL column.
         */
        public final static Property CompanyId = new Property(12, long.class, "companyId", false, "COMPANY_ID");
        public final static Property ClientId = new Property(13, Long.class, "clientId", false, "CLIENT_ID");
        public final static Property ServiceTypeId = new Property(14, Long.class, "serviceTypeId", false, "SERVICE_TYPE_ID");
    }

    /**
     * Null when the single-argument constructor is used; attachEntity then hands entities a null
     * session and they stay detached.
     */
    private DaoSession daoSession;


    public OrderDao(DaoConfig config) {
        super(config);
    }
    
    public OrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creation does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER is double-quoted because it is an SQL keyword. _id is INTEGER PRIMARY KEY, so
        // SQLite uses it as the rowid. Date fields become INTEGER columns holding Date.getTime()
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PAYLOAD_ID\" TEXT," + // 1: payloadId
                "\"JOB_TITLE\" TEXT," + // 2: jobTitle
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"STATUS\" TEXT," + // 4: status
                "\"BILLING_TYPE\" TEXT," + // 5: billingType
                "\"MEASUREMENT_FIELDS_JSON\" TEXT," + // 6: measurementFieldsJson
                "\"SERVICE_FIELD_VALUES_JSON\" TEXT," + // 7: serviceFieldValuesJson
                "\"CREATED_AT\" INTEGER," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER," + // 9: updatedAt
                "\"DELIVER_AT\" INTEGER," + // 10: deliverAt
                "\"PICKUP_AT\" INTEGER," + // 11: pickupAt
                "\"COMPANY_ID\" INTEGER NOT NULL," + // 12: companyId
                "\"CLIENT_ID\" INTEGER," + // 13: clientId
                "\"SERVICE_TYPE_ID\" INTEGER);"); // 14: serviceTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Order entity) {
        // Clearing first turns every slot left unbound below into SQL NULL; without it, a reused
        // statement could keep the previous entity's value wherever this entity holds null.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String payloadId = entity.getPayloadId();
        if (payloadId != null) {
            stmt.bindString(2, payloadId);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(3, jobTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String billingType = entity.getBillingType();
        if (billingType != null) {
            stmt.bindString(6, billingType);
        }
 
        String measurementFieldsJson = entity.getMeasurementFieldsJson();
        if (measurementFieldsJson != null) {
            stmt.bindString(7, measurementFieldsJson);
        }
 
        String serviceFieldValuesJson = entity.getServiceFieldValuesJson();
        if (serviceFieldValuesJson != null) {
            stmt.bindString(8, serviceFieldValuesJson);
        }
 
        // Dates are stored as epoch milliseconds: a Date whose getTime() is 1000 is bound as 1000,
        // and readEntity turns it back into new Date(1000).
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
 
        Date deliverAt = entity.getDeliverAt();
        if (deliverAt != null) {
            stmt.bindLong(11, deliverAt.getTime());
        }
 
        Date pickupAt = entity.getPickupAt();
        if (pickupAt != null) {
            stmt.bindLong(12, pickupAt.getTime());
        }
 
        // Always bound, because the primitive companyId has no null state, matching COMPANY_ID NOT
        // NULL; a value never set is stored as 0.
        stmt.bindLong(13, entity.getCompanyId());
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(14, clientId);
        }
 
        Long serviceTypeId = entity.getServiceTypeId();
        if (serviceTypeId != null) {
            stmt.bindLong(15, serviceTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Order entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String payloadId = entity.getPayloadId();
        if (payloadId != null) {
            stmt.bindString(2, payloadId);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(3, jobTitle);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String billingType = entity.getBillingType();
        if (billingType != null) {
            stmt.bindString(6, billingType);
        }
 
        String measurementFieldsJson = entity.getMeasurementFieldsJson();
        if (measurementFieldsJson != null) {
            stmt.bindString(7, measurementFieldsJson);
        }
 
        String serviceFieldValuesJson = entity.getServiceFieldValuesJson();
        if (serviceFieldValuesJson != null) {
            stmt.bindString(8, serviceFieldValuesJson);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }
 
        Date deliverAt = entity.getDeliverAt();
        if (deliverAt != null) {
            stmt.bindLong(11, deliverAt.getTime());
        }
 
        Date pickupAt = entity.getPickupAt();
        if (pickupAt != null) {
            stmt.bindLong(12, pickupAt.getTime());
        }
 
        stmt.bindLong(13, entity.getCompanyId());
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(14, clientId);
        }
 
        Long serviceTypeId = entity.getServiceTypeId();
        if (serviceTypeId != null) {
            stmt.bindLong(15, serviceTypeId);
        }
    }

    @Override
    protected final void attachEntity(Order entity) {
        // The base attach runs first, then the session is handed over, enabling Order's lazy
        // relations and its delete, refresh and update.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Order readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they follow other columns: with offset 3, _id is read from column 3 and COMPANY_ID
        // from column 15. COMPANY_ID is read without an isNull check because the column is NOT
        // NULL.
        Order entity = new Order( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // payloadId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // jobTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // billingType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // measurementFieldsJson
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // serviceFieldValuesJson
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // updatedAt
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // deliverAt
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // pickupAt
            cursor.getLong(offset + 12), // companyId
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // clientId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // serviceTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Order entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor-based
        // overload. Relation caches are left alone, but a changed COMPANY_ID or SERVICE_TYPE_ID
        // makes the next getCompany or getServiceType reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPayloadId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJobTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBillingType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMeasurementFieldsJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setServiceFieldValuesJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedAt(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setDeliverAt(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setPickupAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setCompanyId(cursor.getLong(offset + 12));
        entity.setClientId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setServiceTypeId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Order entity, long rowId) {
        // rowId is the SQLite row id of the new row, which equals _id because that column is
        // INTEGER PRIMARY KEY; writing it back lets later update, delete and relation queries find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Order entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Order entity) {
        // An order counts as keyed only once id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
