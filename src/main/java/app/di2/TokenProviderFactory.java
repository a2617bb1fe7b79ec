/*
 * Supplies the AbstractTokenStorage that SdkModule.activeTokenStorage returns, given the SDK
 * parameters and two typed storages, one for UserAuthorizationToken and one for
 * OpenIdConnectAccessToken. The result is typed AbstractTokenStorage<?>, so callers cannot assume
 * which token type it holds. get() resolves the parameters, then the user-token storage, then the
 * OpenID storage, and delegates to the static provideTokenProvider, which throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth.AbstractTokenStorage;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class TokenProviderFactory implements Provider {
    private final SdkModule module;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * Yields the UserAuthorizationToken storage, the type UserTokenFactory produces.
     */
    private final Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider;

    /**
     * Yields the OpenIdConnectAccessToken storage, the third argument to activeTokenStorage.
     */
    private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> openIdTokenProvider;

    public TokenProviderFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider, Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> openIdTokenProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.userTokenProvider = userTokenProvider;
        this.openIdTokenProvider = openIdTokenProvider;
    }

    @Override
    public AbstractTokenStorage<?> get() {
        // All three providers are resolved on every call; nothing is cached.
        return TokenProviderFactory.provideTokenProvider(this.module, this.parametersProvider.get(), this.userTokenProvider.get(), this.openIdTokenProvider.get());
    }

    /**
     * Callers that already hold the parameters and both storages can call this without a factory
     * instance.
     */
    public static AbstractTokenStorage<?> provideTokenProvider(SdkModule module, ZalririxSdkParameters parameters, AbstractTokenStorage<UserAuthorizationToken> userTokenStorage, AbstractTokenStorage<OpenIdConnectAccessToken> openIdTokenStorage) {
        return Preconditions.checkNotNullFromProvides(module.activeTokenStorage(parameters, userTokenStorage, openIdTokenStorage));
    }

    public static TokenProviderFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider, Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> openIdTokenProvider) {
        return new TokenProviderFactory(module, parametersProvider, userTokenProvider, openIdTokenProvider);
    }
}
