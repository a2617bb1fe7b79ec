/*
 * Binds CheckInApi to a CheckInApiImpl. get() obtains the implementation from the stored provider
 * and hands it to DataSourceModule.INSTANCE.providesRemoteCheckInDataSource, and the static helper
 * refuses a null result. The helper also serves callers that already hold a CheckInApiImpl.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.checkin.api.CheckInApi;
import app.checkin.api.CheckInApiImpl;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvidesRemoteCheckInDataSourceFactory implements Provider<CheckInApi> {
  private final Provider<CheckInApiImpl> remoteCheckInDataSourceImplProvider;

  public DataSourceModule_ProvidesRemoteCheckInDataSourceFactory(
      Provider<CheckInApiImpl> remoteCheckInDataSourceImplProvider) {
    this.remoteCheckInDataSourceImplProvider = remoteCheckInDataSourceImplProvider;
  }

  @Override
  public CheckInApi get() {
    // The implementation is resolved on each call rather than at construction, so building the
    // factory does not build the API object.
    return providesRemoteCheckInDataSource(remoteCheckInDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvidesRemoteCheckInDataSourceFactory create(
      Provider<CheckInApiImpl> remoteCheckInDataSourceImplProvider) {
    return new DataSourceModule_ProvidesRemoteCheckInDataSourceFactory(remoteCheckInDataSourceImplProvider);
  }

  public static CheckInApi providesRemoteCheckInDataSource(CheckInApiImpl dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.providesRemoteCheckInDataSource(dataSourceImpl));
  }
}
