/*
 * Turns an app.traveller.SelectedTravellerStore into the app.service.SelectedTravellerStore
 * binding. get() resolves the source provider on every call and returns the module's result.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.SelectedTravellerStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides SelectedTravellerStore from a app.traveller.SelectedTravellerStore through RepositoryModule.
 */
public final class RepositoryModule_ProvideTravellerRepositoryFactory implements Provider<SelectedTravellerStore> {
  /**
   * The fully qualified type is required because the simple name SelectedTravellerStore already
   * refers to the imported app.service type.
   */
  private final Provider<app.traveller.SelectedTravellerStore> dataSourceProvider;

  public RepositoryModule_ProvideTravellerRepositoryFactory(
      Provider<app.traveller.SelectedTravellerStore> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SelectedTravellerStore get() {
    // No caching: repeated calls repeat the provider lookup and the module call.
    return provideTravellerRepository(dataSourceProvider.get());
  }

  public static RepositoryModule_ProvideTravellerRepositoryFactory create(
      Provider<app.traveller.SelectedTravellerStore> dataSourceProvider) {
    return new RepositoryModule_ProvideTravellerRepositoryFactory(dataSourceProvider);
  }

  public static SelectedTravellerStore provideTravellerRepository(
      app.traveller.SelectedTravellerStore dataSource) {
    // A null module result is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideTravellerRepository(dataSource));
  }
}
