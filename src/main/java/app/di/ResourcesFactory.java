package app.di;

import android.content.res.Resources;

import d.b.b_2;
import d.b.d_2;

/**
 * Each get() calls AppModule.getResources again; the component wraps this factory in d.b.a_2.a
 * before handing it to RetrofitFactory.
 */
public final class ResourcesFactory implements b_2<Resources> {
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
    d_2.d(resources);
    return resources;
  }
}
