/*
 * Supplies Dagger with a CalsaRaRepository: get() reads a Context from appContextProvider on each
 * call and passes it to the static calsaraRepository, which delegates to the CalsaraModule
 * singleton.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import app.prefs.CalsaRaRepository;

import javax.inject.Provider;

/**
 * Supplies the CalsaRaRepository that CalsaraModule builds from the Context given by
 * appContextProvider.
 */
public final class CalsaraModule_CalsaraRepositoryFactory implements Provider {
  private final Provider<Context> appContextProvider;

  public CalsaraModule_CalsaraRepositoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public CalsaRaRepository get() {
    return calsaraRepository(appContextProvider.get());
  }

  public static CalsaraModule_CalsaraRepositoryFactory create(
      Provider<Context> appContextProvider) {
    return new CalsaraModule_CalsaraRepositoryFactory(appContextProvider);
  }

  /**
   * Callable without a factory instance; checkNotNullFromProvides turns a null from the module
   * into a NullPointerException.
   */
  public static CalsaRaRepository calsaraRepository(Context appContext) {
    return Preconditions.checkNotNullFromProvides(CalsaraModule.INSTANCE.calsaraRepository(appContext));
  }
}
