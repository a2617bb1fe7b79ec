/*
 * Supplies UserApi on each get(): it resolves the Retrofit provider and passes that Retrofit to
 * the module's anonymousHttpAdapter. The static provideUserApi holds this step, so it can run
 * without a factory instance.
 */
package app.di2;

import api.UserApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

/**
 * Supplies the UserApi of SdkModule.anonymousHttpAdapter from the unauthorized Retrofit.
 */
public final class UserApiFactory implements Provider<UserApi> {
  private final SdkModule module;

  private final Provider<Retrofit> unauthorizedProvider;

  public UserApiFactory(SdkModule module, Provider<Retrofit> unauthorizedProvider) {
    this.module = module;
    this.unauthorizedProvider = unauthorizedProvider;
  }

  @Override
  public UserApi get() {
    return provideUserApi(module, unauthorizedProvider.get());
  }

  public static UserApiFactory create(SdkModule module, Provider<Retrofit> unauthorizedProvider) {
    return new UserApiFactory(module, unauthorizedProvider);
  }

  public static UserApi provideUserApi(SdkModule instance, Retrofit unauthorized) {
    // The module's result is checked here; a null throws instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.anonymousHttpAdapter(unauthorized));
  }
}
