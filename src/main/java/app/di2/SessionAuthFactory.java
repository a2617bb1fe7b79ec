/*
 * Builds the AuthStateManager through SdkModule.authenticator from two token storages, one for
 * UserAuthorizationToken and one for OpenIdConnectAccessToken, plus the Session and an
 * UnauthorizedContext. get() resolves all four providers on each call and forwards them to the
 * static authenticator. Only the generic type arguments separate the two storages, and since Java
 * generics are invariant, swapping them fails to compile. No AuthStateManager is kept here, so
 * sharing one across callers is decided by the injected providers and the module.
 */
package app.di2;

import app.auth.AbstractTokenStorage;
import app.auth.AuthStateManager;
import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import javax.inject.Provider;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class SessionAuthFactory implements Provider<AuthStateManager> {
  private final SdkModule module;

  /**
   * Storage of UserAuthorizationToken values; AuthInterceptorFactory takes a storage of the same
   * type.
   */
  private final Provider<AbstractTokenStorage<UserAuthorizationToken>> authTokenProvider;

  /**
   * Storage of OpenIdConnectAccessToken values; SessionManagerFactory takes a storage of the same
   * type.
   */
  private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<UnauthorizedContext> unauthorizedContextProvider;

  public SessionAuthFactory(SdkModule module,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> authTokenProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider,
      Provider<Session> sessionProvider,
      Provider<UnauthorizedContext> unauthorizedContextProvider) {
    this.module = module;
    this.authTokenProvider = authTokenProvider;
    this.oidcTokenProvider = oidcTokenProvider;
    this.sessionProvider = sessionProvider;
    this.unauthorizedContextProvider = unauthorizedContextProvider;
  }

  @Override
  public AuthStateManager get() {
    // The four providers are queried left to right, then the module is called once with their
    // results.
    return authenticator(module, authTokenProvider.get(), oidcTokenProvider.get(), sessionProvider.get(), unauthorizedContextProvider.get());
  }

  public static SessionAuthFactory create(SdkModule module,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> authTokenProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider,
      Provider<Session> sessionProvider,
      Provider<UnauthorizedContext> unauthorizedContextProvider) {
    return new SessionAuthFactory(module, authTokenProvider, oidcTokenProvider, sessionProvider, unauthorizedContextProvider);
  }

  public static AuthStateManager authenticator(SdkModule instance,
      AbstractTokenStorage<UserAuthorizationToken> authToken,
      AbstractTokenStorage<OpenIdConnectAccessToken> oidcToken, Session session,
      UnauthorizedContext unauthorizedContext) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.authenticator(authToken, oidcToken, session, unauthorizedContext));
  }
}
