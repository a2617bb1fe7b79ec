/*
 * Makes a RemoteApiTokenDataSource available for injection. get() resolves a
 * RemoteApiTokenDataSourceImpl from the injected provider and hands it to
 * DataSourceModule.INSTANCE.provideRemoteApiTokenDataSource, returning that method's result as the
 * RemoteApiTokenDataSource type.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.apitoken.api.RemoteApiTokenDataSource;
import app.apitoken.api.RemoteApiTokenDataSourceImpl;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideRemoteApiTokenDataSourceFactory implements Provider<RemoteApiTokenDataSource> {
  private final Provider<RemoteApiTokenDataSourceImpl> remoteApiTokenDataSourceImplProvider;

  public DataSourceModule_ProvideRemoteApiTokenDataSourceFactory(
      Provider<RemoteApiTokenDataSourceImpl> remoteApiTokenDataSourceImplProvider) {
    this.remoteApiTokenDataSourceImplProvider = remoteApiTokenDataSourceImplProvider;
  }

  @Override
  public RemoteApiTokenDataSource get() {
    // Each call goes back to the provider and the module method, so any reuse depends on the
    // provider's scope.
    return provideRemoteApiTokenDataSource(remoteApiTokenDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideRemoteApiTokenDataSourceFactory create(
      Provider<RemoteApiTokenDataSourceImpl> remoteApiTokenDataSourceImplProvider) {
    // create stores the provider unresolved; the implementation is only built when get() runs.
    return new DataSourceModule_ProvideRemoteApiTokenDataSourceFactory(remoteApiTokenDataSourceImplProvider);
  }

  public static RemoteApiTokenDataSource provideRemoteApiTokenDataSource(
      RemoteApiTokenDataSourceImpl remoteApiTokenDataSourceImpl) {
    // A null returned by the module is turned into a NullPointerException here instead of being
    // passed on.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteApiTokenDataSource(remoteApiTokenDataSourceImpl));
  }
}
