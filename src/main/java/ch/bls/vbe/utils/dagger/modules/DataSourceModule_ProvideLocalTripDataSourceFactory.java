/*
 * Makes a TripRepository available for injection. get() obtains a SharedPrefsTripRepository from
 * the injected provider and passes it to DataSourceModule.INSTANCE.provideLocalTripDataSource,
 * whose result is returned as a TripRepository.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.trip.TripRepository;
import app.trip.SharedPrefsTripRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideLocalTripDataSourceFactory implements Provider<TripRepository> {
  private final Provider<SharedPrefsTripRepository> localDataSourceImplProvider;

  public DataSourceModule_ProvideLocalTripDataSourceFactory(
      Provider<SharedPrefsTripRepository> localDataSourceImplProvider) {
    this.localDataSourceImplProvider = localDataSourceImplProvider;
  }

  @Override
  public TripRepository get() {
    // Resolves the implementation on each call; the factory caches nothing.
    return provideLocalTripDataSource(localDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalTripDataSourceFactory create(
      Provider<SharedPrefsTripRepository> localDataSourceImplProvider) {
    return new DataSourceModule_ProvideLocalTripDataSourceFactory(localDataSourceImplProvider);
  }

  public static TripRepository provideLocalTripDataSource(
      SharedPrefsTripRepository localDataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module yields null, so a null
    // repository is never injected.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalTripDataSource(localDataSourceImpl));
  }
}
