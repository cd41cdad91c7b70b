/*
 * Maps Event objects to the 23 columns of the EVENT table for greenDAO. It creates and drops the
 * table, binds entity fields to statement parameters in two equivalent overloads, and rebuilds
 * entities from cursor rows either as new objects or in place. Unlike Document, four fields are
 * primitives backed by NOT NULL columns, so they are bound and read without null checks, while
 * every other field is bound only when non-null. Attached events receive the DAO session, and two
 * lazily built, per-thread queries list the events that belong to one ticket or field ticket.
 * Column numbers, not names, link every step, so any new column must be added at the same position
 * in Properties, createTable, both bindValues and both readEntity overloads.
 */
package net.prilenor.payload.data.gen;

import java.util.Date;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    public static final String TABLENAME = "EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets and sit one below bind indices: CompanyId is ordinal 18,
         * read at offset+18 and bound at index 19. Property names are kept exactly as written,
         * including the capitalized CustomTemplateId, CompanyId, LocationId, FieldTicketId and
         * TicketId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalId = new Property(1, Long.class, "localId", false, "LOCAL_ID");
        public final static Property EventType = new Property(2, String.class, "eventType", false, "EVENT_TYPE");
        public final static Property EventUuid = new Property(3, String.class, "eventUuid", false, "EVENT_UUID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Lat = new Property(5, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(6, String.class, "lng", false, "LNG");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property CustomFieldValues = new Property(8, String.class, "customFieldValues", false, "CUSTOM_FIELD_VALUES");
        public final static Property AcknowledgementStatus = new Property(9, String.class, "acknowledgementStatus", false, "ACKNOWLEDGEMENT_STATUS");
        public final static Property RecordedAt = new Property(10, Date.class, "recordedAt", false, "RECORDED_AT");
        public final static Property MeasurementFieldValuesJson = new Property(11, String.class, "measurementFieldValuesJson", false, "MEASUREMENT_FIELD_VALUES_JSON");
        public final static Property MeasurementFieldValueSourcesJson = new Property(12, String.class, "measurementFieldValueSourcesJson", false, "MEASUREMENT_FIELD_VALUE_SOURCES_JSON");
        /**
         * int.class marks a primitive property with no null state, matching UPDATED_FIELDS INTEGER
         * NOT NULL in createTable.
         */
        public final static Property UpdatedFields = new Property(13, int.class, "updatedFields", false, "UPDATED_FIELDS");
        public final static Property TransactionUuid = new Property(14, String.class, "transactionUuid", false, "TRANSACTION_UUID");
        public final static Property CreatedAt = new Property(15, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(16, Date.class, "updatedAt", false, "UPDATED_AT");
        /**
         * CustomTemplateId, CompanyId and creatorId are primitive long with NOT NULL columns,
         * unlike the nullable Long ids that follow them.
         */
        public final static Property CustomTemplateId = new Property(17, long.class, "CustomTemplateId", false, "CUSTOM_TEMPLATE_ID");
        public final static Property CompanyId = new Property(18, long.class, "CompanyId", false, "COMPANY_ID");
        public final static Property CreatorId = new Property(19, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property LocationId = new Property(20, Long.class, "LocationId", false, "LOCATION_ID");
        public final static Property FieldTicketId = new Property(21, Long.class, "FieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property TicketId = new Property(22, Long.class, "TicketId", false, "TICKET_ID");
    }

    /**
     * Passed to every attached Event through __setDaoSession.
     */
    private DaoSession daoSession;

    /**
     * Relationship queries created on first use under this DAO's lock and reused afterwards.
     */
    private Query<Event> ticket_EventListQuery;
    private Query<Event> fieldTicket_EventListQuery;

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if EVENT already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Four columns are NOT NULL (UPDATED_FIELDS, CUSTOM_TEMPLATE_ID, COMPANY_ID and
        // CREATOR_ID); all others accept NULL. LAT and LNG are TEXT, so coordinates are stored as
        // strings, and _id as INTEGER PRIMARY KEY is the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" INTEGER," + // 1: localId
                "\"EVENT_TYPE\" TEXT," + // 2: eventType
                "\"EVENT_UUID\" TEXT," + // 3: eventUuid
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"LAT\" TEXT," + // 5: lat
                "\"LNG\" TEXT," + // 6: lng
                "\"STATUS\" TEXT," + // 7: status
                "\"CUSTOM_FIELD_VALUES\" TEXT," + // 8: customFieldValues
                "\"ACKNOWLEDGEMENT_STATUS\" TEXT," + // 9: acknowledgementStatus
                "\"RECORDED_AT\" INTEGER," + // 10: recordedAt
                "\"MEASUREMENT_FIELD_VALUES_JSON\" TEXT," + // 11: measurementFieldValuesJson
                "\"MEASUREMENT_FIELD_VALUE_SOURCES_JSON\" TEXT," + // 12: measurementFieldValueSourcesJson
                "\"UPDATED_FIELDS\" INTEGER NOT NULL," + // 13: updatedFields
                "\"TRANSACTION_UUID\" TEXT," + // 14: transactionUuid
                "\"CREATED_AT\" INTEGER," + // 15: createdAt
                "\"UPDATED_AT\" INTEGER," + // 16: updatedAt
                "\"CUSTOM_TEMPLATE_ID\" INTEGER NOT NULL," + // 17: CustomTemplateId
                "\"COMPANY_ID\" INTEGER NOT NULL," + // 18: CompanyId
                "\"CREATOR_ID\" INTEGER NOT NULL," + // 19: creatorId
                "\"LOCATION_ID\" INTEGER," + // 20: LocationId
                "\"FIELD_TICKET_ID\" INTEGER," + // 21: FieldTicketId
                "\"TICKET_ID\" INTEGER);"); // 22: TicketId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Resetting all parameters to NULL first means a nullable field skipped below is stored as
        // NULL rather than as a value left over from the previous entity bound to the reused
        // statement.
        stmt.clearBindings();
 
        // An unbound id makes SQLite assign the row id, which updateKeyAfterInsert then copies
        // into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String eventUuid = entity.getEventUuid();
        if (eventUuid != null) {
            stmt.bindString(4, eventUuid);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String customFieldValues = entity.getCustomFieldValues();
        if (customFieldValues != null) {
            stmt.bindString(9, customFieldValues);
        }
 
        String acknowledgementStatus = entity.getAcknowledgementStatus();
        if (acknowledgementStatus != null) {
            stmt.bindString(10, acknowledgementStatus);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            // Dates go in as epoch milliseconds, and readEntity turns them back with new
            // Date(long).
            stmt.bindLong(11, recordedAt.getTime());
        }
 
        String measurementFieldValuesJson = entity.getMeasurementFieldValuesJson();
        if (measurementFieldValuesJson != null) {
            stmt.bindString(12, measurementFieldValuesJson);
        }
 
        String measurementFieldValueSourcesJson = entity.getMeasurementFieldValueSourcesJson();
        if (measurementFieldValueSourcesJson != null) {
            stmt.bindString(13, measurementFieldValueSourcesJson);
        }
 
        // Primitive fields are bound without a null check because they cannot be null; a zero is
        // stored as 0, not NULL, which the NOT NULL column requires.
        stmt.bindLong(14, entity.getUpdatedFields());
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(15, transactionUuid);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(16, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
 
        // Bind index 18 belongs to ordinal 17: as everywhere in this method, the one-based index
        // is the property ordinal plus one.
        stmt.bindLong(18, entity.getCustomTemplateId());
 
        stmt.bindLong(19, entity.getCompanyId());
 
        stmt.bindLong(20, entity.getCreatorId());
 
        // The three trailing ids are optional links bound only when set; the local names copy the
        // capitalized property names.
        Long LocationId = entity.getLocationId();
        if (LocationId != null) {
            stmt.bindLong(21, LocationId);
        }
 
        Long FieldTicketId = entity.getFieldTicketId();
        if (FieldTicketId != null) {
            stmt.bindLong(22, FieldTicketId);
        }
 
        Long TicketId = entity.getTicketId();
        if (TicketId != null) {
            stmt.bindLong(23, TicketId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Same binding for the plain Android statement type; any change to columns or indices must
        // be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String eventType = entity.getEventType();
        if (eventType != null) {
            stmt.bindString(3, eventType);
        }
 
        String eventUuid = entity.getEventUuid();
        if (eventUuid != null) {
            stmt.bindString(4, eventUuid);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String customFieldValues = entity.getCustomFieldValues();
        if (customFieldValues != null) {
            stmt.bindString(9, customFieldValues);
        }
 
        String acknowledgementStatus = entity.getAcknowledgementStatus();
        if (acknowledgementStatus != null) {
            stmt.bindString(10, acknowledgementStatus);
        }
 
        Date recordedAt = entity.getRecordedAt();
        if (recordedAt != null) {
            stmt.bindLong(11, recordedAt.getTime());
        }
 
        String measurementFieldValuesJson = entity.getMeasurementFieldValuesJson();
        if (measurementFieldValuesJson != null) {
            stmt.bindString(12, measurementFieldValuesJson);
        }
 
        String measurementFieldValueSourcesJson = entity.getMeasurementFieldValueSourcesJson();
        if (measurementFieldValueSourcesJson != null) {
            stmt.bindString(13, measurementFieldValueSourcesJson);
        }
 
        stmt.bindLong(14, entity.getUpdatedFields());
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(15, transactionUuid);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(16, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(17, updatedAt.getTime());
        }
 
        stmt.bindLong(18, entity.getCustomTemplateId());
 
        stmt.bindLong(19, entity.getCompanyId());
 
        stmt.bindLong(20, entity.getCreatorId());
 
        Long LocationId = entity.getLocationId();
        if (LocationId != null) {
            stmt.bindLong(21, LocationId);
        }
 
        Long FieldTicketId = entity.getFieldTicketId();
        if (FieldTicketId != null) {
            stmt.bindLong(22, FieldTicketId);
        }
 
        Long TicketId = entity.getTicketId();
        if (TicketId != null) {
            stmt.bindLong(23, TicketId);
        }
    }

    @Override
    protected final void attachEntity(Event entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is attached so the Event can use
        // it for its own operations.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order of Event's constructor. Offsets 13 and 17 to 19 are
        // read without isNull because the schema declares those columns NOT NULL and the
        // constructor takes primitives there; all other columns map NULL to null.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventUuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lat
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lng
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // customFieldValues
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // acknowledgementStatus
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // recordedAt
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // measurementFieldValuesJson
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // measurementFieldValueSourcesJson
            cursor.getInt(offset + 13), // updatedFields
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // transactionUuid
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // createdAt
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // updatedAt
            cursor.getLong(offset + 17), // CustomTemplateId
            cursor.getLong(offset + 18), // CompanyId
            cursor.getLong(offset + 19), // creatorId
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // LocationId
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // FieldTicketId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22) // TicketId
        );
        // Returns a new, not yet attached object.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refills an existing instance from the row, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEventType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCustomFieldValues(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAcknowledgementStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecordedAt(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setMeasurementFieldValuesJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMeasurementFieldValueSourcesJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Read directly with getInt to match the primitive setter, since UPDATED_FIELDS is NOT
        // NULL.
        entity.setUpdatedFields(cursor.getInt(offset + 13));
        entity.setTransactionUuid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreatedAt(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setUpdatedAt(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)));
        // The three primitive long ids are read directly as well, with no null mapping.
        entity.setCustomTemplateId(cursor.getLong(offset + 17));
        entity.setCompanyId(cursor.getLong(offset + 18));
        entity.setCreatorId(cursor.getLong(offset + 19));
        entity.setLocationId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setFieldTicketId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setTicketId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Because _id aliases the row id, rowId becomes the inserted event's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // An Event whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true: Event instances are mutable, as updateKeyAfterInsert and the in-place
        // readEntity overload need when they write into an existing object.
        return true;
    }
    
    /** Internal query to resolve the "eventList" to-many relationship of Ticket. */
    public List<Event> _queryTicket_EventList(Long TicketId) {
        // Built once under the lock with an eq(null) placeholder; each call replaces it through
        // setParameter(0, ...).
        synchronized (this) {
            if (ticket_EventListQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TicketId.eq(null));
                ticket_EventListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the parameter set next
        // does not leak into concurrent calls. For TicketId 3, the result is every EVENT row whose
        // TICKET_ID is 3.
        Query<Event> query = ticket_EventListQuery.forCurrentThread();
        query.setParameter(0, TicketId);
        return query.list();
    }

    /** Internal query to resolve the "eventList" to-many relationship of FieldTicket. */
    public List<Event> _queryFieldTicket_EventList(Long FieldTicketId) {
        // Same lazy construction, filtering on FIELD_TICKET_ID.
        synchronized (this) {
            if (fieldTicket_EventListQuery == null) {
                QueryBuilder<Event> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FieldTicketId.eq(null));
                fieldTicket_EventListQuery = queryBuilder.build();
            }
        }
        // The per-thread instance keeps this caller's FieldTicketId separate from other threads
        // using the shared query.
        Query<Event> query = fieldTicket_EventListQuery.forCurrentThread();
        query.setParameter(0, FieldTicketId);
        return query.list();
    }

}
