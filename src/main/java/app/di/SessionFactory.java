/*
 * Builds greenDAO DaoSession objects through a Dagger Factory. On each get it takes a Database
 * from its provider and passes it to DataModule.provideDaoSession, which opens a new session on it
 * through DaoMaster. The session therefore depends on a working database provider, and a failure
 * there surfaces from this get.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.prilenor.payload.data.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

public final class SessionFactory implements Factory<DaoSession> {
  private final DataModule module;

  private final Provider<Database> databaseProvider;

  public SessionFactory(DataModule module,
      Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DaoSession get() {
    return provideDaoSession(module, databaseProvider.get());
  }

  public static SessionFactory create(DataModule module,
      Provider<Database> databaseProvider) {
    return new SessionFactory(module, databaseProvider);
  }

  public static DaoSession provideDaoSession(DataModule instance,
      Database database) {
    DaoSession session = instance.provideDaoSession(database);
    // A null session from the module causes a NullPointerException here.
    Preconditions.checkNotNullFromProvides(session);
    return session;
  }
}
