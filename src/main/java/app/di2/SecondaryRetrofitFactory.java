/*
 * Supplies the Retrofit from SdkModule.authorizedV1Retrofit, built from the SDK parameters, a
 * plain OkHttp Interceptor, a HeaderInterceptor and a UserAgentInterceptor. It takes the same
 * inputs as MainRetrofitFactory minus the RequestSigner. get() resolves the four providers in that
 * order and hands the results, with the module, to the static provideSecondaryRetrofit, which
 * throws NullPointerException if the module returns null.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth2.HeaderInterceptor;
import app.auth2.UserAgentInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class SecondaryRetrofitFactory implements Provider {
    private final SdkModule module;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * Yields the plain okhttp3 Interceptor, the second argument to authorizedV1Retrofit.
     */
    private final Provider<Interceptor> interceptorProvider;

    /**
     * Yields the HeaderInterceptor, the third argument to authorizedV1Retrofit.
     */
    private final Provider<HeaderInterceptor> retryPolicyProvider;

    /**
     * Yields the UserAgentInterceptor, the last argument to authorizedV1Retrofit.
     */
    private final Provider<UserAgentInterceptor> loggingProvider;

    public SecondaryRetrofitFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<Interceptor> interceptorProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.interceptorProvider = interceptorProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.loggingProvider = loggingProvider;
    }

    public static SecondaryRetrofitFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<Interceptor> interceptorProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        return new SecondaryRetrofitFactory(module, parametersProvider, interceptorProvider, retryPolicyProvider, loggingProvider);
    }

    @Override
    public Retrofit get() {
        // Every call resolves all four providers and asks the module for a Retrofit again.
        return SecondaryRetrofitFactory.provideSecondaryRetrofit(this.module, this.parametersProvider.get(), this.interceptorProvider.get(), this.retryPolicyProvider.get(), this.loggingProvider.get());
    }

    public static Retrofit provideSecondaryRetrofit(SdkModule module, ZalririxSdkParameters parameters, Interceptor interceptor, HeaderInterceptor headerInterceptor, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.authorizedV1Retrofit(parameters, interceptor, headerInterceptor, userAgentInterceptor));
    }
}
