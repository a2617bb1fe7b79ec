/*
 * Supplies TicketNameStore by passing a SharedPrefsTicketNameStore from its stored provider to
 * DataSourceModule.INSTANCE.provideTicketNameDataSource. get() and the static helper share that
 * one path; get() only adds the provider lookup in front of it.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.tickets2.TicketNameStore;
import app.tickets2.SharedPrefsTicketNameStore;

public final class DataSourceModule_ProvideTicketNameDataSourceFactory implements Provider<TicketNameStore> {
  private final Provider<SharedPrefsTicketNameStore> customTicketNameDataSourceImplProvider;

  public DataSourceModule_ProvideTicketNameDataSourceFactory(
      Provider<SharedPrefsTicketNameStore> customTicketNameDataSourceImplProvider) {
    this.customTicketNameDataSourceImplProvider = customTicketNameDataSourceImplProvider;
  }

  @Override
  public TicketNameStore get() {
    return provideTicketNameDataSource(customTicketNameDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideTicketNameDataSourceFactory create(
      Provider<SharedPrefsTicketNameStore> customTicketNameDataSourceImplProvider) {
    return new DataSourceModule_ProvideTicketNameDataSourceFactory(customTicketNameDataSourceImplProvider);
  }

  public static TicketNameStore provideTicketNameDataSource(
      SharedPrefsTicketNameStore dataSourceImpl) {
    // A null from the module method ends here as a NullPointerException, so consumers of
    // TicketNameStore never receive null from this path.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideTicketNameDataSource(dataSourceImpl));
  }
}
