/*
 * Makes an InfoMessageRepository available for injection. get() resolves an
 * InfoMessageRepositoryImpl from the injected provider and passes it to
 * DataSourceModule.INSTANCE.provideInfoMessageDataSource, whose result is returned as the
 * InfoMessageRepository type.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import app.infomessage.InfoMessageRepository;
import app.infomessage.InfoMessageRepositoryImpl;

import javax.inject.Provider;

public final class DataSourceModule_ProvideInfoMessageDataSourceFactory implements Provider<InfoMessageRepository> {
  private final Provider<InfoMessageRepositoryImpl> infoMessageDataSourceImplProvider;

  public DataSourceModule_ProvideInfoMessageDataSourceFactory(
      Provider<InfoMessageRepositoryImpl> infoMessageDataSourceImplProvider) {
    this.infoMessageDataSourceImplProvider = infoMessageDataSourceImplProvider;
  }

  @Override
  public InfoMessageRepository get() {
    // The implementation is resolved on each call, so whether the same repository comes back
    // depends on the provider's scope.
    return provideInfoMessageDataSource(infoMessageDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideInfoMessageDataSourceFactory create(
      Provider<InfoMessageRepositoryImpl> infoMessageDataSourceImplProvider) {
    return new DataSourceModule_ProvideInfoMessageDataSourceFactory(infoMessageDataSourceImplProvider);
  }

  public static InfoMessageRepository provideInfoMessageDataSource(
      InfoMessageRepositoryImpl infoMessageDataSourceImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module yields null, so no null
    // repository is injected.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideInfoMessageDataSource(infoMessageDataSourceImpl));
  }
}
