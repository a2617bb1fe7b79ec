/*
 * Supplies ShopService on demand. get resolves Retrofit, and the static provideShopService has
 * RestServiceModule create the service from it, converting a null result into a
 * NullPointerException.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.shop.ShopService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideShopServiceFactory implements Provider {
  /**
   * Read only when get runs, never during construction or create.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideShopServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideShopServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideShopServiceFactory(retrofitProvider);
  }

  public static ShopService provideShopService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideShopService(retrofit));
  }

  @Override
  public ShopService get() {
    return provideShopService(retrofitProvider.get());
  }
}
