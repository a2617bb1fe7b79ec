/*
 * Makes a TravelHistoryStore available for injection. get() takes a SharedPrefsTravelStore from
 * the injected provider and passes it to DataSourceModule.INSTANCE.provideLocalStationDataSource,
 * which returns the value handed out as a TravelHistoryStore.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.favorites.TravelHistoryStore;
import app.favorites.SharedPrefsTravelStore;

public final class DataSourceModule_ProvideLocalStationDataSourceFactory implements Provider<TravelHistoryStore> {
  private final Provider<SharedPrefsTravelStore> localStationDataSourceImpProvider;

  public DataSourceModule_ProvideLocalStationDataSourceFactory(
      Provider<SharedPrefsTravelStore> localStationDataSourceImpProvider) {
    this.localStationDataSourceImpProvider = localStationDataSourceImpProvider;
  }

  @Override
  public TravelHistoryStore get() {
    // The provider is asked on every call, so this factory holds no store of its own.
    return provideLocalStationDataSource(localStationDataSourceImpProvider.get());
  }

  public static DataSourceModule_ProvideLocalStationDataSourceFactory create(
      Provider<SharedPrefsTravelStore> localStationDataSourceImpProvider) {
    return new DataSourceModule_ProvideLocalStationDataSourceFactory(localStationDataSourceImpProvider);
  }

  public static TravelHistoryStore provideLocalStationDataSource(
      SharedPrefsTravelStore localStationDataSourceImp) {
    // A null result from the module method becomes a NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalStationDataSource(localStationDataSourceImp));
  }
}
