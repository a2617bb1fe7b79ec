/*
 * Turns a RemoteTripDataSourceImpl into the TripDataSource binding. The one stored provider is
 * read on each get(). The result passes through
 * DataSourceModule.INSTANCE.provideRemoteTripDataSource and a null check before it is returned.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.trip.remote.TripDataSource;
import app.trip.remote.RemoteTripDataSourceImpl;

public final class DataSourceModule_ProvideRemoteTripDataSourceFactory implements Provider<TripDataSource> {
  private final Provider<RemoteTripDataSourceImpl> remoteDataSourceImplProvider;

  public DataSourceModule_ProvideRemoteTripDataSourceFactory(
      Provider<RemoteTripDataSourceImpl> remoteDataSourceImplProvider) {
    this.remoteDataSourceImplProvider = remoteDataSourceImplProvider;
  }

  @Override
  public TripDataSource get() {
    return provideRemoteTripDataSource(remoteDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideRemoteTripDataSourceFactory create(
      Provider<RemoteTripDataSourceImpl> remoteDataSourceImplProvider) {
    return new DataSourceModule_ProvideRemoteTripDataSourceFactory(remoteDataSourceImplProvider);
  }

  /**
   * Static, so the same conversion can run without a factory instance when the caller already
   * holds a RemoteTripDataSourceImpl. A null module result raises a NullPointerException.
   */
  public static TripDataSource provideRemoteTripDataSource(RemoteTripDataSourceImpl dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteTripDataSource(dataSourceImpl));
  }
}
