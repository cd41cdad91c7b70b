/*
 * Maps FieldTicketApproval objects to and from rows of a 15-column SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues copies entity fields into
 * statement parameters 1 to 15, and readEntity copies cursor columns offset+0 to offset+14 back
 * into an entity. Property ordinals, CREATE TABLE column order, bind indexes and cursor offsets
 * have to stay aligned, since each method relies on that shared order. Deep loading builds one
 * SELECT with two LEFT JOINs and reads the approver user and document columns that follow this
 * table's own columns. The DaoSession passed at construction is shared state: attachEntity hands
 * it to entities, and the deep queries take the related DAOs from it.
 */
package net.prilenor.payload.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "FIELDTICKETAPPROVAL".
 */
public class FieldTicketApprovalDao extends AbstractDao<FieldTicketApproval, Long> {

    /**
     * The same table name is also written out literally in createTable, dropTable and
     * getSelectDeep, so a rename has to change those strings as well.
     */
    public static final String TABLENAME = "FIELDTICKETAPPROVAL";

    /**
     * Only the two-argument constructor sets this. The deep-loading methods call
     * daoSession.getApproverUserDao() and getDocumentDao(), so they need a DAO built with a
     * session.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity FieldTicketApproval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, matching the CREATE TABLE order and the
         * cursor offset used in readEntity. The true flag marks Id as the primary key, which is
         * stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subtotal = new Property(1, Double.class, "subtotal", false, "SUBTOTAL");
        public final static Property FieldTicketId = new Property(2, Long.class, "fieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property ApproverName = new Property(3, String.class, "approverName", false, "APPROVER_NAME");
        public final static Property ApproverEmail = new Property(4, String.class, "approverEmail", false, "APPROVER_EMAIL");
        public final static Property Department = new Property(5, String.class, "department", false, "DEPARTMENT");
        public final static Property GlCoding = new Property(6, String.class, "glCoding", false, "GL_CODING");
        public final static Property Afe = new Property(7, String.class, "afe", false, "AFE");
        public final static Property CostCenter = new Property(8, String.class, "costCenter", false, "COST_CENTER");
        public final static Property PoNumber = new Property(9, String.class, "poNumber", false, "PO_NUMBER");
        public final static Property WoNumber = new Property(10, String.class, "woNumber", false, "WO_NUMBER");
        public final static Property GrantNumber = new Property(11, String.class, "grantNumber", false, "GRANT_NUMBER");
        /**
         * The Date is held in an INTEGER column as epoch milliseconds; bindValues writes getTime()
         * and readEntity rebuilds it with new Date(long).
         */
        public final static Property ApprovedDate = new Property(12, Date.class, "approvedDate", false, "APPROVED_DATE");
        /**
         * These two property names start with a capital letter, unlike the others, matching the
         * getApproverUserId and getDocumentId accessors used below.
         */
        public final static Property ApproverUserId = new Property(13, Long.class, "ApproverUserId", false, "APPROVER_USER_ID");
        public final static Property DocumentId = new Property(14, Long.class, "DocumentId", false, "DOCUMENT_ID");
    }

    public FieldTicketApprovalDao(DaoConfig config) {
        super(config);
    }
    
    public FieldTicketApprovalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets the call run again harmlessly when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the key SQLite's rowid, so an insert that leaves it
        // unbound gets a key from SQLite, and updateKeyAfterInsert then copies that key into the
        // entity.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDTICKETAPPROVAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUBTOTAL\" REAL," + // 1: subtotal
                "\"FIELD_TICKET_ID\" INTEGER," + // 2: fieldTicketId
                "\"APPROVER_NAME\" TEXT," + // 3: approverName
                "\"APPROVER_EMAIL\" TEXT," + // 4: approverEmail
                "\"DEPARTMENT\" TEXT," + // 5: department
                "\"GL_CODING\" TEXT," + // 6: glCoding
                "\"AFE\" TEXT," + // 7: afe
                "\"COST_CENTER\" TEXT," + // 8: costCenter
                "\"PO_NUMBER\" TEXT," + // 9: poNumber
                "\"WO_NUMBER\" TEXT," + // 10: woNumber
                "\"GRANT_NUMBER\" TEXT," + // 11: grantNumber
                "\"APPROVED_DATE\" INTEGER," + // 12: approvedDate
                "\"APPROVER_USER_ID\" INTEGER," + // 13: ApproverUserId
                "\"DOCUMENT_ID\" INTEGER);"); // 14: DocumentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDTICKETAPPROVAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldTicketApproval entity) {
        // The statement is reused across entities and a null field skips its bind. Clearing first
        // makes each skipped slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Each parameter index is the property ordinal plus one because SQLite parameters are
        // 1-based; Subtotal, ordinal 1, binds at index 2.
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite chooses the key.
            stmt.bindLong(1, id);
        }
 
        Double subtotal = entity.getSubtotal();
        if (subtotal != null) {
            stmt.bindDouble(2, subtotal);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }
 
        String approverName = entity.getApproverName();
        if (approverName != null) {
            stmt.bindString(4, approverName);
        }
 
        String approverEmail = entity.getApproverEmail();
        if (approverEmail != null) {
            stmt.bindString(5, approverEmail);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(6, department);
        }
 
        String glCoding = entity.getGlCoding();
        if (glCoding != null) {
            stmt.bindString(7, glCoding);
        }
 
        String afe = entity.getAfe();
        if (afe != null) {
            stmt.bindString(8, afe);
        }
 
        String costCenter = entity.getCostCenter();
        if (costCenter != null) {
            stmt.bindString(9, costCenter);
        }
 
        String poNumber = entity.getPoNumber();
        if (poNumber != null) {
            stmt.bindString(10, poNumber);
        }
 
        String woNumber = entity.getWoNumber();
        if (woNumber != null) {
            stmt.bindString(11, woNumber);
        }
 
        String grantNumber = entity.getGrantNumber();
        if (grantNumber != null) {
            stmt.bindString(12, grantNumber);
        }
 
        Date approvedDate = entity.getApprovedDate();
        if (approvedDate != null) {
            // A date of new Date(1000) binds 1000, and reading it back gives new Date(1000).
            stmt.bindLong(13, approvedDate.getTime());
        }
 
        Long ApproverUserId = entity.getApproverUserId();
        if (ApproverUserId != null) {
            stmt.bindLong(14, ApproverUserId);
        }
 
        Long DocumentId = entity.getDocumentId();
        if (DocumentId != null) {
            stmt.bindLong(15, DocumentId);
        }
    }

    /**
     * This overload does the same work for Android's SQLiteStatement, so its index order has to
     * match the DatabaseStatement version exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldTicketApproval entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double subtotal = entity.getSubtotal();
        if (subtotal != null) {
            stmt.bindDouble(2, subtotal);
        }
 
        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }
 
        String approverName = entity.getApproverName();
        if (approverName != null) {
            stmt.bindString(4, approverName);
        }
 
        String approverEmail = entity.getApproverEmail();
        if (approverEmail != null) {
            stmt.bindString(5, approverEmail);
        }
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(6, department);
        }
 
        String glCoding = entity.getGlCoding();
        if (glCoding != null) {
            stmt.bindString(7, glCoding);
        }
 
        String afe = entity.getAfe();
        if (afe != null) {
            stmt.bindString(8, afe);
        }
 
        String costCenter = entity.getCostCenter();
        if (costCenter != null) {
            stmt.bindString(9, costCenter);
        }
 
        String poNumber = entity.getPoNumber();
        if (poNumber != null) {
            stmt.bindString(10, poNumber);
        }
 
        String woNumber = entity.getWoNumber();
        if (woNumber != null) {
            stmt.bindString(11, woNumber);
        }
 
        String grantNumber = entity.getGrantNumber();
        if (grantNumber != null) {
            stmt.bindString(12, grantNumber);
        }
 
        Date approvedDate = entity.getApprovedDate();
        if (approvedDate != null) {
            stmt.bindLong(13, approvedDate.getTime());
        }
 
        Long ApproverUserId = entity.getApproverUserId();
        if (ApproverUserId != null) {
            stmt.bindLong(14, ApproverUserId);
        }
 
        Long DocumentId = entity.getDocumentId();
        if (DocumentId != null) {
            stmt.bindLong(15, DocumentId);
        }
    }

    @Override
    protected final void attachEntity(FieldTicketApproval entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the shared session is handed to the entity; it
        // is null when the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this reader work on joined rows where this table's columns may not start
        // at 0; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FieldTicketApproval readEntity(Cursor cursor, int offset) {
        // The arguments must follow the entity constructor's parameter order. Each isNull check
        // turns SQL NULL into Java null, because getLong or getDouble on a NULL column would give
        // 0 or 0.0.
        FieldTicketApproval entity = new FieldTicketApproval( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // subtotal
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldTicketId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // approverName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // approverEmail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // department
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // glCoding
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // afe
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // costCenter
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // poNumber
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // woNumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // grantNumber
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // approvedDate
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // ApproverUserId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14) // DocumentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FieldTicketApproval entity, int offset) {
        // Uses the same column mapping as the constructor form, but overwrites every field of an
        // existing instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubtotal(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setFieldTicketId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setApproverName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setApproverEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartment(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGlCoding(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAfe(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCostCenter(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPoNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWoNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGrantNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApprovedDate(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setApproverUserId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setDocumentId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FieldTicketApproval entity, long rowId) {
        // The rowid from the insert is stored back so the entity carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FieldTicketApproval entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FieldTicketApproval entity) {
        // An entity whose id is null counts as not yet stored under a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * The deep SELECT text is built once per DAO instance on first use and reused after that.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order is all of this table's columns under alias T, then ApproverUser
            // columns under T0, then Document columns under T1. loadCurrentDeep computes its
            // offsets from this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getApproverUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDocumentDao().getAllColumns());
            builder.append(" FROM FIELDTICKETAPPROVAL T");
            // LEFT JOIN keeps approval rows whose APPROVER_USER_ID is null or matches no row; the
            // T0 columns then come back as NULL.
            builder.append(" LEFT JOIN APPROVERUSER T0 ON T.\"APPROVER_USER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN DOCUMENT T1 ON T.\"DOCUMENT_ID\"=T1.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their clause straight after
            // the FROM part.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected FieldTicketApproval loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this entity from the first columns of the joined row, starting at 0.
        FieldTicketApproval entity = loadCurrent(cursor, 0, lock);
        // With 15 columns here, the approver user columns start at 15. If ApproverUser had N
        // columns, the document columns would start at 15 + N.
        int offset = getAllColumns().length;

        ApproverUser approverUser = loadCurrentOther(daoSession.getApproverUserDao(), cursor, offset);
        entity.setApproverUser(approverUser);
        offset += daoSession.getApproverUserDao().getAllColumns().length;

        Document document = loadCurrentOther(daoSession.getDocumentDao(), cursor, offset);
        entity.setDocument(document);

        return entity;    
    }

    /** Loads the entity with the given key together with its to-one relations. */
    public FieldTicketApproval loadDeep(Long key) {
        // This lookup needs a single-column primary key, because it binds exactly one argument.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality condition on T's primary key column, filled by the single argument in
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as text, for example 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws with the row count. Only a single
            // match reaches loadCurrentDeep.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    } 
    
    /** Reads all available rows from the given cursor and returns a list of FieldTicketApproval objects. */
    public List<FieldTicketApproval> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the cursor's row count.
        int count = cursor.getCount();
        List<FieldTicketApproval> list = new ArrayList<FieldTicketApproval>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized up front. The
            // finally block releases it even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    // Passes false because the batch already holds the scope lock.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor: it is closed after reading, even when loading fails.
     */
    protected List<FieldTicketApproval> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<FieldTicketApproval> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly after the SELECT, so it must start with its own
        // keyword and qualify columns with T, T0 or T1, since all three tables have "_id". For
        // example: queryDeep("WHERE T.\"FIELD_TICKET_ID\"=?", "7").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
