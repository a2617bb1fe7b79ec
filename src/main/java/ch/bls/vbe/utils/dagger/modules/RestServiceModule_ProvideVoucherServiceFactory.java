/*
 * Turns a Retrofit supplier into a VoucherService supplier; the static provideVoucherService holds
 * the single RestServiceModule call and its null check.
 */
package ch.bls.vbe.utils.dagger.modules;

import ch.bls.vbe.data.remote.voucher.VoucherService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestServiceModule_ProvideVoucherServiceFactory implements Provider {
  private final Provider<Retrofit> retrofitProvider;

  public RestServiceModule_ProvideVoucherServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static RestServiceModule_ProvideVoucherServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RestServiceModule_ProvideVoucherServiceFactory(retrofitProvider);
  }

  public static VoucherService provideVoucherService(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(RestServiceModule.INSTANCE.provideVoucherService(retrofit));
  }

  @Override
  public VoucherService get() {
    // If the Retrofit provider throws, the module is never called and the exception reaches the
    // caller unchanged.
    return provideVoucherService(retrofitProvider.get());
  }
}
