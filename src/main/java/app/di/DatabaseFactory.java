/*
 * Adapts DataModule.provideDatabase to the Dagger Factory interface and resolves the Context from
 * its provider at each get.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.greendao.database.Database;

public final class DatabaseFactory implements Factory<Database> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Database get() {
    // Nothing is cached here, so every get call builds a new MigrationOpenHelper and returns a new
    // writable database handle.
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(DataModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static Database provideDatabase(DataModule instance,
      Context context) {
    Database database = instance.provideDatabase(context);
    // Throws NullPointerException if the module returned null, so callers never receive a null
    // database.
    Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
