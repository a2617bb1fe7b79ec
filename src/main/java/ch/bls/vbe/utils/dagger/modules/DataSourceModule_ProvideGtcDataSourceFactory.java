/*
 * Makes a GtcRepository available for injection: get() takes a GtcRepositoryImpl from the injected
 * provider and passes it to DataSourceModule.INSTANCE.provideGtcDataSource, returning the result
 * as a GtcRepository.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import app.gtc.GtcRepository;
import app.gtc.GtcRepositoryImpl;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGtcDataSourceFactory implements Provider<GtcRepository> {
  private final Provider<GtcRepositoryImpl> gtcDataSourceImplProvider;

  public DataSourceModule_ProvideGtcDataSourceFactory(
      Provider<GtcRepositoryImpl> gtcDataSourceImplProvider) {
    this.gtcDataSourceImplProvider = gtcDataSourceImplProvider;
  }

  @Override
  public GtcRepository get() {
    // Asks the provider on every call, so the factory itself holds no repository.
    return provideGtcDataSource(gtcDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideGtcDataSourceFactory create(
      Provider<GtcRepositoryImpl> gtcDataSourceImplProvider) {
    return new DataSourceModule_ProvideGtcDataSourceFactory(gtcDataSourceImplProvider);
  }

  public static GtcRepository provideGtcDataSource(GtcRepositoryImpl gtcDataSourceImpl) {
    // A null result from the module ends in a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideGtcDataSource(gtcDataSourceImpl));
  }
}
