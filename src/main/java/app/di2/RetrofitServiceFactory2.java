/*
 * Builds the StationApi by passing a Retrofit to SdkModule.stationHttpAdapter and turns a null
 * result into NullPointerException. get() resolves the Retrofit provider on every call and
 * delegates to the static stationApi. ProcessorFactory takes a StationApi among its inputs.
 */
package app.di2;

import api.StationApi;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class RetrofitServiceFactory2 implements Provider<StationApi> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory2(SdkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StationApi get() {
    return stationApi(module, retrofitProvider.get());
  }

  public static RetrofitServiceFactory2 create(SdkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory2(module, retrofitProvider);
  }

  public static StationApi stationApi(SdkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.stationHttpAdapter(retrofit));
  }
}
