/*
 * Supplies Dagger with a TokenInterceptor: each get() call asks calsaRaClientProvider for an
 * RxCalsaRaClient and hands it to the static calsaRaAuthenticationInterceptor, which delegates to
 * the CalsaraModule singleton.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.utils.RxCalsaRaClient;

import dagger.internal.Preconditions;

import network.TokenInterceptor;

import javax.inject.Provider;

/**
 * Supplies the TokenInterceptor built by CalsaraModule from an RxCalsaRaClient taken from
 * calsaRaClientProvider.
 */
public final class CalsaraModule_CalsaRaAuthenticationInterceptorFactory implements Provider {
  private final Provider<RxCalsaRaClient> calsaRaClientProvider;

  public CalsaraModule_CalsaRaAuthenticationInterceptorFactory(
      Provider<RxCalsaRaClient> calsaRaClientProvider) {
    this.calsaRaClientProvider = calsaRaClientProvider;
  }

  @Override
  public TokenInterceptor get() {
    return calsaRaAuthenticationInterceptor(calsaRaClientProvider.get());
  }

  public static CalsaraModule_CalsaRaAuthenticationInterceptorFactory create(
      Provider<RxCalsaRaClient> calsaRaClientProvider) {
    return new CalsaraModule_CalsaRaAuthenticationInterceptorFactory(calsaRaClientProvider);
  }

  /**
   * Callable without a factory instance; checkNotNullFromProvides turns a null from the module
   * into a NullPointerException instead of letting it reach the injection site.
   */
  public static TokenInterceptor calsaRaAuthenticationInterceptor(RxCalsaRaClient calsaRaClient) {
    return Preconditions.checkNotNullFromProvides(CalsaraModule.INSTANCE.calsaRaAuthenticationInterceptor(calsaRaClient));
  }
}
