/*
 * Hands out CachedRxRao objects through a Dagger Factory; each get creates a new one through
 * DataModule, so separate calls yield separate objects.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.prilenor.payload.data.rxdao.CachedRxRao;

public final class RxRaoFactory implements Factory<CachedRxRao> {
  private final DataModule module;

  public RxRaoFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public CachedRxRao get() {
    return provideRxRao(module);
  }

  public static RxRaoFactory create(DataModule module) {
    return new RxRaoFactory(module);
  }

  public static CachedRxRao provideRxRao(DataModule instance) {
    CachedRxRao rao = instance.provideRxRao();
    // Fails with NullPointerException rather than returning null.
    Preconditions.checkNotNullFromProvides(rao);
    return rao;
  }
}
