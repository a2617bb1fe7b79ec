/*
 * Wraps a repository supplier so that each get call fetches a CalsaRaRepository and passes it
 * through the static rxCalsaraClient, which delegates to CalsaraModule's single instance and
 * rejects null.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.utils.RxCalsaRaClient;

import dagger.internal.Preconditions;

import app.prefs.CalsaRaRepository;

import javax.inject.Provider;

/**
 * Supplies RxCalsaRaClient, which CalsaraModule builds over a CalsaRaRepository.
 */
public final class CalsaraModule_RxCalsaraClientFactory implements Provider {
  /**
   * Not queried at construction; the repository is requested anew on every get.
   */
  private final Provider<CalsaRaRepository> calsaraRepositoryProvider;

  public CalsaraModule_RxCalsaraClientFactory(
      Provider<CalsaRaRepository> calsaraRepositoryProvider) {
    this.calsaraRepositoryProvider = calsaraRepositoryProvider;
  }

  public static CalsaraModule_RxCalsaraClientFactory create(
      Provider<CalsaRaRepository> calsaraRepositoryProvider) {
    return new CalsaraModule_RxCalsaraClientFactory(calsaraRepositoryProvider);
  }

  public static RxCalsaRaClient rxCalsaraClient(CalsaRaRepository calsaraRepository) {
    // A null return from the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(CalsaraModule.INSTANCE.rxCalsaraClient(calsaraRepository));
  }

  @Override
  public RxCalsaRaClient get() {
    return rxCalsaraClient(calsaraRepositoryProvider.get());
  }
}
