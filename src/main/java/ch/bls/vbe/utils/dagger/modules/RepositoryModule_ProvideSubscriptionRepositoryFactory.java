/*
 * Combines a SubscriptionSource (remote) and a SubscriptionStorage (local) into the
 * SubscriptionService2 binding. get() pulls both from their providers in that order and passes
 * them to provideSubscriptionRepository. That method calls RepositoryModule.INSTANCE and throws
 * NullPointerException through Dagger's Preconditions on a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.SubscriptionService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.subscription2.SubscriptionSource;

import app.subscription.storage.SubscriptionStorage;

public final class RepositoryModule_ProvideSubscriptionRepositoryFactory implements Provider<SubscriptionService2> {
  private final Provider<SubscriptionSource> remoteDataSourceProvider;

  private final Provider<SubscriptionStorage> localDataSourceProvider;

  public RepositoryModule_ProvideSubscriptionRepositoryFactory(
      Provider<SubscriptionSource> remoteDataSourceProvider,
      Provider<SubscriptionStorage> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public SubscriptionService2 get() {
    // Every call asks both providers and calls the module again; nothing is cached here.
    return provideSubscriptionRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideSubscriptionRepositoryFactory create(
      Provider<SubscriptionSource> remoteDataSourceProvider,
      Provider<SubscriptionStorage> localDataSourceProvider) {
    return new RepositoryModule_ProvideSubscriptionRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  /**
   * Static entry for callers that already hold both sources; it skips the providers but keeps the
   * null check.
   */
  public static SubscriptionService2 provideSubscriptionRepository(
      SubscriptionSource remoteDataSource, SubscriptionStorage localDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSubscriptionRepository(remoteDataSource, localDataSource));
  }
}
