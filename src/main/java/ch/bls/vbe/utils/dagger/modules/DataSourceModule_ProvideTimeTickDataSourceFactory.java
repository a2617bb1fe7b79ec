/*
 * Exposes a TimeTickMonitor as the TimeTickSource binding. get() reads the monitor from the stored
 * provider. The static helper then runs DataSourceModule.INSTANCE.provideTimeTickDataSource and
 * checks the result for null.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.timetick.TimeTickSource;
import app.timetick.TimeTickMonitor;

public final class DataSourceModule_ProvideTimeTickDataSourceFactory implements Provider<TimeTickSource> {
  /**
   * Read only inside get(), so constructing the factory does not create a monitor.
   */
  private final Provider<TimeTickMonitor> timeTickDataSourceImplProvider;

  public DataSourceModule_ProvideTimeTickDataSourceFactory(
      Provider<TimeTickMonitor> timeTickDataSourceImplProvider) {
    this.timeTickDataSourceImplProvider = timeTickDataSourceImplProvider;
  }

  @Override
  public TimeTickSource get() {
    return provideTimeTickDataSource(timeTickDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideTimeTickDataSourceFactory create(
      Provider<TimeTickMonitor> timeTickDataSourceImplProvider) {
    return new DataSourceModule_ProvideTimeTickDataSourceFactory(timeTickDataSourceImplProvider);
  }

  public static TimeTickSource provideTimeTickDataSource(TimeTickMonitor dataSourceImpl) {
    // Throws a NullPointerException instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideTimeTickDataSource(dataSourceImpl));
  }
}
