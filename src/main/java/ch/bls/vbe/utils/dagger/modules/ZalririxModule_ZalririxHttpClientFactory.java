package ch.bls.vbe.utils.dagger.modules;

import com.zalririx.sdk.api.ZalririxSdk;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds the HTTP client from the Zalririx SDK. The client therefore depends on the SDK, and this
 * factory asks for the SDK on every get().
 */
public final class ZalririxModule_ZalririxHttpClientFactory implements Provider<OkHttpClient> {
  private final Provider<ZalririxSdk> zalririxSdkProvider;

  public ZalririxModule_ZalririxHttpClientFactory(Provider<ZalririxSdk> zalririxSdkProvider) {
    this.zalririxSdkProvider = zalririxSdkProvider;
  }

  @Override
  public OkHttpClient get() {
    return zalririxHttpClient(zalririxSdkProvider.get());
  }

  public static ZalririxModule_ZalririxHttpClientFactory create(
      Provider<ZalririxSdk> zalririxSdkProvider) {
    return new ZalririxModule_ZalririxHttpClientFactory(zalririxSdkProvider);
  }

  public static OkHttpClient zalririxHttpClient(ZalririxSdk zalririxSdk) {
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.zalririxHttpClient(zalririxSdk));
  }
}
