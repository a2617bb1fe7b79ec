/*
 * Wraps SdkModule.communityHttpAdapter as a Provider of CommunityApi. get() resolves a Retrofit
 * from retrofitProvider and passes it, with the module, to provideAuthApi, which callers already
 * holding a Retrofit may use without a factory instance.
 */
package app.di2;

import dagger.internal.Preconditions;
import api.CommunityApi;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class AuthApiFactory implements Provider {
    private final SdkModule module;

    private final Provider<Retrofit> retrofitProvider;

    public AuthApiFactory(SdkModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CommunityApi get() {
        return AuthApiFactory.provideAuthApi(this.module, this.retrofitProvider.get());
    }

    public static AuthApiFactory create(SdkModule module, Provider<Retrofit> retrofitProvider) {
        return new AuthApiFactory(module, retrofitProvider);
    }

    /**
     * The adapter's result goes through Preconditions.d before it is returned.
     */
    public static CommunityApi provideAuthApi(SdkModule module, Retrofit retrofit) {
        // checkNotNullFromProvides throws NullPointerException if the adapter returns null, so
        // callers never receive null.
        return Preconditions.checkNotNullFromProvides(module.communityHttpAdapter(retrofit));
    }
}
