/*
 * Supplies the Retrofit from SdkModule.authorizedRetrofit, the variant that takes all five network
 * inputs: the SDK parameters, a plain OkHttp Interceptor, a RequestSigner, a HeaderInterceptor and
 * a UserAgentInterceptor. get() resolves them in that order and passes them, with the module, to
 * the static provideMainRetrofit. Compared with SecondaryRetrofitFactory it adds the
 * RequestSigner, and compared with TertiaryRetrofitFactory it adds the plain Interceptor.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth2.HeaderInterceptor;
import app.auth2.RequestSigner;
import app.auth2.UserAgentInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class MainRetrofitFactory implements Provider {
    private final SdkModule module;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * Yields the plain okhttp3 Interceptor, the second argument to authorizedRetrofit.
     */
    private final Provider<Interceptor> interceptorProvider;

    private final Provider<RequestSigner> signerProvider;

    /**
     * Yields the HeaderInterceptor, the fourth argument to authorizedRetrofit.
     */
    private final Provider<HeaderInterceptor> retryPolicyProvider;

    /**
     * Yields the UserAgentInterceptor, the last argument to authorizedRetrofit.
     */
    private final Provider<UserAgentInterceptor> loggingProvider;

    public MainRetrofitFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<Interceptor> interceptorProvider, Provider<RequestSigner> signerProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.interceptorProvider = interceptorProvider;
        this.signerProvider = signerProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.loggingProvider = loggingProvider;
    }

    public static MainRetrofitFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<Interceptor> interceptorProvider, Provider<RequestSigner> signerProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        return new MainRetrofitFactory(module, parametersProvider, interceptorProvider, signerProvider, retryPolicyProvider, loggingProvider);
    }

    @Override
    public Retrofit get() {
        // No Retrofit is kept between calls.
        return MainRetrofitFactory.provideMainRetrofit(this.module, this.parametersProvider.get(), this.interceptorProvider.get(), this.signerProvider.get(), this.retryPolicyProvider.get(), this.loggingProvider.get());
    }

    public static Retrofit provideMainRetrofit(SdkModule module, ZalririxSdkParameters parameters, Interceptor interceptor, RequestSigner requestSigner, HeaderInterceptor headerInterceptor, UserAgentInterceptor userAgentInterceptor) {
        // A null Retrofit from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.authorizedRetrofit(parameters, interceptor, requestSigner, headerInterceptor, userAgentInterceptor));
    }
}
