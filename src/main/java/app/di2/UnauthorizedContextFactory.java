/*
 * Produces an UnauthorizedContext through the SdkModule's unauthorizedContext method from a
 * UserApi, a String, a UserAuthorizationToken storage, a TokenValidator and a LogSink. get()
 * resolves all five providers in that order on each call and forwards the values to the static
 * provideUnauthorizedContext. That method throws NullPointerException if the module returns null.
 * Nothing is stored between calls.
 */
package app.di2;

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;

import javax.inject.Provider;

import api.UserApi;
import app.auth.AbstractTokenStorage;
import app.auth4.TokenValidator;
import dagger.internal.Preconditions;
import app.logging.LogSink;
import sdk.di.SdkModule;

public final class UnauthorizedContextFactory implements Provider<UnauthorizedContext> {
  private final SdkModule module;

  private final Provider<UserApi> clientProvider;

  /**
   * The String comes from a provider of the plain String type, so the value that arrives here is
   * decided by whatever supplies stringProvider, not by this class.
   */
  private final Provider<String> stringProvider;

  private final Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider;

  private final Provider<TokenValidator> authProvider;

  private final Provider<LogSink> sessionProvider;

  public UnauthorizedContextFactory(
      SdkModule module,
      Provider<UserApi> clientProvider,
      Provider<String> stringProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider,
      Provider<TokenValidator> authProvider,
      Provider<LogSink> sessionProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.stringProvider = stringProvider;
    this.tokenProvider = tokenProvider;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public UnauthorizedContext get() {
    // Arguments are evaluated left to right. An exception from an earlier provider means the later
    // providers, and the module, are never called.
    return provideUnauthorizedContext(module, clientProvider.get(), stringProvider.get(), tokenProvider.get(), authProvider.get(), sessionProvider.get());
  }

  public static UnauthorizedContextFactory create(
      SdkModule module,
      Provider<UserApi> clientProvider,
      Provider<String> stringProvider,
      Provider<AbstractTokenStorage<UserAuthorizationToken>> tokenProvider,
      Provider<TokenValidator> authProvider,
      Provider<LogSink> sessionProvider) {
    return new UnauthorizedContextFactory(module, clientProvider, stringProvider, tokenProvider, authProvider, sessionProvider);
  }

  public static UnauthorizedContext provideUnauthorizedContext(
      SdkModule instance,
      UserApi client,
      String string,
      AbstractTokenStorage<UserAuthorizationToken> token,
      TokenValidator auth,
      LogSink session) {
    return Preconditions.checkNotNull(instance.unauthorizedContext(client, string, token, auth, session));
  }
}
