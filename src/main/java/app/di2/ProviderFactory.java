/*
 * Builds the EventStore by passing a Database and a LogSink to SdkModule.eventsSqliteAdapter, the
 * same inputs ClientFactory uses for the TrackerStore. get() resolves both providers on each call
 * and forwards them to the static eventStore, which throws NullPointerException if the module
 * returns null. SdkCoreFactory takes an EventStore through its httpProvider field.
 */
package app.di2;

import app.logging.LogSink;
import app.tracking.storage.Database;
import app.tracking.storage.EventStore;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ProviderFactory implements Provider<EventStore> {
  private final SdkModule module;

  private final Provider<Database> factoryProvider;

  private final Provider<LogSink> dependencyProvider;

  public ProviderFactory(SdkModule module, Provider<Database> factoryProvider,
      Provider<LogSink> dependencyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public EventStore get() {
    return eventStore(module, factoryProvider.get(), dependencyProvider.get());
  }

  public static ProviderFactory create(SdkModule module, Provider<Database> factoryProvider,
      Provider<LogSink> dependencyProvider) {
    return new ProviderFactory(module, factoryProvider, dependencyProvider);
  }

  public static EventStore eventStore(SdkModule instance, Database factory, LogSink dependency) {
    return Preconditions.checkNotNull(instance.eventsSqliteAdapter(factory, dependency));
  }
}
