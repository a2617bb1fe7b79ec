/*
 * Supplies the Retrofit from SdkModule.unauthorizedRetrofit, built from the SDK parameters, a
 * RequestSigner, a HeaderInterceptor and a UserAgentInterceptor. It takes the same inputs as
 * MainRetrofitFactory without the plain OkHttp Interceptor. get() resolves the four providers in
 * that order and passes them, with the module, to the static provideTertiaryRetrofit, which throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.auth2.HeaderInterceptor;
import app.auth2.RequestSigner;
import app.auth2.UserAgentInterceptor;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import sdk.di.SdkModule;

public final class TertiaryRetrofitFactory implements Provider {
    private final SdkModule module;

    private final Provider<ZalririxSdkParameters> parametersProvider;

    /**
     * Yields the RequestSigner, the type RequestSignerFactory produces, passed second.
     */
    private final Provider<RequestSigner> signerProvider;

    /**
     * Yields the HeaderInterceptor, the third argument to unauthorizedRetrofit.
     */
    private final Provider<HeaderInterceptor> retryPolicyProvider;

    /**
     * Yields the UserAgentInterceptor, the last argument.
     */
    private final Provider<UserAgentInterceptor> loggingProvider;

    public TertiaryRetrofitFactory(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<RequestSigner> signerProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.signerProvider = signerProvider;
        this.retryPolicyProvider = retryPolicyProvider;
        this.loggingProvider = loggingProvider;
    }

    public static TertiaryRetrofitFactory create(SdkModule module, Provider<ZalririxSdkParameters> parametersProvider, Provider<RequestSigner> signerProvider, Provider<HeaderInterceptor> retryPolicyProvider, Provider<UserAgentInterceptor> loggingProvider) {
        return new TertiaryRetrofitFactory(module, parametersProvider, signerProvider, retryPolicyProvider, loggingProvider);
    }

    @Override
    public Retrofit get() {
        // Each call resolves all four providers and builds anew; nothing is cached.
        return TertiaryRetrofitFactory.provideTertiaryRetrofit(this.module, this.parametersProvider.get(), this.signerProvider.get(), this.retryPolicyProvider.get(), this.loggingProvider.get());
    }

    public static Retrofit provideTertiaryRetrofit(SdkModule module, ZalririxSdkParameters parameters, RequestSigner requestSigner, HeaderInterceptor headerInterceptor, UserAgentInterceptor userAgentInterceptor) {
        return Preconditions.checkNotNullFromProvides(module.unauthorizedRetrofit(parameters, requestSigner, headerInterceptor, userAgentInterceptor));
    }
}
