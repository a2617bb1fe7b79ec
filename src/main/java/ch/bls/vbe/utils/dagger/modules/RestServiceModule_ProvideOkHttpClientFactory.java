/*
 * Builds an OkHttpClient by delegating to RestServiceModule with three inputs: an application
 * Context, a TokenInterceptor and a TokenLoader. The constructor and create only keep the three
 * providers. get resolves them in declared order and passes the results to the static
 * provideOkHttpClient, which is where the module runs and where a null client is rejected.
 */
package ch.bls.vbe.utils.dagger.modules;

import android.content.Context;

import app.session.TokenLoader;

import dagger.internal.Preconditions;

import network.TokenInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestServiceModule_ProvideOkHttpClientFactory implements Provider {
  /**
   * The three fields line up, in order, with the module method's parameters and with the arguments
   * get passes.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<TokenInterceptor> calsaRaAuthenticationInterceptorProvider;

  private final Provider<TokenLoader> getLocalApiTokenProvider;

  public RestServiceModule_ProvideOkHttpClientFactory(Provider<Context> appContextProvider,
      Provider<TokenInterceptor> calsaRaAuthenticationInterceptorProvider,
      Provider<TokenLoader> getLocalApiTokenProvider) {
    this.appContextProvider = appContextProvider;
    this.calsaRaAuthenticationInterceptorProvider = calsaRaAuthenticationInterceptorProvider;
    this.getLocalApiTokenProvider = getLocalApiTokenProvider;
  }

  public static RestServiceModule_ProvideOkHttpClientFactory create(
      Provider<Context> appContextProvider,
      Provider<TokenInterceptor> calsaRaAuthenticationInterceptorProvider,
      Provider<TokenLoader> getLocalApiTokenProvider) {
    return new RestServiceModule_ProvideOkHttpClientFactory(appContextProvider, calsaRaAuthenticationInterceptorProvider, getLocalApiTokenProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context appContext,
      TokenInterceptor calsaRaAuthenticationInterceptor, TokenLoader getLocalApiToken) {
    // Lets code that already holds the three values get a client without providers, under the same
    // non-null rule.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideOkHttpClient(appContext, calsaRaAuthenticationInterceptor, getLocalApiToken));
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so a failure fetching the Context means the
    // interceptor and loader are never requested.
    return provideOkHttpClient(appContextProvider.get(), calsaRaAuthenticationInterceptorProvider.get(), getLocalApiTokenProvider.get());
  }
}
