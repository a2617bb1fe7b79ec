/*
 * Makes a LocationTracker available for injection. get() takes a FusedLocationTracker from the
 * injected provider and hands it to DataSourceModule.INSTANCE.provideGoogleLocationDataSource,
 * whose result is returned as a LocationTracker.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import location.tracking.LocationTracker;
import location.tracking.FusedLocationTracker;

public final class DataSourceModule_ProvideGoogleLocationDataSourceFactory implements Provider<LocationTracker> {
  private final Provider<FusedLocationTracker> googleLocationDataSourceImplProvider;

  public DataSourceModule_ProvideGoogleLocationDataSourceFactory(
      Provider<FusedLocationTracker> googleLocationDataSourceImplProvider) {
    this.googleLocationDataSourceImplProvider = googleLocationDataSourceImplProvider;
  }

  @Override
  public LocationTracker get() {
    // The FusedLocationTracker is requested fresh on each call; the factory caches nothing.
    return provideGoogleLocationDataSource(googleLocationDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideGoogleLocationDataSourceFactory create(
      Provider<FusedLocationTracker> googleLocationDataSourceImplProvider) {
    return new DataSourceModule_ProvideGoogleLocationDataSourceFactory(googleLocationDataSourceImplProvider);
  }

  public static LocationTracker provideGoogleLocationDataSource(
      FusedLocationTracker googleLocationDataSourceImpl) {
    // Throws a NullPointerException when the module method returns null rather than passing null
    // on to the caller.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideGoogleLocationDataSource(googleLocationDataSourceImpl));
  }
}
