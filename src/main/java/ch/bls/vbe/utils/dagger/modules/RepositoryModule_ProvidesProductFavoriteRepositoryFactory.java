/*
 * Produces a ProductFavoriteService from a ProductFavoritesRepository and a ProductFavoriteMapper.
 * get() resolves the repository provider first and then the mapper provider. It passes both to
 * providesProductFavoriteRepository, which calls RepositoryModule.INSTANCE and rejects a null
 * result through Dagger's Preconditions.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.service.ProductFavoriteService;

import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteMapper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import favorites2.ProductFavoritesRepository;

public final class RepositoryModule_ProvidesProductFavoriteRepositoryFactory implements Provider<ProductFavoriteService> {
  private final Provider<ProductFavoritesRepository> dataSourceProvider;

  /**
   * The mapper is a second, independent dependency; it is resolved separately from the data
   * source.
   */
  private final Provider<ProductFavoriteMapper> mapperProvider;

  public RepositoryModule_ProvidesProductFavoriteRepositoryFactory(
      Provider<ProductFavoritesRepository> dataSourceProvider,
      Provider<ProductFavoriteMapper> mapperProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ProductFavoriteService get() {
    // Both providers are asked again on every call, and the module runs again; nothing is kept
    // here.
    return providesProductFavoriteRepository(dataSourceProvider.get(), mapperProvider.get());
  }

  public static RepositoryModule_ProvidesProductFavoriteRepositoryFactory create(
      Provider<ProductFavoritesRepository> dataSourceProvider,
      Provider<ProductFavoriteMapper> mapperProvider) {
    // Argument order must match the constructor: data source provider first, mapper provider
    // second.
    return new RepositoryModule_ProvidesProductFavoriteRepositoryFactory(dataSourceProvider, mapperProvider);
  }

  public static ProductFavoriteService providesProductFavoriteRepository(
      ProductFavoritesRepository dataSource, ProductFavoriteMapper mapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesProductFavoriteRepository(dataSource, mapper));
  }
}
