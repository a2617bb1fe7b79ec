/*
 * Produces ZalririxService by passing a Retrofit from the stored provider to
 * ZalririxModule.INSTANCE.zalririxService and rejecting a null result. Nothing is cached, so each
 * get() makes a new module call.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.checkin.ZalririxService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Creates the Zalririx service from a Retrofit instance. It uses whichever Retrofit the bound
 * provider returns on each get().
 */
public final class ZalririxModule_ZalririxServiceFactory implements Provider<ZalririxService> {
  private final Provider<Retrofit> retrofitProvider;

  public ZalririxModule_ZalririxServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ZalririxService get() {
    return zalririxService(retrofitProvider.get());
  }

  public static ZalririxModule_ZalririxServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ZalririxModule_ZalririxServiceFactory(retrofitProvider);
  }

  /**
   * Static entry point for callers that already hold a Retrofit; it performs the same module call
   * and null check as get().
   */
  public static ZalririxService zalririxService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.zalririxService(retrofit));
  }
}
