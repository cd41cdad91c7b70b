/*
 * Hooks schema upgrades of the greenDAO database. The constructor hands context, database name and
 * cursor factory straight to DaoMaster.OpenHelper. When the stored schema version differs,
 * onUpgrade logs both version numbers and passes the database and a fixed list of DAO classes to
 * the DaoMigrator singleton, which moves the data of those tables into the new schema.
 */
package net.prilenor.payload.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.prilenor.payload.data.gen.AlertDao;
import net.prilenor.payload.data.gen.CompanyDao;
import net.prilenor.payload.data.gen.CoordinateDao;
import net.prilenor.payload.data.gen.CustomTemplateDao;
import net.prilenor.payload.data.gen.DaoMaster;
import net.prilenor.payload.data.gen.DestinationDao;
import net.prilenor.payload.data.gen.DocumentDao;
import net.prilenor.payload.data.gen.EventDao;
import net.prilenor.payload.data.gen.FieldTicketDao;
import net.prilenor.payload.data.gen.LocationDao;
import net.prilenor.payload.data.gen.LogoDao;
import net.prilenor.payload.data.gen.OrderDao;
import net.prilenor.payload.data.gen.RateDao;
import net.prilenor.payload.data.gen.RateEventTypeDao;
import net.prilenor.payload.data.gen.ServiceTypeDao;
import net.prilenor.payload.data.gen.TicketCompanyDao;
import net.prilenor.payload.data.gen.TicketDao;
import net.prilenor.payload.data.gen.UserDao;
import net.prilenor.payload.data.gen.WasteCodeDao;
import net.prilenor.payload.data.gen.WorkAssignmentDao;
import net.prilenor.payload.util.Logger;

import org.greenrobot.greendao.database.Database;

/**
 * Only onUpgrade is overridden, so creating the database and any other hooks keep
 * DaoMaster.OpenHelper's behaviour.
 */
public class MigrationOpenHelper extends DaoMaster.OpenHelper {

    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.info("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating all tables data");
        // The version numbers are only logged; every upgrade, whatever the old and new versions,
        // migrates this same set of classes. A DAO left out of the list is not passed to the
        // migrator.
        DaoMigrator.getInstance().migrate(
                db,
                AlertDao.class,
                CompanyDao.class,
                CoordinateDao.class,
                CustomTemplateDao.class,
                DestinationDao.class,
                DocumentDao.class,
                EventDao.class,
                LocationDao.class,
                LogoDao.class,
                OrderDao.class,
                ServiceTypeDao.class,
                TicketDao.class,
                FieldTicketDao.class,
                UserDao.class,
                WorkAssignmentDao.class,
                TicketCompanyDao.class,
                WasteCodeDao.class,
                RateDao.class,
                RateEventTypeDao.class);
    }
}
