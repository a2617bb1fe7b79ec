/*
 * Exposes a RemoteProductFavoritesRepository as the ProductFavoritesRepository binding. get()
 * reads the concrete repository from dataSourceImplProvider. The static helper then calls
 * DataSourceModule.INSTANCE.providesProductFavoriteDataSource and checks the result for null
 * before returning it.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import favorites2.ProductFavoritesRepository;
import favorites2.RemoteProductFavoritesRepository;

public final class DataSourceModule_ProvidesProductFavoriteDataSourceFactory implements Provider<ProductFavoritesRepository> {
  /**
   * This provider is the factory's only dependency, and it is not read until get() runs.
   */
  private final Provider<RemoteProductFavoritesRepository> dataSourceImplProvider;

  public DataSourceModule_ProvidesProductFavoriteDataSourceFactory(
      Provider<RemoteProductFavoritesRepository> dataSourceImplProvider) {
    this.dataSourceImplProvider = dataSourceImplProvider;
  }

  @Override
  public ProductFavoritesRepository get() {
    // Every call goes back to the provider, so this factory adds no caching or scoping of its own.
    return providesProductFavoriteDataSource(dataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvidesProductFavoriteDataSourceFactory create(
      Provider<RemoteProductFavoritesRepository> dataSourceImplProvider) {
    return new DataSourceModule_ProvidesProductFavoriteDataSourceFactory(dataSourceImplProvider);
  }

  public static ProductFavoritesRepository providesProductFavoriteDataSource(
      RemoteProductFavoritesRepository dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.providesProductFavoriteDataSource(dataSourceImpl));
  }
}
