/*
 * Produces a StationHistoryService from a LocationRepository and a TravelHistoryStore. The
 * LocationRepository is stored as the remote station source and the TravelHistoryStore as the
 * local one. get() resolves both providers, remote first, and hands them to
 * provideStationRepository2. That method delegates to RepositoryModule.INSTANCE and rejects a null
 * result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.favorites.TravelHistoryStore;

import app.service.StationHistoryService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.station2.LocationRepository;

public final class RepositoryModule_ProvideStationRepository2Factory implements Provider<StationHistoryService> {
  /**
   * Provider for the first module argument, typed as LocationRepository.
   */
  private final Provider<LocationRepository> remoteStationDataSourceProvider;

  /**
   * Provider for the second module argument, typed as TravelHistoryStore.
   */
  private final Provider<TravelHistoryStore> localStationDataSourceProvider;

  public RepositoryModule_ProvideStationRepository2Factory(
      Provider<LocationRepository> remoteStationDataSourceProvider,
      Provider<TravelHistoryStore> localStationDataSourceProvider) {
    this.remoteStationDataSourceProvider = remoteStationDataSourceProvider;
    this.localStationDataSourceProvider = localStationDataSourceProvider;
  }

  @Override
  public StationHistoryService get() {
    // Arguments are evaluated left to right, so remoteStationDataSourceProvider is asked before
    // localStationDataSourceProvider. Both are asked again on every call.
    return provideStationRepository2(remoteStationDataSourceProvider.get(), localStationDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideStationRepository2Factory create(
      Provider<LocationRepository> remoteStationDataSourceProvider,
      Provider<TravelHistoryStore> localStationDataSourceProvider) {
    // Parameter order matters: swapping the two providers would not compile, since their types
    // differ.
    return new RepositoryModule_ProvideStationRepository2Factory(remoteStationDataSourceProvider, localStationDataSourceProvider);
  }

  public static StationHistoryService provideStationRepository2(
      LocationRepository remoteStationDataSource,
      TravelHistoryStore localStationDataSource) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideStationRepository2(remoteStationDataSource, localStationDataSource));
  }
}
