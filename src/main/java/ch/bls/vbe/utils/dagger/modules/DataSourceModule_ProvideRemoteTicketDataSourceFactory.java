/*
 * Produces the TicketDataSource binding from a ShopRepository. get() takes a ShopRepository from
 * the stored provider and passes it to DataSourceModule.INSTANCE.provideRemoteTicketDataSource
 * through the static helper, which checks the result for null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import shop.remote.mapping.TicketDataSource;
import shop.remote.mapping.ShopRepository;

import javax.inject.Provider;

public final class DataSourceModule_ProvideRemoteTicketDataSourceFactory implements Provider<TicketDataSource> {
  /**
   * Source of the ShopRepository argument; it is queried once per get() and read nowhere else.
   */
  private final Provider<ShopRepository> remoteTicketDataSourceImplProvider;

  public DataSourceModule_ProvideRemoteTicketDataSourceFactory(
      Provider<ShopRepository> remoteTicketDataSourceImplProvider) {
    this.remoteTicketDataSourceImplProvider = remoteTicketDataSourceImplProvider;
  }

  @Override
  public TicketDataSource get() {
    return provideRemoteTicketDataSource(remoteTicketDataSourceImplProvider.get());
  }

  /**
   * create() builds a new factory on every call, so callers that need one shared factory must keep
   * it themselves.
   */
  public static DataSourceModule_ProvideRemoteTicketDataSourceFactory create(
      Provider<ShopRepository> remoteTicketDataSourceImplProvider) {
    return new DataSourceModule_ProvideRemoteTicketDataSourceFactory(remoteTicketDataSourceImplProvider);
  }

  public static TicketDataSource provideRemoteTicketDataSource(
      ShopRepository dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteTicketDataSource(dataSourceImpl));
  }
}
