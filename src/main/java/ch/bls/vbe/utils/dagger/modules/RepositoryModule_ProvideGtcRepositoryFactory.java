/*
 * Maps a GtcRepository into the GtcService2 binding via
 * RepositoryModule.INSTANCE.provideGtcRepository. Each get() resolves the repository provider and
 * delegates to the static method.
 */
package ch.bls.vbe.utils.dagger.modules;

import app.gtc.GtcRepository;

import app.service.GtcService2;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideGtcRepositoryFactory implements Provider<GtcService2> {
  private final Provider<GtcRepository> gtcDataSourceProvider;

  public RepositoryModule_ProvideGtcRepositoryFactory(Provider<GtcRepository> gtcDataSourceProvider) {
    this.gtcDataSourceProvider = gtcDataSourceProvider;
  }

  @Override
  public GtcService2 get() {
    // No result is kept, so every call reaches the module again.
    return provideGtcRepository(gtcDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideGtcRepositoryFactory create(
      Provider<GtcRepository> gtcDataSourceProvider) {
    return new RepositoryModule_ProvideGtcRepositoryFactory(gtcDataSourceProvider);
  }

  public static GtcService2 provideGtcRepository(GtcRepository gtcDataSource) {
    // Dagger's Preconditions rejects a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGtcRepository(gtcDataSource));
  }
}
