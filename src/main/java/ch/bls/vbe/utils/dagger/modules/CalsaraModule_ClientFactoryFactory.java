/*
 * Turns a Context supplier into a client factory supplier. get fetches a Context, and the static
 * clientFactory passes it to the single CalsaraModule instance and refuses a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import ch.bls.vbe.application.VBEApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import calsara.login.CalsaRaClientFactory;

/**
 * Yields a CalsaRaClientFactory typed to VBEApplication, created by CalsaraModule from a
 * Context.
 */
public final class CalsaraModule_ClientFactoryFactory implements Provider {
  /**
   * Read only inside get, so a new Context lookup happens on each call rather than at
   * construction.
   */
  private final Provider<Context> appContextProvider;

  public CalsaraModule_ClientFactoryFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static CalsaRaClientFactory<VBEApplication> clientFactory(Context appContext) {
    // Callable without an instance; a null from the module surfaces here as a NullPointerException
    // instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(CalsaraModule.INSTANCE.clientFactory(appContext));
  }

  public static CalsaraModule_ClientFactoryFactory create(
      Provider<Context> appContextProvider) {
    return new CalsaraModule_ClientFactoryFactory(appContextProvider);
  }

  @Override
  public CalsaRaClientFactory<VBEApplication> get() {
    return clientFactory(appContextProvider.get());
  }
}
