/*
 * Supplies TripService. get looks up Retrofit, and the static provideTripService asks
 * RestServiceModule to build the service, rejecting null.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.trip.TripService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideTripServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideTripServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideTripServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    // Same as the constructor; the provider is stored, not queried.
    return new RestServiceModule_ProvideTripServiceFactory(retrofitProvider);
  }

  public static TripService provideTripService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideTripService(retrofit));
  }

  @Override
  public TripService get() {
    // A Retrofit lookup and a module call happen on every invocation.
    return provideTripService(retrofitProvider.get());
  }
}
