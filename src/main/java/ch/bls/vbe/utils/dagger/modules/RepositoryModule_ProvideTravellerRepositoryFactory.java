package ch.bls.vbe.utils.dagger.modules;

import repository.SelectedTravellerStore;

import traveller.TravellerDataSource;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides SelectedTravellerStore from a TravellerDataSource through RepositoryModule.
 */
public final class RepositoryModule_ProvideTravellerRepositoryFactory implements Provider<SelectedTravellerStore> {
  private final Provider<TravellerDataSource> dataSourceProvider;

  public RepositoryModule_ProvideTravellerRepositoryFactory(
      Provider<TravellerDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SelectedTravellerStore get() {
    // The store is resolved per call. This factory holds no built store.
    return provideTravellerRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideTravellerRepositoryFactory create(
      Provider<TravellerDataSource> dataSourceProvider) {
    return new RepositoryModule_ProvideTravellerRepositoryFactory(dataSourceProvider);
  }

  public static SelectedTravellerStore provideTravellerRepository(
      TravellerDataSource dataSource) {
    // A null store from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideTravellerRepository(dataSource));
  }
}
