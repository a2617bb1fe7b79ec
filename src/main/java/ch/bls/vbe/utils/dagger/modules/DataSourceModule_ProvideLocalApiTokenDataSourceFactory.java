/*
 * Makes a LocalApiTokenDataSource available for injection. get() resolves a
 * LocalApiTokenDataSourceImpl from the injected provider and hands it to
 * DataSourceModule.INSTANCE.provideLocalApiTokenDataSource, returning that method's result as the
 * LocalApiTokenDataSource type.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import apitoken.LocalApiTokenDataSource;
import apitoken.LocalApiTokenDataSourceImpl;

public final class DataSourceModule_ProvideLocalApiTokenDataSourceFactory implements Provider<LocalApiTokenDataSource> {
  private final Provider<LocalApiTokenDataSourceImpl> localApiTokenDataSourceImplProvider;

  public DataSourceModule_ProvideLocalApiTokenDataSourceFactory(
      Provider<LocalApiTokenDataSourceImpl> localApiTokenDataSourceImplProvider) {
    this.localApiTokenDataSourceImplProvider = localApiTokenDataSourceImplProvider;
  }

  @Override
  public LocalApiTokenDataSource get() {
    // Nothing is cached here; every call goes back to the provider and then to the module method.
    return provideLocalApiTokenDataSource(localApiTokenDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalApiTokenDataSourceFactory create(
      Provider<LocalApiTokenDataSourceImpl> localApiTokenDataSourceImplProvider) {
    return new DataSourceModule_ProvideLocalApiTokenDataSourceFactory(localApiTokenDataSourceImplProvider);
  }

  public static LocalApiTokenDataSource provideLocalApiTokenDataSource(
      LocalApiTokenDataSourceImpl localApiTokenDataSourceImpl) {
    // A null returned by the module causes a NullPointerException here, so a null data source is
    // never passed on.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalApiTokenDataSource(localApiTokenDataSourceImpl));
  }
}
