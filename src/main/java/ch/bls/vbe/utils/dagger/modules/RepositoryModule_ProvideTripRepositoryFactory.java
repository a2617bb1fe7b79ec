/*
 * Builds a TripService2 from a TripDataSource (remote) and a TripRepository (local) via
 * RepositoryModule.INSTANCE.provideTripRepository. get() resolves the remote provider, then the
 * local one, and delegates to the static method, which rejects a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.TripService2;

import app.trip.TripRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.trip.remote.TripDataSource;

public final class RepositoryModule_ProvideTripRepositoryFactory implements Provider<TripService2> {
  private final Provider<TripDataSource> remoteDataSourceProvider;

  /**
   * Typed as TripRepository, not as a local data source class; it feeds the second module
   * argument.
   */
  private final Provider<TripRepository> localDataSourceProvider;

  public RepositoryModule_ProvideTripRepositoryFactory(
      Provider<TripDataSource> remoteDataSourceProvider,
      Provider<TripRepository> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public TripService2 get() {
    // Both providers are asked again on every call, and the module runs again.
    return provideTripRepository(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideTripRepositoryFactory create(
      Provider<TripDataSource> remoteDataSourceProvider,
      Provider<TripRepository> localDataSourceProvider) {
    return new RepositoryModule_ProvideTripRepositoryFactory(remoteDataSourceProvider, localDataSourceProvider);
  }

  public static TripService2 provideTripRepository(TripDataSource remoteDataSource,
      TripRepository localDataSource) {
    // Throws NullPointerException through Dagger's Preconditions if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideTripRepository(remoteDataSource, localDataSource));
  }
}
