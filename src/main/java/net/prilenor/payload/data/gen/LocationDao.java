/*
 * Maps Location entities to the LOCATION table for greenDAO's AbstractDao, which calls these hooks
 * during inserts, loads and refreshes. The same column order, 0 to 16, appears in four places:
 * Properties, the CREATE TABLE text, the bind positions and the cursor offsets in readEntity. Bind
 * positions are one higher because SQLite parameters start at 1. A column added or moved must
 * therefore change in all four places. attachEntity gives each entity the DaoSession so its
 * relation getters and active methods work. The key is the id column, filled from the SQLite row
 * id after insert.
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
 * DAO for table "LOCATION".
*/
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. Id is the only primary-key
         * property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Lat = new Property(2, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(3, String.class, "lng", false, "LNG");
        public final static Property SurveyCoordinates = new Property(4, String.class, "surveyCoordinates", false, "SURVEY_COORDINATES");
        public final static Property Uwi = new Property(5, String.class, "uwi", false, "UWI");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Directions = new Property(8, String.class, "directions", false, "DIRECTIONS");
        public final static Property LocationType = new Property(9, String.class, "locationType", false, "LOCATION_TYPE");
        public final static Property Status = new Property(10, String.class, "status", false, "STATUS");
        public final static Property OperatorType = new Property(11, String.class, "operatorType", false, "OPERATOR_TYPE");
        public final static Property OpticalInputType = new Property(12, String.class, "opticalInputType", false, "OPTICAL_INPUT_TYPE");
        /**
         * Written with bindLong and read back with getInt.
         */
        public final static Property PostedAlertsCount = new Property(13, Integer.class, "postedAlertsCount", false, "POSTED_ALERTS_COUNT");
        /**
         * Declared as Date but stored as INTEGER milliseconds; bindValues and readEntity do the
         * conversion.
         */
        public final static Property CreatedAt = new Property(14, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property CompanyId = new Property(15, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property AssociatedCompanyId = new Property(16, Long.class, "associatedCompanyId", false, "ASSOCIATED_COMPANY_ID");
    }

    /**
     * Stays null when the one-argument constructor is used. In that case attachEntity passes null
     * and entities remain detached.
     */
    private DaoSession daoSession;


    public LocationDao(DaoConfig config) {
        super(config);
    }
    
    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeping the session here is what attachEntity later passes on to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "LOCATION", so a
        // second call on an existing table does nothing. With false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL and no foreign keys are declared. _id INTEGER PRIMARY KEY is
        // SQLite's row id alias, so a row inserted with a NULL id receives a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LAT\" TEXT," + // 2: lat
                "\"LNG\" TEXT," + // 3: lng
                "\"SURVEY_COORDINATES\" TEXT," + // 4: surveyCoordinates
                "\"UWI\" TEXT," + // 5: uwi
                "\"ADDRESS\" TEXT," + // 6: address
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"DIRECTIONS\" TEXT," + // 8: directions
                "\"LOCATION_TYPE\" TEXT," + // 9: locationType
                "\"STATUS\" TEXT," + // 10: status
                "\"OPERATOR_TYPE\" TEXT," + // 11: operatorType
                "\"OPTICAL_INPUT_TYPE\" TEXT," + // 12: opticalInputType
                "\"POSTED_ALERTS_COUNT\" INTEGER," + // 13: postedAlertsCount
                "\"CREATED_AT\" INTEGER," + // 14: createdAt
                "\"COMPANY_ID\" INTEGER," + // 15: companyId
                "\"ASSOCIATED_COMPANY_ID\" INTEGER);"); // 16: associatedCompanyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        // Statements are reused, so clearing first makes every skipped null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Parameter position is the property ordinal plus one, so id at 0 binds at 1 and
        // associatedCompanyId at 16 binds at 17.
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, which lets SQLite choose the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(3, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(4, lng);
        }
 
        String surveyCoordinates = entity.getSurveyCoordinates();
        if (surveyCoordinates != null) {
            stmt.bindString(5, surveyCoordinates);
        }
 
        String uwi = entity.getUwi();
        if (uwi != null) {
            stmt.bindString(6, uwi);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String directions = entity.getDirections();
        if (directions != null) {
            stmt.bindString(9, directions);
        }
 
        String locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindString(10, locationType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String operatorType = entity.getOperatorType();
        if (operatorType != null) {
            stmt.bindString(12, operatorType);
        }
 
        String opticalInputType = entity.getOpticalInputType();
        if (opticalInputType != null) {
            stmt.bindString(13, opticalInputType);
        }
 
        Integer postedAlertsCount = entity.getPostedAlertsCount();
        if (postedAlertsCount != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(14, postedAlertsCount);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Stored as milliseconds since the epoch; for example, a Date one second after the
            // epoch binds 1000.
            stmt.bindLong(15, createdAt.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            // Only the key is stored here; the Company itself is resolved later by
            // Location.getCompany.
            stmt.bindLong(16, companyId);
        }
 
        Long associatedCompanyId = entity.getAssociatedCompanyId();
        if (associatedCompanyId != null) {
            // The last parameter, 17, matches the last CREATE TABLE column.
            stmt.bindLong(17, associatedCompanyId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement. Both
        // overloads must change together when a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(3, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(4, lng);
        }
 
        String surveyCoordinates = entity.getSurveyCoordinates();
        if (surveyCoordinates != null) {
            stmt.bindString(5, surveyCoordinates);
        }
 
        String uwi = entity.getUwi();
        if (uwi != null) {
            stmt.bindString(6, uwi);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String directions = entity.getDirections();
        if (directions != null) {
            stmt.bindString(9, directions);
        }
 
        String locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindString(10, locationType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String operatorType = entity.getOperatorType();
        if (operatorType != null) {
            stmt.bindString(12, operatorType);
        }
 
        String opticalInputType = entity.getOpticalInputType();
        if (opticalInputType != null) {
            stmt.bindString(13, opticalInputType);
        }
 
        Integer postedAlertsCount = entity.getPostedAlertsCount();
        if (postedAlertsCount != null) {
            stmt.bindLong(14, postedAlertsCount);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(15, createdAt.getTime());
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(16, companyId);
        }
 
        Long associatedCompanyId = entity.getAssociatedCompanyId();
        if (associatedCompanyId != null) {
            stmt.bindLong(17, associatedCompanyId);
        }
    }

    @Override
    protected final void attachEntity(Location entity) {
        // Gives the entity this DAO's session so its relation getters and delete, refresh and
        // update work. With a null session the entity stays detached.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, keeping SQL NULL as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row, so with offset 5 the id is
        // read from column 5 and name from column 6. Each isNull check keeps SQL NULL as Java null
        // rather than a primitive value from the cursor.
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lat
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lng
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // surveyCoordinates
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uwi
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // directions
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // locationType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // operatorType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // opticalInputType
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // postedAlertsCount
            cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)), // createdAt
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // companyId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // associatedCompanyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Overwrites every field of an existing entity from the row, nulls included, as when
        // refresh reloads it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLng(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSurveyCoordinates(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUwi(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDirections(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocationType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOperatorType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpticalInputType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getInt narrows the stored integer to int for the Integer field.
        entity.setPostedAlertsCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCreatedAt(cursor.isNull(offset + 14) ? null : new Date(cursor.getLong(offset + 14)));
        entity.setCompanyId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setAssociatedCompanyId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        // The row id SQLite returns from the insert becomes the id. For a table with an INTEGER
        // PRIMARY KEY this equals the _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Location entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        // Unlike getKey, this expects a non-null entity. An entity with a null id counts as not
        // yet inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that Location entities can be updated and attached.
        return true;
    }
    
}
