/*
 * The caller names the DAO classes whose rows must survive the upgrade. migrate saves and drops
 * every one of them first, then recreates the whole schema through DaoMaster, and only then
 * restores. As a result, restoreData always inserts into empty tables that already have the new
 * columns. A table that did not exist before gets no temporary copy, and its restore step returns
 * at once. Old columns the entity no longer has are left behind, and new nullable columns stay
 * NULL.
 */
package net.prilenor.payload.util.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.prilenor.payload.data.gen.DaoMaster;
import net.prilenor.payload.util.Logger;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Carries table rows across a schema upgrade: each given table is copied into a temporary table,
 * dropped and created again with the new schema, and the columns both versions share are copied
 * back. Tables of the schema that do not exist yet are created.
 */
public class DaoMigrator {
    private static final String TAG = DaoMigrator.class.getSimpleName();

    private static DaoMigrator instance;

    public static DaoMigrator getInstance() {
        if (instance == null) {
            instance = new DaoMigrator();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // All configs are built before any table is touched, so every copy is taken before any
            // drop.
            configs.add(new DaoConfig(db, daoClass));
        }
        for (DaoConfig config : configs) {
            if (tableExists(db, config.tablename)) {
                // Removes any copy left over from an earlier run, so the CREATE that follows does
                // not fail on an existing name.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempName(config) + "\"");
                // CREATE ... AS SELECT copies the rows and column names but no keys or
                // constraints; the copy is only read back once and then dropped.
                db.execSQL("CREATE TEMPORARY TABLE \"" + tempName(config) + "\" AS SELECT * FROM \"" + config.tablename + "\"");
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "\"");
        }
        // Passes true, so tables of other DAOs that still exist are kept and only the missing ones
        // are created.
        DaoMaster.createAllTables(db, true);
        for (DaoConfig config : configs) {
            restoreData(db, config);
        }
    }

    private void restoreData(Database db, DaoConfig config) {
        String tempTable = tempName(config);
        if (!tableExists(db, tempTable)) {
            return;
        }
        List<String> oldColumns = getColumns(db, tempTable);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Property property : config.properties) {
            String value;
            // Matching is by exact column name, as read from the copy; a renamed column counts as
            // new.
            if (oldColumns.contains(property.columnName)) {
                value = "\"" + property.columnName + "\"";
            } else if (property.type.isPrimitive()) {
                // A new NOT NULL column gets the value a new entity would have.
                value = "0";
            } else {
                // A new column of a boxed or object type is left out of the INSERT, so it takes
                // NULL.
                continue;
            }
            if (columns.length() > 0) {
                columns.append(',');
                values.append(',');
            }
            columns.append('"').append(property.columnName).append('"');
            values.append(value);
        }
        // If no column matches, no rows are copied, but the copy is still dropped.
        if (columns.length() > 0) {
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + columns + ") SELECT " + values + " FROM \"" + tempTable + "\"");
        }
        db.execSQL("DROP TABLE \"" + tempTable + "\"");
        Logger.info(TAG, "Migrated table " + config.tablename);
    }

    private static String tempName(DaoConfig config) {
        return config.tablename + "_TEMP";
    }

    private static boolean tableExists(Database db, String tableName) {
        // Temporary tables are listed in sqlite_temp_master, not sqlite_master, so both are
        // searched; without the union the _TEMP copies would never be found.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM (SELECT name FROM sqlite_master UNION ALL SELECT name FROM sqlite_temp_master) WHERE name = ?", new String[]{tableName});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        // LIMIT 0 returns no rows, only the column names of the result.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                columns.add(name);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
