/*
 * Turns a Retrofit supplier into a ContactService supplier. get fetches Retrofit, and the static
 * provideContactService asks RestServiceModule to build the service, throwing NullPointerException
 * if it returns null.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.contact.ContactService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideContactServiceFactory implements Provider {
  /**
   * Resolved only inside get, so a Retrofit instance is requested again on each call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideContactServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideContactServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideContactServiceFactory(retrofitProvider);
  }

  public static ContactService provideContactService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideContactService(retrofit));
  }

  @Override
  public ContactService get() {
    return provideContactService(retrofitProvider.get());
  }
}
