/*
 * Builds an AuthorizationHolder from the Android Context, the ZalririxSdkParameters and two token
 * storages, one for UserAuthorizationToken and one for OpenIdConnectAccessToken. The constructor
 * and create only keep the SdkModule and the four providers. get() resolves the providers and
 * forwards the values to the static provideTokenAwareService. That method calls the module's
 * authorizationHolder method and throws NullPointerException on a null result. No holder is cached
 * here, so each get() goes back to the module.
 */
package app.di2;

import android.content.Context;

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;
import com.zalririx.sdk.internal.adapters.https.model.sts.OpenIdConnectAccessToken;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import javax.inject.Provider;

import app.auth.AbstractTokenStorage;
import authorization.AuthorizationHolder;
import dagger.internal.Preconditions;
import sdk.di.SdkModule;

public final class TokenAwareServiceFactory implements Provider<AuthorizationHolder> {
    private final SdkModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * The user-token and OIDC-token providers differ only in the type argument of
     * AbstractTokenStorage. That type argument is what stops the constructor and create from
     * accepting them in swapped order.
     */
    private final Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider;

    private final Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider;

    public TokenAwareServiceFactory(
            SdkModule module,
            Provider<Context> contextProvider,
            Provider<ZalririxSdkParameters> parametersProvider,
            Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider,
            Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.userTokenProvider = userTokenProvider;
        this.oidcTokenProvider = oidcTokenProvider;
    }

    @Override
    public AuthorizationHolder get() {
        // Resolution runs left to right: Context, parameters, user-token storage, then OIDC-token
        // storage.
        return provideTokenAwareService(module, contextProvider.get(), parametersProvider.get(), userTokenProvider.get(), oidcTokenProvider.get());
    }

    public static TokenAwareServiceFactory create(
            SdkModule module,
            Provider<Context> contextProvider,
            Provider<ZalririxSdkParameters> parametersProvider,
            Provider<AbstractTokenStorage<UserAuthorizationToken>> userTokenProvider,
            Provider<AbstractTokenStorage<OpenIdConnectAccessToken>> oidcTokenProvider) {
        return new TokenAwareServiceFactory(module, contextProvider, parametersProvider, userTokenProvider, oidcTokenProvider);
    }

    public static AuthorizationHolder provideTokenAwareService(
            SdkModule instance,
            Context context,
            ZalririxSdkParameters parameters,
            AbstractTokenStorage<UserAuthorizationToken> userToken,
            AbstractTokenStorage<OpenIdConnectAccessToken> oidcToken) {
        return Preconditions.checkNotNull(instance.authorizationHolder(context, parameters, userToken, oidcToken));
    }
}
