/*
 * Supplies the OIDC access token storage straight from module.oidcTokenStorage, which takes no
 * inputs.
 */
package app.di2;

import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;

import app.auth.AbstractTokenStorage;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class OpenIdTokenProviderFactory implements Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> {
  private final SdkModule module;

  public OpenIdTokenProviderFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public AbstractTokenStorage<OpenIdConnectAccessToken> get() {
    // Every call reaches the module. The component wraps this factory, so the storage shared by
    // the OIDC services is fetched once.
    return provideOpenIdTokenProvider(module);
  }

  public static OpenIdTokenProviderFactory create(SdkModule module) {
    return new OpenIdTokenProviderFactory(module);
  }

  public static AbstractTokenStorage<OpenIdConnectAccessToken> provideOpenIdTokenProvider(
      SdkModule module) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.oidcTokenStorage());
  }
}
