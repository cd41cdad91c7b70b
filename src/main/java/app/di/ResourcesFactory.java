package app.di;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls AppModule.getResources again; the component wraps this factory in dagger.internal.DoubleCheck.provider
 * before handing it to RetrofitFactory.
 */
public final class ResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  public ResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    return provideResources(module);
  }

  public static ResourcesFactory create(AppModule module) {
    return new ResourcesFactory(module);
  }

  public static Resources provideResources(AppModule instance) {
    Resources resources = instance.getResources();
    Preconditions.checkNotNullFromProvides(resources);
    return resources;
  }
}
