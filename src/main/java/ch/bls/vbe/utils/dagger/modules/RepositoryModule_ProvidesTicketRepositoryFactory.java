/*
 * Assembles a ReservationService from five collaborators by delegating to RepositoryModule. The
 * constructor and create only store the five providers, and nothing is fetched until get. get asks
 * each provider in turn and feeds the results, in the same positional order, to the static
 * providesTicketRepository. That static method is the single point where the module is called and
 * where a null result is turned into a NullPointerException.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.repository.IdSetRepository;

import app.repository.TicketNameRepository;

import app.service.ReservationService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import reservation.storage.ReservationStore;

import shop.remote.mapping.TicketDataSource;

public final class RepositoryModule_ProvidesTicketRepositoryFactory implements Provider {
  /**
   * One field per module parameter, kept in the parameter order that get relies on.
   */
  private final Provider<TicketNameRepository> customTicketNameDataRepositoryProvider;

  private final Provider<IdSetRepository> deletedTicketDataRepositoryProvider;

  private final Provider<TicketDataSource> remoteShopDataSourceProvider;

  private final Provider<ReservationStore> localTicketDataSourceProvider;

  private final Provider<FirebaseCrashlytics> crashlyticsProvider;

  /**
   * No provider is queried here, so building this object has no effect on the collaborators.
   */
  public RepositoryModule_ProvidesTicketRepositoryFactory(
      Provider<TicketNameRepository> customTicketNameDataRepositoryProvider,
      Provider<IdSetRepository> deletedTicketDataRepositoryProvider,
      Provider<TicketDataSource> remoteShopDataSourceProvider,
      Provider<ReservationStore> localTicketDataSourceProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    this.customTicketNameDataRepositoryProvider = customTicketNameDataRepositoryProvider;
    this.deletedTicketDataRepositoryProvider = deletedTicketDataRepositoryProvider;
    this.remoteShopDataSourceProvider = remoteShopDataSourceProvider;
    this.localTicketDataSourceProvider = localTicketDataSourceProvider;
    this.crashlyticsProvider = crashlyticsProvider;
  }

  public static RepositoryModule_ProvidesTicketRepositoryFactory create(
      Provider<TicketNameRepository> customTicketNameDataRepositoryProvider,
      Provider<IdSetRepository> deletedTicketDataRepositoryProvider,
      Provider<TicketDataSource> remoteShopDataSourceProvider,
      Provider<ReservationStore> localTicketDataSourceProvider,
      Provider<FirebaseCrashlytics> crashlyticsProvider) {
    // Same as the constructor, with the arguments passed through unchanged and in the same order.
    return new RepositoryModule_ProvidesTicketRepositoryFactory(customTicketNameDataRepositoryProvider, deletedTicketDataRepositoryProvider, remoteShopDataSourceProvider, localTicketDataSourceProvider, crashlyticsProvider);
  }

  public static ReservationService providesTicketRepository(
      TicketNameRepository customTicketNameDataRepository,
      IdSetRepository deletedTicketDataRepository,
      TicketDataSource remoteShopDataSource,
      ReservationStore localTicketDataSource,
      FirebaseCrashlytics crashlytics) {
    // Accepts already resolved collaborators, so callers can build the service without providers;
    // the null check applies on this path too.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.providesTicketRepository(customTicketNameDataRepository, deletedTicketDataRepository, remoteShopDataSource, localTicketDataSource, crashlytics));
  }

  @Override
  public ReservationService get() {
    // Java evaluates these arguments left to right, so the providers are queried in declared
    // order. If, say, the third one throws, the fourth and fifth are never asked and the module
    // method is not reached.
    return providesTicketRepository(
        customTicketNameDataRepositoryProvider.get(),
        deletedTicketDataRepositoryProvider.get(),
        remoteShopDataSourceProvider.get(),
        localTicketDataSourceProvider.get(),
        crashlyticsProvider.get());
  }
}
