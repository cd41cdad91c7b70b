/*
 * Maps Document objects to rows of the DOCUMENT table for greenDAO: it creates and drops the
 * table, binds entity fields to statement parameters and turns cursor rows back into entities. The
 * column positions in Properties, createTable, both bindValues overloads and both readEntity
 * overloads must agree, since each step addresses columns by number rather than by name. Attached
 * entities receive the DAO session, which they need for their own delete, refresh, update and
 * location lookups. Three lazily built queries return the documents that belong to one order,
 * location or event.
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
 * DAO for table "DOCUMENT".
*/
public class DocumentDao extends AbstractDao<Document, Long> {

    public static final String TABLENAME = "DOCUMENT";

    /**
     * Properties of entity Document.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal cursor offsets in readEntity, while bind indices are one higher:
         * LocationId has ordinal 9, is read at offset+9 and bound at index 10. The true flag marks
         * id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TransactionUuid = new Property(1, String.class, "transactionUuid", false, "TRANSACTION_UUID");
        public final static Property UploadFileName = new Property(2, String.class, "uploadFileName", false, "UPLOAD_FILE_NAME");
        public final static Property UploadContentType = new Property(3, String.class, "uploadContentType", false, "UPLOAD_CONTENT_TYPE");
        public final static Property UploadFileSize = new Property(4, Long.class, "uploadFileSize", false, "UPLOAD_FILE_SIZE");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property CreatedAt = new Property(6, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property EventId = new Property(7, Long.class, "eventId", false, "EVENT_ID");
        public final static Property OrderId = new Property(8, Long.class, "orderId", false, "ORDER_ID");
        public final static Property LocationId = new Property(9, Long.class, "locationId", false, "LOCATION_ID");
    }

    /**
     * Session handed to each attached Document so it can resolve its location and reach this DAO.
     */
    private DaoSession daoSession;

    /**
     * Relationship queries built on first use and then reused; creation is guarded by this DAO's
     * monitor.
     */
    private Query<Document> order_DocumentListQuery;
    private Query<Document> location_DocumentListQuery;
    private Query<Document> event_DocumentListQuery;

    public DocumentDao(DaoConfig config) {
        super(config);
    }
    
    public DocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, a column declared INTEGER PRIMARY KEY is an alias for the row id, which
        // updateKeyAfterInsert depends on. No column is NOT NULL, matching the wrapper types of
        // every Document field.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRANSACTION_UUID\" TEXT," + // 1: transactionUuid
                "\"UPLOAD_FILE_NAME\" TEXT," + // 2: uploadFileName
                "\"UPLOAD_CONTENT_TYPE\" TEXT," + // 3: uploadContentType
                "\"UPLOAD_FILE_SIZE\" INTEGER," + // 4: uploadFileSize
                "\"URL\" TEXT," + // 5: url
                "\"CREATED_AT\" INTEGER," + // 6: createdAt
                "\"EVENT_ID\" INTEGER," + // 7: eventId
                "\"ORDER_ID\" INTEGER," + // 8: orderId
                "\"LOCATION_ID\" INTEGER);"); // 9: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Document entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null does not keep a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // Leaving id unbound inserts NULL into _id, and SQLite then assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(2, transactionUuid);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(3, uploadFileName);
        }
 
        String uploadContentType = entity.getUploadContentType();
        if (uploadContentType != null) {
            stmt.bindString(4, uploadContentType);
        }
 
        Long uploadFileSize = entity.getUploadFileSize();
        if (uploadFileSize != null) {
            stmt.bindLong(5, uploadFileSize);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Dates are stored as epoch milliseconds in an INTEGER column, and readEntity rebuilds
            // them with new Date(long).
            stmt.bindLong(7, createdAt.getTime());
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(8, eventId);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(9, orderId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(10, locationId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Document entity) {
        // Same binding for the plain Android statement type; the two overloads must keep identical
        // indices and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String transactionUuid = entity.getTransactionUuid();
        if (transactionUuid != null) {
            stmt.bindString(2, transactionUuid);
        }
 
        String uploadFileName = entity.getUploadFileName();
        if (uploadFileName != null) {
            stmt.bindString(3, uploadFileName);
        }
 
        String uploadContentType = entity.getUploadContentType();
        if (uploadContentType != null) {
            stmt.bindString(4, uploadContentType);
        }
 
        Long uploadFileSize = entity.getUploadFileSize();
        if (uploadFileSize != null) {
            stmt.bindLong(5, uploadFileSize);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(7, createdAt.getTime());
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(8, eventId);
        }
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(9, orderId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(10, locationId);
        }
    }

    @Override
    protected final void attachEntity(Document entity) {
        super.attachEntity(entity);
        // The session is set after the base class has registered the entity, and it is what makes
        // Document's active operations usable.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Document readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first so that a NULL column becomes null in the
        // wrapper field instead of whatever the cursor would return for it.
        Document entity = new Document( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transactionUuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadFileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uploadContentType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // uploadFileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // createdAt
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // eventId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // orderId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // locationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Document entity, int offset) {
        // Overwrites every field of an existing instance from the row, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransactionUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadContentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUploadFileSize(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setEventId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOrderId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLocationId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Document entity, long rowId) {
        // Because _id aliases the row id, rowId is the new key, and writing it back gives the
        // inserted entity its id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Document entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Document entity) {
        // A Document whose id was never set counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Constant true: Document instances are mutable, as updateKeyAfterInsert and the in-place
        // readEntity overload need when they write into an existing object.
        return true;
    }
    
    /** Internal query to resolve the "documentList" to-many relationship of Order. */
    public List<Document> _queryOrder_DocumentList(Long orderId) {
        // The lock ensures only one shared query object is built; its eq(null) placeholder is
        // replaced on each call through setParameter(0, ...).
        synchronized (this) {
            if (order_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.OrderId.eq(null));
                order_DocumentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // here does not disturb concurrent callers. For orderId 42, the list holds the rows whose
        // ORDER_ID is 42.
        Query<Document> query = order_DocumentListQuery.forCurrentThread();
        query.setParameter(0, orderId);
        return query.list();
    }

    /** Internal query to resolve the "documentList" to-many relationship of Location. */
    public List<Document> _queryLocation_DocumentList(Long locationId) {
        // Same lazy, per-thread pattern, filtering on LOCATION_ID.
        synchronized (this) {
            if (location_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.LocationId.eq(null));
                location_DocumentListQuery = queryBuilder.build();
            }
        }
        Query<Document> query = location_DocumentListQuery.forCurrentThread();
        query.setParameter(0, locationId);
        return query.list();
    }

    /** Internal query to resolve the "documentList" to-many relationship of Event. */
    public List<Document> _queryEvent_DocumentList(Long eventId) {
        // Same pattern again, filtering on EVENT_ID.
        synchronized (this) {
            if (event_DocumentListQuery == null) {
                QueryBuilder<Document> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EventId.eq(null));
                event_DocumentListQuery = queryBuilder.build();
            }
        }
        Query<Document> query = event_DocumentListQuery.forCurrentThread();
        query.setParameter(0, eventId);
        return query.list();
    }

}
