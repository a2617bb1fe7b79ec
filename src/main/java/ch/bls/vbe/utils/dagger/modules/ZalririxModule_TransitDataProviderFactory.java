package ch.bls.vbe.utils.dagger.modules;

import com.zalririx.sdk.api.ZalririxSdk;
import com.zalririx.sdk.api.services.TransitDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Obtains the transit data provider from the Zalririx SDK. This factory keeps neither the SDK nor
 * the result, so each get() repeats both steps.
 */
public final class ZalririxModule_TransitDataProviderFactory implements Provider<TransitDataProvider> {
  private final Provider<ZalririxSdk> zalririxSdkProvider;

  public ZalririxModule_TransitDataProviderFactory(Provider<ZalririxSdk> zalririxSdkProvider) {
    this.zalririxSdkProvider = zalririxSdkProvider;
  }

  @Override
  public TransitDataProvider get() {
    return transitDataProvider(zalririxSdkProvider.get());
  }

  public static ZalririxModule_TransitDataProviderFactory create(
      Provider<ZalririxSdk> zalririxSdkProvider) {
    return new ZalririxModule_TransitDataProviderFactory(zalririxSdkProvider);
  }

  public static TransitDataProvider transitDataProvider(ZalririxSdk zalririxSdk) {
    return Preconditions.checkNotNullFromProvides(ZalririxModule.INSTANCE.transitDataProvider(zalririxSdk));
  }
}
