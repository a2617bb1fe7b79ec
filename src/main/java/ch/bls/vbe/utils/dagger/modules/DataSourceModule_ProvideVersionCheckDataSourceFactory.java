/*
 * Provides VersionCheckRepository from a VersionCheckRepositoryImpl. get() fetches the
 * implementation from the stored provider, and the static helper passes it to
 * DataSourceModule.INSTANCE.provideVersionCheckDataSource. The helper turns a null module result
 * into a NullPointerException.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.versioncheck.VersionCheckRepository;
import app.versioncheck.VersionCheckRepositoryImpl;

public final class DataSourceModule_ProvideVersionCheckDataSourceFactory implements Provider<VersionCheckRepository> {
  private final Provider<VersionCheckRepositoryImpl> versionCheckDataSourceImplProvider;

  public DataSourceModule_ProvideVersionCheckDataSourceFactory(
      Provider<VersionCheckRepositoryImpl> versionCheckDataSourceImplProvider) {
    this.versionCheckDataSourceImplProvider = versionCheckDataSourceImplProvider;
  }

  @Override
  public VersionCheckRepository get() {
    // The provider is consulted on each call, so whether two calls yield one repository depends on
    // how that provider is scoped.
    return provideVersionCheckDataSource(versionCheckDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideVersionCheckDataSourceFactory create(
      Provider<VersionCheckRepositoryImpl> versionCheckDataSourceImplProvider) {
    return new DataSourceModule_ProvideVersionCheckDataSourceFactory(versionCheckDataSourceImplProvider);
  }

  public static VersionCheckRepository provideVersionCheckDataSource(
      VersionCheckRepositoryImpl dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideVersionCheckDataSource(dataSourceImpl));
  }
}
