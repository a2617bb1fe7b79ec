/*
 * Builds the Session through the SdkModule's session method from the ZalririxSdkParameters, an
 * OpenIdConnectAccessToken storage, a TokenService, a User and a RefreshLock. The constructor and
 * create only record the module and the five providers. Every get() resolves them and passes the
 * values to the static provideSession, which rejects a null Session. This class keeps no instance,
 * so whether callers share one Session depends on the providers and the module.
 */
package app.di2;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.services.User;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import javax.inject.Provider;

import adapters.https.TokenService;
import app.auth.AbstractTokenStorage;
import app.auth4.RefreshLock;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class SessionFactory2 implements Provider<Session> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> parametersProvider;

  private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider;

  /**
   * retrofitProvider supplies the TokenService that provideSession passes to the module's session
   * method as its third argument.
   */
  private final Provider<TokenService> retrofitProvider;

  private final Provider<User> userProvider;

  private final Provider<RefreshLock> authProvider;

  public SessionFactory2(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider,
      Provider<TokenService> retrofitProvider,
      Provider<User> userProvider,
      Provider<RefreshLock> authProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.tokenProvider = tokenProvider;
    this.retrofitProvider = retrofitProvider;
    this.userProvider = userProvider;
    this.authProvider = authProvider;
  }

  @Override
  public Session get() {
    // Providers are resolved in argument order. The User and RefreshLock are obtained only after
    // the parameters, the token storage and the TokenService have been returned without error.
    return provideSession(module, parametersProvider.get(), tokenProvider.get(), retrofitProvider.get(), userProvider.get(), authProvider.get());
  }

  public static SessionFactory2 create(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenProvider,
      Provider<TokenService> retrofitProvider,
      Provider<User> userProvider,
      Provider<RefreshLock> authProvider) {
    return new SessionFactory2(module, parametersProvider, tokenProvider, retrofitProvider, userProvider, authProvider);
  }

  public static Session provideSession(
      SdkModule instance,
      ZalririxSdkParameters parameters,
      AbstractTokenStorage<OpenIdConnectAccessToken> token,
      TokenService retrofit,
      User user,
      RefreshLock auth) {
    return Preconditions.checkNotNull(instance.session(parameters, token, retrofit, user, auth));
  }
}
