/*
 * Supplies a TokenValidator by delegating to the module's tokenValidator method. get() resolves
 * the SDK parameters, the token storage and the token service in that order. It then passes them,
 * with the module, to provideTokenValidator, which also serves callers that already hold the
 * values.
 */
package app.di2;

import adapters.https.TokenService;
import app.auth.AbstractTokenStorage;
import app.auth4.TokenValidator;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the TokenValidator of SdkModule.tokenValidator.
 */
public final class TokenValidatorFactory implements Provider<TokenValidator> {
  private final SdkModule module;

  private final Provider<ZalririxSdkParameters> sdkParametersProvider;

  /**
   * The storage is typed for OpenIdConnectAccessToken, the exact generic type the module's
   * tokenValidator takes.
   */
  private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenStorageProvider;

  private final Provider<TokenService> stsHttpAdapterProvider;

  public TokenValidatorFactory(SdkModule module, Provider<ZalririxSdkParameters> sdkParametersProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenStorageProvider,
      Provider<TokenService> stsHttpAdapterProvider) {
    this.module = module;
    this.sdkParametersProvider = sdkParametersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.stsHttpAdapterProvider = stsHttpAdapterProvider;
  }

  @Override
  public TokenValidator get() {
    return provideTokenValidator(module, sdkParametersProvider.get(), tokenStorageProvider.get(), stsHttpAdapterProvider.get());
  }

  public static TokenValidatorFactory create(SdkModule module, Provider<ZalririxSdkParameters> sdkParametersProvider,
      Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> tokenStorageProvider,
      Provider<TokenService> stsHttpAdapterProvider) {
    return new TokenValidatorFactory(module, sdkParametersProvider, tokenStorageProvider, stsHttpAdapterProvider);
  }

  public static TokenValidator provideTokenValidator(SdkModule instance, ZalririxSdkParameters sdkParameters,
      AbstractTokenStorage<OpenIdConnectAccessToken> tokenStorage, TokenService stsHttpAdapter) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a caller
    // never receives a null validator.
    return Preconditions.checkNotNullFromProvides(instance.tokenValidator(sdkParameters, tokenStorage, stsHttpAdapter));
  }
}
