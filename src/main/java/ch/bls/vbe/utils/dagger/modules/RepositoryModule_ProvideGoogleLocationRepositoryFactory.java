/*
 * Adapts a LocationTracker into the LocationUpdates binding through
 * RepositoryModule.INSTANCE.provideGoogleLocationRepository. get() asks dataSourceProvider for the
 * tracker, then hands it to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.LocationUpdates;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import location.tracking.LocationTracker;

public final class RepositoryModule_ProvideGoogleLocationRepositoryFactory implements Provider<LocationUpdates> {
  private final Provider<LocationTracker> dataSourceProvider;

  public RepositoryModule_ProvideGoogleLocationRepositoryFactory(
      Provider<LocationTracker> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public LocationUpdates get() {
    // Repeated calls repeat the provider lookup and the module call; nothing is stored here.
    return provideGoogleLocationRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideGoogleLocationRepositoryFactory create(
      Provider<LocationTracker> dataSourceProvider) {
    return new RepositoryModule_ProvideGoogleLocationRepositoryFactory(dataSourceProvider);
  }

  public static LocationUpdates provideGoogleLocationRepository(LocationTracker dataSource) {
    // A null module result becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGoogleLocationRepository(dataSource));
  }
}
