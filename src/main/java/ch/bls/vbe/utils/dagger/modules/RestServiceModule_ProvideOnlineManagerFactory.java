/*
 * Supplies a NetworkConnectionChecker built by RestServiceModule from a Context. get fetches the
 * Context on each call, and the static provideOnlineManager performs the module call and its null
 * check.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import network.NetworkConnectionChecker;

public final class RestServiceModule_ProvideOnlineManagerFactory implements Provider {
  private final Provider<Context> appContextProvider;

  public RestServiceModule_ProvideOnlineManagerFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static RestServiceModule_ProvideOnlineManagerFactory create(
      Provider<Context> appContextProvider) {
    return new RestServiceModule_ProvideOnlineManagerFactory(appContextProvider);
  }

  public static NetworkConnectionChecker provideOnlineManager(Context appContext) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideOnlineManager(appContext));
  }

  @Override
  public NetworkConnectionChecker get() {
    // Nothing is cached here; repeated calls repeat the Context lookup and the module call.
    return provideOnlineManager(appContextProvider.get());
  }
}
