/*
 * Produces an AppForegroundService from a TimeTickSource. get fetches the source on every call and
 * hands it to the static providesTimeTickRepository, which calls RepositoryModule's single
 * instance and throws on a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.AppForegroundService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.timetick.TimeTickSource;

public final class RepositoryModule_ProvidesTimeTickRepositoryFactory implements Provider {
  /**
   * Sole dependency; not resolved until get runs.
   */
  private final Provider<TimeTickSource> dataSourceProvider;

  public RepositoryModule_ProvidesTimeTickRepositoryFactory(
      Provider<TimeTickSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  public static RepositoryModule_ProvidesTimeTickRepositoryFactory create(
      Provider<TimeTickSource> dataSourceProvider) {
    return new RepositoryModule_ProvidesTimeTickRepositoryFactory(dataSourceProvider);
  }

  public static AppForegroundService providesTimeTickRepository(TimeTickSource dataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesTimeTickRepository(dataSource));
  }

  @Override
  public AppForegroundService get() {
    // No caching: two get calls mean two source lookups and two module calls.
    return providesTimeTickRepository(dataSourceProvider.get());
  }
}
