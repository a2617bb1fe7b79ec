/*
 * Maps a Retrofit supplier to a GtcService supplier. get resolves Retrofit, then the static
 * provideGtcService delegates to RestServiceModule and rejects a null result.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.gtc.GtcService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideGtcServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideGtcServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideGtcServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideGtcServiceFactory(retrofitProvider);
  }

  public static GtcService provideGtcService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideGtcService(retrofit));
  }

  @Override
  public GtcService get() {
    // Fetches Retrofit first; if that provider throws, the module is never called.
    return provideGtcService(retrofitProvider.get());
  }
}
