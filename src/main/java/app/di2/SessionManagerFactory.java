/*
 * Builds the AccessTokenProvider through SdkModule.stsTokenRefresher from the
 * OpenIdConnectAccessToken storage, a TokenService, the SDK parameters and a RefreshLock. get()
 * resolves all four providers on each call and passes them to the static accessTokenProvider. The
 * AccessTokenProvider type it yields is an input of AuthInterceptorFactory. The token storage type
 * it takes is also an input of SessionAuthFactory.
 */
package app.di2;

import app.auth.AbstractTokenStorage;
import adapters.https.TokenService;
import app.auth4.RefreshLock;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import javax.inject.Provider;
import oidc.session.AccessTokenProvider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class SessionManagerFactory implements Provider<AccessTokenProvider> {
  private final SdkModule module;

  private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider;

  /**
   * Supplies the TokenService, which is passed as the clock argument.
   */
  private final Provider<TokenService> clockProvider;

  private final Provider<ZalririxSdkParameters> parametersProvider;

  /**
   * Supplies the RefreshLock, which is passed as the storage argument.
   */
  private final Provider<RefreshLock> storageProvider;

  public SessionManagerFactory(SdkModule module,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider,
      Provider<TokenService> clockProvider,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<RefreshLock> storageProvider) {
    this.module = module;
    this.tokenProvider = tokenProvider;
    this.clockProvider = clockProvider;
    this.parametersProvider = parametersProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AccessTokenProvider get() {
    // Nothing is cached between calls, so how many token refreshers exist, and whether they share
    // one RefreshLock, is decided by the injected providers.
    return accessTokenProvider(module, tokenProvider.get(), clockProvider.get(), parametersProvider.get(), storageProvider.get());
  }

  public static SessionManagerFactory create(SdkModule module,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider,
      Provider<TokenService> clockProvider,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<RefreshLock> storageProvider) {
    return new SessionManagerFactory(module, tokenProvider, clockProvider, parametersProvider, storageProvider);
  }

  public static AccessTokenProvider accessTokenProvider(SdkModule instance,
      AbstractTokenStorage<OpenIdConnectAccessToken> token, TokenService clock,
      ZalririxSdkParameters parameters, RefreshLock storage) {
    // Whatever the module returns passes through Preconditions.checkNotNull first.
    return Preconditions.checkNotNull(instance.stsTokenRefresher(token, clock, parameters, storage));
  }
}
