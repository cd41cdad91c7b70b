/*
 * Wraps DataModule.provideObjectMapper as a Dagger Factory; each get returns a new ObjectMapper
 * because the module constructs one per call.
 */
package app.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperFactory implements Factory<ObjectMapper> {
  private final DataModule module;

  public MapperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ObjectMapper get() {
    return provideObjectMapper(module);
  }

  public static MapperFactory create(DataModule module) {
    return new MapperFactory(module);
  }

  public static ObjectMapper provideObjectMapper(DataModule instance) {
    ObjectMapper mapper = instance.provideObjectMapper();
    // A null from the module fails here with a NullPointerException.
    Preconditions.checkNotNullFromProvides(mapper);
    return mapper;
  }
}
