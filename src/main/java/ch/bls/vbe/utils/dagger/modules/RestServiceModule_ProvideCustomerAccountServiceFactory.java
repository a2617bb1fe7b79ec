/*
 * Supplies CustomerAccountService by resolving a Retrofit instance at get time and passing it to
 * RestServiceModule through the static provideCustomerAccountService.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.customeraccount.CustomerAccountService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideCustomerAccountServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideCustomerAccountServiceFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideCustomerAccountServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideCustomerAccountServiceFactory(retrofitProvider);
  }

  public static CustomerAccountService provideCustomerAccountService(Retrofit retrofit) {
    // Direct entry for callers that already hold a Retrofit; the module's result must be non-null
    // or a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideCustomerAccountService(retrofit));
  }

  @Override
  public CustomerAccountService get() {
    // Each call repeats both the Retrofit lookup and the module call; nothing is cached.
    return provideCustomerAccountService(retrofitProvider.get());
  }
}
