/*
 * Produces InfoMessageService on demand. get asks its Retrofit provider for an instance and passes
 * it to the static provideInfoMessageService, which calls RestServiceModule's single instance.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.infomessage.InfoMessageService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideInfoMessageServiceFactory implements Provider {
  /**
   * The only dependency, read lazily, so no Retrofit is requested when this supplier is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideInfoMessageServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideInfoMessageServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideInfoMessageServiceFactory(retrofitProvider);
  }

  public static InfoMessageService provideInfoMessageService(Retrofit retrofit) {
    // Throws NullPointerException instead of passing on a null service.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideInfoMessageService(retrofit));
  }

  @Override
  public InfoMessageService get() {
    return provideInfoMessageService(retrofitProvider.get());
  }
}
