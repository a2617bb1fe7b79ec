/*
 * Turns a Retrofit supplier into a RemoteStationService supplier by delegating to
 * RestServiceModule through the static provideStationService, which refuses a null service.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.station.remote.RemoteStationService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideStationServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideStationServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideStationServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideStationServiceFactory(retrofitProvider);
  }

  public static RemoteStationService provideStationService(Retrofit retrofit) {
    // Usable with a Retrofit already in hand; the same non-null rule applies as for get.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideStationService(retrofit));
  }

  @Override
  public RemoteStationService get() {
    // Resolves Retrofit on every call; nothing is kept between calls.
    return provideStationService(retrofitProvider.get());
  }
}
