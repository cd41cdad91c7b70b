/*
 * Supplies the data-layer objects: a writable greenDAO database named "db", a DaoSession bound to
 * a given database, a Jackson ObjectMapper, the default SharedPreferences and a CachedRxRao. Every
 * method builds a new object on each call. The factory classes in this package call these methods
 * and reject null results.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.prilenor.payload.data.gen.DaoMaster;
import net.prilenor.payload.data.gen.DaoSession;
import net.prilenor.payload.data.rxdao.CachedRxRao;
import net.prilenor.payload.util.database.MigrationOpenHelper;

import org.greenrobot.greendao.database.Database;

public class DataModule {

    CachedRxRao provideRxRao() {
        return new CachedRxRao();
    }

    Database provideDatabase(Context context) {
        MigrationOpenHelper helper = new MigrationOpenHelper(context, "db", null);
        return helper.getWritableDb();
    }

    DaoSession provideDaoSession(Database database) {
        return new DaoMaster(database).newSession();
    }

    ObjectMapper provideObjectMapper() {
        return new ObjectMapper();
    }

    SharedPreferences providePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
