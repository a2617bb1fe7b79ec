package ch.bls.vbe.utils.dagger.modules;

import com.zalririx.sdk.api.ZalririxSdk;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the Zalririx URL as a plain String taken from the SDK. The SDK is requested again on
 * every get().
 */
public final class ZalririxModule_ZalririxUrlFactory implements Provider<String> {
  private final Provider<ZalririxSdk> zalririxSdkProvider;

  public ZalririxModule_ZalririxUrlFactory(Provider<ZalririxSdk> zalririxSdkProvider) {
    this.zalririxSdkProvider = zalririxSdkProvider;
  }

  @Override
  public String get() {
    return zalririxUrl(zalririxSdkProvider.get());
  }

  public static ZalririxModule_ZalririxUrlFactory create(Provider<ZalririxSdk> zalririxSdkProvider) {
    return new ZalririxModule_ZalririxUrlFactory(zalririxSdkProvider);
  }

  public static String zalririxUrl(ZalririxSdk zalririxSdk) {
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.zalririxUrl(zalririxSdk));
  }
}
