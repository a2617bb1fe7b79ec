/*
 * Builds the TrackingParamsApi by handing a Retrofit instance to
 * SdkModule.trackingParametersAdapter and rejecting a null result. get() fetches the Retrofit from
 * its provider on every call and delegates to the static trackingParamsApi. Code that already
 * holds a Retrofit can call that static method directly.
 */
package app.di2;

import api.TrackingParamsApi;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Provider<TrackingParamsApi> {
  private final SdkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientFactory(SdkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrackingParamsApi get() {
    // Nothing is cached here, so whether repeated calls share one Retrofit or one api is decided
    // by the injected provider.
    return trackingParamsApi(module, retrofitProvider.get());
  }

  public static ApiClientFactory create(SdkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiClientFactory(module, retrofitProvider);
  }

  public static TrackingParamsApi trackingParamsApi(SdkModule instance, Retrofit retrofit) {
    // dagger's Preconditions.checkNotNull throws NullPointerException when the module returns
    // null, so callers never receive null.
    return Preconditions.checkNotNull(instance.trackingParametersAdapter(retrofit));
  }
}
