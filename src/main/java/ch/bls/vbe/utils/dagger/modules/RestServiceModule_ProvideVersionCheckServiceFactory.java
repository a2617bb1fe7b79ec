/*
 * Supplies VersionCheckService by fetching Retrofit on each get and passing it through the static
 * provideVersionCheckService to RestServiceModule, which must return non-null.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.versioncheck.VersionCheckService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideVersionCheckServiceFactory implements Provider {
  /**
   * Not touched until get, so creating this supplier requests nothing from the Retrofit provider.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideVersionCheckServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideVersionCheckServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideVersionCheckServiceFactory(retrofitProvider);
  }

  public static VersionCheckService provideVersionCheckService(Retrofit retrofit) {
    // Also callable with a Retrofit the caller already has; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideVersionCheckService(retrofit));
  }

  @Override
  public VersionCheckService get() {
    return provideVersionCheckService(retrofitProvider.get());
  }
}
