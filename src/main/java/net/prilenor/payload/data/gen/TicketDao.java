/*
 * Maps Ticket objects to rows of the TICKET SQLite table through greenDAO's AbstractDao, keyed by
 * the Long id in _id. createTable and dropTable manage the schema, the two bindValues overloads
 * copy the twelve fields into statement parameters, and the two readEntity overloads copy a cursor
 * row back, while readKey reads only the key. The Properties ordinals, CREATE TABLE column order,
 * cursor offsets (ordinal plus offset) and bind indexes (ordinal plus one) describe one layout and
 * must stay aligned. Quantity, rate and amount are kept as TEXT exactly as the entity holds them,
 * createdAt is stored as epoch milliseconds, and CREATOR_ID is the only column declared NOT NULL.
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
 * DAO for table "TICKET".
*/
public class TicketDao extends AbstractDao<Ticket, Long> {

    public static final String TABLENAME = "TICKET";

    /**
     * Properties of entity Ticket.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position as read by readEntity, so a new column is appended
         * with the next ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TicketType = new Property(1, String.class, "ticketType", false, "TICKET_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        /**
         * Quantity, Rate and Amount are String properties over TEXT columns, so queries and
         * sorting on them compare text, not numbers: the string 10 orders before 9.
         */
        public final static Property Quantity = new Property(3, String.class, "quantity", false, "QUANTITY");
        public final static Property RateUnit = new Property(4, String.class, "rateUnit", false, "RATE_UNIT");
        public final static Property Rate = new Property(5, String.class, "rate", false, "RATE");
        public final static Property Amount = new Property(6, String.class, "amount", false, "AMOUNT");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property EventsCount = new Property(8, String.class, "eventsCount", false, "EVENTS_COUNT");
        /**
         * A Date property over an INTEGER column; the conversion to and from milliseconds happens
         * in bindValues and readEntity.
         */
        public final static Property CreatedAt = new Property(9, Date.class, "createdAt", false, "CREATED_AT");
        /**
         * A primitive long over the only NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property CreatorId = new Property(10, long.class, "creatorId", false, "CREATOR_ID");
        /**
         * A nullable Long, so a ticket may have no order id; null is stored as NULL.
         */
        public final static Property OrderId = new Property(11, Long.class, "orderId", false, "ORDER_ID");
    }

    private DaoSession daoSession;


    public TicketDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session; with the one-argument constructor attachEntity
     * passes a null session to every Ticket.
     */
    public TicketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TICKET\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TICKET_TYPE\" TEXT," + // 1: ticketType
                "\"TITLE\" TEXT," + // 2: title
                "\"QUANTITY\" TEXT," + // 3: quantity
                "\"RATE_UNIT\" TEXT," + // 4: rateUnit
                "\"RATE\" TEXT," + // 5: rate
                "\"AMOUNT\" TEXT," + // 6: amount
                "\"STATUS\" TEXT," + // 7: status
                "\"EVENTS_COUNT\" TEXT," + // 8: eventsCount
                "\"CREATED_AT\" INTEGER," + // 9: createdAt
                "\"CREATOR_ID\" INTEGER NOT NULL," + // 10: creatorId
                "\"ORDER_ID\" INTEGER);"); // 11: orderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TICKET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ticket entity) {
        // The statement is reused across entities and null fields are skipped, so clearing first
        // resets every parameter to NULL; without it a null title would keep the previous ticket's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and because _id is an INTEGER PRIMARY KEY, SQLite
            // assigns the next row id on insert.
            stmt.bindLong(1, id);
        }
 
        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            // Bind indexes run one above the ordinals: ticketType, ordinal 1, binds at 2, up to
            // orderId, ordinal 11, at 12.
            stmt.bindString(2, ticketType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }
 
        String rateUnit = entity.getRateUnit();
        if (rateUnit != null) {
            stmt.bindString(5, rateUnit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(6, rate);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String eventsCount = entity.getEventsCount();
        if (eventsCount != null) {
            stmt.bindString(9, eventsCount);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // The Date is bound as getTime(), milliseconds since the epoch: a createdAt 1000 ms
            // after the epoch is stored as 1000, and readEntity turns it back into new Date(1000).
            stmt.bindLong(10, createdAt.getTime());
        }
 
        // Bound unconditionally because the column is NOT NULL.
        stmt.bindLong(11, entity.getCreatorId());
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(12, orderId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ticket entity) {
        // Same bindings as the DatabaseStatement overload, for Android's raw SQLiteStatement; the
        // two must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String ticketType = entity.getTicketType();
        if (ticketType != null) {
            stmt.bindString(2, ticketType);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindString(4, quantity);
        }
 
        String rateUnit = entity.getRateUnit();
        if (rateUnit != null) {
            stmt.bindString(5, rateUnit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(6, rate);
        }
 
        String amount = entity.getAmount();
        if (amount != null) {
            stmt.bindString(7, amount);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String eventsCount = entity.getEventsCount();
        if (eventsCount != null) {
            stmt.bindString(9, eventsCount);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(10, createdAt.getTime());
        }
 
        stmt.bindLong(11, entity.getCreatorId());
 
        Long orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindLong(12, orderId);
        }
    }

    @Override
    protected final void attachEntity(Ticket entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity and passes this DAO's session, null when
        // the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so a row that starts
        // with other columns can still be read; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Ticket readEntity(Cursor cursor, int offset) {
        // Arguments go to Ticket's twelve-argument constructor in column order; each NULL column
        // becomes null, and createdAt is rebuilt from its milliseconds.
        Ticket entity = new Ticket( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ticketType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // quantity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rateUnit
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // amount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventsCount
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // createdAt
            cursor.getLong(offset + 10), // creatorId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // orderId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Ticket entity, int offset) {
        // Fills an instance the caller already holds instead of creating one, with the same column
        // mapping as the overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTicketType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuantity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRateUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAmount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEventsCount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL CREATED_AT stays null rather than becoming the epoch.
        entity.setCreatedAt(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setCreatorId(cursor.getLong(offset + 10));
        entity.setOrderId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Ticket entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, equal to _id since it is an INTEGER
        // PRIMARY KEY; writing it back gives the ticket its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Ticket entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Ticket entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that tickets are mutable, so it may write values into
        // them, such as the key set by updateKeyAfterInsert.
        return true;
    }
    
}
