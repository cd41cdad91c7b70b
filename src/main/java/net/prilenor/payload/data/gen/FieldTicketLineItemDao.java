/*
 * Maps FieldTicketLineItem objects to rows of the FIELDTICKETLINEITEM SQLite table through
 * greenDAO's AbstractDao. Properties gives each field an ordinal, and that same ordinal sets the
 * column position in createTable and the cursor offset in readEntity. Adding one to the ordinal
 * gives the 1-based bind index in bindValues, so all four must change together. Writes store Dates
 * as epoch milliseconds and Booleans as 1 or 0 and leave nulls unbound. Reads reverse this and
 * turn SQL NULL back into Java null. After an insert, updateKeyAfterInsert copies the SQLite row
 * id into localId, which getKey and hasKey use as the entity key.
 */
package net.prilenor.payload.data.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long type argument is the key type, which is localId, not the id field.
 */
public class FieldTicketLineItemDao extends AbstractDao<FieldTicketLineItem, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FIELDTICKETLINEITEM";

    /**
     * Each Property takes the ordinal, the Java type, the field name, whether it is the primary
     * key, and the column name. Only LocalId is flagged as the key.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "LOCAL_ID");
        /**
         * Despite its name, this is a plain column and not the primary key.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property FieldTicketId = new Property(2, Long.class, "fieldTicketId", false, "FIELD_TICKET_ID");
        public final static Property EventId = new Property(3, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Quantity = new Property(5, Double.class, "quantity", false, "QUANTITY");
        public final static Property RateAmount = new Property(6, Double.class, "rateAmount", false, "RATE_AMOUNT");
        public final static Property RateUnit = new Property(7, String.class, "rateUnit", false, "RATE_UNIT");
        /**
         * Declared as Date but held in an INTEGER column; the conversion happens in bindValues and
         * readEntity.
         */
        public final static Property CreatedAt = new Property(8, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(9, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property RateId = new Property(10, Long.class, "rateId", false, "RATE_ID");
        public final static Property FieldTicketLineItemType = new Property(11, String.class, "fieldTicketLineItemType", false, "FIELD_TICKET_LINE_ITEM_TYPE");
        public final static Property SuggestedRatesCount = new Property(12, Integer.class, "suggestedRatesCount", false, "SUGGESTED_RATES_COUNT");
        /**
         * The Boolean properties from here to the end are INTEGER columns holding 1 or 0, or NULL.
         */
        public final static Property MultiplierApplied = new Property(13, Boolean.class, "multiplierApplied", false, "MULTIPLIER_APPLIED");
        public final static Property TaxExempt = new Property(14, Boolean.class, "taxExempt", false, "TAX_EXEMPT");
        public final static Property IsCalculated = new Property(15, Boolean.class, "isCalculated", false, "IS_CALCULATED");
        public final static Property IsFromBol = new Property(16, Boolean.class, "isFromBol", false, "IS_FROM_BOL");
        /**
         * The last ordinal, 17. It is bound at index 18 and read at offset plus 17.
         */
        public final static Property _destroy = new Property(17, Boolean.class, "_destroy", false, "_DESTROY");
    }

    /**
     * The session-less form; the second constructor also passes a DaoSession to the base class.
     */
    public FieldTicketLineItemDao(DaoConfig config) {
        super(config);
    }

    public FieldTicketLineItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table leaves it unchanged.
        // Otherwise SQLite raises an error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LOCAL_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row
        // id. Inserting with localId null therefore lets SQLite choose the key, and
        // updateKeyAfterInsert reads it back.
        db.execSQL("CREATE TABLE " + constraint + "\"FIELDTICKETLINEITEM\" (" +
                "\"LOCAL_ID\" INTEGER PRIMARY KEY ," + // 0: localId
                "\"ID\" INTEGER," + // 1: id
                "\"FIELD_TICKET_ID\" INTEGER," + // 2: fieldTicketId
                "\"EVENT_ID\" INTEGER," + // 3: eventId
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"QUANTITY\" REAL," + // 5: quantity
                "\"RATE_AMOUNT\" REAL," + // 6: rateAmount
                "\"RATE_UNIT\" TEXT," + // 7: rateUnit
                "\"CREATED_AT\" INTEGER," + // 8: createdAt
                "\"UPDATED_AT\" INTEGER," + // 9: updatedAt
                "\"RATE_ID\" INTEGER," + // 10: rateId
                "\"FIELD_TICKET_LINE_ITEM_TYPE\" TEXT," + // 11: fieldTicketLineItemType
                "\"SUGGESTED_RATES_COUNT\" INTEGER," + // 12: suggestedRatesCount
                "\"MULTIPLIER_APPLIED\" INTEGER," + // 13: multiplierApplied
                "\"TAX_EXEMPT\" INTEGER," + // 14: taxExempt
                "\"IS_CALCULATED\" INTEGER," + // 15: isCalculated
                "\"IS_FROM_BOL\" INTEGER," + // 16: isFromBol
                "\"_DESTROY\" INTEGER);"); // 17: _destroy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FIELDTICKETLINEITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FieldTicketLineItem entity) {
        // Each field is bound only when it is non-null, so a cleared slot is what inserts NULL.
        // Without this call, a statement used again would keep the previous entity's value in any
        // slot this entity leaves null.
        stmt.clearBindings();

        // Bind indices are 1-based, so property ordinal n is bound at n + 1; localId with ordinal
        // 0 goes to slot 1.
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(4, eventId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }

        Double rateAmount = entity.getRateAmount();
        if (rateAmount != null) {
            stmt.bindDouble(7, rateAmount);
        }

        String rateUnit = entity.getRateUnit();
        if (rateUnit != null) {
            stmt.bindString(8, rateUnit);
        }

        // getTime gives milliseconds since the epoch. For example, new Date(1500) is stored as
        // 1500, and readEntity rebuilds new Date(1500).
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }

        Long rateId = entity.getRateId();
        if (rateId != null) {
            stmt.bindLong(11, rateId);
        }

        String fieldTicketLineItemType = entity.getFieldTicketLineItemType();
        if (fieldTicketLineItemType != null) {
            stmt.bindString(12, fieldTicketLineItemType);
        }

        Integer suggestedRatesCount = entity.getSuggestedRatesCount();
        if (suggestedRatesCount != null) {
            // The Integer widens to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(13, suggestedRatesCount);
        }

        Boolean multiplierApplied = entity.getMultiplierApplied();
        if (multiplierApplied != null) {
            // true is stored as 1 and false as 0, and readEntity turns them back with a != 0 test.
            stmt.bindLong(14, multiplierApplied ? 1L: 0L);
        }

        Boolean taxExempt = entity.getTaxExempt();
        if (taxExempt != null) {
            stmt.bindLong(15, taxExempt ? 1L: 0L);
        }

        Boolean isCalculated = entity.getIsCalculated();
        if (isCalculated != null) {
            stmt.bindLong(16, isCalculated ? 1L: 0L);
        }

        Boolean isFromBol = entity.getIsFromBol();
        if (isFromBol != null) {
            stmt.bindLong(17, isFromBol ? 1L: 0L);
        }

        Boolean _destroy = entity.get_destroy();
        if (_destroy != null) {
            stmt.bindLong(18, _destroy ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FieldTicketLineItem entity) {
        // Same mapping as the DatabaseStatement overload but for Android's SQLiteStatement. The
        // two must keep identical indices and conversions, or rows written through one path would
        // read back wrong.
        stmt.clearBindings();

        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Long fieldTicketId = entity.getFieldTicketId();
        if (fieldTicketId != null) {
            stmt.bindLong(3, fieldTicketId);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(4, eventId);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        Double quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindDouble(6, quantity);
        }

        Double rateAmount = entity.getRateAmount();
        if (rateAmount != null) {
            stmt.bindDouble(7, rateAmount);
        }

        String rateUnit = entity.getRateUnit();
        if (rateUnit != null) {
            stmt.bindString(8, rateUnit);
        }

        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(9, createdAt.getTime());
        }

        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(10, updatedAt.getTime());
        }

        Long rateId = entity.getRateId();
        if (rateId != null) {
            stmt.bindLong(11, rateId);
        }

        String fieldTicketLineItemType = entity.getFieldTicketLineItemType();
        if (fieldTicketLineItemType != null) {
            stmt.bindString(12, fieldTicketLineItemType);
        }

        Integer suggestedRatesCount = entity.getSuggestedRatesCount();
        if (suggestedRatesCount != null) {
            stmt.bindLong(13, suggestedRatesCount);
        }

        Boolean multiplierApplied = entity.getMultiplierApplied();
        if (multiplierApplied != null) {
            stmt.bindLong(14, multiplierApplied ? 1L: 0L);
        }

        Boolean taxExempt = entity.getTaxExempt();
        if (taxExempt != null) {
            stmt.bindLong(15, taxExempt ? 1L: 0L);
        }

        Boolean isCalculated = entity.getIsCalculated();
        if (isCalculated != null) {
            stmt.bindLong(16, isCalculated ? 1L: 0L);
        }

        Boolean isFromBol = entity.getIsFromBol();
        if (isFromBol != null) {
            stmt.bindLong(17, isFromBol ? 1L: 0L);
        }

        Boolean _destroy = entity.get_destroy();
        if (_destroy != null) {
            stmt.bindLong(18, _destroy ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block. A NULL there gives a null key
        // rather than 0, which getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FieldTicketLineItem readEntity(Cursor cursor, int offset) {
        // Builds a new object through the positional constructor. offset lets the entity's columns
        // start partway through a wider cursor row, for example after another table's columns in a
        // join.
        FieldTicketLineItem entity = new FieldTicketLineItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fieldTicketId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // rateAmount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // rateUnit
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // createdAt
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // updatedAt
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // rateId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // fieldTicketLineItemType
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // suggestedRatesCount
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // multiplierApplied
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // taxExempt
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isCalculated
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isFromBol
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // _destroy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FieldTicketLineItem entity, int offset) {
        // Refreshes an existing object in place through the setters, column by column, so each
        // field is overwritten even when the column is NULL.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFieldTicketId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEventId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setRateAmount(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setRateUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedAt(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setUpdatedAt(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setRateId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setFieldTicketLineItemType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSuggestedRatesCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // getShort != 0 mirrors the 1 or 0 written in bindValues.
        entity.setMultiplierApplied(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setTaxExempt(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsCalculated(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIsFromBol(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.set_destroy(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FieldTicketLineItem entity, long rowId) {
        // Called after an insert so the object carries the row id SQLite assigned, for example 42.
        // Later updates and deletes then find the row through getKey.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FieldTicketLineItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FieldTicketLineItem entity) {
        // false means the entity has no local row key yet and has not been inserted through this
        // DAO.
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run updates on stored rows, matching them by localId.
        return true;
    }
    
}
