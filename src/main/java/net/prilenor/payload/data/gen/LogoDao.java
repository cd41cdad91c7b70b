/*
 * Maps Logo entities to the LOGO table the same way LocationDao does for LOCATION. Properties, the
 * CREATE TABLE text, the one-based bind positions and the zero-based cursor offsets all follow the
 * column order 0 to 4. It also serves the company side of the logo relation.
 * _queryCompany_LogoList builds one query filtered on COMPANY_ID the first time it is needed and
 * keeps it. On each call it runs a per-thread copy with the requested company id.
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
 * DAO for table "LOGO".
*/
public class LogoDao extends AbstractDao<Logo, Long> {

    public static final String TABLENAME = "LOGO";

    /**
     * Properties of entity Logo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column positions 0 to 4 here must match createTable, bindValues and both readEntity
         * methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property ThumbnailUrl = new Property(2, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property CreatedAt = new Property(3, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property CompanyId = new Property(4, Long.class, "companyId", false, "COMPANY_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use by _queryCompany_LogoList and reused afterwards; the lock on this DAO
     * guards its creation.
     */
    private Query<Logo> company_LogoListQuery;

    public LogoDao(DaoConfig config) {
        super(config);
    }
    
    public LogoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMPANY_ID is a plain INTEGER with no foreign-key constraint, so a row may name a
        // company id that has no matching row.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL\" TEXT," + // 1: url
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailUrl
                "\"CREATED_AT\" INTEGER," + // 3: createdAt
                "\"COMPANY_ID\" INTEGER);"); // 4: companyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Logo entity) {
        // Clearing is needed because statements are reused; null fields are skipped and so bind as
        // SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(3, thumbnailUrl);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Milliseconds since the epoch, read back by readEntity as new Date(long).
            stmt.bindLong(4, createdAt.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(5, companyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Logo entity) {
        // Mirrors the DatabaseStatement overload position for position.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(3, thumbnailUrl);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(4, createdAt.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(5, companyId);
        }
    }

    @Override
    protected final void attachEntity(Logo entity) {
        super.attachEntity(entity);
        // Without a session (one-argument constructor) logos remain detached, and their delete,
        // refresh and update throw.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Logo readEntity(Cursor cursor, int offset) {
        // The offset marks where the Logo columns start in the row; with offset 0 the id is column
        // 0 and companyId is column 4.
        Logo entity = new Logo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailUrl
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // createdAt
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // companyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Logo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedAt(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCompanyId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Logo entity, long rowId) {
        // SQLite's row id becomes the id, since _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Logo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Logo entity) {
        // Needs a non-null entity; a null id means the logo has not been inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "logoList" to-many relationship of Company. */
    public List<Logo> _queryCompany_LogoList(Long companyId) {
        // The lock makes concurrent first calls build the query only once.
        synchronized (this) {
            if (company_LogoListQuery == null) {
                QueryBuilder<Logo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call replaces it with the real company
                // id.
                queryBuilder.where(Properties.CompanyId.eq(null));
                company_LogoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query copy, so setting the parameter does not
        // disturb a call running on another thread.
        Query<Logo> query = company_LogoListQuery.forCurrentThread();
        query.setParameter(0, companyId);
        // Runs the query and returns all logos whose COMPANY_ID equals the given id, or an empty
        // list when none match.
        return query.list();
    }

}
