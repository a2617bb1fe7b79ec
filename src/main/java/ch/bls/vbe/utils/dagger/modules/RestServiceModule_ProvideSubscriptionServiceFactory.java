/*
 * Produces SubscriptionService for each get call by fetching Retrofit from its provider and
 * handing it to RestServiceModule via the static provideSubscriptionService.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.subscription.SubscriptionService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideSubscriptionServiceFactory implements Provider {
  /**
   * Sole input; resolved lazily, once per get.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideSubscriptionServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideSubscriptionServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideSubscriptionServiceFactory(retrofitProvider);
  }

  public static SubscriptionService provideSubscriptionService(Retrofit retrofit) {
    // A null from the module never reaches callers; it becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideSubscriptionService(retrofit));
  }

  @Override
  public SubscriptionService get() {
    return provideSubscriptionService(retrofitProvider.get());
  }
}
