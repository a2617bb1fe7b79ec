/*
 * Binds SelectedTravellerStore to a SharedPreferencesTravellerStore. get() pulls the concrete
 * store from its provider and passes it through
 * DataSourceModule.INSTANCE.provideTravellerDataSource, whose result must be non-null. Nothing is
 * stored besides the provider, so every get() repeats the lookup.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.traveller.SelectedTravellerStore;
import app.traveller.SharedPreferencesTravellerStore;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideTravellerDataSourceFactory implements Provider<SelectedTravellerStore> {
  private final Provider<SharedPreferencesTravellerStore> travellerDataSourceImplProvider;

  public DataSourceModule_ProvideTravellerDataSourceFactory(
      Provider<SharedPreferencesTravellerStore> travellerDataSourceImplProvider) {
    this.travellerDataSourceImplProvider = travellerDataSourceImplProvider;
  }

  @Override
  public SelectedTravellerStore get() {
    return provideTravellerDataSource(travellerDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideTravellerDataSourceFactory create(
      Provider<SharedPreferencesTravellerStore> travellerDataSourceImplProvider) {
    return new DataSourceModule_ProvideTravellerDataSourceFactory(travellerDataSourceImplProvider);
  }

  /**
   * Can be called on its own when a store instance is already at hand; it performs the same module
   * call and null check as get().
   */
  public static SelectedTravellerStore provideTravellerDataSource(
      SharedPreferencesTravellerStore dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideTravellerDataSource(dataSourceImpl));
  }
}
