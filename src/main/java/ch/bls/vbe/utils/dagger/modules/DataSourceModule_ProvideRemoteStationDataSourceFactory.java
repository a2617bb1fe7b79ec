/*
 * Binds the LocationRepository interface to a RemoteLocationRepository instance. get() obtains one
 * from the wrapped provider and routes it through
 * DataSourceModule.INSTANCE.provideRemoteStationDataSource. The static helper can also be called
 * directly with an instance, without any provider.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.station2.LocationRepository;
import app.station2.RemoteLocationRepository;

public final class DataSourceModule_ProvideRemoteStationDataSourceFactory implements Provider<LocationRepository> {
  private final Provider<RemoteLocationRepository> remoteStationDataSourceImpProvider;

  public DataSourceModule_ProvideRemoteStationDataSourceFactory(
      Provider<RemoteLocationRepository> remoteStationDataSourceImpProvider) {
    this.remoteStationDataSourceImpProvider = remoteStationDataSourceImpProvider;
  }

  @Override
  public LocationRepository get() {
    // This class stores no result, so whether the returned object is new or shared depends
    // entirely on the wrapped provider.
    return provideRemoteStationDataSource(remoteStationDataSourceImpProvider.get());
  }

  public static DataSourceModule_ProvideRemoteStationDataSourceFactory create(
      Provider<RemoteLocationRepository> remoteStationDataSourceImpProvider) {
    return new DataSourceModule_ProvideRemoteStationDataSourceFactory(remoteStationDataSourceImpProvider);
  }

  public static LocationRepository provideRemoteStationDataSource(
      RemoteLocationRepository dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideRemoteStationDataSource(dataSourceImpl));
  }
}
