/*
 * Makes a ReservationStore available for injection. get() takes a ReservationStorage from the
 * injected provider and passes it to DataSourceModule.INSTANCE.provideLocalTicketDataSource,
 * returning the result under the ReservationStore type.
 */
package ch.bls.vbe.utils.dagger.modules;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import reservation.storage.ReservationStore;
import reservation.storage.ReservationStorage;

public final class DataSourceModule_ProvideLocalTicketDataSourceFactory implements Provider<ReservationStore> {
  private final Provider<ReservationStorage> localTicketDataSourceImplProvider;

  public DataSourceModule_ProvideLocalTicketDataSourceFactory(
      Provider<ReservationStorage> localTicketDataSourceImplProvider) {
    this.localTicketDataSourceImplProvider = localTicketDataSourceImplProvider;
  }

  @Override
  public ReservationStore get() {
    // The provider is consulted on every call, so the factory keeps no ReservationStorage between
    // calls.
    return provideLocalTicketDataSource(localTicketDataSourceImplProvider.get());
  }

  public static DataSourceModule_ProvideLocalTicketDataSourceFactory create(
      Provider<ReservationStorage> localTicketDataSourceImplProvider) {
    return new DataSourceModule_ProvideLocalTicketDataSourceFactory(localTicketDataSourceImplProvider);
  }

  public static ReservationStore provideLocalTicketDataSource(
      ReservationStorage localTicketDataSourceImpl) {
    // A null from the module method raises a NullPointerException here rather than reaching a
    // caller.
    return Preconditions.checkNotNullFromProvides(DataSourceModule.INSTANCE.provideLocalTicketDataSource(localTicketDataSourceImpl));
  }
}
