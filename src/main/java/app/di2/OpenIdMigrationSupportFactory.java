/*
 * Assembles an OpenIDConnectMigrationSupport from six dependencies: the ZalririxSdkParameters, a
 * UserAuthorizationToken storage, an OpenIdConnectAccessToken storage, a DeviceIdStore, a Retrofit
 * instance and a Session. get() resolves every provider and passes the values, in that fixed
 * order, to the static provideOpenIdMigrationSupport. That method calls the SdkModule's
 * oidcMigrationSupport method and rejects a null result. Nothing is cached, so each get() asks all
 * six providers again.
 */
package app.di2;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import javax.inject.Provider;

import retrofit2.Retrofit;
import app.auth.AbstractTokenStorage;
import app.auth.DeviceIdStore;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class OpenIdMigrationSupportFactory implements Provider<OpenIDConnectMigrationSupport> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> parametersProvider;

  /**
   * The two token-storage providers differ only in the type argument of AbstractTokenStorage. That
   * type argument is what stops the constructor and create from accepting them in swapped order.
   */
  private final Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider;

  private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider;

  private final Provider<DeviceIdStore> clientProvider;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Session> sessionProvider;

  public OpenIdMigrationSupportFactory(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider,
      Provider<DeviceIdStore> clientProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<Session> sessionProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.userTokenProvider = userTokenProvider;
    this.oidcTokenProvider = oidcTokenProvider;
    this.clientProvider = clientProvider;
    this.retrofitProvider = retrofitProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OpenIDConnectMigrationSupport get() {
    // Providers are resolved left to right. The Session is obtained last, after the parameters,
    // both token storages, the DeviceIdStore and Retrofit, so a failure in any earlier provider
    // means it is never requested.
    return provideOpenIdMigrationSupport(module, parametersProvider.get(), userTokenProvider.get(), oidcTokenProvider.get(), clientProvider.get(), retrofitProvider.get(), sessionProvider.get());
  }

  public static OpenIdMigrationSupportFactory create(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider,
      Provider<DeviceIdStore> clientProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<Session> sessionProvider) {
    return new OpenIdMigrationSupportFactory(module, parametersProvider, userTokenProvider, oidcTokenProvider, clientProvider, retrofitProvider, sessionProvider);
  }

  public static OpenIDConnectMigrationSupport provideOpenIdMigrationSupport(
      SdkModule instance,
      ZalririxSdkParameters parameters,
      AbstractTokenStorage<UserAuthorizationToken> userToken,
      AbstractTokenStorage<OpenIdConnectAccessToken> oidcToken,
      DeviceIdStore client,
      Retrofit retrofit,
      Session session) {
    // A null from oidcMigrationSupport becomes a NullPointerException. Both get() and direct
    // callers of this method therefore see only non-null results.
    return Preconditions.checkNotNull(instance.oidcMigrationSupport(parameters, userToken, oidcToken, client, retrofit, session));
  }
}
