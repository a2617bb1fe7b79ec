/*
 * Creates the AccountApi by handing a resolved Retrofit to module.userHttpAdapter.
 */
package app.di2;

import javax.inject.Provider;

import api.AccountApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class RetrofitServiceFactory implements Provider<AccountApi> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofit;

  public RetrofitServiceFactory(SdkModule module, Provider<Retrofit> retrofit) {
    this.module = module;
    this.retrofit = retrofit;
  }

  @Override
  public AccountApi get() {
    // Resolves the Retrofit provider on each call; in the component, that provider is the
    // unwrapped main Retrofit binding.
    return provideRetrofitService(module, retrofit.get());
  }

  public static RetrofitServiceFactory create(SdkModule module, Provider<Retrofit> retrofit) {
    return new RetrofitServiceFactory(module, retrofit);
  }

  public static AccountApi provideRetrofitService(SdkModule module, Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.userHttpAdapter(retrofit));
  }
}
