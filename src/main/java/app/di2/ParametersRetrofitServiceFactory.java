/*
 * Yields an InfoApi from the SdkModule's infoHttpAdapter method, which takes the
 * ZalririxSdkParameters together with a Retrofit instance. get() fetches both from their providers
 * and passes them to the static provideParametersRetrofitService. That static method can also be
 * called directly when the two values are already at hand.
 */
package app.di2;

import javax.inject.Provider;

import api.InfoApi;
import dagger.internal.Preconditions;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class ParametersRetrofitServiceFactory implements Provider<InfoApi> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> parametersProvider;

  private final Provider<Retrofit> retrofitProvider;

  public ParametersRetrofitServiceFactory(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoApi get() {
    return provideParametersRetrofitService(module, parametersProvider.get(), retrofitProvider.get());
  }

  public static ParametersRetrofitServiceFactory create(
      SdkModule module,
      Provider<ZalririxSdkParameters> parametersProvider,
      Provider<Retrofit> retrofitProvider) {
    return new ParametersRetrofitServiceFactory(module, parametersProvider, retrofitProvider);
  }

  public static InfoApi provideParametersRetrofitService(
      SdkModule instance,
      ZalririxSdkParameters parameters,
      Retrofit retrofit) {
    // Preconditions.checkNotNull turns a null adapter into a NullPointerException rather than
    // letting it reach callers.
    return Preconditions.checkNotNull(instance.infoHttpAdapter(parameters, retrofit));
  }
}
