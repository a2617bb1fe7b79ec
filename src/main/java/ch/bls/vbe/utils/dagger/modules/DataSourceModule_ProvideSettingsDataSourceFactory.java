/*
 * Provides ClassTypeStore by adapting a SharedPrefsClassTypeStore. get() fetches the store from
 * the provider given at construction and hands it to
 * DataSourceModule.INSTANCE.provideSettingsDataSource, and the helper refuses a null result. The
 * factory holds no other state.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import prefs.ClassTypeStore;
import prefs.SharedPrefsClassTypeStore;

public final class DataSourceModule_ProvideSettingsDataSourceFactory implements Provider<ClassTypeStore> {
  private final Provider<SharedPrefsClassTypeStore> settingsDataSourceImplProvider;

  public DataSourceModule_ProvideSettingsDataSourceFactory(
      Provider<SharedPrefsClassTypeStore> settingsDataSourceImplProvider) {
    this.settingsDataSourceImplProvider = settingsDataSourceImplProvider;
  }

  @Override
  public ClassTypeStore get() {
    // Each call goes back to the provider, so any scoping comes from that provider and not from
    // this class.
    return provideSettingsDataSource(settingsDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideSettingsDataSourceFactory create(
      Provider<SharedPrefsClassTypeStore> settingsDataSourceImplProvider) {
    return new DataSourceModule_ProvideSettingsDataSourceFactory(settingsDataSourceImplProvider);
  }

  public static ClassTypeStore provideSettingsDataSource(
      SharedPrefsClassTypeStore dataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideSettingsDataSource(dataSourceImpl));
  }
}
