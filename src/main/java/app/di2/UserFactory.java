/*
 * Supplies a User from the SdkModule's user method, combining an AccountApi, a token storage, a
 * ClientOptionsListener and a StationProvider. The constructor and create only record the module
 * and the four providers. get() resolves them in that order on each call and passes the values to
 * the static provideUser, which throws NullPointerException on a null User.
 */
package app.di2;

import com.zalririx.sdk.api.services.User;

import javax.inject.Provider;

import api.AccountApi;
import app.auth.AbstractTokenStorage;
import clock.ServerClock;
import dagger.internal.Preconditions;
import app.station.StationProvider;
import app.user.ClientOptionsListener;
import sdk.di.SdkModule;

public final class UserFactory implements Provider<User> {
  private final SdkModule module;

  private final Provider<AccountApi> parametersProvider;

  /**
   * The storage is typed with a wildcard, so this factory accepts a storage of any token type and
   * passes it straight to the module.
   */
  private final Provider<AbstractTokenStorage<?>> tokenProvider;

  private final Provider<ClientOptionsListener> storeProvider;

  private final Provider<StationProvider> clockProvider;

  public UserFactory(
      SdkModule module,
      Provider<AccountApi> parametersProvider,
      Provider<AbstractTokenStorage<?>> tokenProvider,
      Provider<ClientOptionsListener> storeProvider,
      Provider<StationProvider> clockProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.tokenProvider = tokenProvider;
    this.storeProvider = storeProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public User get() {
    // No User is kept here, so each get() calls the module again with freshly resolved
    // dependencies.
    return provideUser(module, parametersProvider.get(), tokenProvider.get(), storeProvider.get(), clockProvider.get());
  }

  public static UserFactory create(
      SdkModule module,
      Provider<AccountApi> parametersProvider,
      Provider<AbstractTokenStorage<?>> tokenProvider,
      Provider<ClientOptionsListener> storeProvider,
      Provider<StationProvider> clockProvider) {
    return new UserFactory(module, parametersProvider, tokenProvider, storeProvider, clockProvider);
  }

  public static User provideUser(
      SdkModule instance,
      AccountApi parameters,
      AbstractTokenStorage<?> token,
      ClientOptionsListener store,
      StationProvider clock) {
    return Preconditions.checkNotNull(instance.user(parameters, token, store, clock));
  }
}
