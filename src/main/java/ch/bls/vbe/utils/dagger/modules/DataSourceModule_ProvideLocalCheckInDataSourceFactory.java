package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import checkin.DrateRioStorage;
import checkin.DrateRioPreferences;

/**
 * Binds DrateRioStorage to DrateRioPreferences. The method name says check-in data source, but the types
 * handled are these two.
 */
public final class DataSourceModule_ProvideLocalCheckInDataSourceFactory implements Provider<DrateRioStorage> {
  private final Provider<DrateRioPreferences> localCheckInDataSourceImplProvider;

  public DataSourceModule_ProvideLocalCheckInDataSourceFactory(
      Provider<DrateRioPreferences> localCheckInDataSourceImplProvider) {
    this.localCheckInDataSourceImplProvider = localCheckInDataSourceImplProvider;
  }

  @Override
  public DrateRioStorage get() {
    return provideLocalCheckInDataSource(localCheckInDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalCheckInDataSourceFactory create(
      Provider<DrateRioPreferences> localCheckInDataSourceImplProvider) {
    return new DataSourceModule_ProvideLocalCheckInDataSourceFactory(localCheckInDataSourceImplProvider);
  }

  /**
   * The module returns the preferences-backed object typed as DrateRioStorage.
   */
  public static DrateRioStorage provideLocalCheckInDataSource(
      DrateRioPreferences localCheckInDataSourceImpl) {
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalCheckInDataSource(localCheckInDataSourceImpl));
  }
}
