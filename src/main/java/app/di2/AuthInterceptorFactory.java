/*
 * Builds an OkHttp Interceptor by handing the SDK parameters, a storage of UserAuthorizationToken,
 * the AuthConfig and an AccessTokenProvider to SdkModule.authInterceptor. get() resolves all four
 * providers on each call and forwards them to the static authInterceptor. This class keeps no
 * instance, so scoping is left entirely to the supplied providers. A null from the module raises
 * NullPointerException.
 */
package app.di2;

import app.auth.AbstractTokenStorage;
import app.auth3.AuthConfig;
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import javax.inject.Provider;
import oidc.session.AccessTokenProvider;
import okhttp3.Interceptor;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class AuthInterceptorFactory implements Provider<Interceptor> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> parametersProvider;

  private final Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider;

  /**
   * Supplies the AuthConfig, which is passed to the module as its third argument.
   */
  private final Provider<AuthConfig> clockProvider;

  /**
   * SessionManagerFactory in this package is a Provider of this AccessTokenProvider type and
   * builds it through SdkModule.stsTokenRefresher.
   */
  private final Provider<AccessTokenProvider> sessionManagerProvider;

  public AuthInterceptorFactory(SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider,
      Provider<AuthConfig> clockProvider,
      Provider<AccessTokenProvider> sessionManagerProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.tokenProvider = tokenProvider;
    this.clockProvider = clockProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public Interceptor get() {
    // Each call pulls fresh values from every provider, so a provider that builds on demand runs
    // once per interceptor built.
    return authInterceptor(module, parametersProvider.get(), tokenProvider.get(), clockProvider.get(), sessionManagerProvider.get());
  }

  public static AuthInterceptorFactory create(SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider,
      Provider<AuthConfig> clockProvider,
      Provider<AccessTokenProvider> sessionManagerProvider) {
    return new AuthInterceptorFactory(module, parametersProvider, tokenProvider, clockProvider, sessionManagerProvider);
  }

  public static Interceptor authInterceptor(SdkModule instance, ZalririxSdkParameters parameters,
      AbstractTokenStorage<UserAuthorizationToken> token, AuthConfig config,
      AccessTokenProvider provider) {
    return Preconditions.checkNotNull(instance.authInterceptor(parameters, token, config, provider));
  }
}
