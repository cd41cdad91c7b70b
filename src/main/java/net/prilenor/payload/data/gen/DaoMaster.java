/*
 * Acts as the central registry for the greenDAO schema at version 1. The constructor registers one
 * DAO class per entity, which builds the config map that each new DaoSession receives.
 * createAllTables and dropAllTables call the static createTable or dropTable of the same DAOs, in
 * the same fixed order. The nested OpenHelper creates every table when the Android database file
 * is first created. DevOpenHelper handles an upgrade by dropping and recreating all tables, which
 * discards stored rows. Typical use opens a database through a helper, wraps it in a DaoMaster,
 * then calls newSession to obtain DAOs.
 */
package net.prilenor.payload.data.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers as the database version; raising it makes an existing database
     * with the older version go through onUpgrade, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // This list, the one in dropAllTables and the registrations in the constructor name the
        // same 27 DAOs in the same order; adding an entity means adding it to all three.
        UserDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        CustomTemplateDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        DocumentDao.createTable(db, ifNotExists);
        FieldTicketDao.createTable(db, ifNotExists);
        CoordinateDao.createTable(db, ifNotExists);
        WorkAssignmentDao.createTable(db, ifNotExists);
        TicketDao.createTable(db, ifNotExists);
        ServiceRequestDao.createTable(db, ifNotExists);
        DestinationDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        LogoDao.createTable(db, ifNotExists);
        ServiceTypeDao.createTable(db, ifNotExists);
        RateDao.createTable(db, ifNotExists);
        RateEventTypeDao.createTable(db, ifNotExists);
        TicketCompanyDao.createTable(db, ifNotExists);
        VehicleDao.createTable(db, ifNotExists);
        FieldTicketTrailerAssociationDao.createTable(db, ifNotExists);
        WasteCodeDao.createTable(db, ifNotExists);
        ApproverUserDao.createTable(db, ifNotExists);
        FieldTicketApprovalDao.createTable(db, ifNotExists);
        FieldTicketLineItemDao.createTable(db, ifNotExists);
        UserPreferencesDao.createTable(db, ifNotExists);
        FieldTicketRecipientDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, an absent table is skipped instead of making the statement fail
        // partway through the sequence.
        UserDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        CustomTemplateDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        DocumentDao.dropTable(db, ifExists);
        FieldTicketDao.dropTable(db, ifExists);
        CoordinateDao.dropTable(db, ifExists);
        WorkAssignmentDao.dropTable(db, ifExists);
        TicketDao.dropTable(db, ifExists);
        ServiceRequestDao.dropTable(db, ifExists);
        DestinationDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        LogoDao.dropTable(db, ifExists);
        ServiceTypeDao.dropTable(db, ifExists);
        RateDao.dropTable(db, ifExists);
        RateEventTypeDao.dropTable(db, ifExists);
        TicketCompanyDao.dropTable(db, ifExists);
        VehicleDao.dropTable(db, ifExists);
        FieldTicketTrailerAssociationDao.dropTable(db, ifExists);
        WasteCodeDao.dropTable(db, ifExists);
        ApproverUserDao.dropTable(db, ifExists);
        FieldTicketApprovalDao.dropTable(db, ifExists);
        FieldTicketLineItemDao.dropTable(db, ifExists);
        UserPreferencesDao.dropTable(db, ifExists);
        FieldTicketRecipientDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens or creates the named database file through DevOpenHelper, so calling this on a
        // database with an older stored version drops and recreates all its tables.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so both constructors
        // share one setup path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds that DAO's configuration to daoConfigMap; the map handed
        // to every session holds only the classes registered here.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(OrderDao.class);
        registerDaoClass(CustomTemplateDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(DocumentDao.class);
        registerDaoClass(FieldTicketDao.class);
        registerDaoClass(CoordinateDao.class);
        registerDaoClass(WorkAssignmentDao.class);
        registerDaoClass(TicketDao.class);
        registerDaoClass(ServiceRequestDao.class);
        registerDaoClass(DestinationDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(LogoDao.class);
        registerDaoClass(ServiceTypeDao.class);
        registerDaoClass(RateDao.class);
        registerDaoClass(RateEventTypeDao.class);
        registerDaoClass(TicketCompanyDao.class);
        registerDaoClass(VehicleDao.class);
        registerDaoClass(FieldTicketTrailerAssociationDao.class);
        registerDaoClass(WasteCodeDao.class);
        registerDaoClass(ApproverUserDao.class);
        registerDaoClass(FieldTicketApprovalDao.class);
        registerDaoClass(FieldTicketLineItemDao.class);
        registerDaoClass(UserPreferencesDao.class);
        registerDaoClass(FieldTicketRecipientDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so loading the same row twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another identity scope, such as None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets Android compare it with the version stored in the
            // database file and call onCreate or onUpgrade as needed.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a newly created database, so the tables are created without
            // IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS in case a table is missing from the old database, then rebuilds
            // everything through onCreate; every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
