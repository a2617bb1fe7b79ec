/*
 * Builds the TrackerStore by passing a Database and a LogSink to SdkModule.trackerSqliteAdapter.
 * get() resolves both providers on every call and delegates to the static trackerStore, which
 * turns a null module result into NullPointerException. ProviderFactory takes the same two inputs
 * to build the EventStore.
 */
package app.di2;

import app.tracking.storage.Database;
import app.tracking.storage.TrackerStore;
import app.logging.LogSink;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ClientFactory implements Provider<TrackerStore> {
  private final SdkModule module;

  /**
   * Supplies the Database that the store is built on.
   */
  private final Provider<Database> factoryProvider;

  private final Provider<LogSink> dependencyProvider;

  public ClientFactory(SdkModule module, Provider<Database> factoryProvider,
      Provider<LogSink> dependencyProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public TrackerStore get() {
    return trackerStore(module, factoryProvider.get(), dependencyProvider.get());
  }

  public static ClientFactory create(SdkModule module, Provider<Database> factoryProvider,
      Provider<LogSink> dependencyProvider) {
    return new ClientFactory(module, factoryProvider, dependencyProvider);
  }

  public static TrackerStore trackerStore(SdkModule instance, Database factory, LogSink dependency) {
    return Preconditions.checkNotNull(instance.trackerSqliteAdapter(factory, dependency));
  }
}
