/*
 * Supplies the AbstractTokenStorage for UserAuthorizationToken from SdkModule.tokenStorage. The
 * module is its only input, and TokenProviderFactory takes this type as its user-token dependency.
 */
package app.di2;

import com.zalririx.sdk.api.domains.user.UserAuthorizationToken;

import app.auth.AbstractTokenStorage;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

public final class UserTokenFactory implements Provider {
    private final SdkModule module;

    public UserTokenFactory(SdkModule module) {
        this.module = module;
    }

    public static UserTokenFactory create(SdkModule module) {
        return new UserTokenFactory(module);
    }

    @Override
    public AbstractTokenStorage<UserAuthorizationToken> get() {
        return UserTokenFactory.provideUserToken(this.module);
    }

    public static AbstractTokenStorage<UserAuthorizationToken> provideUserToken(SdkModule module) {
        // A null from tokenStorage raises NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(module.tokenStorage());
    }
}
