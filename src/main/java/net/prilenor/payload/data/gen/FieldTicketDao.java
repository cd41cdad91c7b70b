/*
 * Maps FieldTicket objects to rows of the FIELDTICKET SQLite table through greenDAO's AbstractDao.
 * Four places describe the same twenty columns in the same order: the Properties ordinals, the
 * column list in createTable, the 1-based bind indexes in bindValues and the 0-based cursor
 * offsets in readEntity. A column that is added or moved must be changed in all four at once.
 * Writes go from entity through bindValues into a statement. Reads go from a cursor through
 * readEntity into an entity, after which attachEntity hands the entity the DaoSession. The SQLite
 * row id is the key, and updateKeyAfterInsert copies it back after an insert.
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
 * DAO for table "FIELDTICKET".
*/
public class FieldTicketDao extends AbstractDao<FieldTicket, Long> {

    /**
     * Table name for this DAO; it must stay equal to the quoted name used in the SQL of
     * createTable and dropTable.
     */
    public static final String TABLENAME = "FIELDTICKET";

    /**
     * Properties of entity FieldTicket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity and is one less than the bind
         * index in bindValues. For example, Status has ordinal 4, is read at offset + 4 and is
         * bound at index 5. Only Id is flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalId = new Property(1, Long.class, "localId", false, "LOCAL_ID");
        public final static Property TicketNumber = new Property(2, String.class, "ticketNumber", false, "TICKET_NUMBER");
        public final static Property ReferenceNumber = new Property(3, String.class, "referenceNumber", false, "REFERENCE_NUMBER");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        /**
         * Boolean columns such as IS_DELETED are stored as INTEGER 1 or 0, and any nonzero value
         * reads back as true.
         */
        public final static Property IsDeleted = new Property(5, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property VehicleId = new Property(6, Long.class, "vehicleId", false, "VEHICLE_ID");
        public final static Property VehicleNumber = new Property(7, String.class, "vehicleNumber", false, "VEHICLE_NUMBER");
        public final static Property DuplicateError = new Property(8, Boolean.class, "duplicateError", false, "DUPLICATE_ERROR");
        public final static Property CompanyId = new Property(9, Long.class, "companyId", false, "COMPANY_ID");
        /**
         * Date columns hold Date.getTime(), the milliseconds since the epoch, stored as INTEGER.
         */
        public final static Property RecordedAt = new Property(10, Date.class, "recordedAt", false, "RECORDED_AT");
        public final static Property TransactionUuid = new Property(11, String.class, "transactionUuid", false, "TRANSACTION_UUID");
        public final static Property CreatedAt = new Property(12, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(13, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property JobDescription = new Property(14, String.class, "jobDescription", false, "JOB_DESCRIPTION");
        public final static Property SequenceNumber = new Property(15, Integer.class, "sequenceNumber", false, "SEQUENCE_NUMBER");
        public final static Property HasUpdate = new Property(16, Boolean.class, "hasUpdate", false, "HAS_UPDATE");
        /**
         * CreatorId and OrderId use primitive long, so the entity cannot hold null for them; they
         * map to the only two NOT NULL columns. The other eighteen properties use boxed types
         * whose null becomes SQL NULL.
         */
        public final static Property CreatorId = new Property(17, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property OrderId = new Property(18, long.class, "OrderId", false, "ORDER_ID");
        public final static Property FieldTicketApprovalId = new Property(19, Long.class, "FieldTicketApprovalId", false, "FIELD_TICKET_APPROVAL_ID");
    }

    /**
     * Session passed to every entity in attachEntity. It stays null when the single-argument
     * constructor is used, so attachEntity then hands null to the entity.
     */
    private DaoSession daoSession;


    public FieldTicketDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that entities loaded through this DAO can later be given it in
     * attachEntity.
     */
    public FieldTicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix, CREATE TABLE fails if the table already exists; with "IF NOT
        // EXISTS " the statement does nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" as INTEGER PRIMARY KEY makes it an alias of SQLite's rowid, so an insert
        // with no id bound gets a fresh id, which updateKeyAfterInsert then copies into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDTICKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" INTEGER," + // 1: localId
                "\"TICKET_NUMBER\" TEXT," + // 2: ticketNumber
                "\"REFERENCE_NUMBER\" TEXT," + // 3: referenceNumber
                "\"STATUS\" TEXT," + // 4: status
                "\"IS_DELETED\" INTEGER," + // 5: isDeleted
                "\"VEHICLE_ID\" INTEGER," + // 6: vehicleId
                "\"VEHICLE_NUMBER\" TEXT," + // 7: vehicleNumber
                "\"DUPLICATE_ERROR\" INTEGER," + // 8: duplicateError
                "\"COMPANY_ID\" INTEGER," + // 9: companyId
                "\"RECORDED_AT\" INTEGER," + // 10: recordedAt
                "\"TRANSACTION_UUID\" TEXT," + // 11: transactionUuid
                "\"CREATED_AT\" INTEGER," + // 12: createdAt
                "\"UPDATED_AT\" INTEGER," + // 13: updatedAt
                "\"JOB_DESCRIPTION\" TEXT," + // 14: jobDescription
                "\"SEQUENCE_NUMBER\" INTEGER," + // 15: sequenceNumber
                "\"HAS_UPDATE\" INTEGER," + // 16: hasUpdate
                "\"CREATOR_ID\" INTEGER NOT NULL," + // 17: creatorId
                "\"ORDER_ID\" INTEGER NOT NULL," + // 18: OrderId
                "\"FIELD_TICKET_APPROVAL_ID\" INTEGER);"); // 19: FieldTicketApprovalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, SQLite reports an error through execSQL
        // instead of ignoring the drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDTICKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldTicket entity) {
        // Statements are reused from one entity to the next. Clearing first means every parameter
        // skipped below for a null field is NULL, instead of still holding the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite choose the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(3, ticketNumber);
        }
 
        String referenceNumber = entity.getReferenceNumber();
        if (referenceNumber != null) {
            stmt.bindString(4, referenceNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // The Boolean is bound as 1L or 0L. A null Boolean leaves the parameter NULL, and
            // readEntity turns that back into null rather than false.
            stmt.bindLong(6, isDeleted ? 1L: 0L);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(7, vehicleId);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(8, vehicleNumber);
        }
 
        Boolean duplicateError = entity.getDuplicateError();
        if (duplicateError != null) {
            stmt.bindLong(9, duplicateError ? 1L: 0L);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(10, companyId);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // Only the millisecond count is stored; for example, a Date 1000 ms after the epoch is
            // bound as 1000.
            stmt.bindLong(11, recordedAt.getTime());
        }
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(12, transactionUuid);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
 
        String jobDescription = entity.getJobDescription();
        if (jobDescription != null) {
            stmt.bindString(15, jobDescription);
        }
 
        Integer sequenceNumber = entity.getSequenceNumber();
        if (sequenceNumber != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(16, sequenceNumber);
        }
 
        Boolean hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            stmt.bindLong(17, hasUpdate ? 1L: 0L);
        }
 
        // Bound with no null check, matching the NOT NULL column. A value of 0 is written as 0,
        // never as NULL.
        stmt.bindLong(18, entity.getCreatorId());
 
        stmt.bindLong(19, entity.getOrderId());
 
        Long FieldTicketApprovalId = entity.getFieldTicketApprovalId();
        if (FieldTicketApprovalId != null) {
            // Index 20 is the last parameter, one for each of the twenty columns.
            stmt.bindLong(20, FieldTicketApprovalId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldTicket entity) {
        // Does the same binding as the DatabaseStatement overload, for Android's SQLiteStatement.
        // The two must stay identical index for index, or rows written through one path would
        // differ from the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String ticketNumber = entity.getTicketNumber();
        if (ticketNumber != null) {
            stmt.bindString(3, ticketNumber);
        }
 
        String referenceNumber = entity.getReferenceNumber();
        if (referenceNumber != null) {
            stmt.bindString(4, referenceNumber);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(6, isDeleted ? 1L: 0L);
        }
 
        Long vehicleId = entity.getVehicleId();
        if (vehicleId != null) {
            stmt.bindLong(7, vehicleId);
        }
 
        String vehicleNumber = entity.getVehicleNumber();
        if (vehicleNumber != null) {
            stmt.bindString(8, vehicleNumber);
        }
 
        Boolean duplicateError = entity.getDuplicateError();
        if (duplicateError != null) {
            stmt.bindLong(9, duplicateError ? 1L: 0L);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(10, companyId);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            stmt.bindLong(11, recordedAt.getTime());
        }
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(12, transactionUuid);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(14, updatedAt.getTime());
        }
 
        String jobDescription = entity.getJobDescription();
        if (jobDescription != null) {
            stmt.bindString(15, jobDescription);
        }
 
        Integer sequenceNumber = entity.getSequenceNumber();
        if (sequenceNumber != null) {
            stmt.bindLong(16, sequenceNumber);
        }
 
        Boolean hasUpdate = entity.getHasUpdate();
        if (hasUpdate != null) {
            stmt.bindLong(17, hasUpdate ? 1L: 0L);
        }
 
        stmt.bindLong(18, entity.getCreatorId());
 
        stmt.bindLong(19, entity.getOrderId());
 
        Long FieldTicketApprovalId = entity.getFieldTicketApprovalId();
        if (FieldTicketApprovalId != null) {
            stmt.bindLong(20, FieldTicketApprovalId);
        }
    }

    @Override
    protected final void attachEntity(FieldTicket entity) {
        super.attachEntity(entity);
        // Gives the freshly loaded or inserted entity the session, so its session-dependent calls
        // can reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when FIELDTICKET's columns do not start at column 0 of
        // the cursor. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FieldTicket readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Every nullable column is tested with isNull first, so
        // SQL NULL becomes Java null instead of a 0 or false from the getter.
        FieldTicket entity = new FieldTicket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ticketNumber
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // referenceNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isDeleted
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // vehicleId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vehicleNumber
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // duplicateError
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // companyId
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // recordedAt
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // transactionUuid
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)), // updatedAt
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // jobDescription
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // sequenceNumber
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // hasUpdate
            cursor.getLong(offset + 17), // creatorId
            cursor.getLong(offset + 18), // OrderId
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // FieldTicketApprovalId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FieldTicket entity, int offset) {
        // Refills an existing entity in place instead of creating one. Every field is set, nulls
        // included, so no value from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTicketNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReferenceNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDeleted(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVehicleId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setVehicleNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuplicateError(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setCompanyId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setRecordedAt(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setTransactionUuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatedAt(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setUpdatedAt(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
        entity.setJobDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSequenceNumber(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setHasUpdate(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setCreatorId(cursor.getLong(offset + 17));
        entity.setOrderId(cursor.getLong(offset + 18));
        entity.setFieldTicketApprovalId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FieldTicket entity, long rowId) {
        // The rowId SQLite returned for the insert becomes the entity's id, so a later update or
        // delete of the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FieldTicket entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FieldTicket entity) {
        // A null id means the entity has no row key yet. Unlike getKey, this dereferences the
        // entity without checking it for null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows of this table by key.
        return true;
    }
    
}
