/*
 * Supplies a TokenService produced by the SdkModule's stsHttpAdapter method from a Retrofit
 * instance. get() resolves Retrofit through retrofitProvider each time and delegates to the static
 * provideRetrofitService.
 */
package app.di2;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import adapters.https.TokenService;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class RetrofitServiceFactory3 implements Provider<TokenService> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory3(SdkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenService get() {
    return provideRetrofitService(module, retrofitProvider.get());
  }

  public static RetrofitServiceFactory3 create(SdkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory3(module, retrofitProvider);
  }

  public static TokenService provideRetrofitService(SdkModule instance, Retrofit retrofit) {
    // A null TokenService from the module throws NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNull(instance.stsHttpAdapter(retrofit));
  }
}
