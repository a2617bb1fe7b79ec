/*
 * Supplies the UserAgentInterceptor from module.ftqHeadersInterceptor, using the resolved SDK
 * parameters.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth2.UserAgentInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class SdkParametersStoreFactory implements Provider<UserAgentInterceptor> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> sdkParameters;

  public SdkParametersStoreFactory(SdkModule module,
      Provider<ZalririxSdkParameters> sdkParameters) {
    this.module = module;
    this.sdkParameters = sdkParameters;
  }

  @Override
  public UserAgentInterceptor get() {
    // Resolves sdkParameters on each call. That binding is unwrapped in the component, but this
    // factory is wrapped, so both happen once per component.
    return provideSettingsStore(module, sdkParameters.get());
  }

  public static SdkParametersStoreFactory create(SdkModule module,
      Provider<ZalririxSdkParameters> sdkParameters) {
    return new SdkParametersStoreFactory(module, sdkParameters);
  }

  public static UserAgentInterceptor provideSettingsStore(SdkModule module,
      ZalririxSdkParameters sdkParameters) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.ftqHeadersInterceptor(sdkParameters));
  }
}
